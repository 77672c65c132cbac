/*
 * Explains the safe-meeting verification and shows the sections that suit the current user. The
 * "user_auth" preference and the "mode" intent extra choose which layouts become visible. The
 * start button and the OK button both hand off to the click listener with this activity. The
 * static instance and the public layout fields let outside code reach this screen.
 */
package kr.torridor.files;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.support.AppUtil;

import app.chat.MeetAuthClickListener;

import app.lock.AppLockBaseActivity;

import app.support.LoadingDialog;

import kr.torridor.Mctivity;
import kr.torridor.R;

public class MeetAuthPre extends AppLockBaseActivity {

	public LoadingDialog loadingDialog;
	public LinearLayout selfAuthLayout;
	public LinearLayout adminLayout;
	public LinearLayout sAuthLayout;
	public LinearLayout guestLayout;
	public static MeetAuthPre instance;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meet_auth_pre);

		TextView textView = findViewById(R.id.topLabel);
		textView.setText("안심만남 인증 이란?");

		RelativeLayout backButton = findViewById(R.id.backButton);
		backButton.setOnClickListener(new MeetAuthClickListener(this, 0));

		Intent intent = getIntent();
		// 0 when the launching intent has no "mode" extra.
		int mode = intent.getIntExtra("mode", 0);
		instance = this;

		TextView desc = findViewById(R.id.desc);
		String text = "안심만남인증은 본인인증을 통해 안심하고 만남을 하실 수 있도록 하이톡에서 시행하는 인증제도 입니다."+
				"<br><br>"+"남성과 여성회원은 인증절차를 통해 신분 및 성별에 대한 신뢰를 가질 수 있어 미인증 회원과 차별화 되는 부분을 어필할 수 있습니다.";
		// Html.fromHtml turns the two <br> tags into line breaks.
		desc.setText(Html.fromHtml(text));

		LinearLayout finishedLayout = findViewById(R.id.finishedLayout);
		sAuthLayout = findViewById(R.id.sAuthLayout);
		guestLayout = findViewById(R.id.guestLayout);
		selfAuthLayout = findViewById(R.id.authLayout);
		adminLayout = findViewById(R.id.adminLayout);
		// A stored value of "S" shows the S-auth and admin sections. Any other value shows the
		// guest section, plus the self-auth section only when mode is 0. Nothing here hides a
		// section, so every other section keeps the visibility the layout gives it.
		if(AppUtil.getPref(instance, "user_auth").equals("S")) {
			sAuthLayout.setVisibility(View.VISIBLE);
			adminLayout.setVisibility(View.VISIBLE);
		} else {
			guestLayout.setVisibility(View.VISIBLE);
			if(mode==0) selfAuthLayout.setVisibility(View.VISIBLE);
		}

		Button startBtn = findViewById(R.id.startButton);
		startBtn.setOnClickListener(new MeetAuthClickListener(this, 1));

		Button cancelAuthBtn = findViewById(R.id.okBtn);
		cancelAuthBtn.setOnClickListener(new MeetAuthClickListener(this, 2));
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
