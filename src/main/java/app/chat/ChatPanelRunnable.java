package app.chat;

import kr.torridor.files.ChatActivity;

/**
 * Mode 0 polls the room for new messages; any other mode scrolls the list to the newest message.
 */
public final class ChatPanelRunnable implements Runnable {
    public final ChatActivity activity;
    public final int mode;

    public ChatPanelRunnable(ChatActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            // Each run starts a new UnreadPollTask with no arguments.
            new UnreadPollTask(activity).execute(new String[0]);
        } else {
            // Position count - 1 is the newest message.
            activity.chatList.setSelection(activity.chatList.getCount() - 1);
        }
    }
}
