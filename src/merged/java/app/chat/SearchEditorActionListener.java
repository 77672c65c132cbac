// Library code that R8 merged into app.chat.SearchEditorActionListener, as it was decompiled: the call in the
// default branch of onEditorAction, appcompat SearchView's own editor action listener (SearchView.s() submits
// the query), moved out of that class; it stays out of the build (README).
package app.chat;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Any action not handled by an earlier case reaches the default branch, which needs target
        // to be a SearchView or the cast throws.
        switch (this.action) {
            // ...
            default:
                ((SearchView) this.target).s();
                // ...
        }
    }
}
