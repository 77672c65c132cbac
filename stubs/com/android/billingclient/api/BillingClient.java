// Stand-in for Play Billing's BillingClient: talks to a stand-in store (PlayStore) that sells nothing by itself: flows end USER_CANCELED, no purchases are owned, unless a test set one up through the static test hooks below.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;
    private static final int CLOSED = 3;

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int state = DISCONNECTED;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    // ---- test hooks: only tests call these; the app never does ----

    /** Test hook (only tests call it): the next purchase flow for this purchase's product ends with it (OK) instead of USER_CANCELED; it is then owned until consumed. null clears it. */
    public static void setTestPurchase(Purchase purchase) {
        PlayStore.setNextFlowPurchase(purchase);
    }

    /** Test hook (only tests call it): the store holds this purchase as bought and not yet consumed (queryPurchasesAsync returns it). */
    public static void addTestOwnedPurchase(Purchase purchase) {
        PlayStore.addOwned(purchase);
    }

    /** Test hook (only tests call it): forgets every purchase the tests set up. */
    public static void resetTestStore() {
        PlayStore.reset();
    }

    // ---- API ----

    public boolean isReady() {
        return state == CONNECTED;
    }

    public void startConnection(final BillingClientStateListener listener) {
        if (state == CONNECTED) {
            post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
        } else if (state == CONNECTING) {
            post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR,
                    "Client is already in the process of connecting to billing service.")));
        } else if (state == CLOSED) {
            post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.SERVICE_DISCONNECTED,
                    "Client was already closed and can't be reused. Please create another instance.")));
        } else {
            state = CONNECTING;
            post(() -> {
                // endConnection in between drops the answer
                if (state == CONNECTING) {
                    state = CONNECTED;
                    listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
                }
            });
        }
    }

    public void endConnection() {
        state = CLOSED;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        if (!isReady()) {
            post(() -> listener.onProductDetailsResponse(disconnected(), new ArrayList<ProductDetails>()));
            return;
        }
        // ids the store does not sell are left out of the answer
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            ProductDetails details = PlayStore.find(product.productId, product.productType);
            if (details != null) {
                found.add(details);
            }
        }
        post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        if (!isReady()) {
            post(() -> listener.onQueryPurchasesResponse(disconnected(), new ArrayList<Purchase>()));
            return;
        }
        final List<Purchase> owned = PlayStore.owned(params.getProductType());
        post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), owned));
    }

    /**
     * Returns OK when the flow starts; its outcome then goes to the PurchasesUpdatedListener:
     * USER_CANCELED with no purchase, unless a test set a purchase for this product. A flow that
     * cannot start (not ready, unknown product, product already owned) returns that code and reports
     * it to the listener too.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult started;
        final BillingResult outcome;
        final List<Purchase> purchases;
        // activity is never used and no purchase screen opens here. The outcome is posted at once,
        // unlike Play Billing, which first shows its purchase screen from that activity.
        ProductDetails details = params.getProductDetailsParamsList().get(0).getProductDetails();
        if (!isReady()) {
            started = disconnected();
            outcome = started;
            purchases = null;
        } else if (PlayStore.find(details.getProductId(), details.getProductType()) == null) {
            started = result(BillingResponseCode.ITEM_UNAVAILABLE, "The item you requested is not available for purchase.");
            outcome = started;
            purchases = null;
        } else if (PlayStore.owns(details.getProductId())) {
            started = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
            outcome = started;
            purchases = null;
        } else {
            started = result(BillingResponseCode.OK, "");
            Purchase bought = PlayStore.buy(details.getProductId());
            if (bought != null) {
                outcome = result(BillingResponseCode.OK, "");
                purchases = Collections.singletonList(bought);
            } else {
                outcome = result(BillingResponseCode.USER_CANCELED, "User canceled the purchase.");
                purchases = null;
            }
        }
        post(() -> purchasesUpdatedListener.onPurchasesUpdated(outcome, purchases));
        return started;
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        final BillingResult result = isReady() ? PlayStore.consume(params.getPurchaseToken()) : disconnected();
        post(() -> listener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    // every answer arrives on the main thread, after the call has returned
    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The params are ignored, and build() never checks that pending purchases were enabled.
         * Play Billing's build() throws when they were not.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /** The older form without parameters; same effect. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }
}
