// Library code that R8 merged into app.lock.PinTouchListener, as it was decompiled: the default branch of onTouch,
// appcompat's ListPopupWindow touch interceptor (DropDownPopup), moved out of that class, which keeps only the
// PIN screen's case 0; it stays out of the build (README).
package app.lock;

import android.view.MotionEvent;
import android.view.View;

import widget.DropDownPopup;

public final class PinTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            // ...
            default:
                // The coordinates are relative to the view and truncated toward zero, so x = -0.5
                // becomes 0 and counts as inside.
                int action = motionEvent.getAction();
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                DropDownPopup dropDownPopup = (DropDownPopup) this.target;
                // Press-and-hold inside the open popup: a down event inside its bounds schedules
                // delayedRunnable after 250 ms. An up event cancels it, so a shorter tap never
                // fires it.
                if (action != 0) {
                    // Only an up event removes the scheduled run. Move, cancel and other actions
                    // return false and leave it queued.
                    if (action == 1) {
                        dropDownPopup.handler.removeCallbacks(dropDownPopup.delayedRunnable);
                    }
                    return false;
                } else if (dropDownPopup.popup == null || !dropDownPopup.popup.isShowing() || x < 0 || x >= dropDownPopup.popup.getWidth() || y < 0 || y >= dropDownPopup.popup.getHeight()) {
                    return false;
                } else {
                    // This is the only path that breaks out of the switch. Every other path
                    // returns false.
                    dropDownPopup.handler.postDelayed(dropDownPopup.delayedRunnable, 250);
                    break;
                }
        }
        // ...
    }
}
