/*
 * Runs an age check inside a WebView and lets the page call back into the app. onCreate configures
 * the WebView with JavaScript, DOM storage, wide viewport and no cache. It then registers
 * CertJsBridge under the name "BRIDGE" and posts the user's id, app version and uuid to the check
 * page. The back key first walks the page history; with no history left, leaving asks for
 * confirmation. onDestroy tears the WebView down and clears the field.
 */
package kr.torridor.files;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.support.AppUtil;
import app.support.HttpClient;

import androidx.fragment.app.FragmentActivity;

import app.chat.NoOpDialogListener;

import app.chat.ActionClickListener;
import app.chat.CertJsBridge;
import app.chat.DialogChromeClient;
import app.chat.PageClientAdapter;

import java.nio.charset.StandardCharsets;

import java.util.regex.Pattern;

import kr.torridor.R;

public class CertAge extends FragmentActivity {
    public static CertAge instance;
    public static final Pattern URL_PATTERN = Pattern.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|chrome|javascript):)(.*)");
    public WebView webView;
    public final Handler handler = new Handler();

    @Override
    public final void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("안내");
        builder.setMessage("한번만 인증하시면 다시 인증이 필요 없으며 입력된 개인정보는 절대 저장되지 않습니다.\n인증을 중단 하시겠습니까?");
        builder.setPositiveButton("나가기", new ActionClickListener(6, this)).setNegativeButton("인증계속", new NoOpDialogListener(9));
        builder.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certage_layout);
        instance = this;
        // The local shadows the field but is copied into it at once, so onDestroy and
        // postVersionCheck see the same view.
        WebView webView = (WebView) findViewById(R.id.auth_webview);
        this.webView = webView;
        webView.setWebViewClient(new PageClientAdapter(0, this));
        webView.setWebChromeClient(new DialogChromeClient(0, this));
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
        // Mixed content mode 1 is MIXED_CONTENT_NEVER_ALLOW, so no http resource loads inside an
        // https page.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Interfaces added here are visible from the next page load on, so this must come before
        // postVersionCheck loads the page.
        webView.addJavascriptInterface(new CertJsBridge(this), "BRIDGE");
        postVersionCheck();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A blank page is loaded and loading is stopped so scripts halt. The clients are detached
        // so no callback reaches the finished activity. Only then is the view destroyed.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back with history goes one page back and consumes the key; any other key, or back with
        // no history, gets the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || !webView.canGoBack()) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        webView.goBack();
        return true;
    }

    // Posts the user's id, app version and uuid to the age check page.
    public final void postVersionCheck() {
        String versionCode;
        try {
            versionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package entry sends an empty user_ver rather than aborting the request.
            versionCode = "";
        }
        // Reads prefs through instance, which onCreate sets before calling this method, so it is
        // the current activity.
        String body = "user_sno=" + AppUtil.getPref(instance, "user_sno") + "&user_ver=" + versionCode + "&user_uuid=" + AppUtil.getPref(instance, "user_uuid");
        // postUrl sends the bytes as a form-encoded POST, so the body must already be in
        // key=value&key=value form.
        webView.postUrl(HttpClient.url("https://service.example/auth/check_v3.php"), body.getBytes(StandardCharsets.UTF_8));
    }

}
