/*
 * Timer task owned by a MenuFragment. When the timer fires, mode 0 starts NetworkTask 6 for the
 * fragment and any other mode opens CertPopup. run() executes on the Timer's own thread, not the
 * UI thread.
 */
package app.chat;

import android.content.Intent;

import java.util.TimerTask;

import kr.torridor.files.CertPopup;

public final class CertPopupTimerTask extends TimerTask {

    public final MenuFragment owner;
    public final int mode;

    public CertPopupTimerTask(MenuFragment menuFragment, int mode) {
        this.mode = mode;
        this.owner = menuFragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                new NetworkTask(6, this.owner).execute(new String[0]);
                return;
            default:
                this.owner.startActivity(new Intent(MenuFragment.hostActivity, CertPopup.class));
                return;
        }
    }
}
