/*
 * Adds a shared static list of activities, which UploadTask finishes after some profile saves.
 */
package app.chat;

import android.app.Activity;

import java.util.ArrayList;

import app.lock.AppLockBaseActivity;

public abstract class ActivityRegistry extends AppLockBaseActivity {
    public static final ArrayList<Activity> activities = new ArrayList<>();
}
