package app.lock;

import android.app.Activity;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashSet;

/**
 * The app lock's state: the activity counters AppLockBaseActivity keeps, and the passcode, of
 * which only a salted hash is stored in prefs.
 */
public class LockManager {
    public HashSet<String> ignoredActivities;
    public SharedPreferences prefs;
    public int activeCount;
    public int startedCount;
    public long lastActive;

    public boolean isIgnored(Activity activity) {
        // Matching is by class name, so subclasses of an ignored activity are not ignored.
        return ignoredActivities.contains(activity.getClass().getName());
    }

    public boolean isPasscodeSet() {
        // The presence of the key alone decides whether the lock is on.
        return prefs.contains("passcode");
    }

    public boolean checkPasscode(String passcode) {
        String stored = prefs.getString("passcode", null);
        // A null passcode, or no stored hash, never matches.
        return stored != null && passcode != null && stored.equals(hash(prefs.getString("passcode_salt", ""), passcode));
    }

    // null removes the passcode, which turns the lock off
    public void setPasscode(String passcode) {
        SharedPreferences.Editor editor = prefs.edit();
        if (passcode == null) {
            editor.remove("passcode");
            editor.remove("passcode_salt");
        } else {
            // 16 random bytes give a 32-character hex salt. It is renewed on every set, so the
            // same passcode stores a different hash each time.
            byte[] saltBytes = new byte[16];
            new SecureRandom().nextBytes(saltBytes);
            String salt = toHex(saltBytes);
            editor.putString("passcode_salt", salt);
            editor.putString("passcode", hash(salt, passcode));
        }
        // commit writes synchronously, so the new passcode is in place when this returns.
        editor.commit();
    }

    static String hash(String salt, String passcode) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The salt wraps both sides of the passcode. Changing this order or the UTF-8 encoding
            // makes every stored hash fail to match.
            return toHex(digest.digest((salt + passcode + salt).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // A negative byte prints unsigned: -1 gives "ff", 10 gives "0a". A SHA-256 digest
            // becomes 64 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
