package app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ActivityCompat;

import app.chat.ActionClickListener;
import app.chat.BangLoadTask;
import app.chat.ChatListFragment2;
import app.chat.ChatListFragment3;
import app.chat.ChatServerTask2;
import app.chat.DialogBuilder;
import app.chat.MemberListFragment;
import app.chat.MemberListFragment3;
import app.chat.MemberSearchFragment;
import app.chat.MenuFragment;
import app.chat.MultiTypeAdapter;
import app.chat.NetworkTask;
import app.chat.NoOpDialogListener;
import app.chat.NoticeLoadTask;
import app.chat.TalkListFragment;
import app.chat.UserListFragment;
import app.chat.UserListFragment2;
import kr.torridor.R;
import kr.torridor.files.ChatActivity;
import kr.torridor.files.EventPopup;
import kr.torridor.files.PermissionCheck;
import kr.torridor.files.PointBillV7;
import kr.torridor.files.WebContents;

/**
 * The app's click listener for many views; index picks the action and target is the object that
 * action works on (the screen, fragment or task that set the listener).
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int index;
    public final Object target;

    public IndexedClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Each index casts target to one class, so a listener built with the wrong target throws
        // ClassCastException on click. Indexes without a case do nothing.
        switch (this.index) {
            // back and close buttons of BlockAc, GiftAc, NoticeActivity, NoticeWeb, PhotoViewAc and
            // PointAc
            case 3:
            case 22:
            case 23:
            case 24:
            case 26:
            case 27:
                ((Activity) this.target).onBackPressed();
                return;
            case 4: {
                // NetworkTask case 2 builds this listener with itself as target, so host is the
                // chat screen whose notice fields that task filled.
                ChatActivity chat = (ChatActivity) ((NetworkTask) this.target).host;
                openLink(chat, chat.noticeLink, chat.noticeTitle);
                return;
            }
            case 5: {
                // a ticked box keeps this event's popup from opening again (Mctivity reads the flag)
                EventPopup popup = (EventPopup) this.target;
                if (popup.dontShowAgain.isChecked()) {
                    popup.getSharedPreferences("chat_event", Context.MODE_PRIVATE).edit().putString("pref_event_" + popup.eventSno, "Y").apply();
                }
                popup.onBackPressed();
                return;
            }
            case 6: {
                BangLoadTask task = (BangLoadTask) this.target;
                openLink(task.fragment.getActivity(), task.fragment.adUrl, "");
                return;
            }
            case 7:
            case 8: {
                NoticeLoadTask task = (NoticeLoadTask) this.target;
                openLink(task.fragment.getActivity(), task.linkUrl, task.title);
                return;
            }
            case 9:
                ((MemberListFragment3) this.target).talkDialog.dismiss();
                return;
            case 10:
                // Set up by NetworkTask case 6. The static hostActivity, not the fragment's own
                // activity, starts the link.
                openLink(MenuFragment.hostActivity, ((MenuFragment) ((NetworkTask) this.target).host).adUrl, "");
                return;
            case 11:
                ((MemberSearchFragment) this.target).dialog.dismiss();
                return;
            case 12: {
                // switches the talk list between list and grid view and remembers the choice
                ChatListFragment3 fragment = (ChatListFragment3) this.target;
                // Any value other than "Y" becomes "Y" on the first click.
                fragment.viewMode = fragment.viewMode.equals("Y") ? "N" : "Y";
                fragment.getActivity().getSharedPreferences("chat_order", Context.MODE_PRIVATE).edit().putString("view_grid", fragment.viewMode).apply();
                fragment.gridButton.setImageResource(fragment.viewMode.equals("Y") ? R.drawable.dt001_icon_view_grid1 : R.drawable.dt001_icon_view_grid0);
                fragment.showTab(fragment.selectedTab);
                return;
            }
            case 13: {
                ChatListFragment3 fragment = ((ChatServerTask2) this.target).owner;
                openLink(fragment.getActivity(), fragment.notifyLinkUrl, fragment.notifyTitle);
                return;
            }
            case 14:
                ((UserListFragment2) this.target).dialog.dismiss();
                return;
            // the edit button of the user's own talk: asks before ActionClickListener 25 / 28 deletes it
            case 15:
            case 17: {
                DialogBuilder builder = new DialogBuilder(((MultiTypeAdapter) this.target).context);
                builder.params.message = "등록하신 토크를 삭제 하시겠습니까?";
                // Index 15 leads to ActionClickListener 25 and 17 to 28. That listener gets this
                // click listener as its target, not the adapter.
                builder.setPositiveButton("확인", new ActionClickListener(this.index == 15 ? 25 : 28, this));
                builder.setNegativeButton("취소", new NoOpDialogListener(this.index));
                builder.show();
                return;
            }
            case 16:
                ((TalkListFragment) this.target).dialog.dismiss();
                return;
            case 20:
                ((UserListFragment) this.target).dialog.dismiss();
                return;
            case 21:
                ((MemberListFragment) this.target).talkDialog.dismiss();
                return;
            case 25:
                // PermissionCheck.onRequestPermissionsResult goes on with request code 100
                ActivityCompat.requestPermissions((PermissionCheck) this.target, PermissionCheck.requiredPermissions, 100);
                return;
            case 28: {
                // Filled by NetworkTask case 10. pendingText holds the server's "linkUrl" and
                // selectedCurrency its "title", which becomes the web screen title.
                PointBillV7 bill = (PointBillV7) ((NetworkTask) this.target).host;
                openLink(bill, bill.pendingText, bill.selectedCurrency);
                return;
            }
            case 29:
                ((ChatListFragment2) this.target).reloadUsers();
                return;
            default:
                return;
        }
    }

    // Opens a banner's link: market:// in the store, a web address in the app's web screen, and
    // anything else is taken as the class name of one of the app's screens.
    private static void openLink(Context context, String link, String title) {
        Intent intent;
        if (link.contains("market://")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        } else if (link.contains("http://") || link.contains("https://")) {
            intent = new Intent(context, WebContents.class);
            intent.putExtra("goUrl", link);
            intent.putExtra("goTitle", title);
        } else {
            try {
                // The name must be fully qualified. An unknown class is logged and nothing opens.
                intent = new Intent(context, Class.forName(link));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return;
            }
        }
        // The market intent names no component, so startActivity throws ActivityNotFoundException
        // when no installed app handles it.
        context.startActivity(intent);
    }
}
