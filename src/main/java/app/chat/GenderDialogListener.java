/*
 * Dialog button handler for the consent checks on ProfileGender. Types 0, 1 and 2 move focus to
 * the service, privacy and location checkboxes, so the user lands on the one left unticked; any
 * other type closes ProfileGender and the Mctivity.firstInstance activity.
 */
package app.chat;

import android.content.DialogInterface;

import kr.torridor.Mctivity;
import kr.torridor.files.ProfileGender;

public final class GenderDialogListener implements DialogInterface.OnClickListener {

    public final int type;

    public final ProfileGender activity;

    public GenderDialogListener(ProfileGender profileGender, int type) {
        this.type = type;
        this.activity = profileGender;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            // ProfileClickListener2 passes 0, 1 and 2 in the same order in which it tests the
            // three boxes.
            case 0:
                this.activity.serviceCheck.requestFocus();
                return;
            case 1:
                this.activity.privacyCheck.requestFocus();
                return;
            case 2:
                this.activity.locationCheck.requestFocus();
                return;
            default:
                this.activity.finish();
                Mctivity.firstInstance.finish();
                return;
        }
    }
}
