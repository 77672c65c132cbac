package app.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.support.UserItem;
import app.support.AppUtil;
import ui.AlertParams;
import util.TextUtil;

import java.text.DecimalFormat;
import kr.torridor.R;

/**
 * Click handler shared by several member lists; the action code picks which dialog opens, and the
 * source and item are cast to different types in each branch, so a listener must be built with the
 * pair its action expects.
 */
public final class MemberActionListener implements View.OnClickListener {
    public final Object source;
    // Selects which dialog this listener opens.
    public final int action;
    public final Object item;

    public MemberActionListener(Object source, int action, Object item) {
        this.action = action;
        this.source = source;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Any action not listed below, including negative values, falls through to the member-list
        // branch, which needs source to be a MultiTypeAdapter owned by a MemberListFragment.
        switch (this.action) {
            default:
                // Only when this check passes does the talk dialog open; otherwise the user is
                // asked to fill in a profile first.
                boolean isPro = AppUtil.hasProfile(MemberListFragment.hostActivity);
                // The adapter's owner is cast to MemberListFragment here, so this branch fails
                // with a ClassCastException if the adapter belongs to another fragment.
                final MemberListFragment m = (MemberListFragment) ((MultiTypeAdapter) this.source).owner;
                if (isPro) {
                    // Here item must be a UserItem; the block buttons built below pass a username
                    // string instead, and they use actions 7, 3 and 5, which never reach this
                    // cast.
                    final UserItem o = (UserItem) this.item;
                    String html = "";
                    // Any gender other than "F", null aside, takes the second colour and label; a
                    // null gender throws here.
                    if (o.gender.equals("F")) {
                        // The colour int is written into the font tag as a signed decimal, and
                        // nickname goes in unescaped, so markup inside a nickname is parsed by
                        // Html.fromHtml.
                        html += "<font color='" + m.getResources().getColor(R.color.WOMAN) + "'>" + o.nickname + " (여 " + o.age + "세)</font> ";
                        html = TextUtil.appendAndGet(new StringBuilder(html), o.distance, "Km");
                    } else {
                        html += "<font color='" + m.getResources().getColor(R.color.MAN) + "'>" + o.nickname + " (남 " + o.age + "세)</font> ";
                        html = TextUtil.appendAndGet(new StringBuilder(html), o.distance, "Km");
                    }

                    final String username = o.userSno;
                    final String nickname = o.nickname;

                    // The same dialog layout is inflated in actions 1, 4 and 6; all four branches
                    // look up the same view ids, so a layout change must keep them all.
                    View dv = (LinearLayout) View.inflate(MemberListFragment.hostActivity, R.layout.friend_msgbox, null);
                    final EditText input = (EditText) dv.findViewById(R.id.msg_txt);
                    final TextView title = (TextView) dv.findViewById(R.id.msg_look);
                    final TextView point = (TextView) dv.findViewById(R.id.point_text);

                    final Button c = (Button) dv.findViewById(R.id.msg_exit);
                    final Button p = (Button) dv.findViewById(R.id.msg_send);
                    final ImageView img = (ImageView) dv.findViewById(R.id.btn_block_list);
                    final ImageView bc = (ImageView) dv.findViewById(R.id.btn_profile);

                    c.setOnClickListener(new IndexedClickListener(21, m));
                    p.setOnClickListener(new TalkClickListener(m, input, username, 8));
                    // Action 7 opens the block confirmation for this username in the member list.
                    bc.setOnClickListener(new MemberActionListener(m, 7, username));
                    img.setOnClickListener(new TalkClickListener(m, username, nickname, 9));

                    title.setText(Html.fromHtml(html));

                    // Groups thousands with commas, so a balance of 1234567 shows as 1,234,567.
                    DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
                    String numberFormat = decimalFormat.format(AppUtil.getPoints(MemberListFragment.hostActivity));
                    point.setText("보유포인트 : " + numberFormat);

                    SharedPreferences preferences = MemberListFragment.hostActivity.getSharedPreferences("chat_talk", Context.MODE_PRIVATE);
                    // Pre-fills the message box with the last saved talk text, or leaves it empty
                    // when none is stored.
                    String last_talk = preferences.getString("last_talk", "");
                    input.setText(last_talk);

                    // The dialog is kept on the fragment so the listeners bound above can reach
                    // and dismiss it; a new one replaces any earlier reference without closing it.
                    m.talkDialog = new Dialog(MemberListFragment.hostActivity);
                    m.talkDialog.setCancelable(true);
                    m.talkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // A transparent window background lets the layout's own shape show in place of
                    // the default dialog frame.
                    m.talkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    m.talkDialog.setContentView(dv);
                    m.talkDialog.show();


                } else {
                    DialogBuilder builder = new DialogBuilder(m.getActivity());
                    builder.params.message = "간단한 본인 프로필 입력후 이용 가능합니다. 지금 입력 하시겠습니까?";
                    builder.setPositiveButton("확인", new DialogClickHandler(5, this));
                    builder.setNegativeButton("취소", new NoOpDialogListener(17));
                    builder.show();
                }


                return;
            // Unblock confirmation; source must be an adapter owned by MemberListFragment2.
            case 0:

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(((MemberListFragment2) ((MultiTypeAdapter) source).owner).getActivity());
                alertDialog.setTitle("확인");
                alertDialog.setMessage("선택하신 회원을 차단해제 할까요?");
                alertDialog.setPositiveButton("확인", new ActionClickListener(16, this))
                        .setNegativeButton("취소", new DialogChoiceListener(4));
                alertDialog.show();
                return;
            // Search-list variant of the talk dialog; it has no photo or block buttons.
            case 1:
                boolean chk = AppUtil.hasProfile(MemberSearchFragment.activity);
                final MemberSearchFragment searchFragment = (MemberSearchFragment) ((MultiTypeAdapter) source).owner;
                if (chk) {
                    final UserItem o = (UserItem) this.item;
                    String html = "";
                    if (o.gender.equals("F")) {
                        html += "<font color='" + searchFragment.getResources().getColor(R.color.WOMAN) + "'>" + o.nickname + " (여 " + o.age + "세)</font> ";
                        html = TextUtil.appendAndGet(new StringBuilder(html), o.distance, "Km");
                    } else {
                        html += "<font color='" + searchFragment.getResources().getColor(R.color.MAN) + "'>" + o.nickname + " (남 " + o.age + "세)</font> ";
                        html = TextUtil.appendAndGet(new StringBuilder(html), o.distance, "Km");
                    }

                    final String username = o.userSno;

                    View dv = (LinearLayout) View.inflate(MemberSearchFragment.activity, R.layout.friend_msgbox, null);
                    final EditText input = (EditText) dv.findViewById(R.id.msg_txt);
                    final TextView title = (TextView) dv.findViewById(R.id.msg_look);
                    final TextView point = (TextView) dv.findViewById(R.id.point_text);

                    final Button c = (Button) dv.findViewById(R.id.msg_exit);
                    final Button p = (Button) dv.findViewById(R.id.msg_send);

                    c.setOnClickListener(new IndexedClickListener(11, searchFragment));
                    p.setOnClickListener(new TalkClickListener(searchFragment, input, username, 1));

                    title.setText(Html.fromHtml(html));

                    DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
                    String numberFormat = decimalFormat.format(AppUtil.getPoints(MemberSearchFragment.activity));
                    point.setText("보유포인트 : " + numberFormat);

                    SharedPreferences preferences = MemberSearchFragment.activity.getSharedPreferences("chat_talk", Context.MODE_PRIVATE);
                    String last_talk = preferences.getString("last_talk", "");
                    input.setText(last_talk);

                    searchFragment.dialog = new Dialog(MemberSearchFragment.activity);
                    searchFragment.dialog.setCancelable(true);
                    searchFragment.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    searchFragment.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    searchFragment.dialog.setContentView(dv);
                    searchFragment.dialog.show();


                } else {
                    DialogBuilder builder = new DialogBuilder(searchFragment.getActivity());
                    builder.params.message = "간단한 본인 프로필 입력후 이용 가능합니다. 지금 입력 하시겠습니까?";
                    builder.setPositiveButton("확인", new ActionClickListener(21, this));
                    builder.setNegativeButton("취소", new DialogChoiceListener(18));
                    builder.show();
                }


                return;
            // Block confirmation for the member page; the dialog is bound to that page's static
            // activity, not to source.
            case 2: {
                DialogBuilder builder = new DialogBuilder(UserListFragment2.hostActivity);
                AlertParams params = builder.params;
                params.title = "차단 확인";
                params.message = "이 회원을 차단 하시겠습니까?";
                builder.setPositiveButton("확인", new ActionClickListener(23, this));
                builder.setNegativeButton("취소", new DialogChoiceListener(20));
                builder.show();
                return;
            }
            case 3: {
                DialogBuilder builder = new DialogBuilder(TalkListFragment.activity);
                AlertParams params = builder.params;
                params.title = "차단 확인";
                params.message = "이 회원을 차단 하시겠습니까?";
                builder.setPositiveButton("확인", new ActionClickListener(26, this));
                builder.setNegativeButton("취소", new DialogChoiceListener(28));
                builder.show();
                return;
            }
            // Talk-list variant; the title uses talkDistance in place of distance.
            case 4:
                boolean chkTalk = AppUtil.hasProfile(TalkListFragment.activity);
                final TalkListFragment talkFragment = (TalkListFragment) ((MultiTypeAdapter) source).owner;
                if (chkTalk) {
                    final UserItem o = (UserItem) this.item;
                    String html = "";
                    if (o.gender.equals("F")) {
                        html += "<font color='" + talkFragment.getResources().getColor(R.color.WOMAN) + "'>" + o.nickname + " (여 " + o.age + "세)</font> ";
                        html = TextUtil.appendAndGet(new StringBuilder(html), o.talkDistance, "Km");
                    } else {
                        html += "<font color='" + talkFragment.getResources().getColor(R.color.MAN) + "'>" + o.nickname + " (남 " + o.age + "세)</font> ";
                        html = TextUtil.appendAndGet(new StringBuilder(html), o.talkDistance, "Km");
                    }

                    final String username = o.userSno;
                    final String nickname = o.nickname;

                    View dv = (LinearLayout) View.inflate(TalkListFragment.activity, R.layout.friend_msgbox, null);
                    final EditText input = (EditText) dv.findViewById(R.id.msg_txt);
                    final TextView title = (TextView) dv.findViewById(R.id.msg_look);
                    final TextView point = (TextView) dv.findViewById(R.id.point_text);

                    final Button c = (Button) dv.findViewById(R.id.msg_exit);
                    final Button p = (Button) dv.findViewById(R.id.msg_send);
                    final ImageView photo = (ImageView) dv.findViewById(R.id.btn_block_list);
                    final ImageView bc = (ImageView) dv.findViewById(R.id.btn_profile);

                    // Action 3 opens this list's block confirmation for the same username.
                    bc.setOnClickListener(new MemberActionListener(talkFragment, 3, username));
                    c.setOnClickListener(new IndexedClickListener(16, talkFragment));
                    p.setOnClickListener(new TalkClickListener(talkFragment, input, username, 4));
                    photo.setOnClickListener(new TalkClickListener(talkFragment, username, nickname, 5));

                    title.setText(Html.fromHtml(html));

                    DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
                    String numberFormat = decimalFormat.format(AppUtil.getPoints(TalkListFragment.activity));
                    point.setText("보유포인트 : " + numberFormat);

                    SharedPreferences preferences = TalkListFragment.activity.getSharedPreferences("chat_talk", Context.MODE_PRIVATE);
                    String last_talk = preferences.getString("last_talk", "");
                    input.setText(last_talk);

                    talkFragment.dialog = new Dialog(TalkListFragment.activity);
                    talkFragment.dialog.setCancelable(true);
                    talkFragment.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    talkFragment.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    talkFragment.dialog.setContentView(dv);
                    talkFragment.dialog.show();


                } else {
                    DialogBuilder builder = new DialogBuilder(talkFragment.getActivity());
                    builder.params.message = "간단한 본인 프로필 입력후 이용 가능합니다. 지금 입력 하시겠습니까?";
                    builder.setPositiveButton("확인", new ActionClickListener(29, this));
                    builder.setNegativeButton("취소", new NoOpDialogListener(5));
                    builder.show();
                }


                return;
            case 5: {
                DialogBuilder builder = new DialogBuilder(UserListFragment.activity);
                AlertParams params = builder.params;
                params.title = "차단 확인";
                params.message = "이 회원을 차단 하시겠습니까?";
                builder.setPositiveButton("확인", new DialogClickHandler(0, this));
                builder.setNegativeButton("취소", new NoOpDialogListener(6));
                builder.show();
                return;
            }
            // User-list variant of the talk dialog, with a block button that uses action 5.
            case 6:
                boolean chkUser = AppUtil.hasProfile(UserListFragment.activity);
                final UserListFragment userFragment = (UserListFragment) ((MultiTypeAdapter) source).owner;
                if (chkUser) {
                    final UserItem o = (UserItem) this.item;
                    String html = "";
                    if (o.gender.equals("F")) {
                        html += "<font color='" + userFragment.getResources().getColor(R.color.WOMAN) + "'>" + o.nickname + " (여 " + o.age + "세)</font> ";
                        html = TextUtil.appendAndGet(new StringBuilder(html), o.distance, "Km");
                    } else {
                        html += "<font color='" + userFragment.getResources().getColor(R.color.MAN) + "'>" + o.nickname + " (남 " + o.age + "세)</font> ";
                        html = TextUtil.appendAndGet(new StringBuilder(html), o.distance, "Km");
                    }

                    final String username = o.userSno;
                    final String nickname = o.nickname;

                    View dv = (LinearLayout) View.inflate(UserListFragment.activity, R.layout.friend_msgbox, null);
                    final EditText input = (EditText) dv.findViewById(R.id.msg_txt);
                    final TextView title = (TextView) dv.findViewById(R.id.msg_look);
                    final TextView point = (TextView) dv.findViewById(R.id.point_text);

                    final Button c = (Button) dv.findViewById(R.id.msg_exit);
                    final Button p = (Button) dv.findViewById(R.id.msg_send);
                    final ImageView photo = (ImageView) dv.findViewById(R.id.btn_block_list);
                    final ImageView bc = (ImageView) dv.findViewById(R.id.btn_profile);

                    c.setOnClickListener(new IndexedClickListener(20, userFragment));
                    p.setOnClickListener(new TalkClickListener(userFragment, input, username, 6));
                    photo.setOnClickListener(new TalkClickListener(userFragment, username, nickname, 7));
                    bc.setOnClickListener(new MemberActionListener(userFragment, 5, username));

                    title.setText(Html.fromHtml(html));

                    DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
                    String numberFormat = decimalFormat.format(AppUtil.getPoints(UserListFragment.activity));
                    point.setText("보유포인트 : " + numberFormat);

                    SharedPreferences preferences = UserListFragment.activity.getSharedPreferences("chat_talk", Context.MODE_PRIVATE);
                    String last_talk = preferences.getString("last_talk", "");
                    input.setText(last_talk);

                    userFragment.dialog = new Dialog(UserListFragment.activity);
                    userFragment.dialog.setCancelable(true);
                    userFragment.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    userFragment.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    userFragment.dialog.setContentView(dv);
                    userFragment.dialog.show();


                } else {
                    DialogBuilder builder = new DialogBuilder(userFragment.getActivity());
                    builder.params.message = "간단한 본인 프로필 입력후 이용 가능합니다. 지금 입력 하시겠습니까?";
                    builder.setPositiveButton("확인", new DialogClickHandler(2, this));
                    builder.setNegativeButton("취소", new NoOpDialogListener(11));
                    builder.show();
                }


                return;
            case 7: {
                DialogBuilder builder = new DialogBuilder(MemberListFragment.hostActivity);
                AlertParams params = builder.params;
                params.title = "차단 확인";
                params.message = "이 회원을 차단 하시겠습니까?";
                builder.setPositiveButton("확인", new DialogClickHandler(3, this));
                builder.setNegativeButton("취소", new NoOpDialogListener(12));
                builder.show();
                return;
            }
        }
    }
}
