package app.chat;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Both modes focus the same input, so the mode value currently changes nothing.
 */
public final class EditTextFocusListener implements DialogInterface.OnClickListener {
    public final TalkClickListener input;
    public final int mode;

    public EditTextFocusListener(TalkClickListener talkClickListener, int i) {
        this.mode = i;
        this.input = talkClickListener;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                ((EditText) this.input.input).requestFocus();
                return;
            default:
                ((EditText) this.input.input).requestFocus();
                return;
        }
    }
}
