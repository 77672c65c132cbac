/*
 * Dialog button listener that gives keyboard focus back to the input field held by a
 * TalkClickListener; both action branches request focus on that field, whichever button was
 * clicked.
 */
package app.chat;

import android.content.DialogInterface;
import android.widget.EditText;

public final class EditFocusListener implements DialogInterface.OnClickListener {
    public final TalkClickListener owner;
    public final int action;

    public EditFocusListener(TalkClickListener owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            default:
                ((EditText) owner.input).requestFocus();
                return;
            case 0:
                ((EditText) owner.input).requestFocus();
                return;
        }
    }
}
