package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

// The app's own helper: the stored profile (prefs file "chat_user"), points, toasts.
public final class AppUtil {
    private static SharedPreferences prefs(Context context) {
        // All profile keys share this one private file, so clearUser removes every one of them,
        // points included.
        return context.getSharedPreferences("chat_user", Context.MODE_PRIVATE);
    }

    public static String getPref(Context context, String key) {
        // A missing key reads as "" and never as null, so callers may call equals on the result
        // directly.
        return prefs(context).getString(key, "");
    }

    public static void setPref(Context context, String key, String value) {
        // apply writes to disk later, but a read right after already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getPoints(Context context) {
        return prefs(context).getInt("user_point", 0);
    }

    public static void setPoints(Context context, int points) {
        prefs(context).edit().putInt("user_point", points).apply();
    }

    // True when a profile is stored.
    public static boolean hasProfile(Context context) {
        // Only user_sno decides; other stored keys do not count.
        return !getPref(context, "user_sno").equals("");
    }

    public static void clearUser(Context context) {
        // This clears the whole "chat_user" file, not just the login fields.
        prefs(context).edit().clear().apply();
    }

    public static boolean isPlayStoreInstalled(Context context) {
        try {
            // This is the Play Store's package name. NameNotFoundException means it is absent.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessageLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showIconMessage(Context context, String message, int iconRes) {
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        // This is black at alpha 0xCC, about 80% opaque, behind white text.
        text.setBackgroundColor(0xCC000000);
        text.setPadding(32, 24, 32, 24);
        text.setCompoundDrawablePadding(16);
        text.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        Toast toast = new Toast(context);
        toast.setView(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void setVisible(View view, Boolean visible) {
        // A hidden view is GONE and takes no space. visible must not be null, or unboxing throws.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // Briefly turns the screen on for a new notification.
    public static void wakeScreen(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "torridor:push");
        // The timeout releases the lock after 3 seconds by itself, so no release call is needed.
        lock.acquire(3000);
    }

    // Nothing is left to release when a screen closes.
    public static void onScreenDestroyed(Context context) {
    }

    // Nothing to do after the camera is started.
    public static void onCameraLaunched(Activity activity) {
    }
}
