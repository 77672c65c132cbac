package app.chat;

import android.webkit.JavascriptInterface;

import app.support.AppUtil;

import kr.torridor.files.CertPopup;

// Exposed to the pre-check page of CertPopup under the name BRIDGE, with the same calls as
// CertJsBridge; every callback is handed to the UI thread.
public final class CertBridge {

    public final CertPopup popup;

    public CertBridge(CertPopup popup) {
        this.popup = popup;
    }

    @JavascriptInterface
    public void callClose() {
        // WebView runs JavaScript interface calls off the UI thread, so finishing the activity is
        // posted to the popup's handler.
        popup.handler.post(() -> popup.finish());
    }

    @JavascriptInterface
    public void callFail() {
        // A failed check leaves the popup open and hands over to postPreCheck.
        popup.handler.post(() -> popup.postPreCheck());
    }

    // Only the check page's own success call marks the age check as passed.
    @JavascriptInterface
    public void callSuccess(String first, String second) {
        popup.handler.post(() -> {
            // The flag is stored before finish, so it is already set when the popup closes.
            AppUtil.setPref(popup, "user_auth_age", "Y");
            popup.finish();
        });
    }

    // The review pass is no passed age check: it closes the popup like callClose and sets nothing.
    @JavascriptInterface
    public void callSuccessSimsa(String first, String second, String third) {
        popup.handler.post(() -> popup.finish());
    }
}
