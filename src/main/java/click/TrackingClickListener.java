package click;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.support.AppUtil;

import kr.torridor.files.BlockAc;
import kr.torridor.files.ChatGroup;
import kr.torridor.files.ConfigActivity;
import kr.torridor.files.MeetAuthPre;

/**
 * Click listener of views whose action needs nothing but the tapped view: Mctivity's top buttons
 * (0 settings, 1 group message, 2 friends and blocks), BlockAc's search (3), ConfigActivity's
 * fingerprint button (4) and the list rows' photo (5, 8, 10) and badge (6, 7, 9) images.
 */
public final class TrackingClickListener implements View.OnClickListener {
    public final int index;

    public TrackingClickListener(int index) {
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        Context context = v.getContext();
        // Indexes 6, 7 and 9 have no case of their own and fall through to default, as does any
        // unlisted index.
        switch (this.index) {
            case 0:
                context.startActivity(new Intent(context, ConfigActivity.class));
                return;
            case 1:
                context.startActivity(new Intent(context, ChatGroup.class));
                return;
            case 2:
                context.startActivity(new Intent(context, BlockAc.class));
                return;
            case 3:
                // the search button sits on the search tab; the tab is rebuilt from the current filters
                BlockAc.tabCurrent = 2;
                BlockAc.showTab(2);
                return;
            case 4:
                // fingerprints are enrolled in the system's security settings
                context.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                return;
            // rows whose member has no photo show the default avatar
            case 5:
            case 8:
            case 10:
                AppUtil.showMessage(context, "등록된 사진이 없습니다.");
                return;
            // the badge marks verified members: explains the verification and offers it
            default:
                context.startActivity(new Intent(context, MeetAuthPre.class));
                return;
        }
    }
}
