/*
 * Customer-service inquiry form. The user types the question into contentInput, and the send
 * button, like the back button, hands off to the click listener with this activity. The result
 * code, message and parsed reply are public fields for the request code to fill. The static
 * instance points at the most recently created screen.
 */
package kr.torridor.files;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.PayQnaClickListener;

import app.lock.AppLockBaseActivity;

import app.support.LoadingDialog;

import kr.torridor.Mctivity;
import kr.torridor.R;

import org.json.JSONObject;

public class PayQna extends AppLockBaseActivity {

	public static PayQna instance;
	public EditText contentInput;
	public String serverMessage;
	public int resultCode;
	/**
	 * Dialog shown while the request is running; the send task creates it.
	 */
	public LoadingDialog loadingDialog;
	public JSONObject response;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_qna);

		TextView textView = findViewById(R.id.topLabel);
		textView.setText("고객센터 문의하기");

		RelativeLayout backButton = findViewById(R.id.backButton);
		backButton.setOnClickListener(new PayQnaClickListener(this, 0));

		// Set before the send button is wired, so instance already points at this screen on the
		// first tap.
		instance = this;

		contentInput = findViewById(R.id.contentInput);

		Button payQnaButton = findViewById(R.id.findInputButton);
		payQnaButton.setOnClickListener(new PayQnaClickListener(this, 1));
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
