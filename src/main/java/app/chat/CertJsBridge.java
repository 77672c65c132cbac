package app.chat;

import android.webkit.JavascriptInterface;

import kr.torridor.files.CertAge;

// Exposed to the age verification page; every callback is handed to the UI thread
public final class CertJsBridge {

    public final CertAge certAge;

    public CertJsBridge(CertAge certAge) {
        this.certAge = certAge;
    }

    @JavascriptInterface
    public void callClose() {
        // Type 2 lands in the default branch of CertAgeRunnable, which only finishes the screen.
        this.certAge.handler.post(new CertAgeRunnable(this, 2));
    }

    @JavascriptInterface
    public void callFail() {
        // A failure reruns the version check instead of closing the screen.
        this.certAge.handler.post(new CertAgeRunnable(this, 1));
    }

    @JavascriptInterface
    public void callSuccess(String first, String second) {
        // Both arguments are ignored; only the fact of success is acted on.
        this.certAge.handler.post(new CertAgeRunnable(this, 0));
    }

    // The review pass is no passed age check: it closes the screen like callClose and sets nothing.
    @JavascriptInterface
    public void callSuccessSimsa(String first, String second, String third) {
        this.certAge.handler.post(new CertAgeRunnable(this, 2));
    }
}
