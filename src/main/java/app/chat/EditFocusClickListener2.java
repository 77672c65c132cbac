/*
 * Dialog button handler that sends focus back to the input held by its TalkClickListener. Index 0
 * and any other index do the same thing. The input is cast to EditText, so any other view type
 * throws ClassCastException.
 */
package app.chat;

import android.content.DialogInterface;
import android.widget.EditText;

public final class EditFocusClickListener2 implements DialogInterface.OnClickListener {
    public final int index;
    public final TalkClickListener listener;

    public EditFocusClickListener2(TalkClickListener listener, int index) {
        this.index = index;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.index) {
            case 0:
                ((EditText) this.listener.input).requestFocus();
                return;
            default:
                ((EditText) this.listener.input).requestFocus();
                return;
        }
    }
}
