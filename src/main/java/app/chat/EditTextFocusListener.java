/*
 * Dialog button handler that moves focus back to the input of a TalkClickListener; both modes do
 * the same thing, and the input must be an EditText for the cast to succeed.
 */
package app.chat;

import android.content.DialogInterface;
import android.widget.EditText;

public final class EditTextFocusListener implements DialogInterface.OnClickListener {
    public final TalkClickListener listener;
    public final int mode;

    public EditTextFocusListener(TalkClickListener talkClickListener, int mode) {
        this.mode = mode;
        this.listener = talkClickListener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                ((EditText) this.listener.input).requestFocus();
                return;
            default:
                ((EditText) this.listener.input).requestFocus();
                return;
        }
    }
}
