/*
 * Handles dialog buttons with one listener class, where kind picks the action and target carries
 * the object it needs. Each case casts target to its own type, so a mismatched kind and target
 * pair throws ClassCastException on the click. Most actions start a ChatRequestTask or
 * ChatServerTask, open ProfileActivity, or finish an activity. Others move focus to an input,
 * unlock the SMS code step, or open PointBillV7 when the Play Store check passes and show a
 * one-button notice when it fails. Every case returns right after its action.
 */
package app.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.chat.DialogBuilder;
import androidx.fragment.app.FragmentActivity;
import kr.torridor.Mctivity;
import kr.torridor.files.MeetAuth;
import kr.torridor.files.MeetAuthPre;
import kr.torridor.files.PayQna;
import kr.torridor.files.PhotoTalk;
import kr.torridor.files.PhotoViewAc;
import kr.torridor.files.PointBillV7;
import kr.torridor.files.PoliceReport;
import kr.torridor.files.ProfileActivity;
import kr.torridor.files.TalkWrite;
import app.support.AppUtil;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    /**
     * kind takes values 0 to 23; any other value runs the default branch.
     */
    public final int kind; public final Object target;
    public DialogClickHandler(int kind, Object target){ this.kind=kind; this.target=target; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind){
            case 0: {
                // Kind 0 expects a MemberActionListener whose source is a UserListFragment and
                // whose item is the user serial string sent to ChatRequestTask kind 0.
                MemberActionListener listener = (MemberActionListener)target;
                UserListFragment owner = (UserListFragment)listener.source;
                String userSno = (String)listener.item;

                new ChatRequestTask(0, owner).execute(userSno);
            }
            return;

            case 1: {
                // The Play Store check uses the static UserListFragment.hostActivity, while the
                // intent and the fallback dialog use listTask.owner's activity.
                boolean installed = AppUtil.isPlayStoreInstalled(UserListFragment.hostActivity);
                ChatListTask listTask = (ChatListTask)target;

                if (installed) {
                    Intent intent = new Intent(listTask.owner.getActivity(), PointBillV7.class);
                    listTask.owner.startActivity(intent);
                } else {
                    FragmentActivity context = listTask.owner.getActivity();

                    DialogBuilder builder = new DialogBuilder(context);
                    builder.params.message = "구글플레이 서비스가 설치되어 있어야 이용 가능합니다.";
                    builder.setPositiveButton("확인", new NoOpDialogListener(9));
                    builder.show();
                }
            }
            return;

            case 2: {
                // Cases 2 and 5 reach the fragment through the adapter's owner, not through
                // target.host directly.
                MultiTypeAdapter adapter = (MultiTypeAdapter)((MemberActionListener)target).source;
                // The adapter's owner must be a UserListFragment here; case 5 expects a
                // MemberListFragment instead.
                UserListFragment fragment = (UserListFragment)adapter.owner;
                FragmentActivity context = fragment.getActivity();
                Intent intent = new Intent(context, ProfileActivity.class);
                fragment.startActivity(intent);
            }
            return;

            case 3: {
                MemberActionListener listener = (MemberActionListener)target;
                MemberListFragment owner = (MemberListFragment)listener.source;
                String userSno = (String)listener.item;

                // Works like kind 0 but for MemberListFragment, and starts ChatRequestTask kind 1.
                new ChatRequestTask(1, owner).execute(userSno);
            }
            return;

            case 4: {
                boolean installed = AppUtil.isPlayStoreInstalled(MemberListFragment.hostActivity);
                ChatTask listTask = (ChatTask)target;

                if (installed) {
                    Intent intent = new Intent(listTask.owner.getActivity(), PointBillV7.class);
                    listTask.owner.startActivity(intent);
                } else {
                    FragmentActivity context = listTask.owner.getActivity();

                    DialogBuilder builder = new DialogBuilder(context);
                    builder.params.message = "구글플레이 서비스가 설치되어 있어야 이용 가능합니다.";
                    builder.setPositiveButton("확인", new NoOpDialogListener(15));
                    builder.show();
                }
            }
            return;

            case 5: {
                MultiTypeAdapter adapter = (MultiTypeAdapter)((MemberActionListener)target).source;
                MemberListFragment fragment = (MemberListFragment)adapter.owner;
                FragmentActivity context = fragment.getActivity();
                Intent intent = new Intent(context, ProfileActivity.class);
                fragment.startActivity(intent);
            }
            return;

            case 6: {
                // The check reads BangGridFragment.hostActivity, but navigation goes through
                // listTask.giftFragment.
                boolean installed = AppUtil.isPlayStoreInstalled(BangGridFragment.hostActivity);
                GiftTask listTask = (GiftTask)target;

                if (installed) {
                    Intent intent = new Intent(listTask.giftFragment.getActivity(), PointBillV7.class);
                    listTask.giftFragment.startActivity(intent);
                } else {
                    FragmentActivity context = listTask.giftFragment.getActivity();

                    DialogBuilder builder = new DialogBuilder(context);
                    builder.params.message = "구글플레이 서비스가 설치되어 있어야 이용 가능합니다.";
                    builder.setPositiveButton("확인", new NoOpDialogListener(20));
                    builder.show();
                }
            } return;

            case 7:
                ((MeetAuth)target).finish();
                return;

            case 8:
                ((AuthClickListener)target).auth.codeInput.requestFocus();
                return;

            case 9:
                // Saves "S" under "user_auth" through the static MeetAuth.instance before the auth
                // screen finishes.
                AppUtil.setPref(MeetAuth.instance, "user_auth", "S");
                ((SmsAuthTask)target).auth.finish();
                return;

            case 10: {
                SmsAuthTask smsTask = ((SmsAuthTask)target);
                // Freezes the identity inputs so the entered details can't change while the phone
                // and code sections are shown and focus moves to the code field.
                smsTask.auth.nameInput.setEnabled(false);
                smsTask.auth.birthInput.setEnabled(false);
                smsTask.auth.femaleRadio.setEnabled(false);
                smsTask.auth.maleRadio.setEnabled(false);
                smsTask.auth.agreeCheck.setEnabled(false);
                smsTask.auth.phoneLayout.setVisibility(View.VISIBLE);
                smsTask.auth.codeLayout.setVisibility(View.VISIBLE);
                smsTask.auth.codeInput.requestFocus();
                return;
            }

            case 11:
                // Starts ChatServerTask kind 4 for the listener's activity with no arguments.
                new ChatServerTask(4, ((MeetAuthClickListener)target).activity).execute(new String[0]);
                return;

            case 12:
                ((MeetAuthPre)((ChatServerTask)target).owner).finish();
                return;

            case 13:
                ((PayQnaClickListener)target).qna.contentInput.requestFocus();
                return;

            case 14: {
                PayQna pay = (PayQna)((NetworkTask)target).host;
                pay.finish();
            } return;

            case 15:
                // ChatRequestTask kind 2 runs for the PhotoTalk with no arguments.
                new ChatRequestTask(2, ((TalkMenuListener)target).talk).execute();
                return;

            case 16:
                PhotoTalk talk = ((TalkMenuListener)target).talk;
                // The Play Store check in case 18 and the Intent here both use talkActivity as
                // their context.
                PhotoTalk talkContext = talk.talkActivity;
                talk.startActivity(new Intent(talkContext, ProfileActivity.class));
                return;

            case 17:
                ((EditText)((TalkClickListener)target).input).requestFocus();
                return;

            case 18: {
                PhotoTalk talkActivity = (PhotoTalk)((NetworkTask)target).host;
                if(AppUtil.isPlayStoreInstalled(talkActivity.talkActivity)) {
                    talkActivity.startActivity(new Intent(talkActivity, PointBillV7.class));
                } else {
                    DialogBuilder dialogBuilder = new DialogBuilder(talkActivity);
                    dialogBuilder.params.message = "구글플레이 서비스가 설치되어 있어야 이용 가능합니다.";
                    dialogBuilder.setPositiveButton("확인", new ExitDialogClickListener(2));
                    dialogBuilder.show();
                }
            } return;

            case 19: {
                PhotoViewAc photoView = (PhotoViewAc)((IndexedClickListener)target).target;
                new ChatServerTask(5, photoView).execute();
            } return;

            case 20:
                ((PaymentTask)target).activity.finish();
                return;

            case 21: {
                PaymentTask paymentTask = ((PaymentTask)target);
                // The null check and reset make a repeated click do nothing instead of dismissing
                // the same dialog twice.
                if (paymentTask.activity.progressDialog != null) {
                    paymentTask.activity.progressDialog.dismiss();
                    paymentTask.activity.progressDialog = null;
                }
            } return;

            case 22:
                ((PoliceReport)((NetworkTask)target).host).finish();
                return;

            case 23:
                ((ProfileActivity)((UploadTask)target).owner).nicknameInput.requestFocus();
                return;

            default:
                // Switches the main screen to tab 0 before closing the TalkWrite screen.
                Mctivity.showTab(0);
                ((TalkWrite)((UploadTask)target).owner).finish();
                return;
        }
    }
}
