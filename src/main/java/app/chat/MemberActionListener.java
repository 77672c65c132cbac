/*
 * Opens member dialogs for four different lists. The default case and actions 1, 4 and 6 open the
 * talk dialog for a UserItem. Actions 2, 3, 5 and 7 ask to confirm a block, and action 0 asks to
 * confirm an unblock. Each talk dialog first checks that the user has a profile and, without one,
 * prompts to enter it instead. Confirm buttons pass this listener to DialogClickHandler or
 * ActionClickListener with a code, so those handlers can read source and item back. Talk dialogs
 * with a block button wire it to a new instance of this class, chaining one dialog to the next.
 */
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
import android.widget.TextView;

import app.support.UserItem;
import app.support.AppUtil;
import ui.AlertParams;
import util.TextUtil;

import java.text.DecimalFormat;
import kr.torridor.R;

public final class MemberActionListener implements View.OnClickListener {
    /**
     * For the talk-dialog actions and action 0 this must be a MultiTypeAdapter whose owner is the
     * matching fragment, or the cast throws; the block buttons built here pass the fragment
     * itself, which actions 3, 5 and 7 never cast.
     */
    public final Object source;
    // Selects which dialog this listener opens.
    public final int action;
    /**
     * A UserItem for the talk-dialog actions, or a userSno string for the block confirmations
     * built here; this class casts it only in the talk-dialog actions, and the confirm paths hand
     * on the whole listener instead.
     */
    public final Object item;

    public MemberActionListener(Object source, int action, Object item) {
        this.action = action;
        this.source = source;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            default:
                // hasProfile is given the activity from MemberListFragment's static field, so this
                // path depends on that field holding the current activity.
                boolean hasProfile = AppUtil.hasProfile(MemberListFragment.hostActivity);
                final MemberListFragment memberFragment = (MemberListFragment) ((MultiTypeAdapter) this.source).owner;
                if (hasProfile) {
                    // Here item must be a UserItem; the block buttons built below pass a userSno
                    // string instead, and they use actions 7, 3 and 5, which never reach this
                    // cast.
                    final UserItem user = (UserItem) this.item;
                    // Builds the HTML title. Nickname, a gender label and age go inside a font
                    // tag, coloured WOMAN when gender is exactly "F" and MAN for any other value.
                    // The distance and a "Km" unit then go to TextUtil.appendAndGet, whose result
                    // becomes the title. For a female "abc" aged 25, the first part reads <font
                    // color='…'>abc (여 25세)</font> with a trailing space.
                    String html = "";
                    if (user.gender.equals("F")) {
                        html += "<font color='" + memberFragment.getResources().getColor(R.color.WOMAN) + "'>" + user.nickname + " (여 " + user.age + "세)</font> ";
                        html = TextUtil.appendAndGet(new StringBuilder(html), user.distance, "Km");
                    } else {
                        html += "<font color='" + memberFragment.getResources().getColor(R.color.MAN) + "'>" + user.nickname + " (남 " + user.age + "세)</font> ";
                        html = TextUtil.appendAndGet(new StringBuilder(html), user.distance, "Km");
                    }

                    final String userSno = user.userSno;
                    final String nickname = user.nickname;

                    // A fresh friend_msgbox layout is inflated with no parent on every click, so
                    // each open gets new buttons and listeners bound to this user's userSno and
                    // nickname.
                    View dialogView = View.inflate(MemberListFragment.hostActivity, R.layout.friend_msgbox, null);
                    final EditText input = (EditText) dialogView.findViewById(R.id.msg_txt);
                    final TextView titleText = (TextView) dialogView.findViewById(R.id.msg_look);
                    final TextView pointText = (TextView) dialogView.findViewById(R.id.point_text);

                    final Button exitButton = (Button) dialogView.findViewById(R.id.msg_exit);
                    final Button sendButton = (Button) dialogView.findViewById(R.id.msg_send);
                    final ImageView reportButton = (ImageView) dialogView.findViewById(R.id.btn_block_list);
                    final ImageView blockButton = (ImageView) dialogView.findViewById(R.id.btn_profile);

                    // Each list gives the same buttons its own codes. Here exit is 21, send 8 and
                    // report 9. The search list uses 11 and 1, the talk list 16, 4 and 5, and the
                    // user list 20, 6 and 7.
                    exitButton.setOnClickListener(new IndexedClickListener(21, memberFragment));
                    sendButton.setOnClickListener(new TalkClickListener(memberFragment, input, userSno, 8));
                    // Action 7 opens the block confirmation for this userSno in the member list.
                    blockButton.setOnClickListener(new MemberActionListener(memberFragment, 7, userSno));
                    reportButton.setOnClickListener(new TalkClickListener(memberFragment, userSno, nickname, 9));

                    titleText.setText(Html.fromHtml(html));

                    // The pattern groups digits by threes with no fraction, so 1234567 points show
                    // as 1,234,567 and 0 shows as 0.
                    DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
                    String points = decimalFormat.format(AppUtil.getPoints(MemberListFragment.hostActivity));
                    pointText.setText("보유포인트 : " + points);

                    // Prefills the message with the text saved under last_talk in the private
                    // chat_talk preferences; when nothing is saved the field starts empty.
                    SharedPreferences preferences = MemberListFragment.hostActivity.getSharedPreferences("chat_talk", Context.MODE_PRIVATE);
                    String lastTalk = preferences.getString("last_talk", "");
                    input.setText(lastTalk);

                    // The dialog is stored in the fragment's talkDialog field, and each open
                    // replaces the previous reference. Cancelable, untitled and on a transparent
                    // window background, it shows only the inflated layout.
                    memberFragment.talkDialog = new Dialog(MemberListFragment.hostActivity);
                    memberFragment.talkDialog.setCancelable(true);
                    memberFragment.talkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    memberFragment.talkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    memberFragment.talkDialog.setContentView(dialogView);
                    memberFragment.talkDialog.show();


                } else {
                    // Without a profile, the user gets a prompt to enter one. Confirming passes
                    // this listener to DialogClickHandler code 5, and cancelling goes to a
                    // NoOpDialogListener.
                    DialogBuilder builder = new DialogBuilder(memberFragment.getActivity());
                    builder.params.message = "간단한 본인 프로필 입력후 이용 가능합니다. 지금 입력 하시겠습니까?";
                    builder.setPositiveButton("확인", new DialogClickHandler(5, this));
                    builder.setNegativeButton("취소", new NoOpDialogListener(17));
                    builder.show();
                }


                return;
            case 0:

                // The source adapter's owner must be a MemberListFragment2, whose activity gives
                // the dialog its context; confirming hands this listener to ActionClickListener
                // code 16.
                AlertDialog.Builder unblockBuilder = new AlertDialog.Builder(((MemberListFragment2) ((MultiTypeAdapter) source).owner).getActivity());
                unblockBuilder.setTitle("확인");
                unblockBuilder.setMessage("선택하신 회원을 차단해제 할까요?");
                unblockBuilder.setPositiveButton("확인", new ActionClickListener(16, this))
                        .setNegativeButton("취소", new DialogChoiceListener(4));
                unblockBuilder.show();
                return;
            // Search-list variant of the talk dialog; it has no report or block buttons.
            case 1:
                // Same flow as the default case, but against MemberSearchFragment and its static
                // activity field, with the dialog stored in the fragment's dialog field.
                boolean hasProfileForSearch = AppUtil.hasProfile(MemberSearchFragment.activity);
                final MemberSearchFragment searchFragment = (MemberSearchFragment) ((MultiTypeAdapter) source).owner;
                if (hasProfileForSearch) {
                    final UserItem user = (UserItem) this.item;
                    String html = "";
                    if (user.gender.equals("F")) {
                        html += "<font color='" + searchFragment.getResources().getColor(R.color.WOMAN) + "'>" + user.nickname + " (여 " + user.age + "세)</font> ";
                        html = TextUtil.appendAndGet(new StringBuilder(html), user.distance, "Km");
                    } else {
                        html += "<font color='" + searchFragment.getResources().getColor(R.color.MAN) + "'>" + user.nickname + " (남 " + user.age + "세)</font> ";
                        html = TextUtil.appendAndGet(new StringBuilder(html), user.distance, "Km");
                    }

                    final String userSno = user.userSno;

                    View dialogView = View.inflate(MemberSearchFragment.activity, R.layout.friend_msgbox, null);
                    final EditText input = (EditText) dialogView.findViewById(R.id.msg_txt);
                    final TextView titleText = (TextView) dialogView.findViewById(R.id.msg_look);
                    final TextView pointText = (TextView) dialogView.findViewById(R.id.point_text);

                    final Button exitButton = (Button) dialogView.findViewById(R.id.msg_exit);
                    final Button sendButton = (Button) dialogView.findViewById(R.id.msg_send);

                    exitButton.setOnClickListener(new IndexedClickListener(11, searchFragment));
                    sendButton.setOnClickListener(new TalkClickListener(searchFragment, input, userSno, 1));

                    titleText.setText(Html.fromHtml(html));

                    DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
                    String points = decimalFormat.format(AppUtil.getPoints(MemberSearchFragment.activity));
                    pointText.setText("보유포인트 : " + points);

                    SharedPreferences preferences = MemberSearchFragment.activity.getSharedPreferences("chat_talk", Context.MODE_PRIVATE);
                    String lastTalk = preferences.getString("last_talk", "");
                    input.setText(lastTalk);

                    searchFragment.dialog = new Dialog(MemberSearchFragment.activity);
                    searchFragment.dialog.setCancelable(true);
                    searchFragment.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    searchFragment.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    searchFragment.dialog.setContentView(dialogView);
                    searchFragment.dialog.show();


                } else {
                    DialogBuilder builder = new DialogBuilder(searchFragment.getActivity());
                    builder.params.message = "간단한 본인 프로필 입력후 이용 가능합니다. 지금 입력 하시겠습니까?";
                    // Unlike the default case, the profile prompt here goes through
                    // ActionClickListener code 21 and DialogChoiceListener code 18.
                    builder.setPositiveButton("확인", new ActionClickListener(21, this));
                    builder.setNegativeButton("취소", new DialogChoiceListener(18));
                    builder.show();
                }


                return;
            case 2: {
                // Block confirmation built on UserListFragment2's static host activity, with
                // confirm going to ActionClickListener code 23. Source and item are not read in
                // this case, so the values the listener carries matter only to that handler.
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
                // Reached from the talk list's block button, with the fragment as source and
                // userSno as item; confirm goes to ActionClickListener code 26.
                DialogBuilder builder = new DialogBuilder(TalkListFragment.activity);
                AlertParams params = builder.params;
                params.title = "차단 확인";
                params.message = "이 회원을 차단 하시겠습니까?";
                builder.setPositiveButton("확인", new ActionClickListener(26, this));
                builder.setNegativeButton("취소", new DialogChoiceListener(28));
                builder.show();
                return;
            }
            case 4:
                // Talk-list variant of the default case, which stores the dialog in the fragment's
                // dialog field. Its title uses talkDistance instead of distance, and its block
                // button chains to action 3.
                boolean hasProfileForTalk = AppUtil.hasProfile(TalkListFragment.activity);
                final TalkListFragment talkFragment = (TalkListFragment) ((MultiTypeAdapter) source).owner;
                if (hasProfileForTalk) {
                    final UserItem user = (UserItem) this.item;
                    String html = "";
                    if (user.gender.equals("F")) {
                        html += "<font color='" + talkFragment.getResources().getColor(R.color.WOMAN) + "'>" + user.nickname + " (여 " + user.age + "세)</font> ";
                        html = TextUtil.appendAndGet(new StringBuilder(html), user.talkDistance, "Km");
                    } else {
                        html += "<font color='" + talkFragment.getResources().getColor(R.color.MAN) + "'>" + user.nickname + " (남 " + user.age + "세)</font> ";
                        html = TextUtil.appendAndGet(new StringBuilder(html), user.talkDistance, "Km");
                    }

                    final String userSno = user.userSno;
                    final String nickname = user.nickname;

                    View dialogView = View.inflate(TalkListFragment.activity, R.layout.friend_msgbox, null);
                    final EditText input = (EditText) dialogView.findViewById(R.id.msg_txt);
                    final TextView titleText = (TextView) dialogView.findViewById(R.id.msg_look);
                    final TextView pointText = (TextView) dialogView.findViewById(R.id.point_text);

                    final Button exitButton = (Button) dialogView.findViewById(R.id.msg_exit);
                    final Button sendButton = (Button) dialogView.findViewById(R.id.msg_send);
                    final ImageView reportButton = (ImageView) dialogView.findViewById(R.id.btn_block_list);
                    final ImageView blockButton = (ImageView) dialogView.findViewById(R.id.btn_profile);

                    // Action 3 opens this list's block confirmation for the same userSno.
                    blockButton.setOnClickListener(new MemberActionListener(talkFragment, 3, userSno));
                    exitButton.setOnClickListener(new IndexedClickListener(16, talkFragment));
                    sendButton.setOnClickListener(new TalkClickListener(talkFragment, input, userSno, 4));
                    reportButton.setOnClickListener(new TalkClickListener(talkFragment, userSno, nickname, 5));

                    titleText.setText(Html.fromHtml(html));

                    DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
                    String points = decimalFormat.format(AppUtil.getPoints(TalkListFragment.activity));
                    pointText.setText("보유포인트 : " + points);

                    SharedPreferences preferences = TalkListFragment.activity.getSharedPreferences("chat_talk", Context.MODE_PRIVATE);
                    String lastTalk = preferences.getString("last_talk", "");
                    input.setText(lastTalk);

                    talkFragment.dialog = new Dialog(TalkListFragment.activity);
                    talkFragment.dialog.setCancelable(true);
                    talkFragment.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    talkFragment.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    talkFragment.dialog.setContentView(dialogView);
                    talkFragment.dialog.show();


                } else {
                    DialogBuilder builder = new DialogBuilder(talkFragment.getActivity());
                    builder.params.message = "간단한 본인 프로필 입력후 이용 가능합니다. 지금 입력 하시겠습니까?";
                    // The talk list's profile prompt confirms through ActionClickListener code 29
                    // and cancels through NoOpDialogListener code 5.
                    builder.setPositiveButton("확인", new ActionClickListener(29, this));
                    builder.setNegativeButton("취소", new NoOpDialogListener(5));
                    builder.show();
                }


                return;
            case 5: {
                // Reached from the user list's block button; confirm goes to DialogClickHandler
                // code 0 with this listener, which carries the userSno as item.
                DialogBuilder builder = new DialogBuilder(UserListFragment.activity);
                AlertParams params = builder.params;
                params.title = "차단 확인";
                params.message = "이 회원을 차단 하시겠습니까?";
                builder.setPositiveButton("확인", new DialogClickHandler(0, this));
                builder.setNegativeButton("취소", new NoOpDialogListener(6));
                builder.show();
                return;
            }
            case 6:
                // User-list variant of the default case. It uses UserListFragment's static
                // activity and the distance field, stores the dialog in the fragment's dialog
                // field, and chains its block button to action 5.
                boolean hasProfileForUsers = AppUtil.hasProfile(UserListFragment.activity);
                final UserListFragment userFragment = (UserListFragment) ((MultiTypeAdapter) source).owner;
                if (hasProfileForUsers) {
                    final UserItem user = (UserItem) this.item;
                    String html = "";
                    if (user.gender.equals("F")) {
                        html += "<font color='" + userFragment.getResources().getColor(R.color.WOMAN) + "'>" + user.nickname + " (여 " + user.age + "세)</font> ";
                        html = TextUtil.appendAndGet(new StringBuilder(html), user.distance, "Km");
                    } else {
                        html += "<font color='" + userFragment.getResources().getColor(R.color.MAN) + "'>" + user.nickname + " (남 " + user.age + "세)</font> ";
                        html = TextUtil.appendAndGet(new StringBuilder(html), user.distance, "Km");
                    }

                    final String userSno = user.userSno;
                    final String nickname = user.nickname;

                    View dialogView = View.inflate(UserListFragment.activity, R.layout.friend_msgbox, null);
                    final EditText input = (EditText) dialogView.findViewById(R.id.msg_txt);
                    final TextView titleText = (TextView) dialogView.findViewById(R.id.msg_look);
                    final TextView pointText = (TextView) dialogView.findViewById(R.id.point_text);

                    final Button exitButton = (Button) dialogView.findViewById(R.id.msg_exit);
                    final Button sendButton = (Button) dialogView.findViewById(R.id.msg_send);
                    final ImageView reportButton = (ImageView) dialogView.findViewById(R.id.btn_block_list);
                    final ImageView blockButton = (ImageView) dialogView.findViewById(R.id.btn_profile);

                    exitButton.setOnClickListener(new IndexedClickListener(20, userFragment));
                    sendButton.setOnClickListener(new TalkClickListener(userFragment, input, userSno, 6));
                    reportButton.setOnClickListener(new TalkClickListener(userFragment, userSno, nickname, 7));
                    blockButton.setOnClickListener(new MemberActionListener(userFragment, 5, userSno));

                    titleText.setText(Html.fromHtml(html));

                    DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
                    String points = decimalFormat.format(AppUtil.getPoints(UserListFragment.activity));
                    pointText.setText("보유포인트 : " + points);

                    SharedPreferences preferences = UserListFragment.activity.getSharedPreferences("chat_talk", Context.MODE_PRIVATE);
                    String lastTalk = preferences.getString("last_talk", "");
                    input.setText(lastTalk);

                    userFragment.dialog = new Dialog(UserListFragment.activity);
                    userFragment.dialog.setCancelable(true);
                    userFragment.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    userFragment.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    userFragment.dialog.setContentView(dialogView);
                    userFragment.dialog.show();


                } else {
                    DialogBuilder builder = new DialogBuilder(userFragment.getActivity());
                    builder.params.message = "간단한 본인 프로필 입력후 이용 가능합니다. 지금 입력 하시겠습니까?";
                    // The user list's profile prompt confirms through DialogClickHandler code 2.
                    builder.setPositiveButton("확인", new DialogClickHandler(2, this));
                    builder.setNegativeButton("취소", new NoOpDialogListener(11));
                    builder.show();
                }


                return;
            case 7: {
                // Reached from the member list's block button; confirm goes to DialogClickHandler
                // code 3, with the userSno carried as item.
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
