/*
 * Dialog button handler whose mode selects what the button does. Only modes 14 and 15 act. Mode 14
 * clears the stored user and finishes the first main activity; mode 15 switches the main screen to
 * tab 0 and finishes every activity in ActivityRegistry. Every other mode returns without work,
 * and an AlertDialog button press still closes its dialog.
 */
package app.chat;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.ArrayList;

import kr.torridor.Mctivity;
import kr.torridor.files.ProfileActivity;
import app.support.AppUtil;

public final class ExitDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Fixed per instance at construction, so one class serves many dialogs through different mode
     * numbers.
     */
    public final int mode;

    public ExitDialogClickListener(int mode) {
        this.mode = mode;
    }

    private void doNothingA(DialogInterface dialogInterface, int i) {

    }

    private void doNothingB(DialogInterface dialogInterface, int i) {

    }

    private void doNothingC(DialogInterface dialogInterface, int i) {

    }

    private void doNothingD(DialogInterface dialogInterface, int i) {

    }

    private void doNothingE(DialogInterface dialogInterface, int i) {

    }

    private void doNothingF(DialogInterface dialogInterface, int i) {

    }

    private void doNothingG(DialogInterface dialogInterface, int i) {

    }

    private void doNothingH(DialogInterface dialogInterface, int i) {

    }

    private void doNothingI(DialogInterface dialogInterface, int i) {

    }

    private void doNothingJ(DialogInterface dialogInterface, int i) {

    }

    private void doNothingK(DialogInterface dialogInterface, int i) {

    }

    private void doNothingL(DialogInterface dialogInterface, int i) {

    }

    private void doNothingM(DialogInterface dialogInterface, int i) {

    }

    private void doNothingN(DialogInterface dialogInterface, int i) {

    }

    private void doNothingO(DialogInterface dialogInterface, int i) {

    }

    private void doNothingP(DialogInterface dialogInterface, int i) {

    }

    private void doNothingQ(DialogInterface dialogInterface, int i) {

    }

    private void doNothingR(DialogInterface dialogInterface, int i) {

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            // Modes 0 to 13, and any mode above 15 through default, do nothing here.
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                return;
            case 14:
                // Clears the stored user and then closes the first main activity.
                AppUtil.clearUser(ProfileActivity.instance);
                Mctivity.firstInstance.finish();
                return;
            case 15:
                Mctivity.showTab(0);
                // Finish every registered activity.
                int index = 0;
                // The size is read again on every pass. finish() only requests closing, so each
                // activity's destroy callbacks run after this loop has returned.
                while (true) {
                    ArrayList list = ActivityRegistry.activities;
                    if (index >= list.size()) {
                        return;
                    }
                    ((Activity) list.get(index)).finish();
                    index++;
                }
            default:
                return;
        }
    }
}
