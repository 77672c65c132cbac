/*
 * Carries out, on the UI thread, the result that CertJsBridge posts from the age verification
 * page. Type 0 records the passed check in preferences and moves to SplashScreen, type 1 asks
 * CertAge to run its version check again, and any other type closes the screen.
 */
package app.chat;

import android.content.Intent;

import app.support.AppUtil;
import kr.torridor.files.CertAge;
import kr.torridor.files.SplashScreen;

public final class CertAgeRunnable implements Runnable {

    public final int type;

    public final CertJsBridge bridge;

    public CertAgeRunnable(CertJsBridge certJsBridge, int type) {
        this.type = type;
        this.bridge = certJsBridge;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // The flag is written before SplashScreen starts, so the next screen already sees
                // the check as passed.
                AppUtil.setPref(CertAge.instance, "user_auth_age", "Y");
                Intent intent = new Intent(CertAge.instance, SplashScreen.class);
                this.bridge.certAge.startActivity(intent);
                this.bridge.certAge.finish();
                return;
            case 1:
                this.bridge.certAge.postVersionCheck();
                return;
            default:
                this.bridge.certAge.finish();
                return;
        }
    }
}
