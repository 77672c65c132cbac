package kr.torridor;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.bumptech.glide.AppUtil;
import com.bumptech.glide.HttpClient;

/**
 * A member on the stand-in server reached through the server's own endpoints, as another phone with
 * the app would reach it: a chat partner made from a device id, or the app's own user after sign-up
 * (to buy points for it as a completed purchase would).
 */
public final class Peer {
    public final String device;
    public final String sno;
    private int purchases;

    private Peer(String device, String sno) {
        this.device = device;
        this.sno = sno;
    }

    /** A new member: the device starts the app (splash.php) and saves its profile (profile_save.php). */
    public static Peer signUp(String device, String name, String sex, String age) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("android_id", device);
        HttpClient.postJson("https://chat-app.example/chat/splash.php", p);
        p.clear();
        p.put("user_uuid", device);
        p.put("user_name", name);
        p.put("user_sex", sex);
        p.put("user_age", age);
        JSONObject res = HttpClient.postJson("https://chat-app.example/chat/profile_save.php", p);
        return new Peer(device, res.getJSONObject("user").getString("user_sno"));
    }

    /** This phone's user signs up through the start screens as the man 별빛 (AppRun.signUp); returns the main tabs. */
    public static Mctivity signUpHere(AppRun run) throws Exception {
        Activity main = AppRun.signUp(run, "별빛", "M");
        if (!(main instanceof Mctivity)) {
            // a task that AppRun.settle did not wait for (see TaskCount)
            TaskCount.follow(run);
            main = run.top();
        }
        return (Mctivity) main;
    }

    /** The app's own user, as its prefs hold it after sign-up. */
    public static Peer me() {
        return new Peer(AppUtil.getPref(AppRun.app(), "user_uuid"), AppUtil.getPref(AppRun.app(), "user_sno"));
    }

    /** Posts to /chat/NAME.php as this member, with the other fields given as key, value pairs. */
    public JSONObject post(String name, String... kv) {
        Map<String, String> p = new HashMap<>();
        p.put("user_sno", sno);
        p.put("user_uuid", device);
        p.put("user_device", "A");
        p.put("user_app_code", "O18");
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return HttpClient.postJson("https://chat-app.example/chat/" + name + ".php", p);
    }

    /** A completed store purchase of 700 points (product a1), registered and reported as the shop does. */
    public void buyPoints() {
        post("payment_google_pre", "product_code", "a1", "product_name", "700P", "product_money", "1000", "product_point", "700");
        post("payment_google_new", "product_code", "a1",
                "product_json", "{\"productId\":\"a1\",\"purchaseToken\":\"" + device + "-" + ++purchases + "\"}");
    }

    /** A text message to the member with the number to (opens the room with the first one). */
    public JSONObject send(String to, String text) {
        return post("chat_send", "to_user_sno", to, "bang_sno", "", "chat_memo", text, "gift_code", "", "gift_image", "");
    }
}
