package app.lock;

import android.view.MotionEvent;
import android.view.View;

import kr.torridor.key.AppLockActivity;

import tasks.CountdownRunnable;

import widget.DropDownPopup;

/**
 * The target's type depends on mode: an AppLockActivity for mode 0, a DropDownPopup otherwise.
 */
public final class PinTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public PinTouchListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            // Clears all digits, then runs the countdown task 200 ms later. Returning false lets
            // normal touch handling continue.
            case 0:
                view.performClick();
                AppLockActivity appLockActivity = (AppLockActivity) this.target;
                appLockActivity.firstDigit.setText("");
                appLockActivity.secondDigit.setText("");
                appLockActivity.thirdDigit.setText("");
                appLockActivity.fourthDigit.setText("");
                appLockActivity.firstDigit.postDelayed(new CountdownRunnable(22, appLockActivity), 200);
                break;
            default:
                int action = motionEvent.getAction();
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                DropDownPopup dropDownPopup = (DropDownPopup) this.target;
                // Press-and-hold inside the open popup: a down event inside its bounds schedules
                // delayedRunnable after 250 ms. An up event cancels it, so a shorter tap never
                // fires it.
                if (action != 0) {
                    if (action == 1) {
                        dropDownPopup.handler.removeCallbacks(dropDownPopup.delayedRunnable);
                    }
                    return false;
                } else if (dropDownPopup.popup == null || !dropDownPopup.popup.isShowing() || x < 0 || x >= dropDownPopup.popup.getWidth() || y < 0 || y >= dropDownPopup.popup.getHeight()) {
                    return false;
                } else {
                    dropDownPopup.handler.postDelayed(dropDownPopup.delayedRunnable, 250);
                    break;
                }
        }
        return false;
    }
}
