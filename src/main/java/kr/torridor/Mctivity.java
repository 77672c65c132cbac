/*
 * Hosts the main tabbed screen. onCreate binds five tab layouts, opens pending event popups, the
 * profile screen, and a notice, popup or dialog chosen by push extras, then shows tab 0 and lays a
 * badge over the chat icon. State lives in static fields, so the static showTab can recolor the
 * tabs and swap the fragment in contact_fragment through currentInstance from anywhere, but only
 * after onCreate has assigned them. Lifecycle callbacks keep isAlive and isResumed current.
 * onResume starts a request task for the stored user_sno whenever a profile exists.
 */
package kr.torridor;

import app.chat.DialogBuilder;

import ui.AlertParams;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.support.AppUtil;

import app.chat.ChatListFragment;
import app.chat.ChatListFragment3;
import app.chat.ChatOrderFragment;
import app.chat.ChatRequestTask;
import app.chat.MenuFragment;

import app.chat.NoOpDialogListener;
import click.TrackingClickListener;

import app.lock.AppLockBaseActivity;

import support.BadgeView;

import java.util.ArrayList;

import kr.torridor.files.EventPopup;
import kr.torridor.files.NoticeWeb;
import kr.torridor.files.ProfileActivity;

public class Mctivity extends AppLockBaseActivity implements View.OnClickListener {
	/**
	 * Set to this activity in onCreate. showTab uses it for the fragment manager, and lastInstance
	 * is the context for the EventPopup intents.
	 */
	public static Mctivity currentInstance;
	public static Mctivity lastInstance;
	/**
	 * True from onResume until the next onPause.
	 */
	public static boolean isResumed;

	// 서브 화면 열기 (쪽지, 회원목록, 좋아요 목록 등)
	public static boolean isSubScreenShown;

	// 액티비티가 존재하는지 확인
	public static boolean isAlive;
	public static Mctivity firstInstance;
	/**
	 * Refreshed on each onCreate from AppUtil.hasProfile. When it is false, onCreate opens
	 * ProfileActivity on top of this screen.
	 */
	public static Boolean hasProfile = false;
	// 시작 아이콘 & 알림 개수
	public static ImageView chatIcon;
	/**
	 * Badge built over chatIcon at the end of onCreate and published here only after it is wired
	 * into the view tree.
	 */
	public static BadgeView badgeView;
	// 탭 버튼 (5개 탭)
	public static LinearLayout tabMain, tabSecond, tabThird, tabFourth, tabFifth;
	/**
	 * Time in milliseconds of the last back press, checked against a 2000 ms window. It starts at
	 * zero, so the first press only shows the toast.
	 */
	public static long lastBackPressTime;

	@Override
	public final void onPause() {
		super.onPause();

		isResumed = false;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		isAlive = false;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mctivity);

		firstInstance = this;
		currentInstance = this;
		lastInstance = this;

		// 앱이 살아있는지 확인
		isAlive = true;

		if (AppUtil.hasProfile(this)) {
			hasProfile = true;
		} else {
			hasProfile = false;
		}

		((TextView) findViewById(R.id.chatSetting)).setOnClickListener(new TrackingClickListener(0));
		((TextView) findViewById(R.id.chatMessage)).setOnClickListener(new TrackingClickListener(1));
		TextView blockListButton = (TextView) findViewById(R.id.blockList);
		blockListButton.setOnClickListener(new TrackingClickListener(2));

		// The check flag is only read here. A missing key yields the empty default and keeps the
		// blockList button shown. Only the exact value "Y" removes it with GONE.
		SharedPreferences notificationPreferences = getSharedPreferences("chat_noti_today", Context.MODE_PRIVATE);
		String checkToday = notificationPreferences.getString("check",  "");

		if (checkToday.equals("Y")){
			blockListButton.setVisibility(View.GONE);
		}

		chatIcon = (ImageView) findViewById(R.id.chatIcon);
		ImageView userBasket = (ImageView) findViewById(R.id.userBasket);
		ImageView addMessage = (ImageView) findViewById(R.id.addMessage);
		ImageView userRecent = (ImageView) findViewById(R.id.userRecent);
		ImageView userSearch = (ImageView) findViewById(R.id.userSearch);

		tabMain = (LinearLayout) findViewById(R.id.tabMain);
		tabMain.setOnClickListener(this);
		tabSecond = (LinearLayout) findViewById(R.id.tabSecond);
		tabSecond.setOnClickListener(this);
		tabThird = (LinearLayout) findViewById(R.id.tabThird);
		tabThird.setOnClickListener(this);
		tabFourth = (LinearLayout) findViewById(R.id.tabFourth);
		tabFourth.setOnClickListener(this);
		tabFifth = (LinearLayout) findViewById(R.id.tabFifth);
		tabFifth.setOnClickListener(this);

		// GCM 데이터 취득
		Intent intent = getIntent();
		String gcmGroup = intent.getStringExtra("gcmGubun");
		String gcmMessage = intent.getStringExtra("gcmMessage");
		String gcmSno = intent.getStringExtra("gcmSno");
		ArrayList<String> eventNoticeSnoList = intent.getStringArrayListExtra("event");

		// GCM 이벤트 단
		if (gcmGroup == null) {
			// Missing extras become empty strings so the equals checks below never see null. An
			// empty group matches none of the three branches.
			gcmGroup = "";
		}
		if (gcmMessage == null) {
			gcmMessage = "";
		}
		if (gcmSno == null) {
			gcmSno = "";
		}

		// 이벤트 데이터가 로컬에 이미 있는지
		SharedPreferences eventPreferences = getSharedPreferences("chat_event", Context.MODE_PRIVATE);

		// Each event serial whose pref_event_<sno> entry is not "Y" opens its own EventPopup, so
		// several unseen serials start several popups. For example, ["7","9"] with pref_event_7 =
		// "Y" opens one popup, for "9". This method only reads that preference and never writes
		// it.
		if (eventNoticeSnoList != null){
			for (int i = 0; i < eventNoticeSnoList.size(); i++) {
				if (!eventPreferences.getString("pref_event_" + eventNoticeSnoList.get(i), "").equals("Y")) {
					//팝업을 보여준다.
					Bundle extra = new Bundle();
					extra.putString("eventSno", eventNoticeSnoList.get(i));

					Intent showIntent = new Intent(lastInstance, EventPopup.class);
					showIntent.putExtras(extra);
					startActivity(showIntent);
				}
			}
		}

		// The first tab is shown before the profile, notice or popup screens are started, so its
		// fragment is already in place underneath them.
		showTab(0);

		// 프로필 화면으로 이동
		if (!hasProfile) {
			startActivity(new Intent(this, ProfileActivity.class));
		}

		// gcm 매칭 단
		if (gcmGroup.equals("notice")) {
			// For a notice push, gcmSno is passed to NoticeWeb as wr_id, together with a fixed
			// board table.
			Intent noticeIntent = new Intent(this, NoticeWeb.class);
			noticeIntent.putExtra("wr_id", gcmSno);
			noticeIntent.putExtra("bo_table", "notice_O18");

			startActivity(noticeIntent);
		} else if (gcmGroup.equals("event")) {
			//팝업을 보여준다.
			Bundle extra = new Bundle();
			// Unlike the list popups above, a pushed event adds eventPush = 1 and skips the
			// chat_event preference check.
			extra.putString("eventSno", gcmSno);
			extra.putInt("eventPush", 1);

			Intent showIntent = new Intent(lastInstance, EventPopup.class);
			showIntent.putExtras(extra);
			startActivity(showIntent);
		} else if (gcmGroup.equals("main")) {
			// A main push shows gcmMessage in a dialog that cannot be cancelled, so only the
			// confirm button closes it.
			DialogBuilder builder = new DialogBuilder(this);
			AlertParams params = builder.params;
			params.title = "안내";
			params.message = gcmMessage;
			params.cancelable = false;
			builder.setPositiveButton("확인", new NoOpDialogListener(1));
			builder.show();
		}

		// ImageView 담는 작업
		ImageView target = chatIcon;
		// The badge is assembled field by field: its target is chatIcon, its margins and padding
		// are in dip, and it is then inserted into the view tree over the target, hidden until
		// shown.
		BadgeView badge = new BadgeView(this, null, android.R.attr.textViewStyle);
		badge.context = this;
		badge.target = target;
		badge.badgePosition = 2;
		Resources resources = badge.getResources();
		float marginDp = 5;
		// 5 dip becomes 10 px at density 2.0. The same value is reused
		// for the side padding below.
		badge.badgeMarginV = badge.badgeMarginH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, resources.getDisplayMetrics());
		badge.badgeColor = BadgeView.defaultBadgeColor;
		badge.setTypeface(Typeface.DEFAULT_BOLD);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, badge.getResources().getDisplayMetrics());
		badge.setPadding(padding, 0, padding, 0);
		badge.setTextColor(Color.WHITE);
		(BadgeView.fadeIn = new AlphaAnimation(0.0F, 1.0F)).setInterpolator(new DecelerateInterpolator());
		BadgeView.fadeIn.setDuration(200L);
		(BadgeView.fadeOut = new AlphaAnimation(1.0F, 0.0F)).setInterpolator(new AccelerateInterpolator());
		BadgeView.fadeOut.setDuration(200L);
		badge.shown = false;
		View badgeTarget = badge.target;
		if (badgeTarget != null) {
			// 대상 뷰를 FrameLayout 으로 감싸고 그 위에 배지를 올린다.
			ViewGroup.LayoutParams layoutParams = badgeTarget.getLayoutParams();
			ViewParent parent = badgeTarget.getParent();
			Context badgeContext = badge.context;
			ViewGroup container = new FrameLayout(badgeContext);
			// For a TabWidget, the badge goes into a FrameLayout added to the first tab view, and
			// that tab view becomes the badge target.
			if (badgeTarget instanceof TabWidget) {
				((ViewGroup) (badge.target = ((TabWidget) badgeTarget).getChildTabViewAt(0)))
						.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				// The badge stays hidden until something shows it.
				badge.setVisibility(View.GONE);
				container.addView(badge);
			} else {
				// The target is swapped for a FrameLayout at the same child index, using the
				// target's old layout params. The target and then the badge are added to it, in
				// that order, so the badge draws on top. The cast needs the target's parent to be
				// a ViewGroup.
				ViewGroup parentGroup = (ViewGroup) parent;
				int indexOfChild = parentGroup.indexOfChild(badgeTarget);
				parentGroup.removeView(badgeTarget);
				parentGroup.addView(container, indexOfChild, layoutParams);
				container.addView(badgeTarget);
				badge.setVisibility(View.GONE);
				container.addView(badge);
				parentGroup.invalidate();
			}
		} else {
			badge.show();
		}
		badgeView = badge;
		badge.setBadgePosition(5);
	}

	@Override
	public final void onResume() {
		super.onResume();

		isResumed = true;
		isSubScreenShown = false;

		// Noti 표시하기
		if (AppUtil.hasProfile(getApplicationContext())) {
			getApplicationContext();
			// The notification request runs only when a profile exists, and it passes the stored
			// user_sno preference.
			new ChatRequestTask().execute(AppUtil.getPref(getApplicationContext(), "user_sno"));
		}
	}

	// 탭 보여주기
	public static void showTab(int tab) {
		// Each case paints the chosen tab with the dark color and the other four with the light
		// one, then picks the fragment. Tabs 0 and 1 both load ChatListFragment3. onClick passes
		// 0, 1, 2, 4 or 5, so tabFourth maps to 4 and tabFifth to 5.
		Fragment newFragment = null;

		switch (tab) {
			case 0:
				tabMain.setBackgroundColor(Color.parseColor("#372F2D"));
				tabSecond.setBackgroundColor(Color.parseColor("#F06EAA"));
				tabThird.setBackgroundColor(Color.parseColor("#F06EAA"));
				tabFourth.setBackgroundColor(Color.parseColor("#F06EAA"));
				tabFifth.setBackgroundColor(Color.parseColor("#F06EAA"));
				newFragment = new ChatListFragment3();
				break;
			case 1:
				tabMain.setBackgroundColor(Color.parseColor("#F06EAA"));
				tabSecond.setBackgroundColor(Color.parseColor("#372F2D"));
				tabThird.setBackgroundColor(Color.parseColor("#F06EAA"));
				tabFourth.setBackgroundColor(Color.parseColor("#F06EAA"));
				tabFifth.setBackgroundColor(Color.parseColor("#F06EAA"));
				newFragment = new ChatListFragment3();
				break;
			case 2:
				tabMain.setBackgroundColor(Color.parseColor("#F06EAA"));
				tabSecond.setBackgroundColor(Color.parseColor("#F06EAA"));
				tabThird.setBackgroundColor(Color.parseColor("#372F2D"));
				tabFourth.setBackgroundColor(Color.parseColor("#F06EAA"));
				tabFifth.setBackgroundColor(Color.parseColor("#F06EAA"));
				newFragment = new ChatListFragment();
				break;
			case 4:
				tabMain.setBackgroundColor(Color.parseColor("#F06EAA"));
				tabSecond.setBackgroundColor(Color.parseColor("#F06EAA"));
				tabThird.setBackgroundColor(Color.parseColor("#F06EAA"));
				tabFourth.setBackgroundColor(Color.parseColor("#372F2D"));
				tabFifth.setBackgroundColor(Color.parseColor("#F06EAA"));
				newFragment = new MenuFragment();
				break;
			case 5:
				tabMain.setBackgroundColor(Color.parseColor("#F06EAA"));
				tabSecond.setBackgroundColor(Color.parseColor("#F06EAA"));
				tabThird.setBackgroundColor(Color.parseColor("#F06EAA"));
				tabFourth.setBackgroundColor(Color.parseColor("#F06EAA"));
				tabFifth.setBackgroundColor(Color.parseColor("#372F2D"));
				newFragment = new ChatOrderFragment();
				break;
		}

		// The new fragment replaces whatever is in contact_fragment and is tagged "tName" plus the
		// index, e.g. "tName4" for the fourth tab. commitAllowingStateLoss lets the commit run
		// even after the state has been saved, at the cost of that transaction not being restored.
		FragmentManager fragmentManager = currentInstance.getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.contact_fragment, newFragment, "tName" + Integer.toString(tab)).commitAllowingStateLoss();
	}

	@Override
	public final void onBackPressed() {
		// Two presses within 2000 ms exit. A press at 10000 records the time, and a second press
		// at 11500 passes because 12000 > 11500. A press at 12500 would instead show the toast
		// again and restart the window.
		if (lastBackPressTime + 2000L > System.currentTimeMillis()) {
			super.onBackPressed();
		} else {
			Toast.makeText(this, "'뒤로'버튼 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show();
		}
		lastBackPressTime = System.currentTimeMillis();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tabMain:
				showTab(0);
				break;
			case R.id.tabSecond:
				showTab(1);
				break;
			case R.id.tabThird:
				showTab(2);
				break;
			case R.id.tabFourth:
				showTab(4);
				break;
			case R.id.tabFifth:
				showTab(5);
				break;
		}
	}
}
