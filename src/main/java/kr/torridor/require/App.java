/*
 * Prepares the app once per process before any activity opens: it installs MultiDex, registers two
 * notification channels on Android 8.0 and later, and sets up one shared LockManager. The manager
 * is held by the AppLockDelegate singleton and also copied into the static
 * AppLockBaseActivity.lockManager, so every screen built on that base class reads the same
 * counters and preferences.
 */
package kr.torridor.require;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.multidex.MultiDex;

import app.lock.AppLockBaseActivity;
import app.lock.AppLockDelegate;
import app.lock.LockManager;
import app.support.NotifyHelper;

import java.util.HashSet;

public class App extends Application
{

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must come after super.attachBaseContext, which supplies the context it
        // reads, and before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }
    @Override
    public final void onCreate() {
        super.onCreate();

        // Channels exist only from API 26; on older versions MSGService sets sound, vibration and
        // lights on each notification itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager =
                    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            //Create Chat Channel
            NotificationChannel channelChat = NotifyHelper.createChatChannel();
            // Every description, sound, vibration and light setting must be applied before
            // createNotificationChannel, because a registered channel's behaviour can no longer be
            // changed by the app.
            NotifyHelper.setChatDescription(channelChat);
            NotifyHelper.setLockscreenPublic(channelChat);
            Uri alarmSound = Settings.System.DEFAULT_NOTIFICATION_URI;
            NotifyHelper.setDefaultSound(channelChat, audioAttributes);

            NotifyHelper.enableChannelVibration(channelChat);
            // The pattern alternates waiting and buzzing in milliseconds: wait 0, buzz 100, pause
            // 50, buzz 700.
            channelChat.setVibrationPattern(new long[]{0, 100, 50, 700});
            NotifyHelper.enableChannelLights(channelChat);
            channelChat.setLightColor(Color.parseColor("#00A2E8"));

            notificationManager.createNotificationChannel(channelChat);

            //Create Event Channel
            NotificationChannel channelEvent = NotifyHelper.createEventChannel();
            NotifyHelper.setEventDescription(channelEvent);
            NotifyHelper.setLockscreenPublic(channelEvent);
            NotifyHelper.setDefaultSound(channelEvent, audioAttributes);

            NotifyHelper.enableChannelVibration(channelEvent);
            channelEvent.setVibrationPattern(new long[]{0, 700});
            NotifyHelper.enableChannelLights(channelEvent);
            channelEvent.setLightColor(Color.parseColor("#00A2E8"));

            notificationManager.createNotificationChannel(channelEvent);
        }

        AppLockDelegate lockDelegate = AppLockDelegate.getInstance();
        // An existing delegate is reused, so its counters and ignored-activity set are never
        // replaced here.
        if(lockDelegate.delegate==null) {
            LockManager lockManager = new LockManager();
            lockManager.ignoredActivities = new HashSet<>();
            lockManager.prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // A fresh manager starts with no created or started activities counted.
            lockManager.activeCount = 0;
            lockManager.startedCount = 0;
            lockDelegate.delegate = lockManager;
        }
        // The cast requires whatever the delegate already holds to be a LockManager.
        AppLockBaseActivity.lockManager = (LockManager) lockDelegate.delegate;
    }

}
