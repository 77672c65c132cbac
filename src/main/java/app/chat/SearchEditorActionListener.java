/*
 * Reacts to the keyboard's action key in a text field, with the behaviour chosen by action. For
 * action 0, the Go key presses GifticonAc's search button; any other action consumes every editor
 * action and does nothing.
 */
package app.chat;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import kr.torridor.files.GifticonAc;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final int action;
    /**
     * Typed as a KeyEvent.Callback, but action 0 needs it to be a GifticonAc or the cast fails.
     */
    public final KeyEvent.Callback target;

    public SearchEditorActionListener(KeyEvent.Callback callback, int action) {
        this.action = action;
        this.target = callback;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (this.action) {
            case 0:
                // The Go key presses the search button; returning false lets the default
                // handling continue.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    ((GifticonAc) this.target).searchButton.performClick();
                }
                return false;
            default:
                // Returning true marks the action as handled, so the keyboard's default behaviour
                // does not run.
                return true;
        }
    }
}
