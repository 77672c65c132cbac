package app.chat;

import android.webkit.JavascriptInterface;

import kr.torridor.files.CertAge;
import tasks.CallbackRunnable;

// Exposed to the age verification page; every callback is handed to the UI thread
public final class CertJsBridge {

    public final CertAge certAge;

    public CertJsBridge(CertAge certAge) {
        this.certAge = certAge;
    }

    @JavascriptInterface
    public void callClose() {
        this.certAge.handler.post(new CertAgeRunnable(this, 2));
    }

    @JavascriptInterface
    public void callFail() {
        this.certAge.handler.post(new CertAgeRunnable(this, 1));
    }

    @JavascriptInterface
    public void callSuccess(String first, String second) {
        this.certAge.handler.post(new CertAgeRunnable(this, 0));
    }

    @JavascriptInterface
    public void callSuccessSimsa(String first, String second, String third) {
        this.certAge.handler.post(new CallbackRunnable(this, third, 16, false));
    }
}
