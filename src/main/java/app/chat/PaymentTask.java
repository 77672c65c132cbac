/*
 * Sends in-app purchase data for the PointBillV7 screen to the payment server in the background,
 * then reacts on the UI thread. Any mode other than 0 registers a pending order and shows a
 * blocking progress dialog. On success it saves the returned order number and launches the Play
 * billing flow. Mode 0 reports the finished purchase and shows the outcome. Both modes post form
 * fields and pass results through the screen's purchaseJson, orderNo and progressDialog fields
 * rather than the task's return value, and mode 0 dismisses whatever progress dialog the screen
 * still holds.
 */
package app.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kr.torridor.R;
import kr.torridor.files.PointBillV7;

import org.json.JSONException;
import org.json.JSONObject;
import app.support.HttpClient;
import app.support.AppUtil;

/**
 * This is a raw AsyncTask, so execute arguments arrive as Object[]; mode 0 casts them to String[],
 * so for that mode they must be Strings.
 */
@SuppressWarnings("unchecked")
public final class PaymentTask extends AsyncTask {
    /**
     * Copied from the response's "success" integer, where 1 means accepted; it stays 0 if no
     * response arrives or the key is missing.
     */
    public int resultCode;
    /**
     * The server's "message" text shown in the result dialogs; it is null until a response
     * supplies it.
     */
    public String message;
    /**
     * 0 selects the completed-purchase report; every other value selects pre-registration.
     */
    public final int mode;
    public final PointBillV7 activity;
    public final DataHolder item;

    public PaymentTask(PointBillV7 activity, DataHolder item, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final Object doInBackground(Object[] paramArrayOfObject) {
        switch (this.mode) {
            case 0: {
                // Reports a completed purchase (order, receipt and signature) to the server.
                String[] params = (String[]) paramArrayOfObject;
                String str1 = AppUtil.getPref(PointBillV7.instance, "user_sno");
                String str2 = AppUtil.getPref(PointBillV7.instance, "user_uuid");
                String str3 = Integer.toString(this.item.money);
                String str4 = Integer.toString(this.item.count);
                String title = this.item.title;

                HashMap<String, String> hashMap = new HashMap<>();
                // params must hold at least four strings in this order: product code, order id,
                // receipt JSON, signature.
                hashMap.put("product_code", params[0]);
                hashMap.put("product_order", params[1]);
                hashMap.put("product_json", params[2]);
                hashMap.put("product_signature", params[3]);
                // The order number is always sent empty in this report.
                hashMap.put("order_no", "");
                hashMap.put("product_money", str3);
                hashMap.put("product_point", str4);
                hashMap.put("product_name", title);
                hashMap.put("user_sno", str1);
                hashMap.put("user_uuid", str2);
                hashMap.put("user_device", "A");
                hashMap.put("user_app_code", "O18");

                JSONObject jSONObject = HttpClient.postJson("https://payments.example/chat/payment_google_new.php", hashMap);
                // Stored even when null, because onPostExecute treats a null response as a network
                // failure.
                this.activity.purchaseJson = jSONObject;
                if (jSONObject != null) {
                    try {
                        // A missing key throws JSONException, which is only logged, so resultCode
                        // and message keep their earlier values.
                        this.resultCode = jSONObject.getInt("success");
                        this.message = this.activity.purchaseJson.getString("message");
                    } catch (JSONException jSONException) {
                        jSONException.printStackTrace();
                    }
                }
                // The return value is unused; onPostExecute reads the fields set above instead.
                return null;
            }
            default: {
                // Registers a pending order on the server before the billing flow starts.
                String str1 = AppUtil.getPref(PointBillV7.instance, "user_sno");
                String str2 = AppUtil.getPref(PointBillV7.instance, "user_uuid");
                String str3 = Integer.toString(this.item.money);
                String str = Integer.toString(this.item.count);
                String title = this.item.title;

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("product_code", this.item.code);
                hashMap.put("product_money", str3);
                hashMap.put("product_point", str);
                hashMap.put("product_name", title);
                hashMap.put("user_sno", str1);
                hashMap.put("user_uuid", str2);
                hashMap.put("user_device", "A");
                hashMap.put("user_app_code", "O18");

                JSONObject jSONObject = HttpClient.postJson("https://payments.example/chat/payment_google_pre.php", hashMap);
                this.activity.purchaseJson = jSONObject;

                if (jSONObject != null) {
                    try {
                        this.resultCode = jSONObject.getInt("success");
                        this.message = this.activity.purchaseJson.getString("message");
                        // For example, {"success":1,"message":"ok","order_no":"A1"} yields
                        // resultCode 1 and orderNo "A1", which onPostExecute saves before starting
                        // billing.
                        this.activity.orderNo = this.activity.purchaseJson.getString("order_no");
                    } catch (JSONException jSONException) {
                        jSONException.printStackTrace();
                    }
                }
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.mode) {
            case 0: {
                // This also closes a dialog left open by the pre-registration mode, which does not
                // dismiss it when billing launches.
                Dialog dialog = this.activity.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // This early return leaves purchaseInFlight unchanged; only a received response
                // clears it.
                if (this.activity.purchaseJson == null) {
                    AppUtil.showMessage(this.activity, "인터넷 상태가 불안정하여 결제 실패 되었습니다.\n고객센터로 문의 바랍니다.");
                    return;
                }
                this.activity.purchaseInFlight = Boolean.valueOf(false);
                if (this.resultCode == 1) {
                    // A dialog is shown only while the screen isn't finishing; otherwise a long
                    // toast reports that the held payment has now been approved.
                    if (!this.activity.isFinishing()) new AlertDialog.Builder(PointBillV7.instance).setTitle("결제완료").setCancelable(false).setMessage(this.message).setPositiveButton("확인", new DialogClickHandler(20, this)).show();
                    else Toast.makeText(this.activity, "[" + this.activity.getResources().getString(R.string.app_name) + "] \n보류 되었던 결제가 지금 승인완료 되었습니다.", 1).show();
                } else if (!this.activity.isFinishing()) new AlertDialog.Builder(PointBillV7.instance).setTitle("결제실패").setMessage(this.message).setPositiveButton("확인", new ExitDialogClickListener(9)).show();
                return;
            }
            default: {
                if (this.activity.purchaseJson == null) {
                    AppUtil.showMessage(this.activity, "인터넷 상태가 불안정하여 결제 실패 되었습니다.\n고객센터로 문의 바랍니다.");
                    Dialog dialog = this.activity.progressDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else if (this.resultCode == 1 && !this.activity.orderNo.equals("")) {
                    SharedPreferences.Editor editor = this.activity.getSharedPreferences("chat_pay", 0).edit();
                    editor.putString("prefOrder", this.activity.orderNo);
                    // commit writes synchronously, so the order number is already stored under
                    // "prefOrder" in the "chat_pay" preferences before the billing UI opens.
                    editor.commit();
                    PointBillV7 host = this.activity;

                    ProductDetails details = this.item.details;
                    // Without product details no billing parameters can be built, so an error
                    // notice is shown instead.
                    if (details == null) {
                        new AlertDialog.Builder(PointBillV7.instance).setTitle("안내").setMessage("선택된 결제 상품 정보에 오류가 있습니다.").setPositiveButton("확인", new DialogDismissClickListener(host, 0)).show();
                    } else {
                        // Builds the purchase parameters and launches the Play billing flow.
                        // Its outcome goes to the screen's PurchasesUpdatedListener (BillingHelper),
                        // failures to start included.
                        List productParamsList = Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build());
                        host.billingClient.launchBillingFlow(host, BillingFlowParams.newBuilder().setProductDetailsParamsList(productParamsList).build());
                    }
                } else {
                    // An empty server message is replaced with a generic communication-error text.
                    if (this.message.equals("")) {
                        this.message = "통신 오류 입니다.";
                    }
                    new AlertDialog.Builder(PointBillV7.instance)
                            .setTitle("안내")
                            .setMessage(this.message)
                            .setPositiveButton("확인", new DialogClickHandler(21, this))
                            .show();
                }
                return;
            }
        }
    }

    @Override
    public final void onPreExecute() {
        switch (this.mode) {
            case 0:
                // Mode 0 opens no dialog of its own and relies on the one already stored on the
                // screen.
                super.onPreExecute();
                return;
            default:
                super.onPreExecute();
                // The dialog is non-cancelable and stored on the screen so either mode's
                // onPostExecute can dismiss it; in this mode only the null-response path does.
                this.activity.progressDialog = ProgressDialog.show(this.activity, "", "결제 진행중입니다.\n잠시만 기다려 주세요.", false, false);
                return;
        }
    }
}
