/*
 * Handles taps on a chat list menu by mode. Mode 0 asks before deleting every opened room, and
 * mode 1 asks before marking all conversations read; in both, the confirm button passes this
 * listener to ActionClickListener, so nothing happens until the user agrees. Any other mode flips
 * the fragment's friend filter and reloads its data at once.
 */
package app.chat;

import android.view.View;

import ui.AlertParams;
import app.chat.DialogBuilder;


public final class ChatMenuClickListener implements View.OnClickListener {
	public final int mode;
	public final ChatListFragment fragment;
	
	public ChatMenuClickListener(ChatListFragment fragment, int mode) {
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0: {
				DialogBuilder builder = new DialogBuilder(fragment.getActivity());
				AlertParams params = builder.params;
				params.title = "삭제 확인";
				params.message = "개설된 방을 모두 삭제 하시겠습니까?\n(친구 대화는 삭제되지 않습니다.)";
				// ActionClickListener gets this listener and the code 14 (15 in mode 1), which
				// tells the delete action from the mark-read one.
				builder.setPositiveButton("확인", new ActionClickListener(14, this));
				builder.setNegativeButton("취소", new NoOpDialogListener(26));
				builder.show();
				break;
			}
			case 1: {
				DialogBuilder builder = new DialogBuilder(fragment.getActivity());
				AlertParams params = builder.params;
				params.title = "확인";
				params.message = "모든 대화를 읽음 처리 하시겠습니까?";
				builder.setPositiveButton("확인", new ActionClickListener(15, this));
				builder.setNegativeButton("취소", new NoOpDialogListener(27));
				builder.show();
				break;
			}
			default: {
				// Toggles between friend-only and all conversations.
				if (fragment.friendFilter.equals("Y")) {
					// An empty filter means every conversation is listed. The label always names
					// the view the next click switches to, so it reads "friend chats" while
					// everything is shown.
					fragment.friendFilter = "";
					fragment.filterLabel.setText("친구대화");
				} else {
					fragment.friendFilter = "Y";
					fragment.filterLabel.setText("전체대화");
				}
				fragment.loadData();
				break;
			}
		}
	}
}
