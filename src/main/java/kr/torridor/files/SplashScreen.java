package kr.torridor.files;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.support.AppUtil;

import app.chat.NetworkTask;

import java.util.ArrayList;

import kr.torridor.Mctivity;
import kr.torridor.R;

import org.json.JSONObject;

/**
 * The launcher: registers the device with the server (NetworkTask 15, which fills the fields
 * below and shows the notice or update dialogs), then checkLaunchRoute opens the next screen.
 */
public class SplashScreen extends FragmentActivity {
    public static SplashScreen instance;
    public PackageInfo packageInfo;
    public JSONObject infoJson;

    // success, recent_version_code
    public int successCode, recentVersionCode;
    // message, openApp, storeUrl, updateMess, updateMode, auth_age, force_auth
    public String serverMessage, openApp, storeUrl, updateMessage, updateMode, authAge, forceAuth;
    // event numbers to show as popups on the main screen
    public ArrayList<String> events = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        instance = this;
        try {
            // packageInfo is left null when the app's own package is not found, so readers must
            // allow for null.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        new NetworkTask(15, this).execute(new String[0]);
    }

    /**
     * The order matters: a missing permission wins, then the forced age check, then the main
     * screen. Every route ends with finish(), so the splash never stays on the back stack.
     */
    public static void checkLaunchRoute(SplashScreen splash) {
        for (String permission : PermissionCheck.requiredPermissions) {
            // notifications need no grant before Android 13
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && permission.equals("android.permission.POST_NOTIFICATIONS")) {
                continue;
            }
            // The first missing permission stops the loop, and the rest are not checked here.
            if (ContextCompat.checkSelfPermission(splash, permission) != PackageManager.PERMISSION_GRANTED) {
                splash.startActivity(new Intent(splash, PermissionCheck.class));
                splash.finish();
                return;
            }
        }
        // This is read from the "chat_popup_auth" preferences, not from the forceAuth field. A
        // missing key gives "", so no forced check.
        String forceAuth = splash.getSharedPreferences("chat_popup_auth", MODE_PRIVATE).getString("force_auth", "");
        // Only an exact "Y" counts, in both values.
        if (forceAuth.equals("Y") && !AppUtil.getPref(splash, "user_auth_age").equals("Y")) {
            splash.startActivity(new Intent(splash, CertAge.class));
        } else {
            Intent intent = new Intent(splash, Mctivity.class);
            Intent launchIntent = splash.getIntent();
            // Push extras are passed on as they came; absent ones go on as null.
            intent.putExtra("gcmGubun", launchIntent.getStringExtra("gcmGubun"));
            intent.putExtra("gcmMessage", launchIntent.getStringExtra("gcmMessage"));
            intent.putExtra("gcmSno", launchIntent.getStringExtra("gcmSno"));
            intent.putStringArrayListExtra("event", splash.events);
            splash.startActivity(intent);
        }
        splash.finish();
    }
}
