// Stand-in for Play Billing's PurchasesUpdatedListener: gets the outcome of each purchase flow (purchases is null unless the code is OK).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
