package app.chat;

import android.app.Dialog;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.billing.BillingCallback;
import kr.torridor.files.PointBillV7;

/**
 * Connects the billing screen to the billing client results.
 */
public final class BillingHelper {

    public final PointBillV7 billActivity;

    public BillingHelper(PointBillV7 activity) {
        this.billActivity = activity;
    }

    // When the billing client is ready, queries product details and existing purchases.
    public void queryProductDetails(o0.c result) {
        PointBillV7 activity = this.billActivity;
        if (result.b == 0) {
            PointBillV7 pointBillV7 = PointBillV7.instance;
            ArrayList arrayList = new ArrayList();
            Iterator it = activity.products.iterator();
            while (it.hasNext()) {
                DataHolder dataHolder = (DataHolder) it.next();
                f0.d0_2 productBuilder = new f0.d0_2(13, false);
                String productId = dataHolder.productId;
                productBuilder.k = productId;
                productBuilder.l = "inapp";
                // The id is assigned before this check, so a null product id stops the whole query
                // with an exception.
                if (productId == null) {
                    throw new IllegalArgumentException("Product id must be provided.");
                }
                arrayList.add(new o0.f(productBuilder));
            }
            G2.c paramsBuilder = new G2.c(28, false);
            // An empty product list throws, so the screen must fill products before the client is
            // ready.
            if (!arrayList.isEmpty()) {
                HashSet hashSet = new HashSet();
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    o0.f product = (o0.f) it2.next();
                    // Play-pass items are skipped in the check, and every other product must share
                    // one type.
                    if (!"play_pass_subs".equals(product.b)) {
                        hashSet.add(product.b);
                    }
                }
                if (hashSet.size() <= 1) {
                    paramsBuilder.k = com.google.android.gms.internal.play_billing.e_2.q(arrayList);
                    BillingCallback params = new BillingCallback();
                    params.productList = (com.google.android.gms.internal.play_billing.e_2) paramsBuilder.k;
                    o0.a_2 client = activity.billingClient;
                    BillingCallback callback = new BillingCallback(activity);
                    // When the client is not ready or the feature is not supported, the callback
                    // still gets an empty list, so the screen always hears back.
                    if (!client.a()) {
                        o0.c notReady = o0.m_2.h;
                        client.g(o0.IndexedClickListener.a(2, 7, notReady));
                        callback.onProductDetailsResponse(notReady, new ArrayList());
                    } else if (!client.p) {
                        com.google.android.gms.internal.play_billing.p_2.e("BillingClient", "Querying product details is not supported.");
                        o0.c unsupported = o0.m_2.m;
                        client.g(o0.IndexedClickListener.a(20, 7, unsupported));
                        callback.onProductDetailsResponse(unsupported, new ArrayList());
                    } else if (client.f(new o0.g_2(client, params, callback, 1), 30000L, new g2.a_2(client, 21, callback), client.c()) == null) {
                        o0.c error = client.e();
                        client.g(o0.IndexedClickListener.a(25, 7, error));
                        callback.onProductDetailsResponse(error, new ArrayList());
                    }
                    // Existing purchases are queried even when the product query failed.
                    o0.a_2 purchaseClient = activity.billingClient;
                    if (purchaseClient != null) {
                        try {
                            G2.c purchasesParams = new G2.c(29, false);
                            purchasesParams.k = "inapp";
                            purchaseClient.b(new E2.z_2(purchasesParams, (byte) 0), new BillingCallback(this));
                            return;
                        } catch (Exception unused) {
                            return;
                        }
                    } else {
                        return;
                    }
                }
                throw new IllegalArgumentException("All products should be of the same product type.");
            }
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        Dialog dialog = activity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void onPurchasesResult(o0.c result, List list) {
        PointBillV7 pointBillV7 = this.billActivity;
        int i = result.b;
        // Code 0 with a list hands each purchase on; code 0 with a null list does nothing, and the
        // dialog stays open.
        if (i == 0 && list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                PointBillV7.handlePurchase(pointBillV7, (Purchase) it.next());
            }
        } else if (i == 1) {
            Dialog dialog = pointBillV7.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            com.bumptech.glide.AppUtil.showMessage(pointBillV7.activity, "사용자에 의해 결제가 취소 되었습니다.");
        } else {
            Dialog dialog2 = pointBillV7.progressDialog;
            if (dialog2 != null) {
                dialog2.dismiss();
            }
            com.bumptech.glide.AppUtil.showMessage(pointBillV7.activity, "결제 처리중 오류가 발생 하였습니다.");
        }
    }
}
