/*
 * Receives Firebase Cloud Messaging events and turns them into local broadcasts, sounds and
 * status-bar notifications. onMessageReceived handles the notification part of a message,
 * broadcasting its body and playing the default sound while the app is in the foreground, then
 * passes any data part as JSON to handleJsonMessage. That method branches on gcm_gubun: "mess" may
 * raise a chat notification and always sends a "Msg" broadcast, "check" does nothing, and every
 * other value raises an event notification. onNewToken saves a new registration token and hands it
 * to a NetworkTask.
 */
package kr.torridor.require;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.support.AppUtil;
import app.support.HttpClient;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.chat.ChatRequestTask;
import app.chat.NetworkTask;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import kr.torridor.Mctivity;
import kr.torridor.R;
import kr.torridor.files.ChatActivity;
import kr.torridor.files.SplashScreen;

import org.json.JSONException;
import org.json.JSONObject;

public class MSGService extends FirebaseMessagingService
{
    public SharedPreferences chatPrefs;
    public NotificationCompat.Builder notificationBuilder;

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {

        // Only messages with a notification payload take this branch; a data payload is handled
        // below whether or not it ran.
        if (remoteMessage.getNotification() != null) {

            String text = remoteMessage.getNotification().getBody();

            // inBackground turns false when the app is in the foreground
            Context context = getApplicationContext();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            boolean inBackground = true;
            // A process counts only if it has foreground importance and lists this package; a
            // foreground process whose pkgList lacks the package leaves inBackground true.
            for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            inBackground = false;
                        }
                    }
                }
            }

            if(inBackground == false) {
                Intent intent = new Intent("pushNotification");
                intent.putExtra("message", text);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                Context appContext = getApplicationContext();
                // A failure to get or play the ringtone is only printed, so the data payload below
                // is still processed.
                try {
                    Uri alarmSound = Settings.System.DEFAULT_NOTIFICATION_URI;
                    Ringtone ringtone = RingtoneManager.getRingtone(appContext, alarmSound);
                    ringtone.play();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        Map<String, String> data = remoteMessage.getData();
        // The data map becomes a JSONObject with one string field per key, for example
        // {"gcm_gubun":"check"}; an exception while building or handling it is logged, not
        // rethrown.
        if (data.size() > 0) {
            try {
                JSONObject json = new JSONObject(data);
                handleJsonMessage(json);
            } catch (Exception e) {
                Log.e("MSGService", "Exception: " + e.getMessage());
            }
        }
    }

    @Override
    public final void onNewToken(String regId) {
        // Null or empty tokens are ignored, so nothing is stored or sent.
        if(regId != null && !regId.isEmpty()) {
            SharedPreferences settings = getSharedPreferences("omy_firebase", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("regId", regId);
            // commit writes synchronously, so the token is saved under "regId" before the network
            // task starts.
            editor.commit();

            NetworkTask networkTask = new NetworkTask();
            networkTask.host = this;
            networkTask.execute(regId);
        }
    }

    /**
     * Every field is read with getString, which throws JSONException for a missing key; the error
     * is logged and the rest is skipped, so a chat message lacking gcm_fuser_age, for instance,
     * shows no notification and sends no "Msg" broadcast.
     */
    public final void handleJsonMessage(JSONObject json) {
        chatPrefs = getSharedPreferences("Chat", MODE_PRIVATE);
        try {

            String gcmGubun = json.getString("gcm_gubun");
            if (gcmGubun.equals("mess")) {

                // A notification appears only when gcm_bang_sno differs from the saved
                // CURRENT_ACTIVE value, user_push is "Y", and Mctivity.isResumed,
                // ChatActivity.isChatOpen and Mctivity.isSubScreenShown are all false.
                if(!chatPrefs.getString("CURRENT_ACTIVE", "").equals(json.getString("gcm_bang_sno"))
                        && AppUtil.getPref(getApplicationContext(), "user_push").equals("Y")
                        && !Mctivity.isResumed && !ChatActivity.isChatOpen && !Mctivity.isSubScreenShown) {

                    String title = json.getString("gcm_title");
                    String message = json.getString("gcm_content");
                    String sno = json.getString("gcm_fuser_sno");
                    String name = json.getString("gcm_fuser_name");
                    String age = json.getString("gcm_fuser_age");
                    String bangSno = json.getString("gcm_bang_sno");
                    showChatNotification(title, message, sno, name, bangSno, json.getString("gcm_gubun"));
                }

                // The "Msg" broadcast is sent whether or not a notification was shown, so
                // in-process receivers learn of the message even when the notification is
                // suppressed.
                Intent chatIntent = new Intent("Msg");
                chatIntent.putExtra("gcm_fuser_sno", json.getString("gcm_fuser_sno"));
                chatIntent.putExtra("gcm_bang_sno", json.getString("gcm_bang_sno"));
                LocalBroadcastManager.getInstance(this).sendBroadcast(chatIntent);

                if (!AppUtil.hasProfile(getApplicationContext())) return;

                // Only while Mctivity.isAlive holds does it start a ChatRequestTask with the
                // stored user_sno and send "kr.torridor.view" with a "torridor:" data URI; unlike
                // the local broadcasts, sendBroadcast goes through the system.
                if (Mctivity.isAlive) {
                    getApplicationContext();
                    ChatRequestTask chatListTask = new ChatRequestTask();
                    chatListTask.execute(AppUtil.getPref(getApplicationContext(), "user_sno"));

                    Intent intent = new Intent("kr.torridor.view");
                    intent.setData(Uri.parse("torridor:"));
                    sendBroadcast(intent);
                }
            }
            else if(!gcmGubun.equals("check")) {
                String title = json.getString("til");
                String message = json.getString("msg");
                String image = json.getString("img");
                String sno = json.getString("sno");
                showEventNotification(title, message, image, sno, gcmGubun);
            }
        } catch (JSONException e) {
            Log.e("MSGService", "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e("MSGService", "Exception: " + e.getMessage());
        }

    }

    /**
     * Builds and posts the chat notification that opens ChatActivity. The sender's sno and name
     * and the room number go into an INFO bundle with the other profile fields left empty, and
     * gcmSno is always "0". With a fixed notification id, and request code 0 with
     * FLAG_CANCEL_CURRENT, each new chat message replaces the previous chat notification and its
     * tap intent.
     */
    public final void showChatNotification(String title, String message, String sno, String name, String bangSno, String gubun) {
        Bundle chatExtras = new Bundle();
        chatExtras.putString("gcm_fuser_sno", sno);
        chatExtras.putString("gcm_fuser_name", name);
        chatExtras.putString("gcm_fuser_age", "");
        chatExtras.putString("gcm_fuser_sex", "");
        chatExtras.putString("gcm_fuser_action", "");
        chatExtras.putString("gcm_fuser_asset", "");
        chatExtras.putString("gcm_fuser_distance", "");
        chatExtras.putString("gcm_bang_sno", bangSno);
        Intent intent = new Intent(this, ChatActivity.class);
        // CLEAR_TOP closes activities above an existing ChatActivity in the task, so a tap does
        // not stack a second one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("INFO", chatExtras);
        intent.putExtra("gcmGubun", gubun);
        intent.putExtra("gcmSno", "0");

        notificationBuilder = new NotificationCompat.Builder(this, "alarm_chat");
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);

        notificationBuilder.setAutoCancel(true);

        int notificationId = 6981;
        notificationBuilder.setTicker(title);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        int icon;
        // Only API 21 exactly gets the dark icon; every other level, including 22, gets the white
        // one.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)  icon = R.drawable.icon_dark;
        else icon = R.drawable.icon_white;

        notificationBuilder.setSmallIcon(icon);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.big_icon));
        notificationBuilder.setWhen(System.currentTimeMillis());
        int pendingFlags;
        // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingFlags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            pendingFlags = PendingIntent.FLAG_CANCEL_CURRENT;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, pendingFlags);

        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);

        AudioManager audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
        NotificationManager notificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // From API 26 the channel decides sound, vibration and lights and builder values for them
        // are ignored, so they are set only below that.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            // Sound needs the normal ringer mode, while vibration also runs in vibrate mode; each
            // additionally needs its own preference, user_bell or user_vib, to be "Y".
            if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL
                    && AppUtil.getPref(getApplicationContext(), "user_bell").equals("Y")) {
                Uri defaultSound=RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                notificationBuilder.setSound(defaultSound);
            }

            if(audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT
                    && AppUtil.getPref(getApplicationContext(), "user_vib").equals("Y")) {
                notificationBuilder.setVibrate(new long[]{0, 100, 50, 700});
            }

            notificationBuilder.setLights(Color.parseColor("#00A2E8"), 3000, 2000);
        }

        notificationManager.notify(notificationId, notificationBuilder.build());
        AppUtil.wakeScreen(getApplicationContext());
    }

    /**
     * Builds and posts an event notification that opens SplashScreen in a fresh task. The id is 1
     * + (int)(Math.random() * 99999999), ranging from 1 to 99999999; a random value of 0.5 gives
     * 49999999 + 1 = 50000000. Each call draws a new id, so event notifications stack instead of
     * replacing each other unless two draws collide.
     */
    public final void showEventNotification(String title, String message, String imageUrl, String sno, String gubun) {
        int notificationId = (int) (Math.random() * 99999999) + 1;

        notificationBuilder = new NotificationCompat.Builder(this, "alarm_event");
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        notificationBuilder.setStyle(bigTextStyle);

        notificationBuilder.setAutoCancel(true);

        notificationBuilder.setTicker(title);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        int icon;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)  icon = R.drawable.icon_dark;
        else icon = R.drawable.icon_white;

        notificationBuilder.setSmallIcon(icon);

        // A non-empty img replaces the big-text style with a big-picture style, and the image is
        // downloaded within this call before posting, so a slow server delays the notification.
        if(!imageUrl.equals("")) {
            Bitmap bitmap = null;

            try {
                URL url = new URL(HttpClient.url(imageUrl));
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // Only an HTTP 200 response is decoded; any other status, or a malformed URL,
                    // leaves bitmap null and the notification shows title and summary without a
                    // picture.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        bitmap = BitmapFactory.decodeStream(conn.getInputStream());
                    }
                } catch (Exception e) {
                    // the picture is left out when the download fails
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            } catch (MalformedURLException e) {
            }

            NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
            bigPicStyle.setBigContentTitle(title);
            bigPicStyle.setSummaryText(message);

            if(bitmap != null) {
                bigPicStyle.bigPicture(bitmap);
            }

            notificationBuilder.setStyle(bigPicStyle);
        }

        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.big_icon));
        notificationBuilder.setWhen(System.currentTimeMillis());

        Intent intent = new Intent(this, SplashScreen.class);
        // NEW_TASK with CLEAR_TASK discards the app's existing task, so a tap always starts again
        // from SplashScreen, which receives the gubun, message and sno.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("gcmGubun", gubun);
        intent.putExtra("gcmMessage", message);
        intent.putExtra("gcmSno", sno);
        int pendingFlags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingFlags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            pendingFlags = PendingIntent.FLAG_CANCEL_CURRENT;
        }
        // The notification id is the request code, so CANCEL_CURRENT replaces only this
        // notification's tap intent and older event notifications still open their own event.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, pendingFlags);

        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);

        NotificationManager notificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Unlike chat notifications, event notifications below API 26 get sound and vibration
        // without checking the ringer mode or user preferences.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notificationBuilder.setVibrate(new long[]{0, 700});

            Uri defaultSound=RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder.setSound(defaultSound);
            notificationBuilder.setLights(Color.GREEN, 3000, 3000);
        }


        notificationManager.notify(notificationId, notificationBuilder.build());
        AppUtil.wakeScreen(getApplicationContext());
    }
}
