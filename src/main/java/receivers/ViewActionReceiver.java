package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.chat.ChatListFragment;
import app.chat.UnreadPollTask;
import kr.torridor.files.ChatActivity;

/**
 * Push-driven refreshes. Kind 4 (ChatActivity, local "Msg" broadcast with gcm_fuser_sno and
 * gcm_bang_sno): a message for the open room is fetched at once. Kind 5 (ChatListFragment,
 * "kr.torridor.view" broadcast): the room list reloads.
 */
public final class ViewActionReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public ViewActionReceiver(int kind, Object target, boolean unused) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 4: {
                ChatActivity chat = (ChatActivity) target;
                String bangSno = intent.getStringExtra("gcm_bang_sno");
                String userSno = intent.getStringExtra("gcm_fuser_sno");
                // A match on the room number or on the other user's number is enough. equals is
                // called on the activity's values, so an absent extra gives false.
                boolean thisRoom = chat.bangSno.equals(bangSno) || chat.userInfo.getString("gcm_fuser_sno").equals(userSno);
                // In a closed room even a message for that room starts no poll.
                if (thisRoom && !chat.isRoomClosed) {
                    new UnreadPollTask(chat).execute(new String[0]);
                }
                return;
            }
            // Every kind but 4 ends up here and reloads the room list.
            default:
                ((ChatListFragment) target).loadData();
        }
    }
}
