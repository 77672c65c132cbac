/*
 * Dialog button handler for a NetworkTask whose host is a ProfileGender screen: type 0 closes only
 * that screen, and any other type also closes the activity stored in Mctivity.firstInstance.
 */
package app.chat;

import android.content.DialogInterface;

import kr.torridor.Mctivity;
import kr.torridor.files.ProfileGender;

public final class FinishDialogListener implements DialogInterface.OnClickListener {

    public final int type;

    public final NetworkTask task;

    public FinishDialogListener(NetworkTask networkTask, int type) {
        this.type = type;
        this.task = networkTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            // Both branches cast task.host to ProfileGender, so a task hosted by any other class
            // throws ClassCastException here.
            case 0:
                ((ProfileGender) this.task.host).finish();
                return;
            default:
                ((ProfileGender) this.task.host).finish();
                Mctivity.firstInstance.finish();
                return;
        }
    }
}
