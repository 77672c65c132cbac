/*
 * Static wrappers, each around one platform call: a media-location permission check, a
 * notification action builder from an Icon, StrictMode resource-mismatch detection, StaticLayout
 * text direction, and permission requests for three screens. Several of these calls exist only on
 * newer API levels, so each call site has to ensure the running SDK supports them.
 */
package app.chat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.os.StrictMode;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;

import kr.torridor.files.PermissionCheck;
import kr.torridor.files.ProfileActivity;
import kr.torridor.files.TalkWrite;

public abstract class CompatUtils {
   /**
    * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for ACCESS_MEDIA_LOCATION, a
    * permission defined from API 29.
    */
   public static int checkMediaLocationPermission(Context context) {
      return context.checkSelfPermission("android.permission.ACCESS_MEDIA_LOCATION");
   }

   public static Notification.Action.Builder createActionBuilder(Icon icon, CharSequence title, PendingIntent pendingIntent) {
      return new Notification.Action.Builder(icon, title, pendingIntent);
   }

   public static void enableResourceMismatchDetection(StrictMode.ThreadPolicy.Builder builder) {
      builder.detectResourceMismatches();
   }

   public static void applyTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic textDirectionHeuristic) {
      builder.setTextDirection(textDirectionHeuristic);
   }

   public static void requestWritePermissions(TalkWrite owner, String[] permissions) {
      // Code 2323 comes back in the owner's onRequestPermissionsResult; ProfileActivity shares it
      // and PermissionCheck uses 100.
      owner.requestPermissions(permissions, 2323);
   }

   public static void requestProfilePermissions(ProfileActivity owner, String[] permissions) {
      owner.requestPermissions(permissions, 2323);
   }

   public static void requestPermissionCheck(PermissionCheck owner, String[] permissions) {
      owner.requestPermissions(permissions, 100);
   }
}
