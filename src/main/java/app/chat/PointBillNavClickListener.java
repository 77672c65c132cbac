/*
 * Navigation clicks for a billing screen: mode 0 acts like the back key, 1 opens a WebContents
 * page titled as a card-registration guide, and any other mode opens PayQna.
 */
package app.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import kr.torridor.files.PayQna;
import kr.torridor.files.PointBillV7;
import kr.torridor.files.WebContents;

public final class PointBillNavClickListener implements View.OnClickListener {

    /**
     * Typed as Activity, so any activity can use this listener despite the field name.
     */
    public final Activity bill;
    public final int mode;

    public PointBillNavClickListener(Activity activity, int mode) {
        this.mode = mode;
        this.bill = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.bill.onBackPressed();
                return;
            case 1:
                // goTitle and goUrl are the extras WebContents is given, here as in
                // CashOrderClickListener.
                Activity pointBillV7 = this.bill;
                Intent intent = new Intent(pointBillV7, WebContents.class);
                intent.putExtra("goTitle", "구글 카드등록 방법 안내");
                intent.putExtra("goUrl", "https://blog.example/guide/221237749710");
                pointBillV7.startActivity(intent);
                return;
            default:
                Activity pointBillV72 = this.bill;
                pointBillV72.startActivity(new Intent(pointBillV72, PayQna.class));
                return;
        }
    }
}
