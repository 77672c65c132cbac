package callbacks;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import app.support.AppUtil;

import app.chat.DataHolder;
import app.chat.PaymentTaskV3;
import kr.torridor.files.PointBillV3;

/**
 * PointBillV3's answer of consuming a finished purchase: once Play has consumed it, the purchase
 * is reported to the server (PaymentTaskV3 mode 0), which credits the points.
 */
public final class PurchaseCallback implements ConsumeResponseListener {
    public final PointBillV3 activity;
    public final DataHolder item;
    public final String productId;
    public final String orderId;
    public final String originalJson;
    public final String signature;

    public PurchaseCallback(PointBillV3 activity, DataHolder item, String productId, String orderId, String originalJson, String signature) {
        this.activity = activity;
        this.item = item;
        this.productId = productId;
        this.orderId = orderId;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    @Override
    public final void onConsumeResponse(final BillingResult billingResult, String purchaseToken) {
        // The consume answer may arrive off the main thread. Starting the task and touching the
        // dialog happen on the UI thread.
        this.activity.runOnUiThread(() -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // The server is told only after Play confirms the consume. The four strings go in
                // this order.
                new PaymentTaskV3(this.activity, this.item, 0).execute(new String[]{this.productId, this.orderId, this.originalJson, this.signature});
            } else {
                // The dialog may be absent. On failure the purchase is not reported to the server.
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                }
                AppUtil.showMessage(this.activity, "결제 처리중 오류가 발생 하였습니다.");
            }
        });
    }
}
