/*
 * Collects account details and an amount for a cash withdrawal request: bank name, account number
 * and a further text field, an amount spinner and an agreement checkbox. The held points come from
 * the allPoint extra. Submit and the layout back button go to CashOrderClickListener2, amount
 * changes go to SpinnerSelectionListener, and the hardware back key asks for confirmation first.
 * While in front, the activity marks Mctivity.isSubScreenShown.
 */
package kr.torridor.files;

import app.chat.DialogBuilder;

import ui.AlertParams;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.chat.BankClickListener;
import app.chat.CashOrderClickListener2;
import app.chat.ListItemAdapter;
import app.chat.SpinnerSelectionListener;

import app.chat.NoOpDialogListener;

import app.lock.AppLockBaseActivity;

import app.support.LoadingDialog;

import kr.torridor.Mctivity;
import kr.torridor.R;

import org.json.JSONObject;

public class CashOrderBank extends AppLockBaseActivity {
	public static CashOrderBank instance;

	public String serverMessage;
	public String bankName;

	public int resultCode;
	public Button submitButton;
	/**
	 * Points passed in as the allPoint extra; 0 when the extra is absent.
	 */
	public int userPoint = 0;
	public String cashSno;
	public JSONObject jsonResponse;

	// 입금 계좌 정보
	public EditText bankNameField, accountNumberField, ownerNameField;
	public LoadingDialog dialog;

	public Spinner amountSpinner;
	public TextView amountLabel;
	public CheckBox agreeCheck;

	@Override
	public final void onBackPressed() {
		// The back key does not leave at once. The positive button runs BankClickListener 3, and
		// the negative one runs a no-op listener, so the user stays unless they confirm.
		DialogBuilder builder = new DialogBuilder(this);
		AlertParams params = builder.params;
		params.title = "확인";
		params.message = "정보입력을 중단하고 화면을 빠져 나가시겠습니까?";
		builder.setPositiveButton("나가기", new BankClickListener(this, 3));
		builder.setNegativeButton("계속입력", new NoOpDialogListener(4));
		builder.show();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cashorder2);

		TextView subTitle = (TextView) findViewById(R.id.subTitle);
		subTitle.setText("현금출금 신청 (계좌정보)");

		RelativeLayout backButton = (RelativeLayout) findViewById(R.id.backButton);
		backButton.setOnClickListener(new CashOrderClickListener2(this, 0));
		instance = this;

		// 보유 포인트
		Intent insideIntent = getIntent();
		userPoint = insideIntent.getIntExtra("allPoint", 0);

		// 동의 확인
		agreeCheck = (CheckBox) findViewById(R.id.agreeCheck);

		bankNameField = (EditText) findViewById(R.id.holderName);
		// The AllCaps filter upper-cases letters as they are typed or pasted.
		bankNameField.setFilters(new InputFilter[] { new InputFilter.AllCaps() }); // 전체 대문자 변환

		accountNumberField = (EditText) findViewById(R.id.accountNumber);
		ownerNameField = (EditText) findViewById(R.id.phoneNumber);

		amountLabel = (TextView) findViewById(R.id.amountLabel);
		submitButton = (Button) findViewById(R.id.purchaseButton);

		// 리스트 데이터
		ListItemAdapter adapter = new ListItemAdapter(this);
		// Position 0 is a prompt, not an amount. Positions 1 to 14 are amounts; for example,
		// position 4 is 10,000.
		adapter.addItem("출금 금액 선택");
		adapter.addItem("1,000 원");
		adapter.addItem("3,000 원");
		adapter.addItem("5,000 원");
		adapter.addItem("10,000 원");
		adapter.addItem("20,000 원");
		adapter.addItem("30,000 원");
		adapter.addItem("40,000 원");
		adapter.addItem("50,000 원");
		adapter.addItem("60,000 원");
		adapter.addItem("70,000 원");
		adapter.addItem("80,000 원");
		adapter.addItem("90,000 원");
		adapter.addItem("100,000 원");
		adapter.addItem("200,000 원");

		amountSpinner = (Spinner) findViewById(R.id.checkList);
		amountSpinner.setAdapter(adapter);

		// Amount selection and submit are handled by listeners that receive this activity, so the
		// fields assigned above must be set before either fires.
		amountSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(0, this));
		submitButton.setOnClickListener(new CashOrderClickListener2(this, 1));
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
