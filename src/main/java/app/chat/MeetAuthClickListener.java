/*
 * Click handler for the pre-authentication screen, one instance per button, where action picks the
 * behaviour: 0 goes back, 1 opens MeetAuth, and any other value asks the user to confirm
 * cancelling the authentication.
 */
package app.chat;

import kr.torridor.R;
import android.content.Intent;
import android.view.View;

import kr.torridor.files.MeetAuth;
import kr.torridor.files.MeetAuthPre;

import ui.AlertParams;

public final class MeetAuthClickListener implements View.OnClickListener {
    public final MeetAuthPre activity;
    public final int action;

    public MeetAuthClickListener(MeetAuthPre activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            default:

                // The dialog uses the static MeetAuthPre.instance as its context, and its confirm
                // button hands this listener to DialogClickHandler code 11.
                DialogBuilder builder = new DialogBuilder(MeetAuthPre.instance);
                AlertParams params = builder.params;
                params.title = "인증취소 확인";
                params.message = "인증 취소하시면 입력하신 개인정보는 폐기되며 필요시 다시 인증 가능합니다.\n인증을 취소 하시겠습니까?";
                builder.setPositiveButton("확인", new DialogClickHandler(11, this));
                builder.setNegativeButton("취소", new NoOpDialogListener(25));
                builder.show();
                return;
            case 0:


                this.activity.onBackPressed();
                return;
            case 1:


                final Intent intent = new Intent(activity, MeetAuth.class);
                activity.startActivity(intent);
                activity.finish();
                // overridePendingTransition only takes effect when called right after
                // startActivity or finish, so it has to stay after both calls.
                activity.overridePendingTransition(R.anim.left_in_out, R.anim.left_in);
                return;
        }
    }
}
