package app.chat;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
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

/**
 * Actions on a photo talk: 0 asks to confirm deletion, 1 opens the compose dialog, any other value
 * closes that dialog.
 */
public final class TalkMenuListener implements View.OnClickListener {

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
                DialogBuilder dialogPositiveButton = new DialogBuilder(talk.talkActivity);
                AlertParams params = dialogPositiveButton.params;
                params.title = "삭제 확인";
                params.message = "토크를 삭제 하시겠습니까?";
                dialogPositiveButton.setPositiveButton("확인", new DialogClickHandler(15, this));
                dialogPositiveButton.setNegativeButton("취소", new NoOpDialogListener(28));
                dialogPositiveButton.show();
                break;
            }
            case 1: {
                PhotoTalk talk = this.talk;
                // Composing requires a completed profile; otherwise the user is offered to fill
                // one in.
                if (AppUtil.hasProfile(talk.talkActivity)) {
                    String message;

                    // Recipient label is coloured by sex; any value other than "F" gets the male
                    // colour and label.
                    if (talk.sex.equals("F")) {
                        message = TextUtil.appendAndGet(new StringBuilder("<font color='")
                                .append(talk.getResources().getColor(R.color.WOMAN)).append("'>").append(talk.name)
                                .append(" (여 "), talk.age, "세)</font> ");
                    } else {
                        message = TextUtil.appendAndGet(new StringBuilder("<font color='")
                                .append(talk.getResources().getColor(R.color.MAN)).append("'>").append(talk.name)
                                .append(" (남 "), talk.age, "세)</font> ");
                    }

                    String sno = talk.user_sno;
                    LinearLayout modifyView = (LinearLayout) View.inflate(talk.talkActivity, R.layout.friend_msgbox, null);
                    EditText editText = (EditText) modifyView.findViewById(R.id.msg_txt);
                    TextView textView1 = (TextView) modifyView.findViewById(R.id.msg_look);
                    TextView textView2 = (TextView) modifyView.findViewById(R.id.point_text);
                    Button cancelButton = (Button) modifyView.findViewById(R.id.msg_exit);
                    Button okButton = (Button) modifyView.findViewById(R.id.msg_send);

                    cancelButton.setOnClickListener(new TalkMenuListener(talk, 2));

                    // actionId 10 sends TalkClickListener to its default branch, which expects
                    // exactly this PhotoTalk target and EditText.
                    okButton.setOnClickListener(new TalkClickListener(talk, editText, sno, 10));

                    textView1.setText(Html.fromHtml(message));
                    textView2.setText("보유포인트 : " + new DecimalFormat("#,###,###").format(AppUtil.getPoints(talk.talkActivity)));
                    editText.setText(talk.talkActivity.getSharedPreferences("chat_talk", 0).getString("last_talk", ""));

                    // The dialog is kept on talk so the cancel button (action 2) and later
                    // callbacks can dismiss it.
                    talk.dialog = new Dialog(talk.talkActivity);
                    talk.dialog.setCancelable(true);
                    talk.dialog.requestWindowFeature(1);
                    // A transparent background lets the inflated layout supply its own frame.
                    talk.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    talk.dialog.setContentView(modifyView);
                    talk.dialog.show();

                } else {
                    DialogBuilder dialogPositiveButton = new DialogBuilder(talk.talkActivity);
                    dialogPositiveButton.params.message = "간단한 본인 프로필 입력후 이용 가능합니다. 지금 입력 하시겠습니까?";
                    dialogPositiveButton.setPositiveButton("확인", new DialogClickHandler(16, this));
                    dialogPositiveButton.setNegativeButton("취소", new NoOpDialogListener(29));
                    dialogPositiveButton.show();
                }
                break;
            }
            default: {
                if (talk.dialog != null) {
                    talk.dialog.dismiss();
                }
                break;
            }
        }

    }

}
