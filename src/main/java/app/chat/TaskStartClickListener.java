/*
 * When the dialog button is pressed, takes the message item chosen by the long press and starts
 * BangActionTask mode 0 on the chat list fragment, with that item's id as the only argument.
 */
package app.chat;

import android.content.DialogInterface;

import app.support.MessageItem;

public final class TaskStartClickListener implements DialogInterface.OnClickListener {
	public final ItemLongClickHandler host;
	public final MessageItem item;
	
	public TaskStartClickListener(ItemLongClickHandler host, MessageItem item) {
		this.host = host;
		this.item = item;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// host.target must be a ChatListFragment, or the cast throws ClassCastException.
		ChatListFragment listFragment = (ChatListFragment) host.target;
		new BangActionTask(listFragment, 0).execute(new String[]{item.id});
	}
}
