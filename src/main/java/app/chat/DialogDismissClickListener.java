/*
 * Dialog button handler for PointBillV7: mode 0 dismisses its progress dialog, and any other mode
 * finishes the activity.
 */
package app.chat;

import android.content.DialogInterface;

import kr.torridor.files.PointBillV7;

public final class DialogDismissClickListener implements DialogInterface.OnClickListener {

    public final PointBillV7 bill;
    public final int mode;

    public DialogDismissClickListener(PointBillV7 bill, int mode) {
        this.mode = mode;
        this.bill = bill;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                if (this.bill.progressDialog != null) {
                    this.bill.progressDialog.dismiss();
                    // Nulling the field lets a second click, or any later null check on
                    // progressDialog, see that no dialog is open.
                    this.bill.progressDialog = null;
                    return;
                }
                return;
            default:
                this.bill.finish();
                return;
        }
    }
}
