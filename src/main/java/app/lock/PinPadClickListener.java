/*
 * Handles presses on the PIN pad of AppLockActivity. Digit presses fill whichever of the four
 * digit fields has focus and move focus forward. Once all four are filled, the joined PIN is
 * handled according to the activity's lockType, using the LockManager held by AppLockDelegate, and
 * the fields are then reset.
 */
package app.lock;

import android.app.Activity;
import android.os.Vibrator;
import android.view.View;

import kr.torridor.R;
import kr.torridor.key.AppLockActivity;

public final class PinPadClickListener implements View.OnClickListener {
    /**
     * 0 marks the action button; any other value is handled as a digit button.
     */
    public final int mode;
    public final AppLockActivity activity;

    public PinPadClickListener(AppLockActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppLockActivity activity = this.activity;
        switch (this.mode) {
            // The action button only gives a short vibration and hands off to the activity.
            case 0:
                ((Vibrator) activity.getSystemService("vibrator")).vibrate(8L);
                activity.onActionButtonClick();
                break;
            default:
                ((Vibrator) activity.getSystemService("vibrator")).vibrate(8L);
                int id = view.getId();
                // the ten digit buttons have consecutive ids, 0 to 9
                String digit = String.valueOf(id == R.id.pin_button0 ? 0 : id == R.id.pin_button1 ? 1 : id == R.id.pin_button2 ? 2 : id == R.id.pin_button3 ? 3 : id == R.id.pin_button4 ? 4 : id == R.id.pin_button5 ? 5 : id == R.id.pin_button6 ? 6 : id == R.id.pin_button7 ? 7 : id == R.id.pin_button8 ? 8 : id == R.id.pin_button9 ? 9 : -1);
                // Each step writes the focused field, then focuses and clears the next one, so the
                // fourth field is the only one that is not advanced past.
                if (activity.firstDigit.isFocused()) {
                    activity.firstDigit.setText(digit);
                    activity.secondDigit.requestFocus();
                    activity.secondDigit.setText("");
                } else if (activity.secondDigit.isFocused()) {
                    activity.secondDigit.setText(digit);
                    activity.thirdDigit.requestFocus();
                    activity.thirdDigit.setText("");
                } else if (activity.thirdDigit.isFocused()) {
                    activity.thirdDigit.setText(digit);
                    activity.fourthDigit.requestFocus();
                    activity.fourthDigit.setText("");
                } else if (activity.fourthDigit.isFocused()) {
                    activity.fourthDigit.setText(digit);
                }
                // Only runs once every field holds text, so partial entries just wait for more
                // presses.
                if (activity.fourthDigit.getText().toString().length() > 0 && activity.thirdDigit.getText().toString().length() > 0 && activity.secondDigit.getText().toString().length() > 0 && activity.firstDigit.getText().toString().length() > 0) {
                    // Fields holding 1, 2, 3 and 4 give "1234".
                    String pin = activity.firstDigit.getText().toString() + activity.secondDigit.getText().toString() + activity.thirdDigit.getText().toString() + activity.fourthDigit.getText();
                    int lockType = activity.lockType;
                    // Type 0 sets a new passcode, type 1 removes it after a correct check, type 2
                    // checks the old one and then switches to type 0, and type 3 unlocks; other
                    // values only reset the fields.
                    if (lockType != 0) {
                        if (lockType != 1) {
                            if (lockType != 2) {
                                if (lockType == 3) {
                                    if (((LockManager) AppLockDelegate.getInstance().delegate).checkPasscode(pin)) {
                                        activity.setResult(Activity.RESULT_OK);
                                        activity.finish();
                                    } else {
                                        activity.onPinRejected();
                                    }
                                }
                            } else if (((LockManager) AppLockDelegate.getInstance().delegate).checkPasscode(pin)) {
                                activity.messageView.setText(R.string.passcode_enter);
                                // The next complete entry is then treated as the first entry of a
                                // new passcode.
                                activity.lockType = 0;
                            } else {
                                activity.onPinRejected();
                            }
                        } else if (((LockManager) AppLockDelegate.getInstance().delegate).checkPasscode(pin)) {
                            activity.setResult(Activity.RESULT_OK);
                            ((LockManager) AppLockDelegate.getInstance().delegate).setPasscode(null);
                            activity.finish();
                        } else {
                            activity.onPinRejected();
                        }
                    } else {
                        // A new passcode must be typed twice: the first entry is stored, and the
                        // second must match it.
                        if (activity.firstPin == null) {
                            activity.messageView.setText(R.string.passcode_re_enter);
                            activity.firstPin = pin;
                        } else if (pin.equals(activity.firstPin)) {
                            activity.setResult(Activity.RESULT_OK);
                            ((LockManager) AppLockDelegate.getInstance().delegate).setPasscode(pin);
                            activity.finish();
                        } else {
                            // On a mismatch the stored first entry is dropped, so both entries
                            // start over.
                            activity.firstPin = null;
                            activity.messageView.setText(R.string.passcode_enter);
                            activity.onPinRejected();
                        }
                    }
                    // Runs after every complete entry whatever the outcome, including after
                    // finish.
                    activity.firstDigit.setText("");
                    activity.secondDigit.setText("");
                    activity.thirdDigit.setText("");
                    activity.fourthDigit.setText("");
                    activity.firstDigit.requestFocus();
                    break;
                }
                break;
        }
    }
}
