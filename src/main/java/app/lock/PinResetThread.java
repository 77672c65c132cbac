/*
 * Shakes the PIN row and empties the four digit fields of AppLockActivity, giving visible feedback
 * after a rejected PIN. It then focuses the first field, because the pad writes each digit into
 * whichever field has focus.
 */
package app.lock;

import android.view.animation.AnimationUtils;

import kr.torridor.R;
import kr.torridor.key.AppLockActivity;

public final class PinResetThread extends Thread {
    public final AppLockActivity activity;

    public PinResetThread(AppLockActivity appLockActivity) {
        this.activity = appLockActivity;
    }

    @Override
    public final void run() {
        // All work runs in run() on whatever thread executes it.
        AppLockActivity appLockActivity = this.activity;
        // animate the PIN row, then clear all digits
        appLockActivity.findViewById(R.id.pin_row).startAnimation(AnimationUtils.loadAnimation(appLockActivity, R.anim.shake));
        appLockActivity.firstDigit.setText("");
        appLockActivity.secondDigit.setText("");
        appLockActivity.thirdDigit.setText("");
        appLockActivity.fourthDigit.setText("");
        appLockActivity.firstDigit.requestFocus();
    }
}
