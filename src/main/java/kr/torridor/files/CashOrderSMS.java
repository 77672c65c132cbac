/*
 * Collects identity details for a cash withdrawal request and gates the text-code step behind
 * button states. onCreate reads the "cash_sno" and "bank_owner" extras, binds the views and routes
 * clicks to CashOrderSmsClickListener with indexes 0 to 3 (header back, sample view, request,
 * confirm). One ChatMenuHost watcher is attached to both the phone and code fields.
 * updateButtonStates decides which buttons are usable from field lengths and the codeSent flag.
 * The handler and timeoutTask share the activity's lifetime, and onResume and onPause toggle
 * Mctivity.isSubScreenShown while the screen is in front.
 */
package kr.torridor.files;

import tasks.CountdownRunnable;

import app.chat.DialogBuilder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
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

import app.chat.ActionClickListener;
import app.chat.CashOrderSmsClickListener;

import app.lock.AppLockBaseActivity;

import app.support.LoadingDialog;

import kr.torridor.Mctivity;
import kr.torridor.R;

import org.json.JSONObject;

import app.chat.NoOpDialogListener;

public class CashOrderSMS extends AppLockBaseActivity {
    /**
     * Holds the most recently created screen; assigned in onCreate.
     */
    public static CashOrderSMS instance;
    public EditText addressInput;
    public RadioButton maleRadio;
    public String bankOwner;
    public EditText bankOwnerInput;
    public EditText idBackInput;
    public Button confirmButton;
    public EditText phoneInput;
    public EditText idFrontInput;
    public Button requestButton;
    public RadioButton femaleRadio;
    public String cashSno;
    public LoadingDialog loadingDialog;
    public EditText codeInput;
    public String serverMessage;
    public JSONObject responseJson;
    public int secondsLeft;
    public String userAuth;
    public CheckBox termsCheckBox;
    public int resultCode;
    public LinearLayout secondSectionLayout;
    public LinearLayout firstSectionLayout;
    public CheckBox privacyCheckBox;
    /**
     * Boxed flag that starts FALSE; updateButtonStates unboxes it, so it must never be set to
     * null.
     */
    public Boolean codeSent = Boolean.FALSE;
    /**
     * Built with this activity; onDestroy removes it from handler, so a pending run is dropped
     * when the screen is destroyed.
     */
    public final CountdownRunnable timeoutTask = new CountdownRunnable(16, this);
    /**
     * The no-argument constructor binds to the looper of the thread that builds the activity,
     * which is the main thread.
     */
    public final Handler handler = new Handler();

    @Override
    public final void onBackPressed() {
        DialogBuilder builder = new DialogBuilder(this);
        AlertParams params = builder.params;
        params.title = "확인";
        params.message = "정보입력을 중단하고 화면을 빠져 나가시겠습니까?";
        builder.setPositiveButton("나가기", new ActionClickListener(2, this));
        builder.setNegativeButton("계속입력", new NoOpDialogListener(6));
        builder.show();
    }

    // Enables the buttons once enough input is typed; hides the keyboard when the confirm button becomes usable.
    public final void updateButtonStates() {
        // The request button needs more than 9 characters in the phone number field, so at least 10
        // before it enables.
        requestButton.setEnabled(TextUtil.textLength(phoneInput) > 9);
        // Confirm needs more than 3 code characters and the codeSent flag; codeSent starts FALSE, so
        // typing alone never enables it.
        if (TextUtil.textLength(codeInput) > 3 && this.codeSent) {
            confirmButton.setEnabled(true);
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.cash_sms_layout);
        ((TextView) findViewById(R.id.h_title_textview)).setText("현금출금 신청 (본인인증)");
        ((RelativeLayout) findViewById(R.id.h_backbutton_layout)).setOnClickListener(new CashOrderSmsClickListener(this, 0));
        instance = this;
        Intent intent = getIntent();
        cashSno = intent.getStringExtra("cash_sno");
        bankOwner = intent.getStringExtra("bank_owner");
        // Missing extras become empty strings, so the owner field gets a non-null value; with no
        // "bank_owner" extra the field starts blank.
        if (cashSno == null) {
            cashSno = "";
        }
        if (bankOwner == null) {
            bankOwner = "";
        }
        ((TextView) findViewById(R.id.notice_texts)).setText(Html.fromHtml("부정 신청을 방지하기 위해 본인여부를 확인하며 세금 납부를 위해 주민등록번호를 입력 받습니다. (소득세법 제166조에 의거함, 세무 목적으로만 사용하며 사용후 폐기합니다.)"));
        termsCheckBox = (CheckBox) findViewById(R.id.term_checkbox);
        privacyCheckBox = (CheckBox) findViewById(R.id.privacy_checkbox);
        bankOwnerInput = (EditText) findViewById(R.id.owner_input);
        addressInput = (EditText) findViewById(R.id.account_input);
        bankOwnerInput.setText(bankOwner);
        idFrontInput = (EditText) findViewById(R.id.user_name);
        idBackInput = (EditText) findViewById(R.id.user_birthday);
        ((TextView) findViewById(R.id.sampleView)).setOnClickListener(new CashOrderSmsClickListener(this, 1));
        maleRadio = (RadioButton) findViewById(R.id.rdo_one);
        femaleRadio = (RadioButton) findViewById(R.id.rdo_two);
        phoneInput = (EditText) findViewById(R.id.mobile_number);
        codeInput = (EditText) findViewById(R.id.verify_code);
        requestButton = (Button) findViewById(R.id.request_button);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        firstSectionLayout = (LinearLayout) findViewById(R.id.first_section);
        secondSectionLayout = (LinearLayout) findViewById(R.id.second_section);
        LinearLayout thirdSectionLayout = (LinearLayout) findViewById(R.id.third_section);
        requestButton.setOnClickListener(new CashOrderSmsClickListener(this, 2));
        confirmButton.setOnClickListener(new CashOrderSmsClickListener(this, 3));
        // A single watcher instance serves both fields, so edits to either one are reported to the
        // same object.
        ChatMenuHost inputWatcher = new ChatMenuHost(this, 1);
        codeInput.addTextChangedListener(inputWatcher);
        phoneInput.addTextChangedListener(inputWatcher);
        // Runs once at start: the empty phone field has length 0, which is not more than 9, and
        // codeSent is FALSE, so both buttons start disabled.
        updateButtonStates();
    }

    @Override
    public final void onDestroy() {
        // Removed before super.onDestroy so the countdown cannot run against a destroyed screen.
        handler.removeCallbacks(timeoutTask);
        super.onDestroy();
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
