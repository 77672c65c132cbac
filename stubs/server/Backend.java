// Stand-in for the app's backend, which cannot be had here: the data (in memory) and one public method per
// endpoint, named as the endpoint (/chat/splash.php -> splash(Req)). Every reply is computed from the stored
// state and the request; the rules come from what the app sends and shows. Admin content (notices, events,
// banners, ads) is added by tests through the public methods at the end.
package server;

import static server.StandInServer.m;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import server.StandInServer.Req;

@SuppressWarnings("unchecked")
public final class Backend {
    static final int PAGE = 20, TALK_COST = 100, CHAT_COST = 100, GROUP_COST = 1000, ATTEND_POINT = 50, LOCAL_KM = 50;
    static final String WAIT = "본인인증 대기", PRODUCTS = ",a1:1000:700,a3:3000:2100,a5:5000:3500,a10:10000:7500,a30:30000:23000,a100:100000:77000,";

    /** force_auth of splash.php: "Y" forces the age check (CertAge), "P" the daily popup, "N" none. */
    public String forceAuth = "Y";

    static final class User {
        int sno, point, fileSeq;
        String uuid, name = "", sex = "", age = "", subject = "", photo = "", push = "Y", bell = "Y", vib = "Y";
        String auth = "", authAge = "", fcm = "", attend = "";
        boolean profile, pos;
        double lat, lng;
        long udate;
        final Set<Integer> friends = new HashSet<>(), blocks = new HashSet<>();
        String[] talk; // sno, memo, photo, udate
        final List<Object[]> log = new ArrayList<>(); // memo, point, date, other user
    }

    static final class Room {
        int sno;
        User a, b;
        long udate;
        final List<Object[]> msgs = new ArrayList<>(); // sno, from, type, memo, dir, gift image, date
        final Map<User, Integer> read = new HashMap<>();
        final Set<User> deleted = new HashSet<>();
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Room> rooms = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> withdrawn = new HashMap<>(); // device id -> day of leaving
    final Map<String, Object[]> orders = new LinkedHashMap<>(); // order no -> user, code, name, money, point, purchase key
    final Map<Integer, Object[]> cash = new LinkedHashMap<>(); // sno -> user, bank, account, owner, point, status, date
    final Map<String, Object[]> sms = new HashMap<>(); // kind:phone -> code, user, expiry
    final List<Object[]> gifts = new ArrayList<>(); // code, name, point
    final List<Object[]> pendingGifts = new ArrayList<>(); // from, to, code, image
    final Map<String, List<Object[]>> boards = new HashMap<>(); // bo_table -> id, subject, html, date
    final List<Object[]> events = new ArrayList<>(); // sno, html
    final Map<String, String[]> banners = new HashMap<>(), ads = new HashMap<>();
    final Map<String, List<Map<String, String>>> pushes = new HashMap<>();
    /** Reports (police_report, photo_police) and payment questions, as received: kind, from, about, text. */
    public final List<String[]> reports = new ArrayList<>();
    // numbers below 105 are the operator's (102 = the customer centre, ChatActivity), so members start above them
    int seq = 1000, latestVersion;
    long clock;
    final SecureRandom random = new SecureRandom();

    Backend() {
        String[][] g = {{"g01", "사탕", "100"}, {"g02", "커피", "300"}, {"g03", "장미", "500"}, {"g04", "케이크", "1000"},
                {"g05", "꽃다발", "3000"}, {"g06", "향수", "5000"}};
        for (String[] x : g) gifts.add(new Object[]{x[0], x[1], Integer.parseInt(x[2])});
        String[][] t = {{"1", "서비스 이용약관"}, {"2", "개인정보 처리방침"}, {"3", "위치정보 이용약관"}, {"4", "이용 안내"}, {"5", "불법경고"},
                {"8", "포인트 현금 전환 안내"}};
        for (String[] x : t) board("terms").add(new Object[]{Integer.parseInt(x[0]), x[1],
                "<p>" + x[1] + " (테스트 서버의 안내문입니다.)</p>", now()});
    }

    // ---- helpers

    long now() {
        return System.currentTimeMillis() + clock;
    }

    String day(long t, String pattern) {
        return new SimpleDateFormat(pattern, Locale.KOREA).format(new Date(t));
    }

    String today() {
        return day(now(), "yyyyMMdd");
    }

    String ago(long t) {
        long min = (now() - t) / 60000;
        return min < 1 ? "방금 전" : min < 60 ? min + "분 전" : min < 1440 ? min / 60 + "시간 전" : min / 1440 + "일 전";
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Map<String, Object> no(int code, String message) {
        return m("success", code, "message", message);
    }

    User byUuid(String uuid) {
        for (User u : users.values()) if (u.uuid.equals(uuid)) return u;
        return null;
    }

    User user(int sno) {
        User u = users.get(sno);
        return u != null && u.profile ? u : null;
    }

    /** The caller: user_sno (or from_user_sno) with its user_uuid, or the device alone while it has no profile. */
    User me(Req r) {
        String sno = r.p("user_sno").isEmpty() ? r.p("from_user_sno") : r.p("user_sno");
        User u = sno.isEmpty() ? byUuid(r.p("user_uuid")) : user(num(sno));
        if (u == null || !u.uuid.equals(r.p("user_uuid"))) return null;
        u.udate = now();
        return u;
    }

    User member(Req r) {
        User u = me(r);
        return u != null && u.profile ? u : null;
    }

    /** The caller, or a refusal (success 0) when the server does not know it (must: or it has no profile). */
    User dev(Req r) {
        User u = me(r);
        if (u == null) throw new No(no(0, "회원 정보가 없습니다."));
        return u;
    }

    User must(Req r) {
        if (!dev(r).profile) throw new No(no(0, "프로필을 먼저 등록해 주세요."));
        return me(r);
    }

    /** A refusal thrown by a check; the server answers its reply. */
    static final class No extends RuntimeException {
        final Map<String, Object> reply;

        No(Map<String, Object> reply) {
            super(null, null, false, false);
            this.reply = reply;
            reply.put("pageEnd", 1);
        }
    }

    User newUser(String uuid) {
        User u = new User();
        u.sno = ++seq;
        u.uuid = uuid;
        u.udate = now();
        users.put(u.sno, u);
        return u;
    }

    /** Whether u shows in me's lists: a member, not me, no block either way. */
    boolean visible(User me, User u) {
        return u.profile && u != me && (me == null || !me.blocks.contains(u.sno) && !u.blocks.contains(me.sno));
    }

    /** Distance in whole km, -1 when a position is unknown. */
    static int km(User a, User b) {
        if (a == null || b == null || !a.pos || !b.pos) return -1;
        double p = Math.PI / 180, h = Math.pow(Math.sin((b.lat - a.lat) * p / 2), 2)
                + Math.cos(a.lat * p) * Math.cos(b.lat * p) * Math.pow(Math.sin((b.lng - a.lng) * p / 2), 2);
        return (int) Math.round(12742 * Math.asin(Math.sqrt(h)));
    }

    static String dist(User a, User b) {
        return String.valueOf(Math.max(0, km(a, b)));
    }

    String url(Req r, String dir, String file, boolean thumb) {
        return file.isEmpty() ? "" : r.base + "/files/" + dir + "/" + (thumb ? "thum_" : "") + file;
    }

    String drop(String dir, String old) {
        files.remove("/files/" + dir + "/" + old);
        return "";
    }

    String store(User u, String dir, byte[] data, String old) {
        drop(dir, old);
        String name = u.sno + "_" + ++u.fileSeq + ".jpg";
        files.put("/files/" + dir + "/" + name, data);
        return name;
    }

    Map<String, Object> userObj(User u) {
        return m("user_sno", u.profile ? String.valueOf(u.sno) : "", "user_uuid", u.uuid, "user_name", u.name, "user_age", u.age,
                "user_sex", u.sex, "user_subject", u.subject, "user_push", u.push, "user_bell", u.bell, "user_vib", u.vib,
                "user_point", u.point, "user_auth", u.auth);
    }

    Map<String, Object> row(Req r, User u, User me) {
        return m("user_distance", dist(me, u), "user_sno", String.valueOf(u.sno), "user_name", u.name, "user_sex", u.sex,
                "user_age", u.age, "user_thum", url(r, "profile", u.photo, true), "user_image", url(r, "profile", u.photo, false),
                "user_udate", ago(u.udate), "user_subject", u.subject, "user_auth", u.auth);
    }

    <T> Map<String, Object> page(Req r, List<T> all, String key, Function<T, Object> row) {
        int from = (Math.max(1, r.i("page", 1)) - 1) * PAGE, to = Math.min(all.size(), from + PAGE);
        List<Object> rows = new ArrayList<>();
        for (int i = from; i < to; i++) rows.add(row.apply(all.get(i)));
        return m("success", 1, "message", "", "pageEnd", to >= all.size() ? 1 : 0, key, rows);
    }

    void earn(User u, int point, String memo, User other) {
        u.point += point;
        u.log.add(new Object[]{memo, point, now(), other});
    }

    Map<String, Object> shortOf(User me, int cost, String what) {
        return m("success", 2, "message", "보유 포인트가 부족합니다.<br>" + what + "에 <b>" + cost
                + "</b> 포인트가 필요합니다.<br>포인트를 충전 하시겠습니까?", "user_point", me.point);
    }

    /** Why me may not write to them, or null. */
    String refusal(User me, User to) {
        if (to == null) return "존재하지 않는 회원입니다.";
        if (to == me) return "자신에게는 보낼 수 없습니다.";
        if (me.blocks.contains(to.sno)) return "차단한 회원입니다. 차단을 해제한 후 이용해 주세요.";
        if (to.blocks.contains(me.sno)) return "상대방이 메세지를 받지 않습니다.";
        return null;
    }

    Room room(User a, User b, boolean create) {
        for (Room rm : rooms.values()) if (rm.a == a && rm.b == b || rm.a == b && rm.b == a) return rm;
        if (!create) return null;
        Room rm = new Room();
        rm.sno = ++seq;
        rm.a = a;
        rm.b = b;
        rooms.put(rm.sno, rm);
        return rm;
    }

    static User other(Room rm, User me) {
        return rm.a == me ? rm.b : rm.a;
    }

    Object[] post(Room rm, User from, String type, String memo, String dir, String gift) {
        Object[] msg = {++seq, from, type, memo, dir, gift, now()};
        rm.msgs.add(msg);
        rm.udate = now();
        rm.deleted.clear();
        rm.read.put(from, (Integer) msg[0]);
        User to = other(rm, from);
        if (!to.fcm.isEmpty()) {
            Map<String, ?> d = m("gcm_gubun", "mess", "gcm_bang_sno", "" + rm.sno, "gcm_title", from.name, "gcm_content", preview(msg),
                    "gcm_fuser_sno", "" + from.sno, "gcm_fuser_name", from.name, "gcm_fuser_age", from.age);
            pushes.computeIfAbsent(to.fcm, k -> new ArrayList<>()).add((Map<String, String>) d);
        }
        return msg;
    }

    static String preview(Object[] msg) {
        return msg[2].equals("M") ? "사진" : String.valueOf(msg[3]).replaceAll("<[^>]*>", "");
    }

    int unread(Room rm, User me) {
        int mark = rm.read.getOrDefault(me, 0), n = 0;
        for (Object[] msg : rm.msgs) if (msg[1] != me && (Integer) msg[0] > mark) n++;
        return n;
    }

    List<Room> myRooms(User me) {
        return rooms.values().stream().filter(rm -> (rm.a == me || rm.b == me) && !rm.deleted.contains(me))
                .sorted(Comparator.comparingLong((Room rm) -> rm.udate).reversed()).collect(Collectors.toList());
    }

    Map<String, Object> chatRow(Req r, Room rm, Object[] msg) {
        User u = (User) msg[1];
        return m("chat_sno", "" + msg[0], "user_sno", "" + u.sno, "user_name", u.name, "user_sex", u.sex,
                "user_thum", url(r, "profile", u.photo, true), "user_image", url(r, "profile", u.photo, false), "user_auth", u.auth,
                "chat_type", msg[2], "chat_memo", msg[3], "chat_dir", msg[4], "gift_image", msg[5],
                "chat_wdate", day((Long) msg[6], "MM-dd HH:mm"));
    }

    Object[] gift(String code) {
        for (Object[] g : gifts) if (g[0].equals(code)) return g;
        return null;
    }

    List<Object[]> board(String table) {
        return boards.computeIfAbsent(table, k -> new ArrayList<>());
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- start: device, profile

    public Object splash(Req r) {
        String dev = r.p("android_id");
        if (dev.isEmpty()) return no(0, "기기 정보를 확인할 수 없습니다.");
        User u = byUuid(dev);
        if (u == null) u = newUser(dev);
        if (!r.p("gcm_id").isEmpty()) u.fcm = r.p("gcm_id");
        u.udate = now();
        latestVersion = Math.max(latestVersion, r.i("user_ver", 0));
        List<Object> ev = new ArrayList<>();
        for (Object[] e : events) ev.add(m("sno", "" + e[0]));
        return m("success", 1, "message", "", "recent_version_code", latestVersion, "openApp", "Y", "storeUrl", "",
                "updateMess", "새 버전이 나왔습니다.<br>업데이트 후 이용해 주세요.", "updateMode", "", "auth_age", u.authAge,
                "force_auth", forceAuth, "noti_today", "", "event", ev, "user", userObj(u));
    }

    public Object fcm_id_save(Req r) {
        User u = byUuid(r.p("user_uuid"));
        if (u == null || r.p("fcm_id").isEmpty()) return no(0, "기기 정보를 확인할 수 없습니다.");
        u.fcm = r.p("fcm_id");
        return no(1, "");
    }

    public Object profile_check(Req r) {
        User u = byUuid(r.p("user_uuid"));
        if (today().equals(withdrawn.get(r.p("user_uuid")))) return no(2, "탈퇴 당일은 재가입 할 수 없습니다.");
        if (u != null && u.profile) return no(2, "이미 가입된 회원입니다.");
        return no(1, "");
    }

    public Object profile_get(Req r) {
        User u = member(r);
        if (u == null) return no(0, "등록된 프로필이 없습니다.");
        return m("success", 1, "message", "", "user", m("user_name", u.name, "user_sex", u.sex, "user_subject", u.subject,
                "user_age", u.age, "user_thum", url(r, "profile", u.photo, true)));
    }

    public Object profile_save(Req r) {
        String dev = r.p("user_uuid"), sno = r.p("user_sno"), name = r.p("user_name"), sex = r.p("user_sex");
        if (dev.isEmpty()) return no(4, "기기 정보를 확인할 수 없습니다.");
        User u = byUuid(dev);
        if (!sno.isEmpty() && (u == null || !sno.equals("" + u.sno) || !u.profile)) return no(4, "회원 정보가 일치하지 않습니다.\n앱을 다시 실행해 주세요.");
        if (u == null) u = newUser(dev);
        if (!u.profile && today().equals(withdrawn.get(dev))) return no(4, "탈퇴 당일은 재가입 할 수 없습니다.");
        if (name.length() < 2 || name.length() > 10) return no(0, "닉네임은 2~10자로 입력해 주세요.");
        for (User o : users.values()) if (o != u && o.profile && o.name.equals(name)) return no(0, "이미 사용중인 닉네임 입니다.");
        if (!sex.equals("M") && !sex.equals("F")) return no(0, "성별을 선택해 주세요.");
        u.name = name;
        u.sex = sex;
        u.age = r.p("user_age");
        u.subject = r.p("user_subject");
        byte[] f = r.files.get("bf_file[]");
        if (f != null) u.photo = store(u, "profile", f, u.photo);
        else if (r.p("flag_pdel").equals("Y")) u.photo = drop("profile", u.photo);
        u.profile = true;
        return m("success", 1, "message", "", "user", userObj(u));
    }

    public Object config_save(Req r) {
        User u = dev(r);
        if (r.p("user_push").matches("[YN]")) u.push = r.p("user_push");
        if (r.p("user_bell").matches("[YN]")) u.bell = r.p("user_bell");
        if (r.p("user_vib").matches("[YN]")) u.vib = r.p("user_vib");
        return m("success", 1, "message", "", "user", m("user_push", u.push, "user_bell", u.bell, "user_vib", u.vib));
    }

    public Object profile_out(Req r) {
        User u = dev(r);
        users.remove(u.sno);
        rooms.values().removeIf(rm -> rm.a == u || rm.b == u);
        for (User o : users.values()) {
            o.friends.remove(u.sno);
            o.blocks.remove(u.sno);
        }
        files.keySet().removeIf(k -> k.matches("/files/(profile|talk)/" + u.sno + "_.*"));
        withdrawn.put(u.uuid, today());
        return no(1, "회원 탈퇴가 완료 되었습니다.\n그동안 이용해 주셔서 감사합니다.");
    }

    public Object gps_update(Req r) {
        User u = me(r);
        double lat, lng;
        try {
            lat = Double.parseDouble(r.p("user_lat"));
            lng = Double.parseDouble(r.p("user_lng"));
        } catch (NumberFormatException e) {
            return no(0, "위치 정보가 올바르지 않습니다.");
        }
        if (u == null || lat == 0 && lng == 0) return no(0, "위치 정보를 저장하지 못했습니다.");
        u.lat = lat;
        u.lng = lng;
        u.pos = true;
        return no(1, "");
    }

    // ---- members, friends, blocks

    public Object user_list(Req r) {
        User me = me(r);
        String sex = r.p("s_sex").isEmpty() ? r.p("view_mode") : r.p("s_sex"), key = r.p("keyword");
        int min = r.p("s_age1").isEmpty() ? 0 : num(r.p("s_age1")), max = r.p("s_age2").isEmpty() ? 999 : num(r.p("s_age2"));
        List<User> l = users.values().stream().filter(u -> visible(me, u) && (!sex.matches("[MF]") || u.sex.equals(sex))
                && (!r.p("photo_only").equals("Y") || !u.photo.isEmpty()) && u.name.contains(key)
                && (min == 0 && max == 999 || num(u.age) >= min && num(u.age) <= max)).collect(Collectors.toList());
        if (r.p("view_order").equals("근거리순")) l.sort(Comparator.comparingInt(u -> km(me, u) < 0 ? Integer.MAX_VALUE : km(me, u)));
        else l.sort(Comparator.comparingLong((User u) -> u.udate).reversed());
        return page(r, l, "user_list", u -> row(r, u, me));
    }

    Object people(Req r, boolean friends) {
        User me = dev(r);
        List<User> l = (friends ? me.friends : me.blocks).stream().map(this::user).filter(u -> u != null).collect(Collectors.toList());
        return page(r, l, "user_list", u -> row(r, u, me));
    }

    public Object friend_list(Req r) { return people(r, true); }

    public Object block_list(Req r) { return people(r, false); }

    public Object friend_add(Req r) {
        User me = must(r), to = user(num(r.p("bl_user_sno")));
        if (to == null || to == me) return no(0, "친구로 등록할 수 없는 회원입니다.");
        me.friends.add(to.sno);
        return no(1, "친구로 등록 되었습니다.");
    }

    public Object friend_ex(Req r) {
        User me = dev(r);
        if (!me.friends.remove(num(r.p("bl_user_sno")))) return no(0, "친구 목록에 없는 회원입니다.");
        return no(1, "친구에서 삭제 되었습니다.");
    }

    public Object bang_block(Req r) {
        User me = must(r), to = user(num(r.p("bl_user_sno")));
        if (to == null || to == me) return no(0, "차단할 수 없는 회원입니다.");
        block(me, to);
        return no(1, "선택한 회원이 차단 되었습니다.");
    }

    void block(User me, User to) {
        me.blocks.add(to.sno);
        me.friends.remove(to.sno);
    }

    public Object block_ex(Req r) {
        User me = dev(r);
        if (!me.blocks.remove(num(r.p("bl_user_sno")))) return no(0, "차단 목록에 없는 회원입니다.");
        return no(1, "차단이 해제 되었습니다.");
    }

    public Object police_report(Req r) {
        User me = must(r), to = user(num(r.p("user_sno2")));
        if (to == null) return no(0, "신고 대상 회원을 찾을 수 없습니다.");
        if (r.p("content").isEmpty()) return no(0, "신고 사유를 입력해 주세요.");
        reports.add(new String[]{"police", "" + me.sno, "" + to.sno, r.p("content")});
        block(me, to); // the report screen is "회원신고 및 차단하기"
        return no(1, "신고가 접수 되었습니다.<br>확인 후 조치 하겠습니다.");
    }

    public Object photo_police(Req r) {
        User me = must(r);
        reports.add(new String[]{"photo", "" + me.sno, "", r.p("content")});
        return no(1, "신고 되었습니다.");
    }

    public Object pay_qna(Req r) {
        User me = must(r);
        if (r.p("to_message").length() < 2) return no(0, "문의 내용을 입력해 주세요.");
        reports.add(new String[]{"qna", "" + me.sno, "", r.p("to_message")});
        return no(1, "문의가 접수 되었습니다.<br>빠른 시일 내에 답변 드리겠습니다.");
    }

    // ---- talk board

    public Object talk_list(Req r) {
        User me = me(r);
        if (me != null && !md5(r.p("user_sno") + me.uuid).equals(r.p("user_enc")))
            return m("success", 0, "message", "잘못된 요청입니다.", "pageEnd", 1, "first_value", "", "data_list", new ArrayList<>());
        long cut = !r.p("first_value").matches("[0-9]{1,18}") ? now() : Long.parseLong(r.p("first_value"));
        int range = r.p("view_mode").isEmpty() ? -1 : num(r.p("view_mode"));
        List<User> l = users.values().stream().filter(u -> u.talk != null && (u == me || visible(me, u))
                && Long.parseLong(u.talk[3]) <= cut && (range < 0 || u == me || km(me, u) >= 0 && km(me, u) <= range))
                .sorted(Comparator.comparingLong((User u) -> -Long.parseLong(u.talk[3]))).collect(Collectors.toList());
        Map<String, Object> res = page(r, l, "data_list", u -> m("talk_sno", u.talk[0], "talk_memo", u.talk[1],
                "talk_udate", ago(Long.parseLong(u.talk[3])), "talk_image", url(r, "talk", u.talk[2], false),
                "talk_thum", url(r, "talk", u.talk[2], true), "talk_distance", dist(me, u), "user_sno", "" + u.sno,
                "user_name", u.name, "user_sex", u.sex, "user_age", u.age, "user_image", url(r, "profile", u.photo, false),
                "user_thum", url(r, "profile", u.photo, true), "user_admin", "N", "ad_img", "", "ad_title", "", "ad_memo", "",
                "ad_url", "", "user_auth", u.auth));
        res.put("first_value", "" + cut);
        return res;
    }

    public Object talk_get(Req r) {
        User me = member(r);
        if (me == null || me.talk == null) return no(0, "");
        return m("success", 1, "message", "", "talk", m("talk_memo", me.talk[1], "talk_thum", url(r, "talk", me.talk[2], true)));
    }

    public Object talk_write(Req r) {
        User me = must(r);
        if (r.p("content").isEmpty()) return no(0, "내용을 입력해 주세요.");
        String[] t = me.talk != null ? me.talk : new String[]{"" + ++seq, "", "", ""};
        t[1] = r.p("content");
        byte[] f = r.files.get("bf_file[]");
        if (f != null) t[2] = store(me, "talk", f, t[2]);
        else if (r.p("flag_pdel").equals("Y")) t[2] = drop("talk", t[2]);
        t[3] = "" + now();
        me.talk = t;
        return no(1, "");
    }

    public Object talk_delete(Req r) {
        User me = must(r);
        if (me.talk == null) return no(0, "삭제할 글이 없습니다.");
        drop("talk", me.talk[2]);
        me.talk = null;
        return no(1, "");
    }

    public Object talk_send(Req r) {
        User me = must(r), to = user(num(r.p("to_user_sno")));
        String why = refusal(me, to), text = r.p("to_message");
        if (why == null && text.isEmpty()) why = "메세지를 입력해 주세요.";
        if (why != null) return m("success", 0, "message", why, "user_point", me.point);
        if (me.point < TALK_COST) return shortOf(me, TALK_COST, "메세지 1회 발송");
        earn(me, -TALK_COST, "메세지 발송", to);
        post(room(me, to, true), me, "T", text, "", "");
        return m("success", 1, "message", "메세지가 발송 되었습니다.", "user_point", me.point);
    }

    public Object chat_group(Req r) {
        User me = must(r);
        String text = r.p("to_message");
        List<User> to = users.values().stream().filter(u -> visible(me, u) && u.sex.equals(r.p("to_sex"))
                && (r.p("to_area").equals("A") || km(me, u) >= 0 && km(me, u) <= LOCAL_KM)).collect(Collectors.toList());
        String why = text.isEmpty() ? "메세지를 입력해 주세요." : to.isEmpty() ? "조건에 맞는 회원이 없습니다." : null;
        if (why != null) return m("success", 0, "message", why, "user_point", me.point);
        if (me.point < GROUP_COST) {
            Map<String, Object> res = shortOf(me, GROUP_COST, "단체 쪽지 1회 발송");
            // NetworkTask shows this message as plain text
            res.put("message", ((String) res.get("message")).replace("<br>", "\n").replaceAll("</?b>", ""));
            return res;
        }
        earn(me, -GROUP_COST, "단체 쪽지 발송 (" + to.size() + "명)", null);
        for (User u : to) post(room(me, u, true), me, "T", text, "", "");
        return m("success", 1, "message", text, "user_point", me.point);
    }

    // ---- chat rooms

    public Object bang_list(Req r) {
        User me = me(r);
        if (me == null) return m("success", 4, "message", "회원 정보가 없습니다.\n앱을 다시 실행해 주세요.", "pageEnd", 1, "bcount", "0");
        List<Room> l = myRooms(me).stream().filter(rm -> !r.p("view_friend").equals("Y") || me.friends.contains(other(rm, me).sno))
                .collect(Collectors.toList());
        Map<String, Object> res = page(r, l, "data_list", rm -> {
            User o = other(rm, me);
            return m("bang_sno", "" + rm.sno, "noread", unread(rm, me), "bang_udate", ago(rm.udate), "user_sno", "" + o.sno,
                    "user_name", o.name, "user_sex", o.sex, "user_distance", dist(me, o), "user_age", o.age,
                    "user_thum", url(r, "profile", o.photo, true),
                    "bang_memo", rm.msgs.isEmpty() ? "" : preview(rm.msgs.get(rm.msgs.size() - 1)),
                    "is_friend", me.friends.contains(o.sno) ? "Y" : "", "user_auth", o.auth);
        });
        res.put("bcount", "" + l.size());
        return res;
    }

    public Object bang_delete(Req r) {
        User me = dev(r);
        Room rm = find(r, me);
        if (rm == null) return no(0, "대화방을 찾을 수 없습니다.");
        rm.deleted.add(me);
        if (rm.deleted.size() == 2) rooms.remove(rm.sno);
        return no(1, "");
    }

    public Object bang_delete_all(Req r) {
        User me = dev(r);
        // the app says so in its question: rooms with friends stay
        for (Room rm : myRooms(me)) if (!me.friends.contains(other(rm, me).sno)) rm.deleted.add(me);
        rooms.values().removeIf(rm -> rm.deleted.size() == 2);
        return no(1, "");
    }

    public Object bang_read_all(Req r) {
        User me = dev(r);
        for (Room rm : myRooms(me)) if (!rm.msgs.isEmpty()) rm.read.put(me, (Integer) rm.msgs.get(rm.msgs.size() - 1)[0]);
        return no(1, "");
    }

    /** The unread count for the badge (the app sends user_sno alone). */
    public Object bang_noread(Req r) {
        User me = user(num(r.p("user_sno")));
        if (me == null) return m("success", 0, "message", "회원 정보가 없습니다.", "noread", 0);
        return m("success", 1, "message", "", "noread", myRooms(me).stream().mapToInt(rm -> unread(rm, me)).sum());
    }

    /** The room of bang_sno, else of me and to_user_sno; null while none. */
    Room find(Req r, User me) {
        Room rm = rooms.get(num(r.p("bang_sno")));
        if (rm != null && me != null && (rm.a == me || rm.b == me)) return rm;
        User to = user(num(r.p("to_user_sno")));
        return r.p("bang_sno").isEmpty() && me != null && to != null ? room(me, to, false) : null;
    }

    /** The messages of rm after the number last, which me has then read. */
    List<Object> since(Req r, Room rm, User me, int last) {
        List<Object> list = new ArrayList<>();
        if (rm == null) return list;
        for (Object[] msg : rm.msgs) if ((Integer) msg[0] > last) list.add(chatRow(r, rm, msg));
        if (!rm.msgs.isEmpty()) rm.read.put(me, (Integer) rm.msgs.get(rm.msgs.size() - 1)[0]);
        return list;
    }

    /** Opening a room with to_user_sno (or bang_sno): its messages, marked read. */
    public Object chat_list(Req r) {
        User me = member(r);
        Room rm = find(r, me);
        User to = rm != null ? other(rm, me) : user(num(r.p("to_user_sno")));
        if (me == null || to == null || to == me) return m("success", 0, "message", "대화 상대를 찾을 수 없습니다.", "user_point", 0);
        String status = (to.sex.equals("F") ? "여 " : "남 ") + esc(to.age) + "세, " + dist(me, to) + "Km · " + ago(to.udate);
        return m("success", 1, "message", "", "bang_sno", rm == null ? "" : "" + rm.sno, "user_point", me.point,
                "is_friend", me.friends.contains(to.sno) ? "Y" : "", "is_block", me.blocks.contains(to.sno) ? "Y" : "",
                "user_status", status, "data_list", since(r, rm, me, 0));
    }

    /** A text (chat_memo), or the message of a gift sent just before through gift_send (gift_code). */
    public Object chat_send(Req r) {
        return chatPost(r, null);
    }

    /** A photo (bf_file[]), with chat_memo as a second message when it is not empty. */
    public Object chat_photo(Req r) {
        return chatPost(r, r.files.get("bf_file[]"));
    }

    Object chatPost(Req r, byte[] photo) {
        User me = must(r);
        Room rm = find(r, me);
        User to = rm != null ? other(rm, me) : user(num(r.p("to_user_sno")));
        String why = refusal(me, to), text = r.p("chat_memo"), code = r.p("gift_code");
        Object[] gift = null;
        for (Object[] g : pendingGifts) if (g[0] == me && g[1] == to && g[2].equals(code)) gift = g;
        int cost = gift != null ? 0 : ((photo != null ? 1 : 0) + (text.isEmpty() ? 0 : 1)) * CHAT_COST;
        if (why == null && !code.isEmpty() && gift == null) why = "보낸 선물이 없습니다.";
        if (why == null && cost == 0 && gift == null) why = "메세지를 입력해 주세요.";
        if (why != null) return m("success", 0, "message", why, "user_point", me.point);
        if (me.point < cost) return shortOf(me, cost, "메세지 발송");
        if (rm == null) rm = room(me, to, true);
        int last = rm.msgs.isEmpty() ? 0 : (Integer) rm.msgs.get(rm.msgs.size() - 1)[0];
        if (gift != null) {
            pendingGifts.remove(gift);
            post(rm, me, "G", text.isEmpty() ? (String) gift[4] : text, "", (String) gift[3]);
        } else {
            if (cost > 0) earn(me, -cost, photo != null ? "사진 발송" : "메세지 발송", to);
            if (photo != null) post(rm, me, "M", store(me, "chat/" + rm.sno, photo, ""), "" + rm.sno, "");
            if (!text.isEmpty()) post(rm, me, "T", text, "", "");
        }
        return m("success", 1, "message", "", "bang_sno", "" + rm.sno, "user_point", me.point, "data_list", since(r, rm, me, last));
    }

    /** The messages after last_sno; 4 when the room or the partner is gone. */
    public Object chat_new(Req r) {
        User me = member(r);
        Room rm = find(r, me);
        if (me == null || rm == null && (!r.p("bang_sno").isEmpty() || user(num(r.p("to_user_sno"))) == null))
            return m("success", 4, "message", "대화방이 종료 되었습니다.", "data_list", new ArrayList<>());
        return m("success", 1, "message", "", "data_list", since(r, rm, me, num(r.p("last_sno"))));
    }

    // ---- points, purchases, gifts, cash-out

    public Object point_list(Req r) {
        User me = must(r);
        List<Object[]> l = new ArrayList<>(me.log);
        java.util.Collections.reverse(l);
        Map<String, Object> res = page(r, l, "data_list", e -> {
            User o = e[3] == null ? me : (User) e[3];
            return m("po_memo", e[0], "po_point", e[1], "po_wdate", day((Long) e[2], "yyyy-MM-dd HH:mm"), "user_sno", "" + o.sno,
                    "user_name", o.name, "user_sex", o.sex, "user_age", o.age, "user_thum", url(r, "profile", o.photo, true));
        });
        res.put("point_all", me.point);
        return res;
    }

    public Object attend_check(Req r) {
        User me = must(r);
        if (me.attend.equals(today())) return no(1, "오늘은 이미 출석체크를 하셨습니다.<br>내일 다시 참여해 주세요.");
        me.attend = today();
        earn(me, ATTEND_POINT, "출석체크", null);
        return no(1, "출석체크 완료!<br><b>" + ATTEND_POINT + "</b> 포인트가 적립 되었습니다.");
    }

    public Object payment_google_pre(Req r) {
        User me = must(r);
        int money = num(r.p("product_money")), point = num(r.p("product_point"));
        if (!PRODUCTS.contains("," + r.p("product_code") + ":" + money + ":" + point + ","))
            return m("success", 0, "message", "상품 정보가 올바르지 않습니다.", "order_no", "");
        String no = "G" + today() + "-" + ++seq;
        orders.put(no, new Object[]{me, r.p("product_code"), r.p("product_name"), money, point, null});
        return m("success", 1, "message", "", "order_no", no);
    }

    static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\\[?\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    /** A completed purchase: adds the points of this user's registered, still open order for the product, once per purchase. */
    public Object payment_google_new(Req r) {
        User me = must(r);
        String code = r.p("product_code"), json = r.p("product_json"), product = field(json, "productIds");
        String key = field(json, "purchaseToken").isEmpty() ? r.p("product_order") : field(json, "purchaseToken");
        if (product.isEmpty()) product = field(json, "productId");
        if (!product.isEmpty() && !product.equals(code)) return no(0, "결제 정보가 일치하지 않습니다.");
        if (json.matches("(?s).*\"purchaseState\"\\s*:\\s*4.*")) return no(0, "결제가 보류 상태입니다.");
        if (key.isEmpty() || key.equals("null")) return no(0, "결제 정보가 없습니다.");
        Object[] order = null;
        for (Object[] o : orders.values()) {
            if (key.equals(o[5])) return no(0, "이미 처리된 결제입니다.");
            if (order == null && o[0] == me && o[1].equals(code) && o[5] == null) order = o;
        }
        if (order == null) return no(0, "등록되지 않은 주문입니다.");
        order[5] = key;
        int point = (Integer) order[4];
        earn(me, point, "포인트 충전 (" + String.valueOf(order[2]).replaceAll("<[^>]*>", "") + ")", null);
        return no(1, NumberFormat.getNumberInstance(Locale.US).format(point) + " 포인트가 충전 되었습니다.");
    }

    public Object gift_list(Req r) {
        return page(r, gifts, "user_list", g -> m("gift_point", g[2], "user_sno", g[0], "user_name", g[1],
                "user_thum", r.base + "/files/gift/" + g[0] + ".png", "user_image", g[0] + ".png"));
    }

    /** Moves the gift's points from me to the member; the chat screen then posts its message through chat_send. */
    public Object gift_send(Req r) {
        User me = must(r), to = user(num(r.p("to_user_sno")));
        Object[] g = gift(r.p("gift_code"));
        String why = refusal(me, to);
        if (why == null && g == null) why = "선물 정보가 올바르지 않습니다.";
        if (why != null) return m("success", 0, "message", why, "giftCode", "", "giftImage", "");
        int point = (Integer) g[2];
        if (me.point < point) {
            Map<String, Object> res = shortOf(me, point, "이 선물");
            res.put("giftCode", "");
            res.put("giftImage", "");
            return res;
        }
        earn(me, -point, "선물 보내기 (" + g[1] + ")", to);
        earn(to, point, "선물 받기 (" + g[1] + ")", me);
        String mess = "<b>" + g[1] + "</b> 선물 (" + point + " 포인트)";
        pendingGifts.add(new Object[]{me, to, g[0], g[0] + ".png", mess});
        return m("success", 1, "message", mess, "giftCode", g[0], "giftImage", g[0] + ".png");
    }

    public Object cash_info(Req r) {
        User me = must(r);
        List<Object[]> l = cash.values().stream().filter(c -> c[0] == me && !c[5].equals(WAIT)).collect(Collectors.toList());
        java.util.Collections.reverse(l);
        Map<String, Object> res = page(r, l, "data_list", c -> m("cash_point", c[4], "cash_out", c[5],
                "cash_wdate", day((Long) c[6], "yyyy-MM-dd"), "cash_adate", "", "user_name", c[3]));
        res.put("point_all", me.point);
        res.put("point_all2", l.stream().mapToInt(c -> (Integer) c[4]).sum());
        return res;
    }

    public Object cash_order_jumin(Req r) {
        User me = must(r);
        int point = num(r.p("cash_point"));
        String why = r.p("cash_bank").isEmpty() ? "은행명을 입력해 주세요."
                : r.p("cash_account").isEmpty() ? "은행 계좌번호를 입력해 주세요." : r.p("cash_owner").isEmpty() ? "예금주를 입력해 주세요."
                : point <= 0 ? "출금 신청금액을 선택해 주세요." : point > me.point ? "출금 신청금액이 출금가능 포인트를 초과합니다." : null;
        if (why != null) return m("success", 0, "message", why, "cash_sno", "");
        cash.put(++seq, new Object[]{me, r.p("cash_bank"), r.p("cash_account"), r.p("cash_owner"), point, WAIT, now()});
        return m("success", 1, "message", "계좌 정보가 저장 되었습니다.\n본인 인증을 마치면 출금 신청이 완료 됩니다.", "cash_sno", "" + seq);
    }

    // ---- SMS identity checks (the code goes to the server's log and smsCode(phone); no resident number is kept)

    Map<String, Object> smsCall(Req r, String kind, boolean birthOk) {
        User me = must(r);
        String phone = r.p("auth_phone").replaceAll("[^0-9]", "");
        String why = !phone.matches("01[0-9]{8,9}") ? "휴대폰 번호를 확인해 주세요."
                : r.p("auth_name").isEmpty() ? "이름을 입력해 주세요." : !r.p("auth_sex").matches("[MF]") ? "성별을 선택해 주세요."
                : !birthOk ? "생년월일을 확인해 주세요." : null;
        if (why != null) return no(0, why);
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(kind + phone, new Object[]{code, me, now() + 180000});
        System.out.println("[stand-in sms] " + phone + ": " + code);
        return no(1, "인증번호가 발송 되었습니다.\n3분 이내에 입력해 주세요.");
    }

    String smsCheck(Req r, String kind, User me) {
        String key = kind + r.p("auth_phone").replaceAll("[^0-9]", "");
        Object[] s = sms.get(key);
        if (s == null || s[1] != me) return "인증번호를 먼저 요청해 주세요.";
        if ((Long) s[2] < now()) return "인증시간이 초과 되었습니다.\n인증번호를 다시 요청해 주세요.";
        if (!s[0].equals(r.p("sms_auth"))) return "인증번호가 일치하지 않습니다.";
        sms.remove(key);
        return null;
    }

    public Object sms_call(Req r) { return smsCall(r, "meet:", r.p("auth_birth").matches("(19|20)[0-9]{6}")); }

    public Object sms_auth(Req r) {
        User me = must(r);
        String why = smsCheck(r, "meet:", me);
        if (why != null) return no(0, why);
        me.auth = "S";
        return no(1, "안심 인증이 완료 되었습니다.");
    }

    public Object sms_cancel(Req r) {
        User me = must(r);
        if (!me.auth.equals("S")) return no(0, "안심 인증 내역이 없습니다.");
        me.auth = "";
        return no(1, "안심 인증이 해제 되었습니다.");
    }

    public Object sms_call_jumin(Req r) { return smsCall(r, "cash:", r.p("auth_birth1").matches("[0-9]{6}") && r.p("auth_birth2").matches("[0-9]{1,7}")); }

    /** The identity check of a cash-out order: on success the points are taken and the order is filed. */
    public Object sms_auth_jumin(Req r) {
        User me = must(r);
        Object[] c = cash.get(num(r.p("cash_sno")));
        String why = c == null || c[0] != me || !c[5].equals(WAIT) ? "출금 신청 내역을 찾을 수 없습니다."
                : !r.p("user_auth").equals("Y") ? "개인정보 제공에 동의해 주세요." : r.p("auth_address").isEmpty() ? "주소를 입력해 주세요."
                : (Integer) c[4] > me.point ? "출금 신청금액이 보유 포인트를 초과합니다." : smsCheck(r, "cash:", me);
        if (why != null) return m("success", 0, "message", why, "user_auth", me.auth);
        earn(me, -(Integer) c[4], "현금 출금 신청", null);
        c[5] = "출금 신청";
        me.auth = "S";
        return m("success", 1, "message", "출금 신청이 완료 되었습니다.", "user_auth", me.auth);
    }

    // ---- notices, banners, ads, pages

    Object banner(String name) {
        String[] b = banners.get(name);
        return m("success", 1, "message", b == null ? "" : b[0], "backColor", b == null ? "#FFFFFF" : b[1], "linkUrl", b == null ? "" : b[2],
                "title", b == null ? "" : b[3], "viewOk", b != null);
    }

    public Object chat_notice(Req r) { return banner("chat_notice"); }

    public Object user_notice(Req r) { return banner("user_notice"); }

    public Object talk_notice(Req r) { return banner("talk_notice"); }

    public Object bill_notice(Req r) { return banner("bill_notice"); }

    public Object bang_notice(Req r) { return banner("bang_notice"); }

    public Object bang_cash_notice(Req r) { return banner("bang_cash_notice"); }

    public Object ad_banner(Req r) {
        String[] a = ads.getOrDefault(r.p("ad_page"), new String[]{"", "", "#FFFFFF"});
        return m("success", 1, "ad_image", a[0], "ad_url", a[1], "ad_backcolor", a[2]);
    }

    public Object g5_list(Req r) {
        List<Object[]> l = new ArrayList<>(board(r.p("bo_table")));
        java.util.Collections.reverse(l);
        return page(r, l, "data_list", p -> m("wr_id", "" + p[0], "image", "", "wr_subject", p[1],
                "wr_datetime", day((Long) p[3], "yyyy-MM-dd"), "wr_name", "운영자", "wr_content", p[2]));
    }

    public Object web_g5(Req r) {
        for (Object[] p : board(r.p("bo_table"))) if (("" + p[0]).equals(r.p("wr_id"))) return html((String) p[1], (String) p[2]);
        return html("안내", "<p>존재하지 않는 게시물입니다.</p>");
    }

    public Object web_g5_one(Req r) { return web_g5(r); }

    public Object web_event(Req r) {
        for (Object[] e : events) if (("" + e[0]).equals(r.p("sno"))) return html("이벤트", (String) e[1]);
        return html("이벤트", "<p>종료된 이벤트입니다.</p>");
    }

    public Object gift_home(Req r) {
        User me = member(r);
        StringBuilder s = new StringBuilder(me == null ? "<p>회원 정보가 없습니다.</p>"
                : "<p>" + esc(me.name) + "님의 보유 포인트: <b>" + me.point + "</b></p><ul>");
        for (Object[] g : gifts) s.append("<li><img src=\"/files/gift/").append(g[0]).append(".png\" width=\"32\"> ")
                .append(g[1]).append(" - ").append(g[2]).append(" 포인트</li>");
        return html("기프티콘", s + "</ul>");
    }

    /** The age check page (a test double of the provider): passing takes the button that posts check_ok.php. */
    public Object check_v3(Req r) {
        String hidden = "<input type=\"hidden\" name=\"user_uuid\" value=\"" + esc(r.p("user_uuid")) + "\">"
                + "<input type=\"hidden\" name=\"user_sno\" value=\"" + esc(r.p("user_sno")) + "\">";
        return html("성인 인증 (테스트 서버)", "<p>테스트용 인증 페이지입니다. 결과를 고르세요.</p>"
                + "<form method=\"post\" action=\"/auth/check_ok.php\">" + hidden + "<button id=\"success\">인증 성공</button></form>"
                + "<button id=\"fail\" onclick=\"BRIDGE.callFail()\">인증 실패</button>"
                + "<button id=\"close\" onclick=\"BRIDGE.callClose()\">닫기</button>");
    }

    public Object check_pre(Req r) { return check_v3(r); }

    /** Any other page of a *.example host (e.g. a guide link): not kept here. */
    public Object outside(Req r) { return html("안내", "<p>이 페이지는 테스트 서버에 없습니다.</p>"); }

    /** The success button of the age check page: records the pass, then hands it to the app's page bridge. */
    public Object check_ok(Req r) {
        User u = r.p("user_sno").isEmpty() ? byUuid(r.p("user_uuid")) : user(num(r.p("user_sno")));
        if (u == null || !u.uuid.equals(r.p("user_uuid"))) return html("성인 인증", "<p>회원 정보가 없습니다.</p>"
                + "<button onclick=\"BRIDGE.callFail()\">다시 시도</button><button onclick=\"BRIDGE.callClose()\">닫기</button>");
        u.authAge = "Y";
        return html("성인 인증", "<p>인증 되었습니다.</p><script>BRIDGE.callSuccess(\"\",\"\");</script>");
    }

    // ---- admin and test API

    /** Shows a notice banner: name is the endpoint (chat_notice, talk_notice, user_notice, bill_notice, bang_notice, bang_cash_notice). */
    public synchronized void setBanner(String name, String html, String color, String link, String title) {
        banners.put(name, new String[]{html, color, link, title});
    }

    /** An ad for ad_page (bang, more): image URL, link, background colour. */
    public synchronized void setAd(String page, String image, String link, String color) {
        ads.put(page, new String[]{image, link, color});
    }

    /** A board post (bo_table notice_O18, terms ...); returns its wr_id. */
    public synchronized int addPost(String boTable, String subject, String html) {
        board(boTable).add(new Object[]{++seq, subject, html, now()});
        return seq;
    }

    /** An event shown at start (splash.php event[]) and by web_event.php; returns its sno. */
    public synchronized int addEvent(String html) {
        events.add(new Object[]{++seq, html});
        return seq;
    }

    /** The last code sent to this phone number, or null. */
    public synchronized String smsCode(String phone) {
        for (Map.Entry<String, Object[]> e : sms.entrySet()) if (e.getKey().endsWith(":" + phone)) return (String) e.getValue()[0];
        return null;
    }

    /** The chat pushes (FCM data) waiting for this token, removed as they are taken. */
    public synchronized List<Map<String, String>> takePushes(String token) {
        List<Map<String, String>> l = pushes.remove(token);
        return l == null ? new ArrayList<>() : l;
    }

    /** The user of a device as splash.php gives it (user_sno "" while it has no profile), or null. */
    public synchronized Map<String, Object> user(String deviceId) {
        User u = byUuid(deviceId);
        return u == null ? null : userObj(u);
    }

    /** Moves the server's clock forward (the daily attendance, the SMS code's 3 minutes). */
    public synchronized void advanceClock(long millis) {
        clock += millis;
    }
}
