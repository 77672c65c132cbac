/*
 * Click handler for a member row of the adapter owned by a MemberListFragment3. Mode 0 asks for
 * confirmation before removing the member from friends, giving the confirm button an
 * ActionClickListener(18) bound to this listener. Any other mode opens a message dialog to the
 * member if the user has a profile, or else offers to create one first through
 * ActionClickListener(19). The message dialog is stored in the fragment's talkDialog field.
 */
package app.chat;

import android.app.AlertDialog;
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

import app.support.UserItem;
import app.support.AppUtil;
import util.TextUtil;
import kr.torridor.R;

public final class MemberClickListener implements View.OnClickListener {

    /**
     * Its owner must be a MemberListFragment3, since both branches cast it.
     */
    public final MultiTypeAdapter adapter;
    public final UserItem item;
    public final int mode;

    public MemberClickListener(MultiTypeAdapter adapter, UserItem item, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AlertDialog.Builder builder = new AlertDialog.Builder(((MemberListFragment3) this.adapter.owner).getActivity());
                builder.setTitle("확인");
                builder.setMessage("선택하신 회원을 친구에서 제외 할까요?");
                // The cancel button gets DialogChoiceListener(9); nothing is removed unless the
                // confirm button's listener runs.
                builder.setPositiveButton("확인", new ActionClickListener(18, this)).setNegativeButton("취소", new DialogChoiceListener(9));
                builder.show();
                return;
            default:
                // MemberListFragment3.activity is the static activity set in that fragment's
                // onCreateView, so a view must have been created before this click.
                boolean hasProfile = AppUtil.hasProfile(MemberListFragment3.activity);
                MemberListFragment3 fragment = (MemberListFragment3) this.adapter.owner;
                if (hasProfile) {
                    UserItem member = this.item;
                    String label;
                    // Any gender value other than "F" takes the male branch. The header is HTML:
                    // nickname and age inside a font tag carrying that gender's color resource,
                    // then the distance with "Km" passed to TextUtil.appendAndGet.
                    if (member.gender.equals("F")) {
                        StringBuilder sb = new StringBuilder("<font color='");
                        sb.append(fragment.getResources().getColor(R.color.WOMAN));
                        sb.append("'>");
                        sb.append(member.nickname);
                        sb.append(" (여 ");
                        sb.append(member.age);
                        sb.append("세)</font> ");
                        label = TextUtil.appendAndGet(sb, member.distance, "Km");
                    } else {
                        StringBuilder sb2 = new StringBuilder("<font color='");
                        sb2.append(fragment.getResources().getColor(R.color.MAN));
                        sb2.append("'>");
                        sb2.append(member.nickname);
                        sb2.append(" (남 ");
                        sb2.append(member.age);
                        sb2.append("세)</font> ");
                        label = TextUtil.appendAndGet(sb2, member.distance, "Km");
                    }
                    String header = label;
                    String toUserSno = member.userSno;
                    View msgBox = View.inflate(MemberListFragment3.activity, R.layout.friend_msgbox, null);
                    LinearLayout msgBoxLayout = (LinearLayout) msgBox;
                    EditText messageInput = (EditText) msgBoxLayout.findViewById(R.id.msg_txt);
                    TextView headerText = (TextView) msgBoxLayout.findViewById(R.id.msg_look);
                    TextView pointText = (TextView) msgBoxLayout.findViewById(R.id.point_text);
                    Button exitButton = (Button) msgBoxLayout.findViewById(R.id.msg_exit);
                    Button sendButton = (Button) msgBoxLayout.findViewById(R.id.msg_send);
                    exitButton.setOnClickListener(new IndexedClickListener(9, fragment));
                    sendButton.setOnClickListener(new TalkClickListener(fragment, messageInput, toUserSno, 0));
                    headerText.setText(Html.fromHtml(header));
                    // DecimalFormat groups by thousands, so 1234567 points show as 1,234,567 and 0
                    // shows as 0.
                    pointText.setText("보유포인트 : " + new DecimalFormat("#,###,###").format(AppUtil.getPoints(MemberListFragment3.activity)));
                    // The input is prefilled with the "last_talk" string from the private
                    // "chat_talk" preferences, or left empty when none is saved.
                    messageInput.setText(MemberListFragment3.activity.getSharedPreferences("chat_talk", Context.MODE_PRIVATE).getString("last_talk", ""));
                    // A new Dialog replaces whatever talkDialog held, so only the latest one is
                    // reachable through the fragment.
                    fragment.talkDialog = new Dialog(MemberListFragment3.activity);
                    fragment.talkDialog.setCancelable(true);
                    // FEATURE_NO_TITLE removes the title bar, and the transparent background lets the
                    // inflated layout's own shape show; both must be set before setContentView.
                    fragment.talkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    fragment.talkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    fragment.talkDialog.setContentView(msgBoxLayout);
                    fragment.talkDialog.show();
                    return;
                } else {
                    DialogBuilder dialogBuilder = new DialogBuilder(fragment.getActivity());
                    // The message is set straight on the builder's params; the prompt asks the
                    // user to enter a short profile first.
                    dialogBuilder.params.message = "간단한 본인 프로필 입력후 이용 가능합니다. 지금 입력 하시겠습니까?";
                    dialogBuilder.setPositiveButton("확인", new ActionClickListener(19, this));
                    dialogBuilder.setNegativeButton("취소", new DialogChoiceListener(10));
                    dialogBuilder.show();
                    return;
                }
        }
    }
}
