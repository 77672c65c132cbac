/*
 * Runs the safe-meeting verification form: name, a birth date picked through a listener, gender,
 * phone number, and the code sent to that phone. refreshButtons decides when Next and Confirm are
 * usable, based on the phone length, the code length and codeValid. It runs once at the end of
 * onCreate. The timeout task is posted on this activity's own handler and is removed in onDestroy,
 * so it cannot run after the screen is gone. The reply, message, result code and loading dialog
 * are held in public fields, and the static instance points at the most recently created screen.
 */
package kr.torridor.files;

import tasks.CountdownRunnable;

import app.chat.DialogBuilder;

import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.TextUtil;

import watchers.ChatMenuHost;

import ui.AlertParams;

import app.chat.AuthClickListener;
import app.chat.BirthDateSetListener;
import app.chat.NoOpDialogListener;
import app.chat.DialogClickHandler;

import app.lock.AppLockBaseActivity;

import app.support.LoadingDialog;

import kr.torridor.Mctivity;
import kr.torridor.R;

import org.json.JSONObject;

public class MeetAuth extends AppLockBaseActivity {

	public EditText nameInput;
	public EditText birthInput;
	public RadioButton maleRadio;
	public RadioButton femaleRadio;
	public EditText phoneInput;
	public EditText codeInput;
	public CheckBox agreeCheck;
	public Button nextButton;
	public Button confirmButton;
	public LinearLayout phoneLayout;
	public LinearLayout codeLayout;
	/**
	 * Parsed reply of the last request; null until one is stored.
	 */
	public JSONObject response;
	public String serverMessage;
	/**
	 * Starts false, so Confirm stays disabled until something sets this to true.
	 */
	public Boolean codeValid = false;
	public int remainingSeconds;
	/**
	 * The reply's "success" code; 1 means the request went through.
	 */
	public int resultCode;
	public LoadingDialog loadingDialog;
	public static MeetAuth instance;

	/**
	 * Built with this activity and the index 17; it runs only once it is posted on handler, which
	 * is why onDestroy removes it from there.
	 */
	public final CountdownRunnable timeoutTask = new CountdownRunnable(17, this);
	public final BirthDateSetListener birthDateListener = new BirthDateSetListener(this);
	public final Handler handler = new Handler();


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meet_auth);

		TextView textView = findViewById(R.id.topLabel);
		textView.setText("안심만남 인증");

		RelativeLayout backButton = findViewById(R.id.backButton);
		backButton.setOnClickListener(new AuthClickListener(this, 0));

		instance = this;

		agreeCheck = findViewById(R.id.checkBox);
		nameInput = findViewById(R.id.nameInput);
		birthInput = findViewById(R.id.birthInput);
		birthInput.setOnClickListener(new AuthClickListener(this, 1));
		maleRadio = findViewById(R.id.maleRadio);
		femaleRadio = findViewById(R.id.femaleRadio);
		phoneInput = findViewById(R.id.phoneInput);
		codeInput = findViewById(R.id.codeInput);
		nextButton = findViewById(R.id.nextButton);
		confirmButton = findViewById(R.id.confirmButton);
		phoneLayout = findViewById(R.id.phoneLayout);
		codeLayout = findViewById(R.id.authLayout);
		nextButton.setOnClickListener(new AuthClickListener(this, 2));
		confirmButton.setOnClickListener(new AuthClickListener(this, 3));
		// One watcher instance is attached to both the code field and the phone field.
		ChatMenuHost textWatcher = new ChatMenuHost(this, 3);
		codeInput.addTextChangedListener(textWatcher);
		phoneInput.addTextChangedListener(textWatcher);

		// Sets the starting button state; because codeValid is still false, Confirm begins
		// disabled.
		refreshButtons();
	}

	@Override
	public final void onBackPressed() {
		//입력을 중단하고 나갈지 묻는 팝업을 띄운다.
		DialogBuilder alertBuilder = new DialogBuilder(this);
		// The title and message are written straight into the builder's params object.
		AlertParams params = alertBuilder.params;
		params.title = "확인";
		params.message = "정보입력을 중단하고 화면을 빠져 나가시겠습니까?";
		// super.onBackPressed is never called, so the back key by itself only opens this dialog.
		alertBuilder.setPositiveButton("나가기", new DialogClickHandler(7, this));
		alertBuilder.setNegativeButton("계속입력", new NoOpDialogListener(22));
		alertBuilder.show();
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
	public final void onDestroy() {
		// 핸들러에 예약된 작업 제거
		handler.removeCallbacks(timeoutTask);
		super.onDestroy();
	}

	/**
	 * Rules: Next needs more than 9 characters in the phone field, so 10 or more; Confirm needs at
	 * least 4 code characters and a sent code that has not timed out.
	 */
	public final void refreshButtons() {
		// Example: "0101234567" has 10 characters and enables Next, while "010123456" has 9 and
		// disables it.
		if (TextUtil.textLength(phoneInput) > 9) {
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
		}
		if (TextUtil.textLength(codeInput) > 3 && codeValid) {
			confirmButton.setEnabled(true);
			// Every refresh that leaves Confirm enabled also hides the soft keyboard from the code
			// field's window.
			InputMethodManager imm = (InputMethodManager)this.getSystemService(this.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
		} else {
			confirmButton.setEnabled(false);
		}
	}

}
