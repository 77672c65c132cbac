package app.chat;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Puts focus back on the fragment's input when the dialog button is pressed; both modes do the
 * same thing.
 */
public final class DialogFocusClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final TalkClickListener fragment;

    public DialogFocusClickListener(TalkClickListener fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0:
                ((EditText) fragment.input).requestFocus();
                break;
            default:
                EditText input = (EditText) fragment.input;
                input.requestFocus();
                break;
        }
    }

}
