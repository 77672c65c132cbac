/*
 * Connects the Play Billing client to a PointBillV7 purchase screen through four listener
 * interfaces on one object. A successful setup sends two async queries with this object as
 * listener. Product details come back to onProductDetailsResponse, which attaches each result to
 * its entry in the activity's products list and posts a UI runnable. Owned purchases come back to
 * onQueryPurchasesResponse, and new purchases arrive in onPurchasesUpdated; both purchase paths
 * hand purchases to PointBillV7.handlePurchase.
 */
package app.chat;

import android.app.Dialog;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import tasks.CountdownRunnable;
import kr.torridor.files.PointBillV7;
import app.support.AppUtil;

public final class BillingHelper implements PurchasesUpdatedListener, BillingClientStateListener, ProductDetailsResponseListener, PurchasesResponseListener {

    /**
     * The purchase screen whose products, billingClient and progressDialog these callbacks read
     * and write.
     */
    public final PointBillV7 billActivity;

    public BillingHelper(PointBillV7 activity) {
        this.billActivity = activity;
    }

    // When the billing client is ready, queries product details and existing purchases.
    @Override
    public void onBillingSetupFinished(BillingResult result) {
        PointBillV7 activity = this.billActivity;
        // Code 0 is the library's OK. Any other setup result skips both queries and only dismisses
        // the progress dialog.
        if (result.getResponseCode() == 0) {
            PointBillV7 pointBillV7 = PointBillV7.instance;
            ArrayList productList = new ArrayList();
            Iterator it = activity.products.iterator();
            while (it.hasNext()) {
                DataHolder product = (DataHolder) it.next();
                QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
                String productId = product.code;
                productBuilder.setProductId(productId);
                productBuilder.setProductType("inapp");
                // The id is checked only after it has been set on the builder. So one product with
                // a null code aborts the callback with this exception, and no query is sent.
                if (productId == null) {
                    throw new IllegalArgumentException("Product id must be provided.");
                }
                productList.add(productBuilder.build());
            }
            QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
            // An empty products list skips this branch and throws below, so products must be
            // filled before the client connects.
            if (!productList.isEmpty()) {
                paramsBuilder.setProductList(productList);
                QueryProductDetailsParams params = paramsBuilder.build();
                BillingClient client = activity.billingClient;
                // The purchase query is sent without waiting for this one, so the two responses
                // can arrive in either order.
                client.queryProductDetailsAsync(params, this);
                BillingClient purchaseClient = activity.billingClient;
                if (purchaseClient != null) {
                    try {
                        QueryPurchasesParams.Builder purchasesParams = QueryPurchasesParams.newBuilder();
                        purchasesParams.setProductType("inapp");
                        purchaseClient.queryPurchasesAsync(purchasesParams.build(), this);
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                } else {
                    return;
                }
            }
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        Dialog dialog = activity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List list) {
        PointBillV7 pointBillV7 = this.billActivity;
        // Code 1 is user-cancelled. OK with a null list is not a success here: it falls to the
        // last branch and shows the generic error message.
        int i = result.getResponseCode();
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
            AppUtil.showMessage(pointBillV7.activity, "사용자에 의해 결제가 취소 되었습니다.");
        } else {
            Dialog dialog2 = pointBillV7.progressDialog;
            if (dialog2 != null) {
                dialog2.dismiss();
            }
            AppUtil.showMessage(pointBillV7.activity, "결제 처리중 오류가 발생 하였습니다.");
        }
    }

    @Override
    public void onProductDetailsResponse(BillingResult queryResult, List detailsList) {
        if (queryResult.getResponseCode() != 0 || detailsList.isEmpty()) {
            Log.w("Billing", "ProductDetails not found or error: " + queryResult.getDebugMessage());
            return;
        }
        Iterator it = detailsList.iterator();
        while (it.hasNext()) {
            ProductDetails details = (ProductDetails) it.next();
            // Linear search: the first product whose code equals the returned id takes the
            // details, and products with no returned entry keep their old value. For example,
            // three products and two results cost at most six comparisons.
            int index = 0;
            while (true) {
                PointBillV7 activity = this.billActivity;
                if (index >= activity.products.size()) {
                    break;
                }
                if (((DataHolder) activity.products.get(index)).code.equals(details.getProductId())) {
                    ((DataHolder) activity.products.get(index)).details = details;
                    break;
                }
                index++;
            }
        }
        PointBillV7 activity = this.billActivity;
        // Posted once, after every returned entry has been matched, and run on the UI thread.
        activity.runOnUiThread(new CountdownRunnable(18, activity));
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult queryResult, List list) {
        if (queryResult.getResponseCode() == 0) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                // Pending purchases are skipped and every other state goes to handlePurchase. A
                // non-OK response ignores the list.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PENDING) {
                    BillingHelper billingHelper = this;
                    PointBillV7.handlePurchase(billingHelper.billActivity, purchase);
                }
            }
        }
    }
}
