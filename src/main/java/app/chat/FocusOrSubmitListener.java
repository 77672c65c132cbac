/*
 * Dialog button handler tied to a SendClickListener's owner: actions 0 to 2 move focus to the
 * female radio button, the all-area radio button or the talk input, and any other action starts a
 * NetworkTask in mode 3 with no arguments.
 */
package app.chat;

import android.content.DialogInterface;

public final class FocusOrSubmitListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SendClickListener listener;

    public FocusOrSubmitListener(SendClickListener sendClickListener, int action) {
        this.action = action;
        this.listener = sendClickListener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                this.listener.owner.femaleRadio.requestFocus();
                return;
            case 1:
                this.listener.owner.allAreaRadio.requestFocus();
                return;
            case 2:
                this.listener.owner.talkInput.requestFocus();
                return;
            default:
                new NetworkTask(3, this.listener.owner).execute(new String[0]);
        }

    }
}
