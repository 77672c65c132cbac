package listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.chat.BangGridFragment;
import app.chat.ChatListFragment;
import app.chat.DataHolder;
import app.chat.DialogBuilder;
import app.chat.GiftSendClickListener;
import app.chat.NoOpDialogListener;
import app.chat.PaymentTask;
import app.support.BoardItem;
import app.support.MessageItem;
import app.support.UserItem;
import kr.torridor.files.ChatActivity;
import kr.torridor.files.NoticeActivity;
import kr.torridor.files.NoticeWeb;
import kr.torridor.files.PointBillV3;
import kr.torridor.files.PointBillV7;

/**
 * List row taps. Mode 1 (ChatListFragment) opens the chat room, 2 (BangGridFragment) asks before
 * the tapped gift is sent, 3 (NoticeActivity) opens the notice, 4 (PointBillV7) starts buying the
 * product.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Any value other than 1, 2 or 3 falls to the shop branch, so host must then be a PointBillV3
     * or a PointBillV7.
     */
    public final int mode;
    /**
     * Cast to the screen that the mode expects. A mismatched pair fails with ClassCastException on
     * the first tap.
     */
    public final Object host;

    public ItemClickListener(int mode, Object host) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 1: {
                ChatListFragment fragment = (ChatListFragment) host;
                // position is used directly as the index into items, so the adapter must list the
                // rooms in that same order.
                MessageItem room = (MessageItem) fragment.items.get(position);
                Bundle info = new Bundle();
                info.putString("gcm_fuser_sno", room.userSno);
                info.putString("gcm_fuser_name", room.nickname);
                info.putString("gcm_fuser_age", room.age);
                info.putString("gcm_fuser_sex", room.gender);
                info.putString("gcm_fuser_distance", room.distance);
                info.putString("gcm_bang_sno", room.id);
                // A list row has no mind, asset or action, so these go as empty strings rather
                // than being left out.
                info.putString("gcm_fuser_mind", "");
                info.putString("gcm_fuser_asset", "");
                info.putString("gcm_fuser_action", "");
                Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
                intent.putExtra("INFO", info);
                fragment.startActivity(intent);
                return;
            }
            case 2: {
                BangGridFragment fragment = (BangGridFragment) host;
                UserItem gift = (UserItem) fragment.items.get(position);
                DialogBuilder builder = new DialogBuilder(fragment.getActivity());
                builder.params.title = "안내";
                // For example, nickname "A" with point 100 reads "A (100P) 선물을 보내시겠습니까?".
                builder.params.message = gift.nickname + " (" + gift.point + "P) 선물을 보내시겠습니까?";
                builder.setPositiveButton("확인", new GiftSendClickListener(this, gift.userSno, gift.nickname, gift.point, gift.profilePhotoUrl));
                builder.setNegativeButton("취소", new NoOpDialogListener(40));
                builder.show();
                return;
            }
            case 3: {
                NoticeActivity notices = (NoticeActivity) host;
                BoardItem notice = (BoardItem) notices.notices.get(position);
                Intent intent = new Intent(notices, NoticeWeb.class);
                // The board table comes from the notices screen and the post id from the tapped
                // row.
                intent.putExtra("bo_table", notices.boTable);
                intent.putExtra("wr_id", notice.id);
                notices.startActivity(intent);
                return;
            }
            default: {
                // The PointBillV3 check comes first, so a V3 host never reaches the V7 cast below.
                if (host instanceof PointBillV3) {
                    // the other version's shop buys through its own code
                    ((PointBillV3) host).buy(position);
                    return;
                }
                PointBillV7 bill = (PointBillV7) host;
                // The selected product and the in-flight flag are both set on the shop before
                // PaymentTask starts.
                bill.selectedProduct = (DataHolder) bill.products.get(position);
                bill.purchaseInFlight = true;
                new PaymentTask(bill, bill.selectedProduct, 1).execute(new String[0]);
            }
        }
    }
}
