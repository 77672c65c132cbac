/*
 * Shows an event page in a WebView popup. onCreate reads the event number and the push flag from
 * the launching intent, then POSTs the event number and the stored user number to the event page.
 * Mctivity.isSubScreenShown is true while the popup is in the foreground and is reset on pause.
 * The static current field points at the most recently created popup.
 */
package kr.torridor.files;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.support.AppUtil;
import app.support.HttpClient;
import app.chat.IndexedClickListener;

import app.chat.DialogChromeClient;
import app.chat.PageClientAdapter;

import java.nio.charset.StandardCharsets;

import app.lock.AppLockBaseActivity;

import kr.torridor.Mctivity;
import kr.torridor.R;

public class EventPopup extends AppLockBaseActivity {

	/**
	 * Set in onCreate to the most recently created popup; nothing here clears it.
	 */
	public static EventPopup current;
	public WebView webView;
	public ProgressBar progressBar;
	public CheckBox dontShowAgain;
	public String eventSno;
	public int pushType;

	public EventPopup() {
		new Handler();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_popup);
		current = this;

		Intent intent = getIntent();
		eventSno = intent.getStringExtra("eventSno");
		// 0 when the intent has no "eventPush" extra.
		pushType = intent.getIntExtra("eventPush", 0);

		webView = findViewById(R.id.mainWebView);
		progressBar = findViewById(R.id.progressBar);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Both WebView callbacks receive this activity, with the index 2 choosing their behaviour.
		webView.setWebViewClient(new PageClientAdapter(2, this));
		webView.setWebChromeClient(new DialogChromeClient(2, this));
		String userSno = AppUtil.getPref(current, "user_sno");
		// Both values are URL-encoded, so an ampersand or equals sign inside them cannot split the
		// form body; for example "a b&c" becomes "a+b%26c".
		String postData = "sno=" + encodeParam(eventSno) + "&user_sno=" + encodeParam(userSno);
		webView.postUrl(HttpClient.url("https://meetapp.example/chat/web_event.php"), postData.getBytes(StandardCharsets.UTF_8));
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		dontShowAgain = findViewById(R.id.checkBox);
		ImageView closeBtn = findViewById(R.id.exBtn);
		closeBtn.setOnClickListener(new IndexedClickListener(5, this));
		RelativeLayout borderLayout = findViewById(R.id.borderLayout);
		// Only the default value 0 makes the border visible; any other push type leaves it as the
		// layout declares.
		if(pushType==0) borderLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * A null value becomes the text "null" through String.valueOf before it is encoded. Java
	 * always supports UTF-8, so the empty-string branch is not reached in practice.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		Mctivity.isSubScreenShown = false;
	}

	@Override
	public final void onResume() {
		super.onResume();
		Mctivity.isSubScreenShown = true;
	}

	@Override
	public final void onBackPressed() {
		// When Mctivity is not alive, back starts it and finishes this popup, so the user lands on
		// the main screen instead of leaving the app.
		if (Mctivity.isAlive) {
			super.onBackPressed();
		} else {
			Intent intent = new Intent(this, Mctivity.class);
			startActivity(intent);
			finish();
		}
	}
}
