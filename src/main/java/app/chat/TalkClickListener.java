/*
 * Handles taps on the send and report buttons of several member, search, user and talk list
 * screens and of the photo talk screen, and picks the behavior by the actionId given at
 * construction. The first constructor stores a user name in input for the report cases, and the
 * second stores the message EditText for the send cases. Each actionId must therefore be paired
 * with the matching constructor and target type, or the casts in onClick throw ClassCastException.
 * Send cases trim the text and reject it when it is empty or, except in the default branch, longer
 * than 200 characters. Otherwise they hand the recipient and text to a per-screen AsyncTask as a
 * two-element String array.
 */
package app.chat;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import ui.AlertParams;
import androidx.fragment.app.Fragment;
import app.chat.DialogBuilder;
import kr.torridor.files.PhotoTalk;
import kr.torridor.files.PoliceReport;

public final class TalkClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0, 1, 2, 4, 6 and 8 send a message, 3, 5, 7 and 9 open a
     * report screen, and any other value, such as the 10 passed by TalkMenuListener, sends from
     * the photo talk screen.
     */
    public final int actionId;
    /**
     * The fragment or PhotoTalk that the chosen branch casts to; its runtime type must match
     * actionId.
     */
    public final Object target;
    /**
     * Holds a String user name for the report cases, or an EditText for the send cases.
     */
    public final Object input;
    /**
     * Serial of the other user: the message recipient in send cases, the reported user in report
     * cases.
     */
    public final String userSno;
    /**
     * Report-case constructor: input keeps the user name, which cases 3, 5, 7 and 9 cast back to
     * String.
     */
    public TalkClickListener(Fragment fragment,
                                      String userSno, String userName,
                                      int actionId) {
        this.actionId = actionId;
        this.target = fragment;
        this.userSno = userSno;
        this.input = userName;
    }
    /**
     * Send-case constructor: input keeps the EditText itself, so the text is read when the button
     * is tapped, not when the listener is built.
     */
    public TalkClickListener(Object target, EditText input,
                              String userSno, int actionId) {
        this.actionId = actionId;
        this.target = target;
        this.input = input;
        this.userSno = userSno;
    }
    @Override
    public void onClick(View v) {
        // Each send branch repeats the same three steps and differs only in the target type, where
        // the dialog's activity comes from, the dialog's button listener and the task that sends.
        switch (actionId) {
            case 0: {
                String toUserSno = userSno;
                EditText messageInput = (EditText) input;
                // Trimming first means a message made only of spaces counts as empty, and the
                // length limit counts only the characters left after trimming.
                String message = messageInput.getText().toString().trim();

                // The OK button's listener receives this listener and 0 here, and 1 in the
                // too-long branch below.
                if (message.length() == 0) {
                    DialogBuilder dialogBuilder = new DialogBuilder(((MemberListFragment3) target).getActivity());
                    dialogBuilder.params.message = "입력된 메세지가 없습니다.";
                    dialogBuilder.setPositiveButton("확인", new EditFocusListener(this, 0));
                    dialogBuilder.show();
                } else if (message.length() > 200) {
                    // The dialog here uses the fragment class's static activity field, not the
                    // target's getActivity() as in the empty branch.
                    DialogBuilder dialogBuilder = new DialogBuilder(MemberListFragment3.activity);
                    AlertParams params = dialogBuilder.params;
                    params.title = "안내";
                    params.message = "작성 가능한 내용길이는 200자 까지 입니다.\n(현재 " + Integer.toString(message.length()) + "자 입력)";
                    dialogBuilder.setPositiveButton("확인", new EditFocusListener(this, 1));
                    dialogBuilder.show();
                } else {
                    // The task receives {recipient serial, message} as its params array; TalkTask
                    // reads index 0 as to_user_sno and index 1 as to_message.
                    new TalkTask((MemberListFragment3) target, 0).execute(new String[]{toUserSno, message});
                }
                break;
            }
            case 1: {
                String toUserSno = userSno;
                EditText messageInput = (EditText) input;
                String message = messageInput.getText().toString().trim();

                if (message.length() == 0) {
                    DialogBuilder dialogBuilder = new DialogBuilder(((MemberSearchFragment) target).getActivity());
                    dialogBuilder.params.message = "입력된 메세지가 없습니다.";
                    dialogBuilder.setPositiveButton("확인", new EditFocusClickListener2(this, 0));
                    dialogBuilder.show();
                } else if (message.length() > 200) {
                    DialogBuilder dialogBuilder = new DialogBuilder(MemberSearchFragment.activity);
                    AlertParams params = dialogBuilder.params;
                    params.title = "안내";
                    params.message = "작성 가능한 내용길이는 200자 까지 입니다.\n(현재 " + Integer.toString(message.length()) + "자 입력)";
                    dialogBuilder.setPositiveButton("확인", new EditFocusClickListener2(this, 1));
                    dialogBuilder.show();
                } else {
                    new ChatTask2((MemberSearchFragment) target, 0).execute(new String[]{toUserSno, message});
                }
                break;
            }
            case 2: {
                String toUserSno = userSno;
                EditText messageInput = (EditText) input;
                String message = messageInput.getText().toString().trim();

                if (message.length() == 0) {
                    DialogBuilder dialogBuilder = new DialogBuilder(((UserListFragment2) target).getActivity());
                    dialogBuilder.params.message = "입력된 메세지가 없습니다.";
                    dialogBuilder.setPositiveButton("확인", new DialogFocusClickListener(this, 0));
                    dialogBuilder.show();
                } else if (message.length() > 200) {
                    DialogBuilder dialogBuilder = new DialogBuilder(UserListFragment2.hostActivity);
                    AlertParams params = dialogBuilder.params;
                    params.title = "안내";
                    params.message = "작성 가능한 내용길이는 200자 까지 입니다.\n(현재 " + Integer.toString(message.length()) + "자 입력)";
                    dialogBuilder.setPositiveButton("확인", new DialogFocusClickListener(this, 1));
                    dialogBuilder.show();
                } else {
                    new TalkTask2((UserListFragment2) target, 0).execute(new String[]{toUserSno, message});
                }
                break;
            }
            case 3: {
                // Report branches build the Intent with the fragment class's static host activity
                // as context, but call startActivity on the target fragment itself.
                Intent report = new Intent(UserListFragment2.hostActivity, PoliceReport.class);
                report.putExtra("bang_sno", "");
                // The reported user's serial and name travel as extras; the name comes from the
                // first constructor's userName.
                report.putExtra("user_sno2", userSno);
                // Casting input to String holds only for listeners built with the first
                // constructor.
                report.putExtra("user_name", (String) input);
                ((UserListFragment2) target).startActivity(report);
                break;
            }
            case 4: {
                String toUserSno = userSno;
                EditText messageInput = (EditText) input;
                String message = messageInput.getText().toString().trim();

                if (message.length() == 0) {
                    DialogBuilder dialogBuilder = new DialogBuilder(((TalkListFragment) target).getActivity());
                    dialogBuilder.params.message = "입력된 메세지가 없습니다.";
                    dialogBuilder.setPositiveButton("확인", new EditFocusListener2(this, 0));
                    dialogBuilder.show();
                } else if (message.length() > 200) {
                    DialogBuilder dialogBuilder = new DialogBuilder(TalkListFragment.hostActivity);
                    AlertParams params = dialogBuilder.params;
                    params.title = "안내";
                    params.message = "작성 가능한 내용길이는 200자 까지 입니다.\n(현재 " + Integer.toString(message.length()) + "자 입력)";
                    dialogBuilder.setPositiveButton("확인", new EditFocusListener2(this, 1));
                    dialogBuilder.show();
                } else {
                    new TalkTask3((TalkListFragment) target, 0).execute(new String[]{toUserSno, message});
                }
                break;
            }
            case 5: {
                Intent report = new Intent(TalkListFragment.hostActivity, PoliceReport.class);
                report.putExtra("bang_sno", "");
                report.putExtra("user_sno2", userSno);
                report.putExtra("user_name", (String) input);
                ((TalkListFragment) target).startActivity(report);
                break;
            }
            case 6: {
                String toUserSno = userSno;
                EditText messageInput = (EditText) input;
                String message = messageInput.getText().toString().trim();

                if (message.length() == 0) {
                    DialogBuilder dialogBuilder = new DialogBuilder(((UserListFragment) target).getActivity());
                    dialogBuilder.params.message = "입력된 메세지가 없습니다.";
                    dialogBuilder.setPositiveButton("확인", new EditFocusClickListener2(this, 0));
                    dialogBuilder.show();
                } else if (message.length() > 200) {
                    DialogBuilder dialogBuilder = new DialogBuilder(UserListFragment.hostActivity);
                    AlertParams params = dialogBuilder.params;
                    params.title = "안내";
                    params.message = "작성 가능한 내용길이는 200자 까지 입니다.\n(현재 " + Integer.toString(message.length()) + "자 입력)";
                    dialogBuilder.setPositiveButton("확인", new EditFocusClickListener2(this, 1));
                    dialogBuilder.show();
                } else {
                    new ChatListTask((UserListFragment) target, 0).execute(new String[]{toUserSno, message});
                }
                break;
            }
            case 7: {
                Intent report = new Intent(UserListFragment.hostActivity, PoliceReport.class);
                report.putExtra("bang_sno", "");
                report.putExtra("user_sno2", userSno);
                report.putExtra("user_name", (String) input);
                ((UserListFragment) target).startActivity(report);
                break;
            }
            case 8: {
                String toUserSno = userSno;
                EditText messageInput = (EditText) input;
                String message = messageInput.getText().toString().trim();

                if (message.length() == 0) {
                    DialogBuilder dialogBuilder = new DialogBuilder(((MemberListFragment) target).getActivity());
                    dialogBuilder.params.message = "입력된 메세지가 없습니다.";
                    dialogBuilder.setPositiveButton("확인", new EditTextFocusListener(this, 0));
                    dialogBuilder.show();
                } else if (message.length() > 200) {
                    DialogBuilder dialogBuilder = new DialogBuilder(MemberListFragment.hostActivity);
                    AlertParams params = dialogBuilder.params;
                    params.title = "안내";
                    params.message = "작성 가능한 내용길이는 200자 까지 입니다.\n(현재 " + Integer.toString(message.length()) + "자 입력)";
                    dialogBuilder.setPositiveButton("확인", new EditTextFocusListener(this, 1));
                    dialogBuilder.show();
                } else {
                    new ChatTask((MemberListFragment) target, 0).execute(new String[]{toUserSno, message});
                }
                break;
            }
            case 9: {
                Intent report = new Intent(MemberListFragment.hostActivity, PoliceReport.class);
                report.putExtra("bang_sno", "");
                report.putExtra("user_sno2", userSno);
                report.putExtra("user_name", (String) input);
                ((MemberListFragment) target).startActivity(report);
                break;
            }
            default: {
                // Reached for every actionId not listed above, including TalkMenuListener's 10;
                // here the target must be a PhotoTalk.
                String toUserSno = userSno;
                EditText messageInput = (EditText) input;
                String message = messageInput.getText().toString().trim();

                // Only the empty check applies in this branch, so non-empty text of any length
                // goes to NetworkTask, built with 9 and the PhotoTalk.
                if (message.length() == 0) {
                    DialogBuilder dialogBuilder = new DialogBuilder(((PhotoTalk) target).talkActivity);
                    dialogBuilder.params.message = "입력된 메세지가 없습니다.";
                    dialogBuilder.setPositiveButton("확인", new DialogClickHandler(17, this));
                    dialogBuilder.show();
                } else {
                    new NetworkTask(9, (PhotoTalk) target).execute(new String[]{toUserSno, message});
                }
                break;
            }
        }

    }

}
