package app.chat;

import android.app.Dialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import kr.torridor.files.PointBillV7;
import app.support.AppUtil;

/**
 * Answer of consuming a finished purchase (PointBillV7.handlePurchase fills the fields): once Play
 * has consumed it, PaymentTask mode 0 reports it to the server, which credits the points.
 */
public final class ConsumeCallback implements ConsumeResponseListener {
    /**
     * All fields must be set before the consume starts; they are read only in the response.
     */
    public PointBillV7 activity;
    public DataHolder product;
    public String productId;
    public String orderId;
    public String originalJson;
    public String signature;

    @Override
    public final void onConsumeResponse(final BillingResult billingResult, String purchaseToken) {
        // The answer may come on a billing thread; the task and the dialogs need the UI thread.
        this.activity.runOnUiThread(() -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // PaymentTask reads its arguments as one String[]: product, order, receipt, signature.
                new PaymentTask(this.activity, this.product, 0).execute(new String[]{this.productId, this.orderId, this.originalJson, this.signature});
            } else {
                // On failure the progress dialog is closed here. PaymentTask is not started, so
                // the server gets no report.
                Dialog dialog = this.activity.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                AppUtil.showMessage(this.activity, "결제 처리중 오류가 발생 하였습니다.");
            }
        });
    }
}
