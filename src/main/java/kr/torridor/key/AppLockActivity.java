package kr.torridor.key;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.lock.AppLockBaseActivity;
import app.lock.DigitInputFilter;
import app.lock.PinPadClickListener;
import app.lock.PinResetThread;
import app.lock.PinTouchListener;

import kr.torridor.R;

/**
 * The PIN pad. The extra "type" gives lockType: 0 sets a passcode, 1 removes it, 2 changes it,
 * 3 unlocks the app; the extra "message" replaces the prompt. PinPadClickListener runs the flows.
 */
public class AppLockActivity extends AppLockBaseActivity {
    /**
     * It stays -1 when the intent has no "type". Back then acts as it does for any type but 3.
     */
    public int lockType = -1;
    public String firstPin;
    public TextView messageView;
    public EditText firstDigit;
    public EditText secondDigit;
    public EditText thirdDigit;
    public EditText fourthDigit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_lock);
        lockType = getIntent().getIntExtra("type", -1);
        messageView = findViewById(R.id.pin_message);
        String message = getIntent().getStringExtra("message");
        if (message != null) {
            messageView.setText(message);
        }
        firstDigit = findViewById(R.id.pin_digit1);
        secondDigit = findViewById(R.id.pin_digit2);
        thirdDigit = findViewById(R.id.pin_digit3);
        fourthDigit = findViewById(R.id.pin_digit4);
        // One filter array is shared by all four fields. Each field holds at most one character,
        // and only what DigitInputFilter lets through.
        InputFilter[] filters = {new InputFilter.LengthFilter(1), new DigitInputFilter()};
        for (EditText digit : new EditText[]{firstDigit, secondDigit, thirdDigit, fourthDigit}) {
            digit.setFilters(filters);
            // TYPE_NULL keeps the soft keyboard away, so digits come only from the on-screen pad.
            digit.setInputType(InputType.TYPE_NULL);
            digit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            digit.setOnTouchListener(new PinTouchListener(0, this));
        }
        // the ten digit buttons have consecutive ids, 0 to 9
        for (int id = R.id.pin_button0; id <= R.id.pin_button9; id++) {
            findViewById(id).setOnClickListener(new PinPadClickListener(this, 1));
        }
        findViewById(R.id.pin_erase).setOnClickListener(new PinPadClickListener(this, 0));
        // Entry starts at the first field; onActionButtonClick works out how far entry has got
        // from which field has focus.
        firstDigit.requestFocus();
    }

    // erases the last digit typed: the field before the focused one is cleared and takes focus
    public void onActionButtonClick() {
        // For example, with focus on thirdDigit, secondDigit is cleared and focused. With focus on
        // firstDigit or on none, previous is null and nothing changes.
        EditText previous = secondDigit.isFocused() ? firstDigit : thirdDigit.isFocused() ? secondDigit : fourthDigit.isFocused() ? thirdDigit : null;
        if (previous != null) {
            previous.requestFocus();
            previous.setText("");
        }
    }

    /**
     * The toast comes first; then PinResetThread is run on the UI thread to reset the pad.
     */
    public void onPinRejected() {
        Toast.makeText(this, R.string.lock_wrong_passcode, Toast.LENGTH_SHORT).show();
        runOnUiThread(new PinResetThread(this));
    }

    @Override
    public void onBackPressed() {
        // back on the unlock screen leaves the app rather than uncovering the screen below
        if (lockType == 3) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            // NEW_TASK is added so the home screen is started as its own task.
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
            // The lock screen is finished as well, not just hidden behind home.
            finish();
            return;
        }
        super.onBackPressed();
    }
}
