/*
 * Dialog button handler that returns focus to the input field of the given TalkClickListener. Both
 * mode branches do the same thing, and the cast requires that field to be an EditText.
 */
package app.chat;

import android.content.DialogInterface;
import android.widget.EditText;

public final class DialogFocusClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final TalkClickListener listener;

    public DialogFocusClickListener(TalkClickListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                ((EditText) listener.input).requestFocus();
                break;
            default:
                ((EditText) listener.input).requestFocus();
                break;
        }
    }

}
