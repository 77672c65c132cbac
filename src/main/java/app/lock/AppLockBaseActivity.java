/*
 * Shows a passcode screen when the app comes back to the foreground, using the lifecycle callbacks
 * of every subclass to keep counts in the shared static LockManager. onCreate and onDestroy track
 * activeCount, and onStart and onStop track startedCount, skipping activities the manager reports
 * as ignored. When either count falls to zero, the current time is stored in lastActive. onResume
 * reads lastActive and startedCount to decide whether to launch AppLockActivity in type 3. While
 * lockManager is null, every callback only calls through to the superclass.
 */
package app.lock;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import kr.torridor.key.AppLockActivity;

public abstract class AppLockBaseActivity extends FragmentActivity {
    /**
     * If this is assigned after an activity was created or started, that activity's later
     * onDestroy or onStop decrements a count it never incremented.
     */
    public static LockManager lockManager;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LockManager manager = lockManager;
        if (manager != null && !manager.isIgnored(this)) {
            manager.activeCount++;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LockManager manager = lockManager;
        if (manager != null && !manager.isIgnored(this)) {
            int remaining = manager.activeCount - 1;
            manager.activeCount = remaining;
            if (remaining == 0) {
                manager.lastActive = System.currentTimeMillis();
                Log.d("DefaultAppLock", "set last active " + manager.lastActive);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LockManager manager = lockManager;
        if (manager != null) {
            Log.d("DefaultAppLock", "onActivityPaused " + getClass().getName());
            manager.isIgnored(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LockManager manager = lockManager;
        if (manager != null) {
            Log.d("DefaultAppLock", "onActivityResumed " + getClass().getName());
            if (!manager.isIgnored(this)) {
                // An AppLockActivity that is already in unlock mode (type 3) must not launch
                // another copy of itself.
                if ((this instanceof AppLockActivity) && ((AppLockActivity) this).lockType == 3) {
                    Log.d("DefaultAppLock", "already unlock activity");
                } else if (!manager.isPasscodeSet()) {
                    Log.d("DefaultAppLock", "lock passcode not set.");
                } else {
                    long elapsed = System.currentTimeMillis() - manager.lastActive;
                    // With lastActive 5000 and now 9000, elapsed is 4000 > 0 and the lock path
                    // runs; only an elapsed time of zero or less reaches the else branch.
                    if (manager.lastActive <= 0 || elapsed > 0) {
                        // onStart has already counted this activity. Moving between two activities
                        // of the app resumes the next one before the previous one stops, so the
                        // count is 2 and no lock is shown.
                        if (manager.startedCount <= 1) {
                            Intent intent = new Intent(getApplicationContext(), AppLockActivity.class);
                            intent.putExtra("type", 3);
                            // The intent is started from the application context, which requires
                            // FLAG_ACTIVITY_NEW_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplication().startActivity(intent);
                        }
                    } else {
                        Log.d("DefaultAppLock", "no enough timeout " + elapsed + " for 0");
                    }
                }
                // Cleared after each non-ignored resume whichever branch ran; a zero value still
                // passes the lastActive <= 0 test on the next resume.
                manager.lastActive = 0L;
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        LockManager manager = lockManager;
        if (manager != null) {
            manager.isIgnored(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LockManager manager = lockManager;
        if (manager != null) {
            Log.d("DefaultAppLock", "onActivityStarted " + getClass().getName());
            if (!manager.isIgnored(this)) {
                manager.startedCount++;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LockManager manager = lockManager;
        if (manager != null) {
            Log.d("DefaultAppLock", "onActivityStopped " + getClass().getName());
            if (!manager.isIgnored(this)) {
                int remaining = manager.startedCount - 1;
                manager.startedCount = remaining;
                if (remaining == 0) {
                    manager.lastActive = System.currentTimeMillis();
                    Log.d("DefaultAppLock", "set last active " + manager.lastActive);
                }
            }
        }
    }
}
