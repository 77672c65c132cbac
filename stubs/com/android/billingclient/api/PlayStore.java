// Stand-in for the Play Store app behind Play Billing (not public API): the store's small catalogue, the purchases it holds, and the one purchase a test may have set up.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class PlayStore {

    private static final Map<String, ProductDetails> CATALOGUE = new LinkedHashMap<>();

    static {
        // The product ids that the app queries (PointBillV7's list). The prices are this stand-in's
        // own made-up values (set equal to the won amounts the app's list charges); the texts are
        // plain placeholders.
        addProduct("a1", 1000);
        addProduct("a3", 3000);
        addProduct("a5", 5000);
        addProduct("a10", 10000);
        addProduct("a30", 30000);
        addProduct("a100", 100000);
    }

    // bought and not consumed yet (only tests put purchases here, directly or through a flow)
    private static final List<Purchase> owned = new ArrayList<>();
    // what the next purchase flow for its product ends with, set by a test; none means the user cancels
    private static Purchase nextFlowPurchase;

    private PlayStore() {
    }

    private static void addProduct(String productId, long won) {
        String price = String.format(Locale.US, "₩%,d", won);
        CATALOGUE.put(productId, new ProductDetails(productId, BillingClient.ProductType.INAPP,
                "Points " + productId, "Points " + productId, "Stand-in product " + productId,
                new ProductDetails.OneTimePurchaseOfferDetails(price, won * 1000000L, "KRW")));
    }

    static synchronized ProductDetails find(String productId, String productType) {
        ProductDetails details = CATALOGUE.get(productId);
        return details != null && details.getProductType().equals(productType) ? details : null;
    }

    static synchronized List<Purchase> owned(String productType) {
        // the catalogue holds only one-time (inapp) products
        return BillingClient.ProductType.INAPP.equals(productType) ? new ArrayList<>(owned) : new ArrayList<Purchase>();
    }

    static synchronized boolean owns(String productId) {
        for (Purchase purchase : owned) {
            if (purchase.getProducts().contains(productId)) {
                return true;
            }
        }
        return false;
    }

    /** The purchase a test set up for this product, now owned; null when the user cancels. */
    static synchronized Purchase buy(String productId) {
        Purchase purchase = nextFlowPurchase;
        if (purchase == null || !purchase.getProducts().contains(productId)) {
            return null;
        }
        nextFlowPurchase = null;
        owned.add(purchase);
        return purchase;
    }

    /** Removes the owned purchase with this token: its code is OK, or ITEM_NOT_OWNED / DEVELOPER_ERROR (pending). */
    static synchronized BillingResult consume(String purchaseToken) {
        for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
            Purchase purchase = it.next();
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    return BillingClient.result(BillingClient.BillingResponseCode.DEVELOPER_ERROR, "The purchase is pending and cannot be consumed.");
                }
                it.remove();
                return BillingClient.result(BillingClient.BillingResponseCode.OK, "");
            }
        }
        return BillingClient.result(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
    }

    static synchronized void setNextFlowPurchase(Purchase purchase) {
        nextFlowPurchase = purchase;
    }

    static synchronized void addOwned(Purchase purchase) {
        owned.add(purchase);
    }

    static synchronized void reset() {
        nextFlowPurchase = null;
        owned.clear();
    }
}
