/*
 * Dialog button handler that puts focus back on the text field held by a TalkClickListener once
 * the dialog button is pressed; both branches do the same thing, so any type focuses that field.
 */
package app.chat;

import android.content.DialogInterface;
import android.widget.EditText;

public final class EditFocusListener2 implements DialogInterface.OnClickListener {

    public final int type;

    public final TalkClickListener listener;

    public EditFocusListener2(TalkClickListener talkClickListener, int type) {
        this.type = type;
        this.listener = talkClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0:
                ((EditText) this.listener.input).requestFocus();
                return;
            default:
                ((EditText) this.listener.input).requestFocus();
                return;
        }
    }
}
