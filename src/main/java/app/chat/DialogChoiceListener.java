package app.chat;

import android.content.DialogInterface;

import kr.torridor.Mctivity;
import app.support.AppUtil;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final int choice;

    public DialogChoiceListener(int choice) {
        this.choice = choice;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only choice 1 acts: it clears the stored user and finishes the first main activity;
        // every other choice just closes the dialog.
        switch (this.choice) {
            case 0:
                return;
            case 1:
                AppUtil.clearUser(ChatListFragment.hostActivity);
                Mctivity.firstInstance.finish();
                return;
            default:
                return;
        }
    }
}
