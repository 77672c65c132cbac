/*
 * Dialog button handler that acts on the ChatGroup screen held by a NetworkTask: action 0 starts
 * the PointBillV7 activity from that screen, and any other action closes it. The task's host must
 * be a ChatGroup, because every branch casts it.
 */
package app.chat;

import android.content.DialogInterface;
import android.content.Intent;

import kr.torridor.files.ChatGroup;
import kr.torridor.files.PointBillV7;

public final class ChatGroupClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final NetworkTask task;

    public ChatGroupClickListener(NetworkTask networkTask, int action) {
        this.action = action;
        this.task = networkTask;
    }

    public final void onClick(DialogInterface dialog, int which) {
        Intent intent;
        switch (this.action) {
            case 0:
                intent = new Intent((ChatGroup) this.task.host, PointBillV7.class);
                ((ChatGroup) this.task.host).startActivity(intent);
                return;
            default:
                ((ChatGroup) this.task.host).finish();
        }
    }
}
