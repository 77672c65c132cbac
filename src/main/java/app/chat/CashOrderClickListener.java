/*
 * Handles clicks on a CashOrder screen, with mode choosing the action. Mode 0 closes the screen, 1
 * opens CashOrderBank, and any other value opens a WebContents page titled as a points-to-cash
 * guide.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import kr.torridor.R;
import kr.torridor.files.CashOrder;
import kr.torridor.files.CashOrderBank;
import kr.torridor.files.WebContents;

public final class CashOrderClickListener implements View.OnClickListener {

    public final CashOrder order;
    public final int mode;

    public CashOrderClickListener(CashOrder cashOrder, int mode) {
        this.mode = mode;
        this.order = cashOrder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.order.finish();
                return;
            case 1:
                CashOrder cashOrder = this.order;
                Intent intent = new Intent(cashOrder, CashOrderBank.class);
                // CashOrderBank receives the order's retryCount under the extra name "allPoint".
                intent.putExtra("allPoint", cashOrder.retryCount);
                cashOrder.startActivity(intent);
                // The transition override must follow startActivity to apply to the transition
                // just started.
                cashOrder.overridePendingTransition(R.anim.left_in_out, R.anim.left_in);
                return;
            default:
                // The intent takes the static CashOrder.instance as its context but is started
                // from this listener's own order.
                Intent guideIntent = new Intent(CashOrder.instance, WebContents.class);
                guideIntent.putExtra("goTitle", "포인트 현금 전환 안내");
                guideIntent.putExtra("goUrl", "https://chat.example/chat/web_g5_one.php?bo_table=terms&wr_id=8");
                this.order.startActivity(guideIntent);
                return;
        }
    }
}
