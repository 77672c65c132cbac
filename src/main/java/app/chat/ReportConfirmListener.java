/*
 * Handles the positive button of the report dialogs built by PoliceReportClickListener. Code 0
 * returns focus to the reason field so it can be corrected. Any other code starts NetworkTask with
 * code 12 for the report.
 */
package app.chat;

import android.content.DialogInterface;

public final class ReportConfirmListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final PoliceReportClickListener parent;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        switch (mode) {
            case 0: {
                parent.report.reasonInput.requestFocus();
                return;
            }
            default: {
                new NetworkTask(12, parent.report).execute(new String[0]);
                return;
            }
        }
    }

    public ReportConfirmListener(PoliceReportClickListener parent, int mode) {
        this.mode = mode;
        this.parent = parent;
    }
}
