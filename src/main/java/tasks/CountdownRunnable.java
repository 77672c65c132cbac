package tasks;

import app.support.AppUtil;

import kr.torridor.files.CashOrderSMS;
import kr.torridor.files.MeetAuth;
import kr.torridor.files.PointBillV7;
import kr.torridor.key.AppLockActivity;

/**
 * A Runnable posted by several screens; mode decides what it does with target.
 */
public final class CountdownRunnable implements Runnable {
    /**
     * Only modes 16, 17, 18 and 22 act; any other mode returns doing nothing.
     */
    public final int mode;
    public final Object target;

    public CountdownRunnable(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // SMS code countdowns, started at 180 seconds when a code is sent: one tick a second;
            // at 0 the sent code is no longer accepted until a new one is requested
            case 16: {
                CashOrderSMS sms = (CashOrderSMS) this.target;
                // The count is decremented first, and the runnable reposts only while time
                // remains. Starting from 180, the 180th run ends the chain.
                if (--sms.secondsLeft > 0) {
                    sms.handler.postDelayed(this, 1000);
                } else {
                    sms.codeSent = Boolean.FALSE;
                    // The buttons are refreshed after the flag is cleared, so they show the
                    // expired state.
                    sms.updateButtonStates();
                    AppUtil.showMessage(sms, "인증시간이 초과되었습니다. 인증번호를 다시 요청해 주세요.");
                }
                break;
            }
            case 17: {
                MeetAuth auth = (MeetAuth) this.target;
                // The same countdown as mode 16, for MeetAuth's fields.
                if (--auth.remainingSeconds > 0) {
                    auth.handler.postDelayed(this, 1000);
                } else {
                    auth.codeValid = Boolean.FALSE;
                    auth.refreshButtons();
                    AppUtil.showMessage(auth, "인증시간이 초과되었습니다. 인증번호를 다시 요청해 주세요.");
                }
                break;
            }
            // the product details arrived: the product list shows their prices (posted on the UI thread)
            case 18:
                ((PointBillV7) this.target).adapter.notifyDataSetChanged();
                break;
            // the PIN pad was touched and cleared: the next digit goes to the first field
            case 22:
                ((AppLockActivity) this.target).firstDigit.requestFocus();
                break;
        }
    }
}
