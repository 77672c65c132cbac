/*
 * Dialog button handler for the NetworkTask run by SplashScreen. Type 0 closes the splash, and
 * type 1 continues into the app through checkLaunchRoute only when openApp is "Y", closing the
 * splash otherwise. Any other type opens a store page and then closes the splash.
 */
package app.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import kr.torridor.files.SplashScreen;

public final class SplashDialogListener implements DialogInterface.OnClickListener {

    public final int type;

    public final NetworkTask task;

    public SplashDialogListener(NetworkTask networkTask, int type) {
        this.type = type;
        this.task = networkTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0:
                ((SplashScreen) this.task.host).finish();
                return;
            case 1:
                if (((SplashScreen) this.task.host).openApp.equals("Y")) {
                    SplashScreen.checkLaunchRoute((SplashScreen) this.task.host);
                    return;
                } else {
                    ((SplashScreen) this.task.host).finish();
                    return;
                }
            default:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // without a link from the server, open the app's own store page
                if (!((SplashScreen) this.task.host).storeUrl.contains("market://") && !((SplashScreen) this.task.host).storeUrl.contains("http://") && !((SplashScreen) this.task.host).storeUrl.contains("https://")) {
                    // A storeUrl that holds none of the three schemes is replaced by a market link
                    // built from this app's package name; the splash finishes after startActivity
                    // either way.
                    intent.setData(Uri.parse("market://details?id=" + ((SplashScreen) this.task.host).getPackageName()));
                } else {
                    intent.setData(Uri.parse(((SplashScreen) this.task.host).storeUrl));
                }
                ((SplashScreen) this.task.host).startActivity(intent);
                ((SplashScreen) this.task.host).finish();
                return;
        }
    }
}
