package app.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import app.support.UserItem;
import app.support.AppUtil;
import util.TextUtil;
import kr.torridor.R;

/**
 * Click handler for a member row; mode 0 confirms removing the member from friends, any other mode
 * opens the message box or asks for a profile first.
 */
public final class MemberClickListener implements View.OnClickListener {

    public final MultiTypeAdapter adapter;
    public final UserItem item;
    public final int mode;

    public MemberClickListener(MultiTypeAdapter adapter, UserItem item, int i) {
        this.mode = i;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // The adapter's owner is cast to MemberListFragment3, so this listener only works
                // for adapters created by that fragment.
                AlertDialog.Builder builder = new AlertDialog.Builder(((MemberListFragment3) this.adapter.owner).getActivity());
                builder.setTitle("확인");
                builder.setMessage("선택하신 회원을 친구에서 제외 할까요?");
                // The positive button passes this listener along so the follow-up action can reach
                // the adapter and the member item.
                builder.setPositiveButton("확인", new ActionClickListener(18, this)).setNegativeButton("취소", new DialogChoiceListener(9));
                builder.show();
                return;
            default:
                // The same helper decides whether the message box may open; when it returns false,
                // the user is asked to fill in a profile instead.
                boolean hasProfile = AppUtil.hasProfile(MemberListFragment3.activity);
                MemberListFragment3 fragment = (MemberListFragment3) this.adapter.owner;
                if (hasProfile) {
                    UserItem friendModel = this.item;
                    String str;
                    // Any gender value other than "F" takes the male color and label; a null
                    // gender would throw here.
                    if (friendModel.gender.equals("F")) {
                        StringBuilder sb = new StringBuilder("<font color='");
                        sb.append(fragment.getResources().getColor(R.color.WOMAN));
                        sb.append("'>");
                        sb.append(friendModel.nickname);
                        sb.append(" (여 ");
                        sb.append(friendModel.age);
                        sb.append("세)</font> ");
                        // The header ends with the distance plus "Km", for example "... (여
                        // 25세)</font> 3.2Km".
                        str = TextUtil.appendAndGet(sb, friendModel.distance, "Km");
                    } else {
                        StringBuilder sb2 = new StringBuilder("<font color='");
                        sb2.append(fragment.getResources().getColor(R.color.MAN));
                        sb2.append("'>");
                        sb2.append(friendModel.nickname);
                        sb2.append(" (남 ");
                        sb2.append(friendModel.age);
                        sb2.append("세)</font> ");
                        str = TextUtil.appendAndGet(sb2, friendModel.distance, "Km");
                    }
                    String str3 = str;
                    String str4 = friendModel.userSno;
                    View inflate = View.inflate(MemberListFragment3.activity, R.layout.friend_msgbox, null);
                    LinearLayout linearLayout = (LinearLayout) inflate;
                    EditText editText = (EditText) linearLayout.findViewById(R.id.msg_txt);
                    TextView textView = (TextView) linearLayout.findViewById(R.id.msg_look);
                    TextView textView2 = (TextView) linearLayout.findViewById(R.id.point_text);
                    Button button = (Button) linearLayout.findViewById(R.id.msg_exit);
                    Button button2 = (Button) linearLayout.findViewById(R.id.msg_send);
                    button.setOnClickListener(new IndexedClickListener(9, fragment));
                    // The send button gets the input box and the target's user id, so the text is
                    // read only when the button is pressed.
                    button2.setOnClickListener(new TalkClickListener(fragment, editText, str4, 0));
                    // The header is HTML, so the font color set above shows as colored text.
                    textView.setText(Html.fromHtml(str3));
                    // The pattern groups by thousands, so a balance of 1234567 shows as
                    // "1,234,567".
                    textView2.setText("보유포인트 : " + new DecimalFormat("#,###,###").format(AppUtil.getPoints(MemberListFragment3.activity)));
                    // Refills the box with the last saved text from the "chat_talk" preferences,
                    // or leaves it empty when nothing is stored.
                    editText.setText(MemberListFragment3.activity.getSharedPreferences("chat_talk", 0).getString("last_talk", ""));
                    // The dialog is stored on the fragment so the exit button listener, which
                    // holds the fragment, can close it later.
                    fragment.talkDialog = new Dialog(MemberListFragment3.activity);
                    fragment.talkDialog.setCancelable(true);
                    // Feature 1 removes the title bar, and the transparent background lets the
                    // inflated layout's own shape show; both must be set before setContentView.
                    fragment.talkDialog.requestWindowFeature(1);
                    fragment.talkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    fragment.talkDialog.setContentView(linearLayout);
                    fragment.talkDialog.show();
                    return;
                } else {
                    DialogBuilder dialogBuilder = new DialogBuilder(fragment.getActivity());
                    dialogBuilder.params.message = "간단한 본인 프로필 입력후 이용 가능합니다. 지금 입력 하시겠습니까?";
                    dialogBuilder.setPositiveButton("확인", new ActionClickListener(19, this));
                    dialogBuilder.setNegativeButton("취소", new DialogChoiceListener(10));
                    dialogBuilder.show();
                    return;
                }
        }
    }
}
