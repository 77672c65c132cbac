/*
 * Shows a yes/no pre-check popup backed by a WebView. The yes and no buttons go to
 * CertPopupClickListener with indexes 0 and 1. The WebView gets the same settings as the age
 * check, and CertBridge is registered as "BRIDGE". It then posts the user's id and uuid to the
 * pre-check page. The back key walks the page history before the default handling, and onDestroy
 * releases the WebView.
 */
package kr.torridor.files;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import app.support.AppUtil;
import app.support.HttpClient;

import app.chat.CertBridge;
import app.chat.CertPopupClickListener;
import app.chat.DialogChromeClient;
import app.chat.PageClientAdapter;

import java.nio.charset.StandardCharsets;

import java.util.regex.Pattern;

import kr.torridor.R;

public class CertPopup extends Activity {
    public static CertPopup instance;
    public static final Pattern URL_PATTERN = Pattern.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|chrome|javascript):)(.*)");
    public WebView webView;
    public final Handler handler = new Handler();

    // Posts the user's id and uuid to the pre-check page.
    public final void postPreCheck() {
        // Uses the static instance, which onCreate assigns before calling this, so prefs come from
        // the current activity.
        String body = "user_sno=" + AppUtil.getPref(instance, "user_sno") + "&user_uuid=" + AppUtil.getPref(instance, "user_uuid");
        webView.postUrl(HttpClient.url("https://service.example/auth/check_pre.php"), body.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certpopup_layout);
        instance = this;
        ((Button) findViewById(R.id.yes_button)).setOnClickListener(new CertPopupClickListener(this, 0));
        ((Button) findViewById(R.id.no_button)).setOnClickListener(new CertPopupClickListener(this, 1));
        WebView webView = (WebView) findViewById(R.id.auth_webview);
        this.webView = webView;
        webView.setWebViewClient(new PageClientAdapter(1, this));
        webView.setWebChromeClient(new DialogChromeClient(1, this));
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Registered before postPreCheck so scripts on the first loaded page can reach the bridge.
        webView.addJavascriptInterface(new CertBridge(this), "BRIDGE");
        postPreCheck();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The page is blanked and stopped and the clients are detached before destroy, so no
        // callback reaches the destroyed activity; the field is then nulled.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back consumes the key only while the page has history; otherwise the default back
        // handling runs.
        if (keyCode != KeyEvent.KEYCODE_BACK || !webView.canGoBack()) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        webView.goBack();
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

}
