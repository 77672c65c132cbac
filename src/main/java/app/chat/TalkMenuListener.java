/*
 * Handles three buttons of the photo talk screen, chosen by actionId: the delete button, the
 * compose-message button and the compose dialog's exit button. Action 1 builds a custom dialog
 * whose exit button gets a new listener with actionId 2. Its send button gets a TalkClickListener
 * with actionId 10, which that class routes to its PhotoTalk branch. The dialog is kept in
 * talk.dialog so the exit action can dismiss it later.
 */
package app.chat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import ui.AlertParams;
import app.support.AppUtil;
import app.chat.DialogBuilder;
import kr.torridor.R;
import kr.torridor.files.PhotoTalk;
import util.TextUtil;

public final class TalkMenuListener implements View.OnClickListener {

    /**
     * 0 asks to confirm deletion, 1 opens the compose dialog, and any other value dismisses that
     * dialog.
     */
    public final int actionId;
    public final PhotoTalk talk;

    public TalkMenuListener(PhotoTalk talk, int actionId) {
        this.actionId = actionId;
        this.talk = talk;
    }

    @Override
    public void onClick(View v) {
        switch (actionId) {
            case 0: {
                DialogBuilder dialogBuilder = new DialogBuilder(talk.talkActivity);
                AlertParams params = dialogBuilder.params;
                params.title = "삭제 확인";
                params.message = "토크를 삭제 하시겠습니까?";
                // Delete is only confirmed here; the positive button's handler is given code 15
                // and this listener.
                dialogBuilder.setPositiveButton("확인", new DialogClickHandler(15, this));
                dialogBuilder.setNegativeButton("취소", new NoOpDialogListener(28));
                dialogBuilder.show();
                break;
            }
            case 1: {
                // Without a profile the compose dialog is not built; the user is offered the
                // profile entry instead.
                if (AppUtil.hasProfile(talk.talkActivity)) {
                    String label;

                    // Any sex value other than "F" takes the MAN color; the label is HTML rendered
                    // through Html.fromHtml below.
                    if (talk.sex.equals("F")) {
                        label = TextUtil.appendAndGet(new StringBuilder("<font color='")
                                .append(talk.getResources().getColor(R.color.WOMAN)).append("'>").append(talk.name)
                                .append(" (여 "), talk.age, "세)</font> ");
                    } else {
                        label = TextUtil.appendAndGet(new StringBuilder("<font color='")
                                .append(talk.getResources().getColor(R.color.MAN)).append("'>").append(talk.name)
                                .append(" (남 "), talk.age, "세)</font> ");
                    }

                    String toUserSno = talk.user_sno;
                    LinearLayout dialogView = (LinearLayout) View.inflate(talk.talkActivity, R.layout.friend_msgbox, null);
                    EditText messageInput = (EditText) dialogView.findViewById(R.id.msg_txt);
                    TextView headerText = (TextView) dialogView.findViewById(R.id.msg_look);
                    TextView pointText = (TextView) dialogView.findViewById(R.id.point_text);
                    Button exitButton = (Button) dialogView.findViewById(R.id.msg_exit);
                    Button sendButton = (Button) dialogView.findViewById(R.id.msg_send);

                    exitButton.setOnClickListener(new TalkMenuListener(talk, 2));

                    // The recipient is the talk's own user_sno, and the EditText is passed so the
                    // send listener reads its text at tap time.
                    sendButton.setOnClickListener(new TalkClickListener(talk, messageInput, toUserSno, 10));

                    headerText.setText(Html.fromHtml(label));
                    // DecimalFormat groups by thousands, so a balance of 1234567 points shows as
                    // 1,234,567.
                    pointText.setText("보유포인트 : " + new DecimalFormat("#,###,###").format(AppUtil.getPoints(talk.talkActivity)));
                    // Prefills the last text saved under chat_talk/last_talk, which TalkTask
                    // writes after a successful send; with nothing saved the box starts blank.
                    messageInput.setText(talk.talkActivity.getSharedPreferences("chat_talk", Context.MODE_PRIVATE).getString("last_talk", ""));

                    // talk.dialog is replaced on each open, so the exit action dismisses only the
                    // most recent compose dialog.
                    talk.dialog = new Dialog(talk.talkActivity);
                    talk.dialog.setCancelable(true);
                    talk.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    talk.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    talk.dialog.setContentView(dialogView);
                    talk.dialog.show();

                } else {
                    DialogBuilder dialogBuilder = new DialogBuilder(talk.talkActivity);
                    dialogBuilder.params.message = "간단한 본인 프로필 입력후 이용 가능합니다. 지금 입력 하시겠습니까?";
                    dialogBuilder.setPositiveButton("확인", new DialogClickHandler(16, this));
                    dialogBuilder.setNegativeButton("취소", new NoOpDialogListener(29));
                    dialogBuilder.show();
                }
                break;
            }
            default: {
                // The null check covers an exit tap before any compose dialog has been created.
                if (talk.dialog != null) {
                    talk.dialog.dismiss();
                }
                break;
            }
        }

    }

}
