package app.chat;

import android.content.DialogInterface;

/**
 * Lets a button close its dialog without further action; kind is stored but unused.
 */
public final class NoOpDialogListener implements DialogInterface.OnClickListener {

    public final int kind;

    public NoOpDialogListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No kind does anything here; the dialog closes on its own.
    }
}
