// Library code that R8 merged into kr.torridor.require.MSGService, as it was decompiled: the inlined bodies of
// RemoteMessage.getNotification() (push params parsed into the notification part) and of NotificationCompat's
// Builder, BigTextStyle, BigPictureStyle and IconCompat setters, moved out of that class; it stays out of the build.
package kr.torridor.require;

import pushmessage.PushNotification;

import pushparams.PushParams;

import androidx.core.graphics.drawable.IconCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import notify.ExpandedTextStyle;
import notify.NotificationBuilder;
import notify.PictureStyle;

public class MSGService extends FirebaseMessagingService
{
    /**
     * The notification part is built from the raw params only once and cached in l. That is why
     * each read site repeats the null check.
     */
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {

        // Builds the notification part from the raw push params when it has not been parsed yet.
        if (remoteMessage.l == null && PushParams.isNotification(remoteMessage.j))
            remoteMessage.l = new PushNotification(new PushParams(remoteMessage.j));

        // ...

            if (remoteMessage.l == null && PushParams.isNotification(remoteMessage.j))
                remoteMessage.l = new PushNotification(new PushParams(remoteMessage.j));

        // ...
    }

    /**
     * The chat vibration pattern {0, 100, 50, 700} is in milliseconds, alternating off and on:
     * start at once, buzz 100, pause 50, then buzz 700.
     */
    public final void showChatNotification(String title, String message, String sno, String name, String bang_sno, String gubun) {
        // ...
        notificationBuilder.contentTitle = NotificationBuilder.limitLength(title);
        notificationBuilder.contentText = NotificationBuilder.limitLength(message);
        // ...
        notificationBuilder.notification.tickerText = NotificationBuilder.limitLength(title);
        // 2 is NotificationCompat's PRIORITY_MAX, the highest priority on releases before channels
        // took over.
        notificationBuilder.priority = 2;
        // ...
        notificationBuilder.notification.icon = icon;
        // ...
        notificationBuilder.notification.when = System.currentTimeMillis();
        // ...
        notificationBuilder.contentIntent = pIntent;
        // ...
                notificationBuilder.notification.vibrate = new long[]{0, 100, 50, 700};
        // ...
    }

    /**
     * Unlike chat, this vibrates with one 700 ms buzz. It adds an expanded picture when a bitmap
     * is available.
     */
    public final void showEventNotification(String title, String message, String image_url, String sno, String gubun) {
        // ...
        notificationBuilder.contentTitle = NotificationBuilder.limitLength(title);
        notificationBuilder.contentText = NotificationBuilder.limitLength(message);
        // ...
        bigTextStyle.bigText = NotificationBuilder.limitLength(message);
        // ...
        notificationBuilder.notification.tickerText = NotificationBuilder.limitLength(title);
        notificationBuilder.priority = 2;
        // ...
        notificationBuilder.notification.icon = icon;
        // ...
            // attach the style to the builder
            if (bigPicStyle.builder != notificationBuilder) {
                // The identity check makes attaching the style to the same builder twice a no-op.
                bigPicStyle.builder = notificationBuilder;
                // A null builder is recorded without any call on it.
                if (notificationBuilder != null) {
                    notificationBuilder.setStyle(bigPicStyle);
                }
            }
            bigPicStyle.title = NotificationBuilder.limitLength(title);
            bigPicStyle.summary = NotificationBuilder.limitLength(message);
            // summarySet is set explicitly; assigning summary alone does not mark it as given.
            bigPicStyle.summarySet = true;

            // ...
            IconCompat icon_picture = null;
            // With no bitmap, the picture stays null and the expanded view shows no image.
            if(bitmap != null) {
                icon_picture = new IconCompat(1);
                icon_picture.b = bitmap;
            }
            bigPicStyle.picture = icon_picture;
        // ...
        notificationBuilder.notification.when = System.currentTimeMillis();
        // ...
        notificationBuilder.contentIntent = pendingIntent;
        // ...
            notificationBuilder.notification.vibrate = new long[]{0, 700};
        // ...
    }
}
