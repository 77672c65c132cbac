/*
 * Handles a long press on a list item, with kind selecting the behaviour. Kind 0 copies the
 * pressed chat message's content to the clipboard in a ChatActivity. Any other kind asks for
 * confirmation before deleting the pressed room in a ChatListFragment. Both branches return true,
 * which consumes the long press so no item click follows.
 */
package app.chat;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import app.chat.DialogBuilder;

import app.support.ChatMessage;
import app.support.MessageItem;
import app.support.AppUtil;
import kr.torridor.files.ChatActivity;

public final class ItemLongClickHandler implements AdapterView.OnItemLongClickListener {

    public final int kind; public final Object target;
    public ItemLongClickHandler(int kind, Object target){ this.kind=kind; this.target=target; }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        switch (kind){
            case 0: {
                ChatActivity activity = (ChatActivity)target;
                // The notice is shown before the copy itself.
                AppUtil.showMessage(activity, "선택하신 대화내용이 클립보드에 저장 되었습니다.");
                ChatMessage message = (ChatMessage)adapterView.getAdapter().getItem(position);
                ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(message.content);
            }
            return true;

            default: {
                ChatListFragment owner = (ChatListFragment)target;
                // The pressed room is taken from the adapter at the pressed position.
                MessageItem room = (MessageItem)adapterView.getAdapter().getItem(position);
                DialogBuilder builder = new DialogBuilder(owner.getActivity());
                ui.AlertParams params = builder.params;
                params.title = "삭제 확인";
                params.message = "선택하신 방을 삭제 하시겠습니까?";
                // Nothing is deleted until the confirm button is tapped; that button hands this
                // handler and the pressed room to TaskStartClickListener.
                builder.setPositiveButton("확인", new TaskStartClickListener(this, room));
                builder.setNegativeButton("취소", new NoOpDialogListener(28));
                builder.show();
            }
            return true;
        }
    }
}
