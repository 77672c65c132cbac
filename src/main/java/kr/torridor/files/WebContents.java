package kr.torridor.files;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.support.HttpClient;
import app.chat.DialogChromeClient;
import app.chat.PageClientAdapter;

import app.lock.AppLockBaseActivity;

import kr.torridor.Mctivity;
import kr.torridor.R;

/**
 * Shows the page from the "goUrl" extra under the "goTitle" extra as title.
 */
public class WebContents extends AppLockBaseActivity {
    public String url;
    public String title;
    public ProgressBar progressBar;
    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView( R.layout.web_contents );

        TextView titleView = (TextView)findViewById(R.id.main_title);
        RelativeLayout backButton = (RelativeLayout)findViewById(R.id.tb1);
        backButton.setOnClickListener(v -> finish());

        Intent intent = getIntent();

        title = intent.getStringExtra("goTitle");
		// Either extra is null when the intent lacks it.
		url = intent.getStringExtra("goUrl");

        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        titleView.setText( title );

        webView.getSettings().setSupportZoom( false );
        webView.getSettings().setBuiltInZoomControls( false );
        webView.getSettings().setDisplayZoomControls( false );
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 캐시를 사용하지 않음
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // WV 텍스트 Zoom 설정표시 해제중
        webView.getSettings().setTextZoom(100);

        //WEB과 network통신 설정
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        //web에서 window.open 허용 설정
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //브라우저 혹은 Webview의 웹페이지를 렌더링(브라우저 실행) 이벤트 처리, 에러표시 등의 UI 제어처리에 필요
        webView.setWebViewClient(new PageClientAdapter( 6, WebContents.this ));
        webView.setWebChromeClient( new DialogChromeClient( 5, WebContents.this) );

        // Loaded only after both clients are set, so they see the first page's events.
        webView.loadUrl(HttpClient.url(url));

    }

    @Override
    public final void onDestroy() {

        super.onDestroy();

        // Blanking and stopping the page first halts its scripts. Clearing the clients stops
        // callbacks into this finished screen before destroy.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);

        webView.destroy();
        // webView is null from here on, so nothing may touch it after onDestroy.
        webView = null;
    }

    @Override
    public final void onResume() {

        super.onResume();

        webView.onResume();
        // resumeTimers and pauseTimers act on every WebView in the process, not just this one.
        webView.resumeTimers();

        Mctivity.isSubScreenShown = true;
    }

    @Override
    public final void onPause() {

        super.onPause();

        webView.onPause();
        webView.pauseTimers();

        Mctivity.isSubScreenShown = false;
    }
}
