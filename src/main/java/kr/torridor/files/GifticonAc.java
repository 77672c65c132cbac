/*
 * Shows the gifticon shop in a WebView. onCreate wires the back button, the search button and the
 * search field listeners, configures the WebView, and POSTs the stored user number and user UUID
 * to the shop home page. The back key first walks the WebView history, then asks for a second
 * press within two seconds before closing; the menu key toggles the menu panel. onDestroy tears
 * the WebView down and sets it to null, so nothing may touch webView after that.
 */
package kr.torridor.files;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.support.AppUtil;
import app.support.HttpClient;

import app.chat.GifticonClickListener;
import app.chat.SearchEditorActionListener;
import app.chat.GifticonChromeClient;
import app.chat.PageClientAdapter;

import app.lock.AppLockBaseActivity;

import kr.torridor.Mctivity;
import kr.torridor.R;

public class GifticonAc extends AppLockBaseActivity {
	public WebView webView;
	public LinearLayout menuLayout;
	public EditText searchInput;
	public Button searchButton;

	public static GifticonAc instance;
	/**
	 * Static, so every instance shares it, and it starts at 0, which means the first back press
	 * always shows the hint.
	 */
	public static long lastBackPressTime;

	public GifticonAc() {
		new Handler();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gifticon);
		instance = this;

		TextView textView = findViewById(R.id.topLabel);
		textView.setText("기프티콘");

		RelativeLayout backButton = findViewById(R.id.backButton);
		backButton.setOnClickListener(new GifticonClickListener(this, 0));

		webView = findViewById(R.id.gifticonWebView);
		menuLayout = findViewById(R.id.menuLayout);
		searchInput = findViewById(R.id.searchInput);
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this, 0));
		searchButton = findViewById(R.id.searchButton);
		searchButton.setOnClickListener(new GifticonClickListener(this, 1));

		webView.setWebViewClient(new PageClientAdapter(3, this));
		webView.setWebChromeClient(new GifticonChromeClient(this));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setTextZoom(100);
		webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		String user_sno = AppUtil.getPref(instance, "user_sno");
		String user_uuid = AppUtil.getPref(instance, "user_uuid");
		// The stored values go into the body as they are, with no URL encoding, and getBytes uses
		// the platform default charset.
		String postData = "user_sno=" + user_sno + "&user_uuid=" + user_uuid;
		webView.postUrl(HttpClient.url("https://meetapp.example/addon/gift_home.php"), postData.getBytes());

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Loads a blank page and stops loading so no page keeps running, then detaches both
		// clients, which hold this activity, before calling destroy.
		webView.loadUrl("about:blank");
		webView.stopLoading();
		webView.setWebChromeClient(null);
		webView.setWebViewClient(null);
		webView.destroy();
		webView = null;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the page has history, back navigates the WebView and the event is consumed, so
		// onBackPressed is not reached. With no history the key goes to the superclass, which ends
		// in onBackPressed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (menuLayout.getVisibility() == View.GONE) {
				menuLayout.setVisibility(View.VISIBLE);
			} else {
				menuLayout.setVisibility(View.GONE);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onBackPressed() {
		// Example: a press at 10000 ms stores 10000. Another press at 11500 passes because 12000 >
		// 11500, and the screen closes. A press at 12500 instead only shows the toast again.
		if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
			super.onBackPressed();
		} else {
			Toast toast = Toast.makeText(this, "'뒤로'버튼 한번 더 누르시면 포인트샵을 종료합니다.", Toast.LENGTH_SHORT);
			toast.show();
		}
		// Updated after both branches, so each hint press opens a fresh two-second window.
		lastBackPressTime = System.currentTimeMillis();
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

}
