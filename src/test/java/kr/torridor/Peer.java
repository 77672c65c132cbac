package kr.torridor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

import app.support.AppUtil;
import app.support.HttpClient;

/**
 * A member on the stand-in server reached through the server's own endpoints, as another phone with
 * the app would reach it: a member made from its own device id, or the app's own user after sign-up
 * (to buy points for it as a completed purchase would). server.url must be set (new AppRun(server) does it).
 */
public final class Peer {
    private static final String CHAT = "https://chat-app.example/chat/";
    /**
     * Upload content only. The same bytes serve as the profile photo and the talk photo.
     */
    private static final byte[] PHOTO = "a photo".getBytes(StandardCharsets.UTF_8);

    public final String device;
    public final String sno;
    /**
     * Counts this object's purchases so each purchase token is new: device-1, device-2 and so on.
     * A fresh Peer, as me() returns on each call, starts again at 1.
     */
    private int purchases;

    private Peer(String device, String sno) {
        this.device = device;
        this.sno = sno;
    }

    /** A new member without a profile photo. */
    public static Peer signUp(String device, String name, String sex, String age) throws Exception {
        return signUp(device, name, sex, age, false);
    }

    /**
     * A new member: the device starts the app (splash.php) and saves its profile (profile_save.php);
     * age is the age item ("25"), photo adds a profile photo.
     */
    public static Peer signUp(String device, String name, String sex, String age, boolean photo) throws Exception {
        Map<String, String> start = new HashMap<>();
        start.put("android_id", device);
        HttpClient.postJson(CHAT + "splash.php", start);
        MultipartEntity form = new MultipartEntity();
        form.addPart("user_sno", new StringBody("", StandardCharsets.UTF_8));
        form.addPart("user_uuid", new StringBody(device, StandardCharsets.UTF_8));
        form.addPart("user_name", new StringBody(name, StandardCharsets.UTF_8));
        form.addPart("user_sex", new StringBody(sex, StandardCharsets.UTF_8));
        form.addPart("user_age", new StringBody(age, StandardCharsets.UTF_8));
        form.addPart("user_subject", new StringBody("친구 찾아요", StandardCharsets.UTF_8));
        if (photo) form.addPart("bf_file[]", new ByteArrayBody(PHOTO, "p.jpg"));
        JSONObject reply = new JSONObject(HttpClient.postMultipart(CHAT + "profile_save.php", form));
        // The member's number is the one the server assigned in its reply.
        return new Peer(device, reply.getJSONObject("user").getString("user_sno"));
    }

    /** The app's own user, as its prefs hold it after sign-up. */
    public static Peer me() {
        // Reads the app's prefs, so it is valid only after the app has signed up. Each call
        // returns a new object.
        return new Peer(AppUtil.getPref(AppRun.app(), "user_uuid"), AppUtil.getPref(AppRun.app(), "user_sno"));
    }

    /** Posts to /chat/NAME.php as this member, with the other fields given as key, value pairs. */
    public JSONObject post(String name, String... kv) {
        Map<String, String> p = params();
        // Pairs are read two at a time, so an odd count throws on the last key. Given fields
        // replace the member's own fields of the same name.
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return HttpClient.postJson(CHAT + name + ".php", p);
    }

    private Map<String, String> params() {
        Map<String, String> p = new HashMap<>();
        p.put("user_sno", sno);
        p.put("user_uuid", device);
        p.put("user_device", "A");
        p.put("user_app_code", "O18");
        return p;
    }

    /** A completed store purchase of 700 points (product a1), registered and reported as the shop does. */
    public void buyPoints() {
        // The purchase is registered before it is reported, as the shop does.
        post("payment_google_pre", "product_code", "a1", "product_name", "700P", "product_money", "1000", "product_point", "700");
        post("payment_google_new", "product_code", "a1",
                "product_json", "{\"productId\":\"a1\",\"purchaseToken\":\"" + device + "-" + ++purchases + "\"}");
    }

    /** A text message to the member with the number to (opens the room with the first one). */
    public JSONObject send(String to, String text) {
        return post("chat_send", "to_user_sno", to, "bang_sno", "", "chat_memo", text, "gift_code", "", "gift_image", "");
    }

    /** Sends this member's position (gps_update.php). */
    public Peer at(double lat, double lng) {
        post("gps_update", "user_lat", Double.toString(lat), "user_lng", Double.toString(lng));
        return this;
    }

    /** Writes this member's talk post (talk_write.php), with a photo or without. */
    public Peer talk(String memo, boolean photo) throws Exception {
        MultipartEntity form = new MultipartEntity();
        for (Map.Entry<String, String> e : params().entrySet()) form.addPart(e.getKey(), new StringBody(e.getValue(), StandardCharsets.UTF_8));
        form.addPart("content", new StringBody(memo, StandardCharsets.UTF_8));
        if (photo) form.addPart("bf_file[]", new ByteArrayBody(PHOTO, "t.jpg"));
        HttpClient.postMultipart(CHAT + "talk_write.php", form);
        return this;
    }

    /** This member blocks another (bang_block.php). */
    public void blocks(Peer other) {
        post("bang_block", "bl_user_sno", other.sno);
    }

    /** This member leaves the service (profile_out.php). */
    public void leave() {
        post("profile_out");
    }

    /** This member's profile as the server keeps it (profile_get.php user). */
    public JSONObject profile() throws Exception {
        return post("profile_get").getJSONObject("user");
    }

    /** This member's chat rooms as the chat list shows them (bang_list.php data_list). */
    public JSONArray chats() throws Exception {
        return post("bang_list", "page", "1").getJSONArray("data_list");
    }

    /** The talk board as this member sees it (talk_list.php data_list, all distances). */
    public JSONArray board() throws Exception {
        // user_enc is the lowercase MD5 hex of user_sno followed by the device id.
        return post("talk_list", "page", "1", "user_enc", md5(sno + device)).getJSONArray("data_list");
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        // %02x on a byte gives two digits even for negative bytes, so the digest is always 32
        // characters.
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
