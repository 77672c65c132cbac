package kr.torridor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import body.FilePart;
import body.TextPart;
import app.support.DeviceIdProvider;
import com.bumptech.glide.AppUtil;
import com.bumptech.glide.HttpClient;
import multipart.MultipartBuilder;

/**
 * Other members, made on the stand-in server through its own endpoints as their phones would
 * (splash.php, profile_save.php, gps_update.php, talk_write.php) with their own device ids.
 * server.url must be set (new AppRun(server) does it).
 */
public final class OtherUsers {
    public static final byte[] PHOTO = "a photo".getBytes(StandardCharsets.UTF_8);

    public final String device;
    public final String sno;

    private OtherUsers(String device, String sno) {
        this.device = device;
        this.sno = sno;
    }

    /** A member with a profile; age is the age item ("25"), photo adds a profile photo. */
    public static OtherUsers add(String device, String name, String sex, String age, boolean photo) throws Exception {
        Map<String, String> start = new HashMap<>();
        start.put("android_id", device);
        HttpClient.postJson("https://api.example/chat/splash.php", start);
        MultipartBuilder form = new MultipartBuilder();
        form.addPart("user_sno", new TextPart("", StandardCharsets.UTF_8));
        form.addPart("user_uuid", new TextPart(device, StandardCharsets.UTF_8));
        form.addPart("user_name", new TextPart(name, StandardCharsets.UTF_8));
        form.addPart("user_sex", new TextPart(sex, StandardCharsets.UTF_8));
        form.addPart("user_age", new TextPart(age, StandardCharsets.UTF_8));
        form.addPart("user_subject", new TextPart("친구 찾아요", StandardCharsets.UTF_8));
        if (photo) form.addPart("bf_file[]", new FilePart("p.jpg", PHOTO));
        JSONObject reply = new JSONObject(HttpClient.postMultipart("https://api.example/chat/profile_save.php", form));
        return new OtherUsers(device, reply.getJSONObject("user").getString("user_sno"));
    }

    /** A member made earlier, by its device id. */
    public static OtherUsers of(String device, server.StandInServer server) {
        return new OtherUsers(device, String.valueOf(server.data.user(device).get("user_sno")));
    }

    /** The app's own user on this phone, as the server knows it. */
    public static OtherUsers me() {
        return new OtherUsers(DeviceIdProvider.deviceId, AppUtil.getPref(AppRun.app(), "user_sno"));
    }

    /** This member's profile as the server keeps it (profile_get.php user). */
    public JSONObject profile() throws Exception {
        return HttpClient.postJson("https://api.example/chat/profile_get.php", params()).getJSONObject("user");
    }

    /** Sends this member's position (gps_update.php). */
    public OtherUsers at(double lat, double lng) {
        Map<String, String> p = params();
        p.put("user_lat", Double.toString(lat));
        p.put("user_lng", Double.toString(lng));
        HttpClient.postJson("https://api.example/chat/gps_update.php", p);
        return this;
    }

    /** Writes this member's talk post (talk_write.php), with a photo or without. */
    public OtherUsers post(String memo, boolean photo) throws Exception {
        MultipartBuilder form = new MultipartBuilder();
        for (Map.Entry<String, String> e : params().entrySet()) form.addPart(e.getKey(), new TextPart(e.getValue(), StandardCharsets.UTF_8));
        form.addPart("content", new TextPart(memo, StandardCharsets.UTF_8));
        if (photo) form.addPart("bf_file[]", new FilePart("t.jpg", PHOTO));
        HttpClient.postMultipart("https://api.example/chat/talk_write.php", form);
        return this;
    }

    /** This member blocks another (bang_block.php). */
    public OtherUsers blocks(OtherUsers other) {
        Map<String, String> p = params();
        p.put("bl_user_sno", other.sno);
        HttpClient.postJson("https://api.example/chat/bang_block.php", p);
        return this;
    }

    /** This member leaves the service (profile_out.php). */
    public void leave() {
        HttpClient.postJson("https://api.example/chat/profile_out.php", params());
    }

    /** This member's chat rooms as her chat list shows them (bang_list.php data_list). */
    public JSONArray chats() throws Exception {
        Map<String, String> p = params();
        p.put("page", "1");
        return HttpClient.postJson("https://api.example/chat/bang_list.php", p).getJSONArray("data_list");
    }

    /** The talk board as this member sees it (talk_list.php data_list, all distances). */
    public JSONArray board() throws Exception {
        Map<String, String> p = params();
        p.put("page", "1");
        p.put("user_enc", md5(sno + device));
        return HttpClient.postJson("https://api.example/chat/talk_list.php", p).getJSONArray("data_list");
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private Map<String, String> params() {
        Map<String, String> p = new HashMap<>();
        p.put("user_sno", sno);
        p.put("user_uuid", device);
        p.put("user_device", "A");
        return p;
    }
}
