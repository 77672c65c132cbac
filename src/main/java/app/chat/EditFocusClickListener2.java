package app.chat;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Both branches focus the same input, so index never changes the behavior.
 */
public final class EditFocusClickListener2 implements DialogInterface.OnClickListener {
    public final int index;
    public final TalkClickListener field;

    public EditFocusClickListener2(TalkClickListener talk, int index) {
        this.index = index;
        this.field = talk;
    }

    @Override
    public final void onClick(DialogInterface dialog_cash, int id) {
        switch (this.index) {
            case 0:
                ((EditText) this.field.input).requestFocus();
                return;
            default:
                ((EditText) this.field.input).requestFocus();
                return;
        }
    }
}
