// Library code that R8 merged into app.chat.LoadMoreScrollListener, as it was decompiled: the default branch of
// onScrollStateChanged, appcompat's ListPopupWindow scroll listener (k.C0_2, k.B0_2), moved out of that class,
// which keeps only the screens' load-more cases; it stays out of the build (README).
package app.chat;

import android.os.Handler;
import android.widget.AbsListView;

/**
 * Scroll listener whose behaviour depends on type. The default branch casts target to the popup
 * class, so any other target type throws ClassCastException there.
 */
public final class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        switch (this.type) {
            // ...
            default:
                // For any other type, the target is a popup; state 1 is touch scrolling, and the
                // check runs only when the popup has content and input mode is not 2.
                if (i == 1 && ((k.C0_2) this.target).I_3.getInputMethodMode() != 2 && ((k.C0_2) this.target).I_3.getContentView() != null) {
                    k.C0_2 popup = (k.C0_2) this.target;
                    Handler handler2 = popup.E;
                    k.B0_2 resizeRunnable = popup.A;
                    // Removes any queued run first, so the runnable runs once now and not again
                    // from the queue.
                    handler2.removeCallbacks(resizeRunnable);
                    // run() executes synchronously on the calling thread, which for scroll
                    // callbacks is the UI thread.
                    resizeRunnable.run();
                    return;
                }
                // Other scroll states, popups with no content and popups in input mode 2 do
                // nothing.
                return;
        }
    }
}
