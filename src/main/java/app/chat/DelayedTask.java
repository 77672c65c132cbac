/*
 * A TimerTask whose action depends on kind. Kind 0 treats target as a ChatActivity and starts an
 * UnreadPollTask unless the room is closed. Any other kind treats target as a ChatListFragment and
 * starts a BangLoadTask of kind 0.
 */
package app.chat;

import java.util.TimerTask;

import kr.torridor.files.ChatActivity;

public final class DelayedTask extends TimerTask {

    /**
     * target must be of the type that kind casts to, or run throws ClassCastException.
     */
    public final int kind; public final Object target;
    public DelayedTask(int kind, Object target){ this.kind=kind; this.target=target; }

    @Override
    public final void run() {
        switch (kind){
            case 0: {
                ChatActivity chat = (ChatActivity)target;
                // A closed room skips this poll, but the timer keeps running.
                if (!chat.isRoomClosed) {
                    new UnreadPollTask(chat).execute();
                }
            }
            return;

            default: {
                ChatListFragment fragment = (ChatListFragment)target;

                // Runs with an empty argument array.
                new BangLoadTask(fragment, 0).execute(new String[0]);
            }
            return;
        }
    }
}
