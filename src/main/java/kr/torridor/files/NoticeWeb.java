/*
 * Shows one board post in a WebView. The board name and post id from the intent are URL-encoded
 * into a GET request. onPause pauses the WebView and its timers, onResume resumes them, and slide
 * animations play on opening and on pause. onDestroy tears the WebView down and sets it to null.
 * When Mctivity is not alive, back starts it instead of only closing this screen.
 */
package kr.torridor.files;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.support.HttpClient;
import app.chat.IndexedClickListener;

import app.chat.DialogChromeClient;
import app.chat.PageClientAdapter;

import app.lock.AppLockBaseActivity;

import kr.torridor.Mctivity;
import kr.torridor.R;

public class NoticeWeb extends AppLockBaseActivity {

	public WebView webView;
	public ProgressBar progressBar;
	public String wrId;
	public String boTable;

	public NoticeWeb() {
		new Handler();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_web);

		TextView textView = findViewById(R.id.topLabel);
		textView.setText("공지사항 보기");

		// Plays the push-left pair on opening; onPause plays the push-right pair.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		Intent intent = getIntent();
		wrId = intent.getStringExtra("wr_id");
		boTable = intent.getStringExtra("bo_table");

		RelativeLayout backButton = findViewById(R.id.backButton);
		backButton.setOnClickListener(new IndexedClickListener(24, this));

		webView = findViewById(R.id.mainWebView);
		progressBar = findViewById(R.id.progressBar);
		//공지사항 글 불러오기
		String url = "https://meetapp.example/chat/web_g5.php?bo_table="+encodeParam(boTable)+"&wr_id="+encodeParam(wrId);

		//웹뷰 형식 설정
		webView.setWebViewClient(new PageClientAdapter(4, this));
		// Both callbacks receive this activity, with the indices 4 and 3 choosing their behaviour.
		webView.setWebChromeClient(new DialogChromeClient(3, this));
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setTextZoom(100);
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		// Example: bo_table "notice" and wr_id "12" produce the query bo_table=notice&wr_id=12,
		// which goes through HttpClient.url before loading.
		webView.loadUrl(HttpClient.url(url));
	}

	/**
	 * Missing extras arrive as null and are sent as the text "null". The empty-string branch would
	 * run only if UTF-8 were unsupported, which Java rules out.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Clears the page and detaches both clients, which hold this activity, before destroy;
		// after this webView is null.
		webView.loadUrl("about:blank");
		webView.stopLoading();
		webView.setWebChromeClient(null);
		webView.setWebViewClient(null);
		webView.destroy();
		webView = null;
	}

	@Override
	public final void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		webView.onPause();
		// pauseTimers pauses JavaScript timers for every WebView in the process, not only this
		// one, so it is paired with resumeTimers in onResume.
		webView.pauseTimers();
		Mctivity.isSubScreenShown = false;
	}

	@Override
	public final void onResume() {
		super.onResume();
		webView.onResume();
		webView.resumeTimers();
		Mctivity.isSubScreenShown = true;
	}

	@Override
	public final void onBackPressed() {
		// Without a live Mctivity, back starts it and finishes this screen, so the user returns to
		// the main screen.
		if (Mctivity.isAlive) {
			super.onBackPressed();
		} else {
			Intent intent = new Intent(this, Mctivity.class);
			startActivity(intent);
			finish();
		}
	}
}
