/*
 * Turns a dialog button press into one of 29 follow-up actions across the payment, SMS
 * verification, chat, settings and member list screens. The index given at construction picks the
 * action, and target must be the object that action expects: a task, a listener, an activity or a
 * fragment. Most branches reach through target to a screen, then finish it, move focus, start a
 * task or open another activity. Because each branch casts target to a fixed type, a wrong index
 * and target pair fails with a ClassCastException when the button is pressed, not when the
 * listener is built.
 */
package app.chat;

import kr.torridor.R;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;


import app.support.UserItem;
import app.support.AppUtil;
import kr.torridor.Mctivity;
import kr.torridor.files.CashOrder;
import kr.torridor.files.CashOrderBank;
import kr.torridor.files.CashOrderSMS;
import kr.torridor.files.CertAge;
import kr.torridor.files.ChatActivity;
import kr.torridor.files.ConfigActivity;
import kr.torridor.files.PointBillV7;
import kr.torridor.files.ProfileActivity;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Picks the switch branch; any value not matched by cases 0 to 28 falls to the default branch.
     */
    public final int index;
    /**
     * Held as Object and cast per branch; its type must match what the branch for index expects.
     */
    public final Object target;

    public ActionClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.index) {
            // target is a NetworkTask whose host is a CashOrder, and that order screen is closed.
            case 0:
                ((CashOrder) ((NetworkTask) this.target).host).finish();
                return;
            case 1: {
                // Opens the SMS step with the order number and the trimmed owner name, then
                // closes the bank screen so back does not return to it.
                NetworkTask task = (NetworkTask) this.target;
                CashOrderBank host = (CashOrderBank) task.host;
                Intent intent = new Intent(host, CashOrderSMS.class);
                intent.putExtra("cash_sno", host.cashSno);
                intent.putExtra("bank_owner", host.ownerNameField.getText().toString().trim());
                host.startActivity(intent);
                host.finish();
                host.overridePendingTransition(R.anim.left_in_out, R.anim.left_in);
                return;
            }
            // target is the SMS screen itself, which is finished.
            case 2:
                ((CashOrderSMS) this.target).finish();
                return;
            // target is an SMS click listener; focus goes back to the code field of its screen.
            case 3:
                ((CashOrderSmsClickListener) this.target).sms.codeInput.requestFocus();
                return;
            case 4: {
                // Reads the static instance before finishing, and stores the userAuth value under
                // "user_auth" against it rather than against the finishing screen.
                CashOrderSMS instance = CashOrderSMS.instance;
                CashOrderSMS sms = ((SmsAuthTask2) this.target).activity;

                AppUtil.setPref(instance, "user_auth", sms.userAuth);
                sms.finish();
                return;
            }
            // Locks every form field and both radio buttons and check boxes, then reveals both
            // sections and focuses the code field, so only the code can still be entered.
            case 5: {
                SmsAuthTask2 task = (SmsAuthTask2) this.target;
                task.activity.bankOwnerInput.setEnabled(false);
                task.activity.addressInput.setEnabled(false);
                task.activity.idFrontInput.setEnabled(false);
                task.activity.idBackInput.setEnabled(false);
                task.activity.femaleRadio.setEnabled(false);
                task.activity.maleRadio.setEnabled(false);
                task.activity.termsCheckBox.setEnabled(false);
                task.activity.privacyCheckBox.setEnabled(false);
                task.activity.firstSectionLayout.setVisibility(View.VISIBLE);
                task.activity.secondSectionLayout.setVisibility(View.VISIBLE);
                task.activity.codeInput.requestFocus();
                return;
            }
            // target is the age check screen, which is closed.
            case 6:
                ((CertAge) this.target).finish();
                return;
            case 7: {
                ChatActivity activity = (ChatActivity) this.target;
                // Starts a user action task in mode 0 for the chat screen.
                new ChatUserActionTask(activity, 0).execute(new String[0]);

                // The chat screen's dialog may never have been shown, so it is dismissed only when
                // present.
                if (activity.dialog != null) activity.dialog.dismiss();
                return;
            }
            case 8: {
                // Same task as case 7 but in mode 1, reached through the chat menu listener's
                // activity; no dialog is dismissed here.
                new ChatUserActionTask(((ChatMenuClickListener2) this.target).activity, 1).execute(new String[0]);
                return;
            }
            case 9: {
                ChatMenuClickListener2 listener = (ChatMenuClickListener2) this.target;
                // Hides the image preview and clears the pending image so that it is not sent
                // later.
                listener.activity.imagePreviewContainer.setVisibility(View.GONE);
                listener.activity.pendingImage = null;
                return;
            }
            case 10: {
                ((UnreadPollTask) this.target).activity.returnToMain();
                return;
            }
            case 11: {
                // The Play Store check uses the static chat screen instance, while the intent and
                // dialog use the send task's activity.
                if (AppUtil.isPlayStoreInstalled(ChatActivity.instance)) {
                    Context context = ((ChatSendTask) this.target).activity;
                    context.startActivity(new Intent(context, PointBillV7.class));
                    return;
                }
                // Without the Play Store a notice saying Google Play services are required is
                // shown, with a single confirm button.
                DialogBuilder builder = new DialogBuilder(((ChatSendTask) this.target).activity);
                builder.params.message = "구글플레이 서비스가 설치되어 있어야 이용 가능합니다.";
                builder.setPositiveButton("확인", new NoOpDialogListener(18));
                builder.show();
                return;
            }
            case 12:
                // Starts a server task in mode 0 for the settings screen held by the config click
                // listener.
                new ChatServerTask(0, ((ConfigClickListener) this.target).configActivity).execute(new String[0]);
                return;
            case 13:
                ((ConfigActivity) ((ChatServerTask) this.target).owner).finish();
                // Closes the settings screen and then the first main activity instance as well.
                Mctivity.firstInstance.finish();
                return;
            case 14: {
                ChatListFragment chatListFragment = ((ChatMenuClickListener) this.target).fragment;
                // getClass() is called only to raise a NullPointerException here when the fragment
                // is null, before a task is created for it.
                chatListFragment.getClass();
                // Starts the list fragment's action task in mode 1; case 15 is the same in mode 2.
                new BangActionTask(chatListFragment,1).execute(new String[0]);
                return;
            }
            case 15: {
                ChatListFragment chatListFragment = ((ChatMenuClickListener) this.target).fragment;
                chatListFragment.getClass();
                new BangActionTask(chatListFragment,2).execute(new String[0]);
                return;
            }
            case 16: {
                MemberActionListener listener = (MemberActionListener) this.target;
                MultiTypeAdapter adapter = (MultiTypeAdapter)listener.source;
                ((MemberListFragment2)adapter.owner).getClass();
                // Runs a server task in mode 1 whose single argument is the userSno of the list
                // item the member listener holds.
                new ChatServerTask(1, (MemberListFragment2)adapter.owner).execute(new String[]{((UserItem)listener.item).userSno});
                return;
            }
            case 17: {
                // The Play Store check reads the static activity of the third member list; the
                // launch goes through the talk task's fragment.
                if (AppUtil.isPlayStoreInstalled(MemberListFragment3.activity)) {
                    androidx.fragment.app.Fragment fragment = ((TalkTask)this.target).fragment;
                    Context context = fragment.getActivity();
                    fragment.startActivity(new Intent(context, PointBillV7.class));
                    return;
                }
                androidx.fragment.app.Fragment fragment = ((TalkTask)this.target).fragment;
                Context context = fragment.getActivity();
                DialogBuilder builder = new DialogBuilder(context);
                builder.params.message = "구글플레이 서비스가 설치되어 있어야 이용 가능합니다.";
                builder.setPositiveButton("확인", new DialogChoiceListener(7));
                builder.show();
                return;
            }
            case 18: {
                MemberClickListener listener = (MemberClickListener) this.target;
                MultiTypeAdapter adapter = listener.adapter;
                ((MemberListFragment3)adapter.owner).getClass();
                // Same as case 16 but in mode 2, taking the item from the member click listener
                // and the owner from its adapter.
                new ChatServerTask(2, (MemberListFragment3)adapter.owner).execute(new String[]{listener.item.userSno});
                return;
            }
            case 19: {
                MultiTypeAdapter adapter = ((MemberClickListener) this.target).adapter;
                Context  context = ((MemberListFragment3)adapter.owner).getActivity();
                // Opens the profile screen with no extras from the third member list fragment.
                Intent intent = new Intent(context, ProfileActivity.class);
                ((MemberListFragment3)adapter.owner).startActivity(intent);
                return;
            }
            case 20: {
                // Reached from the search task's "no points" dialog: opens the point purchase
                // screen when the Play Store is present, otherwise shows the notice.
                if (AppUtil.isPlayStoreInstalled(MemberSearchFragment.activity)) {
                    androidx.fragment.app.Fragment fragment = ((ChatTask2)this.target).owner;
                    Context context = fragment.getActivity();
                    fragment.startActivity(new Intent(context, PointBillV7.class));
                    return;
                }
                androidx.fragment.app.Fragment fragment = ((ChatTask2)this.target).owner;
                Context context = fragment.getActivity();
                DialogBuilder builder = new DialogBuilder(context);
                builder.params.message = "구글플레이 서비스가 설치되어 있어야 이용 가능합니다.";
                builder.setPositiveButton("확인", new DialogChoiceListener(16));
                builder.show();
                return;
            }
            case 21: {
                MemberActionListener listener = (MemberActionListener) this.target;
                MultiTypeAdapter adapter = (MultiTypeAdapter)listener.source;
                // Opens the profile screen from the member search fragment that owns the adapter.
                Context  context = ((MemberSearchFragment)adapter.owner).getActivity();
                Intent intent = new Intent(context, ProfileActivity.class);
                ((MemberSearchFragment)adapter.owner).startActivity(intent);
                return;
            }
            case 22: {
                // Here target is the chat list fragment itself, not a listener or task.
                androidx.fragment.app.Fragment fragment = (ChatListFragment3)this.target;
                Context  context = fragment.getActivity();
                Intent intent = new Intent(context, ProfileActivity.class);
                fragment.startActivity(intent);
                return;
            }
            case 23: {
                MemberActionListener listener = (MemberActionListener) this.target;
                UserListFragment2 userListFragment = (UserListFragment2) listener.source;
                // Starts a chat action task in mode 0; the member listener's item must be a String
                // and is its only argument.
                new ChatActionTask(userListFragment,0).execute(new String[]{(String)listener.item});
                return;
            }
            case 24: {
                // With the Play Store present this opens the point purchase screen; without it the
                // notice uses DialogChoiceListener(25).
                if (AppUtil.isPlayStoreInstalled(UserListFragment2.hostActivity)) {
                    if (AppUtil.isPlayStoreInstalled(UserListFragment2.hostActivity)) {
                        androidx.fragment.app.Fragment fragment = ((TalkTask2)this.target).fragment;
                        Context context = fragment.getActivity();
                        fragment.startActivity(new Intent(context, PointBillV7.class));
                        return;
                    }
                    androidx.fragment.app.Fragment fragment = ((TalkTask2)this.target).fragment;
                    Context context = fragment.getActivity();
                    DialogBuilder builder = new DialogBuilder(context);
                    builder.params.message = "구글플레이 서비스가 설치되어 있어야 이용 가능합니다.";
                    builder.setPositiveButton("확인", new DialogChoiceListener(24));
                    builder.show();
                    return;
                }
                androidx.fragment.app.Fragment fragment = ((TalkTask2)this.target).fragment;
                Context context = fragment.getActivity();
                DialogBuilder builder = new DialogBuilder(context);
                builder.params.message = "구글플레이 서비스가 설치되어 있어야 이용 가능합니다.";
                builder.setPositiveButton("확인", new DialogChoiceListener(25));
                builder.show();
                return;
            }
            case 25: {
                // Here target is the click listener holding the adapter in its target, not a member
                // listener.
                MultiTypeAdapter adapter = (MultiTypeAdapter)((IndexedClickListener)this.target).target;
                ((UserListFragment2)adapter.owner).getClass();
                new ChatActionTask((UserListFragment2)adapter.owner,1).execute(new String[0]);
                return;
            }
            case 26: {
                MemberActionListener listener = (MemberActionListener) this.target;
                TalkListFragment talkFragment = (TalkListFragment) listener.source;
                // Same as case 23 but for the talk list, with the second chat action task in mode
                // 0.
                new ChatActionTask2(talkFragment,0).execute(new String[]{(String)listener.item});
                return;
            }
            case 27: {
                // The check reads the talk list's static host activity; the notice here uses
                // NoOpDialogListener(2).
                if (AppUtil.isPlayStoreInstalled(TalkListFragment.hostActivity)) {
                    androidx.fragment.app.Fragment fragment = ((TalkTask3)this.target).fragment;
                    Context context = fragment.getActivity();
                    fragment.startActivity(new Intent(context, PointBillV7.class));
                    return;
                }
                androidx.fragment.app.Fragment fragment = ((TalkTask3)this.target).fragment;
                Context context = fragment.getActivity();
                DialogBuilder builder = new DialogBuilder(context);
                builder.params.message = "구글플레이 서비스가 설치되어 있어야 이용 가능합니다.";
                builder.setPositiveButton("확인", new NoOpDialogListener(2));
                builder.show();
                return;
            }
            case 28: {
                MultiTypeAdapter adapter = (MultiTypeAdapter)((IndexedClickListener)this.target).target;
                ((TalkListFragment)adapter.owner).getClass();
                // Runs the second chat action task in mode 1 for the talk list fragment that owns
                // the adapter.
                new ChatActionTask2((TalkListFragment)adapter.owner,1).execute(new String[0]);
                return;
            }
            default: {
                // Every index outside 0 to 28 lands here and opens the profile screen from the
                // talk list fragment that owns the adapter.
                MultiTypeAdapter adapter = (MultiTypeAdapter)((MemberActionListener) this.target).source;
                Context context = ((TalkListFragment)adapter.owner).getActivity();
                Intent intent = new Intent(context, ProfileActivity.class);
                ((TalkListFragment)adapter.owner).startActivity(intent);
                return;
            }
        }
    }
}
