/*
 * On a touch of its view, clears the four PIN fields of the target activity and, 200 ms later,
 * posts a CountdownRunnable built with 22 and that activity.
 */
package app.lock;

import android.view.MotionEvent;
import android.view.View;

import kr.torridor.key.AppLockActivity;

import tasks.CountdownRunnable;

/**
 * Mode 0: the target is an AppLockActivity.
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
            case 0:
                // Lets click handling and accessibility see the touch.
                view.performClick();
                AppLockActivity appLockActivity = (AppLockActivity) this.target;
                appLockActivity.firstDigit.setText("");
                appLockActivity.secondDigit.setText("");
                appLockActivity.thirdDigit.setText("");
                appLockActivity.fourthDigit.setText("");
                // Posted on the first field, so it runs on that view's message queue.
                appLockActivity.firstDigit.postDelayed(new CountdownRunnable(22, appLockActivity), 200);
                break;
        }
        // False leaves the event unconsumed, so the view still handles it normally; any mode other
        // than 0 does nothing else.
        return false;
    }
}
