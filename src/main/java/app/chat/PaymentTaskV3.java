package app.chat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.android.billingclient.api.BillingFlowParams;
import app.support.AppUtil;
import app.support.HttpClient;

import java.util.Collections;
import java.util.HashMap;

import kr.torridor.files.PointBillV3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PointBillV3's server calls, as PaymentTask does them for PointBillV7: mode 1 registers the order
 * of the tapped product (payment_google_pre.php) and then opens the store flow; mode 0 reports a
 * consumed purchase (payment_google_new.php) and shows the result.
 */
public final class PaymentTaskV3 extends AsyncTask<String, Void, JSONObject> {
    public final PointBillV3 activity;
    public final DataHolder item;
    public final int mode;
    public int resultCode;
    public String message = "";

    public PaymentTaskV3(PointBillV3 activity, DataHolder item, int mode) {
        this.activity = activity;
        this.item = item;
        this.mode = mode;
    }

    @Override
    public final void onPreExecute() {
        // Only mode 1 shows the progress dialog. Mode 0 runs without one, which is why
        // onPostExecute null-checks it before dismissing.
        if (this.mode == 1) {
            this.activity.progressDialog = ProgressDialog.show(this.activity, "", "결제 진행중입니다.\n잠시만 기다려 주세요.", false, false);
        }
    }

    @Override
    public final JSONObject doInBackground(String[] args) {
        HashMap<String, String> params = new HashMap<>();
        // Mode 1 takes the code from the tapped item. Mode 0 expects four args: product code,
        // order id, purchase JSON and signature.
        params.put("product_code", this.mode == 1 ? this.item.code : args[0]);
        if (this.mode == 0) {
            params.put("product_order", args[1]);
            params.put("product_json", args[2]);
            params.put("product_signature", args[3]);
            params.put("order_no", "");
        }
        params.put("product_money", Integer.toString(this.item.money));
        params.put("product_point", Integer.toString(this.item.count));
        params.put("product_name", this.item.title);
        params.put("user_sno", AppUtil.getPref(this.activity, "user_sno"));
        params.put("user_uuid", AppUtil.getPref(this.activity, "user_uuid"));
        params.put("user_device", "A");
        params.put("user_app_code", "O18");
        JSONObject json = HttpClient.postJson(this.mode == 1 ? "https://payments.example/chat/payment_google_pre.php" : "https://payments.example/chat/payment_google_new.php", params);
        if (json != null) {
            try {
                // A missing key stops parsing here. resultCode keeps 0 and the fields after it
                // keep their previous values, the same as when json is null.
                this.resultCode = json.getInt("success");
                this.message = json.getString("message");
                if (this.mode == 1) {
                    // The order number goes to the activity. An empty one is treated as a failure
                    // in onPostExecute.
                    this.activity.statusMessage = json.getString("order_no");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    @Override
    public final void onPostExecute(JSONObject json) {
        this.activity.pointJson = json;
        // The dialog stays up only when mode 1 got success 1 and a non-empty order number, because
        // the store flow is about to open. Every other outcome closes it here.
        if (json == null || this.mode == 0 || this.resultCode != 1 || this.activity.statusMessage.equals("")) {
            if (this.activity.progressDialog != null) {
                this.activity.progressDialog.dismiss();
            }
        }
        if (json == null) {
            AppUtil.showMessage(this.activity, "인터넷 상태가 불안정하여 결제 실패 되었습니다.\n고객센터로 문의 바랍니다.");
        } else if (this.mode == 0) {
            // paying is cleared before the finishing check, so it resets even when no result
            // dialog can be shown.
            this.activity.paying = false;
            if (this.activity.isFinishing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setTitle(this.resultCode == 1 ? "결제완료" : "결제실패").setMessage(this.message);
            if (this.resultCode == 1) {
                // A successful result cannot be cancelled with back. Its only button closes the
                // purchase screen.
                builder.setCancelable(false).setPositiveButton("확인", (dialog, which) -> this.activity.finish());
            } else {
                builder.setPositiveButton("확인", new NoOpDialogListener(9));
            }
            builder.show();
        } else if (this.resultCode == 1 && !this.activity.statusMessage.equals("")) {
            // The order number is written with commit, which writes synchronously, before the
            // store flow opens.
            this.activity.getSharedPreferences("chat_pay", 0).edit().putString("prefOrder", this.activity.statusMessage).commit();
            if (this.item.details == null) {
                // progressDialog is non-null here, since only mode 1 reaches this branch.
                this.activity.progressDialog.dismiss();
                new AlertDialog.Builder(this.activity).setTitle("안내").setMessage("선택된 결제 상품 정보에 오류가 있습니다.").setPositiveButton("확인", new NoOpDialogListener(9)).show();
            } else {
                this.activity.billingClient.launchBillingFlow(this.activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(this.item.details).build())).build());
            }
        } else {
            new AlertDialog.Builder(this.activity).setTitle("안내").setMessage(this.message.equals("") ? "통신 오류 입니다." : this.message).setPositiveButton("확인", new NoOpDialogListener(9)).show();
        }
    }
}
