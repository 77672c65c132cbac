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

import billing.BillingClientImpl;
import billing.BillingErrors;
import billing.BillingEvents;
import billing.BillingResult;
import billing.ProductParams;
import billing.PurchaseTask;
import billing.SkuDetailsTask;
import billing.UserProfile;

import com.android.billingclient.api.ProxyBillingActivity;

import flow.BuyParams;

import helpers.TextUtil;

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

import kr.torridor.files.PointBillV7;

import org.json.JSONException;
import org.json.JSONObject;

import purchase.UpdateParams;

import support.ParamsBuilder;

/**
 * AsyncTask with two modes chosen by the constructor: mode 0 reports a finished purchase to the
 * server, any other mode registers a pending order and then starts the Play billing flow.
 * doInBackground only fills fields; all UI work happens in onPostExecute on the main thread.
 */
@SuppressWarnings("unchecked")
public final class PaymentTask extends AsyncTask {
    /**
     * Holds the server's "success" value; stays 0 when the response is missing or unparsable, and
     * 1 is the only value treated as success.
     */
    public int resultCode;
    /**
     * Server message shown in the result dialogs. It stays null if the request failed or the JSON
     * lacked the key, so the later equals("") call in the default mode depends on the server
     * having sent a message.
     */
    public String message;
    public final int mode;
    public final PointBillV7 activity;
    /**
     * Supplies the price code, point count, title and product details that are sent to the server
     * and used to build the billing parameters.
     */
    public final DataHolder item;

    /**
     * The mode is fixed at construction, so one instance always runs the same branch in all three
     * callbacks.
     */
    public PaymentTask(PointBillV7 paramPointBillV7, DataHolder paramDataHolder, int paramInt) {
        this.mode = paramInt;
        this.activity = paramPointBillV7;
        this.item = paramDataHolder;
    }

    @Override
    public final Object doInBackground(Object[] paramArrayOfObject) {
        switch (this.mode) {
            case 0: {
                // Reports a completed purchase (order, receipt and signature) to the server.
                String[] params = (String[]) paramArrayOfObject;
                // Both user identifiers come from stored preferences on the static PointBillV7
                // instance, not the activity field, so they refer to whichever instance was
                // registered last.
                String str1 = com.bumptech.glide.AppUtil.getPref(PointBillV7.instance, "user_sno");
                String str2 = com.bumptech.glide.AppUtil.getPref(PointBillV7.instance, "user_uuid");
                String str3 = Integer.toString(this.item.code);
                String str4 = Integer.toString(this.item.count);
                String title = this.item.title;

                HashMap<String, String> hashMap = new HashMap<>();
                // The caller must pass at least four strings in this order: product code, order
                // id, receipt JSON, signature. Fewer than four throws
                // ArrayIndexOutOfBoundsException on the background thread.
                hashMap.put("product_code", params[0]);
                hashMap.put("product_order", params[1]);
                hashMap.put("product_json", params[2]);
                hashMap.put("product_signature", params[3]);
                // The finishing call sends an empty order number instead of the one stored by the
                // pre-registration step.
                hashMap.put("order_no", "");
                hashMap.put("product_money", str3);
                hashMap.put("product_point", str4);
                hashMap.put("product_name", title);
                hashMap.put("user_sno", str1);
                hashMap.put("user_uuid", str2);
                hashMap.put("user_device", "A");
                hashMap.put("user_app_code", "O18");

                JSONObject jSONObject = com.bumptech.glide.HttpClient.postJson("https://payments.example/chat/payment_google_new.php", hashMap);
                // Stores the response on the activity even when it is null; onPostExecute reads
                // this field to tell a network failure from a server refusal.
                this.activity.purchaseJson = jSONObject;
                if (jSONObject != null) {
                    try {
                        // If "success" parses but "message" is missing, resultCode is already set
                        // while message stays null; the two reads are not atomic.
                        this.resultCode = jSONObject.getInt("success");
                        this.message = this.activity.purchaseJson.getString("message");
                    } catch (JSONException jSONException) {
                        jSONException.printStackTrace();
                    }
                }
                return null;
            }
            default: {
                // Registers a pending order on the server before the billing flow starts.
                String str1 = com.bumptech.glide.AppUtil.getPref(PointBillV7.instance, "user_sno");
                String str2 = com.bumptech.glide.AppUtil.getPref(PointBillV7.instance, "user_uuid");
                String str3 = Integer.toString(this.item.code);
                String str = Integer.toString(this.item.count);
                String prefName = this.item.title;

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("product_code", this.item.productCode);
                hashMap.put("product_money", str3);
                hashMap.put("product_point", str);
                hashMap.put("product_name", prefName);
                hashMap.put("user_sno", str1);
                hashMap.put("user_uuid", str2);
                hashMap.put("user_device", "A");
                hashMap.put("user_app_code", "O18");

                // The pre-registration request carries no receipt or signature, only the catalog
                // data and the user identifiers.
                JSONObject jSONObject = com.bumptech.glide.HttpClient.postJson("https://payments.example/chat/payment_google_pre.php", hashMap);
                this.activity.purchaseJson = jSONObject;

                if (jSONObject != null) {
                    try {
                        this.resultCode = jSONObject.getInt("success");
                        this.message = this.activity.purchaseJson.getString("message");
                        // The order number read here is required before billing starts:
                        // onPostExecute only continues when it is non-empty.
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
    public final void onPostExecute(Object paramObject) {
        switch (this.mode) {
            case 0: {
                // The progress dialog is dismissed first so it never covers the failure toast or
                // the result dialog, including on the null-response path.
                Dialog dialog = this.activity.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (this.activity.purchaseJson == null) {
                    com.bumptech.glide.AppUtil.showMessage(this.activity, "인터넷 상태가 불안정하여 결제 실패 되었습니다.\n고객센터로 문의 바랍니다.");
                    return;
                }
                // This flag is cleared only when a response arrived. After a network failure it
                // keeps its old value.
                this.activity.purchaseInFlight = Boolean.valueOf(false);
                if (this.resultCode == 1) {
                    // If the activity is finishing, a dialog cannot be attached, so a toast
                    // reports that a purchase that was on hold has now been approved.
                    if (!this.activity.isFinishing()) new AlertDialog.Builder(PointBillV7.instance).setTitle("결제완료").setCancelable(false).setMessage(this.message).setPositiveButton("확인", new DialogClickHandler(20, this)).show();
                    else Toast.makeText(this.activity, "[" + this.activity.getResources().getString(2131755039) + "] \n보류 되었던 결제가 지금 승인완료 되었습니다.", 1).show();
                } else if (!this.activity.isFinishing()) new AlertDialog.Builder(PointBillV7.instance).setTitle("결제실패").setMessage(this.message).setPositiveButton("확인", new ExitDialogClickListener(9)).show();
                return;
            }
            default: {
                // A null response means the request itself failed. The progress dialog is closed
                // only on this path; on the success path it stays up while billing launches.
                if (this.activity.purchaseJson == null) {
                    com.bumptech.glide.AppUtil.showMessage(this.activity, "인터넷 상태가 불안정하여 결제 실패 되었습니다.\n고객센터로 문의 바랍니다.");
                    Dialog dialog = this.activity.progressDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else if (this.resultCode == 1 && !this.activity.orderNo.equals("")) {
                    // The order number is kept in the "chat_pay" preferences with a synchronous
                    // commit, so it is already written before the billing flow starts.
                    SharedPreferences.Editor editor = this.activity.getSharedPreferences("chat_pay", 0).edit();
                    editor.putString("prefOrder", this.activity.orderNo);
                    editor.commit();
                    PointBillV7 host = this.activity;

                    UserProfile userProfile = this.item.item;
                    // Without product details there is nothing to build billing parameters from,
                    // so the user is told and no billing call is made.
                    if (userProfile == null) {
                        new AlertDialog.Builder(PointBillV7.instance).setTitle("안내").setMessage("선택된 결제 상품 정보에 오류가 있습니다.").setPositiveButton("확인", new DialogDismissClickListener(host, 0)).show();
                    } else {
                        // Builds the purchase parameters and launches the Play billing flow.
                        ParamsBuilder paramsBuilder = new ParamsBuilder(12, false);
                        paramsBuilder.productDetails = userProfile;
                        // The offer token is copied only when the product has offer details.
                        // Subscription products without one fail the check two steps below.
                        if (userProfile.getOfferDetails() != null) {
                            userProfile.getOfferDetails().getClass();
                            String offerToken = userProfile.getOfferDetails().offerToken;
                            if (offerToken != null) {
                                paramsBuilder.offerToken = offerToken;
                            }
                        }
                        UserProfile userProfile2 = (UserProfile) paramsBuilder.productDetails;
                        if (userProfile2 == null) {
                            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                        }
                        // A product that has subscription offers but no offer token is rejected
                        // before anything is sent to the billing service.
                        if (userProfile2.subscriptionOffers != null && (String) paramsBuilder.offerToken == null) {
                            throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
                        }

                        // The list always holds exactly one entry. The checks for emptiness, null
                        // entries, matching product types and matching package names therefore
                        // pass trivially, but they are kept in case more items are added.
                        List productParamsList = Collections.singletonList(new ProductParams(paramsBuilder));
                        ArrayList productParamsArrayList = new ArrayList<>(productParamsList);
                        boolean isEmpty = productParamsArrayList.isEmpty();
                        if (isEmpty) {
                            throw new IllegalArgumentException("Details of the products must be provided.");
                        }
                        ProductParams productParams = (ProductParams) productParamsArrayList.get(0);
                        for (int k = 0; k < productParamsArrayList.size(); k++) {
                            ProductParams currentParams = (ProductParams) productParamsArrayList.get(k);
                            if (currentParams == null) {
                                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                            }
                            if (k != 0) {
                                UserProfile userProfile3 = currentParams.details;
                                // Products in one purchase must share a product type;
                                // "play_pass_subs" is the only type allowed to differ.
                                if (!userProfile3.productType.equals(productParams.details.productType) && !userProfile3.productType.equals("play_pass_subs")) {
                                    throw new IllegalArgumentException("All products should have same ProductType.");
                                }
                            }
                        }

                        String optString2 = productParams.details.json.optString("packageName");
                        for (ProductParams productParams3 : (ArrayList<ProductParams>) productParamsArrayList) {
                            if (!productParams.details.productType.equals("play_pass_subs") && !productParams3.details.productType.equals("play_pass_subs") && !optString2.equals(productParams3.details.json.optString("packageName")))
                                throw new IllegalArgumentException("All products must have the same package name.");
                        }

                        BuyParams buyParams = new BuyParams();
                        // Records whether the first product's JSON names a package. A true value
                        // later requires the client's extraParams support.
                        buyParams.hasPackageName = !isEmpty && !((ProductParams) productParamsArrayList.get(0)).details.json.optString("packageName").isEmpty();
                        // Both arguments are null, so hasOldSku is always 0 and the "not both"
                        // exception below can never be thrown.
                        int hasOldSku = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
                        boolean bool3 = TextUtils.isEmpty(null);
                        if (hasOldSku != 0 && !bool3)
                            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");

                        buyParams.oldSku = new UpdateParams();
                        buyParams.oldSkus = new ArrayList<>();
                        buyParams.productList = com.google.android.gms.internal.play_billing.e_2.q(productParamsArrayList);
                        BillingClientImpl billingClientImpl = host.billingClient;
                        Activity hostActivity = host.activity;
                        // With no connection or service object, only a SERVICE_UNAVAILABLE event
                        // is logged and no result is sent to the listener.
                        if (billingClientImpl.connection != null && billingClientImpl.connection.service != null) {
                            if (!billingClientImpl.isReady()) {
                                BillingResult billingResult6 = BillingErrors.SERVICE_DISCONNECTED;
                                billingClientImpl.logEvent(BillingEvents.create(2, 2, billingResult6));
                                billingClientImpl.sendResult(billingResult6);
                            } else {
                                ArrayList arrayList6 = new ArrayList<>();
                                arrayList6.addAll((ArrayList) buyParams.oldSkus);
                                com.google.android.gms.internal.play_billing.e_2 arrayList5 = (com.google.android.gms.internal.play_billing.e_2) buyParams.productList;
                                Iterator iterator = arrayList6.iterator();
                                // The list of old SKUs is always empty here, so neither this
                                // ClassCastException nor the one inside the non-empty branch below
                                // can be reached.
                                if ((iterator.hasNext() ? iterator.next() : null) != null)
                                    throw new ClassCastException();

                                Iterator iterator1 = arrayList5.iterator();
                                ProductParams firstParams = (ProductParams) (iterator1.hasNext() ? iterator1.next() : null);

                                UserProfile userProfile4 = firstParams.details;
                                String str = userProfile4.productId;
                                String str5 = userProfile4.productType;
                                // Subscription purchases need the client to report subscription
                                // support; otherwise the listener receives
                                // SUBSCRIPTIONS_NOT_SUPPORTED.
                                if (str5.equals("subs") && !billingClientImpl.subscriptionsSupported) {
                                    com.google.android.gms.internal.play_billing.p_2.e("BillingClient", "Current client doesn't support subscriptions.");
                                    BillingResult billingResult = BillingErrors.SUBSCRIPTIONS_NOT_SUPPORTED;
                                    billingClientImpl.logEvent(BillingEvents.create(9, 2, billingResult));
                                    billingClientImpl.sendResult(billingResult);
                                } else {
                                    ((UpdateParams) buyParams.oldSku).getClass();
                                    // When the product names a package, the client must support
                                    // extra params. Otherwise the flow ends with
                                    // EXTRA_PARAMS_NOT_SUPPORTED.
                                    if (!buyParams.hasPackageName || billingClientImpl.extraParams) {
                                        if (arrayList6.size() > 1 && !billingClientImpl.multiItemSupported) {
                                            com.google.android.gms.internal.play_billing.p_2.e("BillingClient", "Current client doesn't support multi-item purchases.");
                                            BillingResult billingResult = BillingErrors.MULTI_ITEM_NOT_SUPPORTED;
                                            billingClientImpl.logEvent(BillingEvents.create(19, 2, billingResult));
                                            billingClientImpl.sendResult(billingResult);
                                        } else if (!arrayList5.isEmpty() && !billingClientImpl.productDetailsSupported) {
                                            com.google.android.gms.internal.play_billing.p_2.e("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                            BillingResult billingResult = BillingErrors.PRODUCT_DETAILS_NOT_SUPPORTED;
                                            billingClientImpl.logEvent(BillingEvents.create(20, 2, billingResult));
                                            billingClientImpl.sendResult(billingResult);
                                        } else {
                                            Activity launchActivity;
                                            BillingClientImpl client;
                                            Future future;
                                            int i1;
                                            // With extra params the full buy bundle is sent
                                            // through PurchaseTask. Without them only the product
                                            // id and type go through SkuDetailsTask. Each path
                                            // uses its own failure event code: 78 for the first,
                                            // 80 for the second.
                                            if (billingClientImpl.extraParams) {
                                                boolean bool = billingClientImpl.pendingPurchasesEnabled;
                                                billingClientImpl.serviceState.getClass();
                                                billingClientImpl.serviceState.getClass();
                                                boolean alternativeBilling = billingClientImpl.alternativeBilling;
                                                String str4 = billingClientImpl.libraryVersion;
                                                String skuType = str5;
                                                Bundle bundle = new Bundle();
                                                bundle.putString("playBillingLibraryVersion", str4);
                                                ((UpdateParams) buyParams.oldSku).getClass();
                                                // Every optional field below is guarded by a null
                                                // argument, so none of them is ever added. Only the
                                                // library version and the two enable flags can reach
                                                // the bundle.
                                                if (!TextUtils.isEmpty(null))
                                                    bundle.putString("accountId", null);
                                                if (!TextUtils.isEmpty(null))
                                                    bundle.putString("obfuscatedProfileId", null);
                                                if (!TextUtils.isEmpty(null))
                                                    bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[] { null })));
                                                ((UpdateParams) buyParams.oldSku).getClass();
                                                if (!TextUtils.isEmpty(null)) {
                                                    ((UpdateParams) buyParams.oldSku).getClass();
                                                    bundle.putString("oldSkuPurchaseToken", null);
                                                }
                                                if (!TextUtils.isEmpty(null))
                                                    bundle.putString("oldSkuPurchaseId", null);
                                                ((UpdateParams) buyParams.oldSku).getClass();
                                                if (!TextUtils.isEmpty(null)) {
                                                    ((UpdateParams) buyParams.oldSku).getClass();
                                                    bundle.putString("originalExternalTransactionId", null);
                                                }
                                                if (!TextUtils.isEmpty(null))
                                                    bundle.putString("paymentsPurchaseParams", null);
                                                if (bool)
                                                    bundle.putBoolean("enablePendingPurchases", true);
                                                if (alternativeBilling)
                                                    bundle.putBoolean("enableAlternativeBilling", true);
                                                boolean noOldSkus = arrayList6.isEmpty();
                                                BuyParams flowParams = buyParams;
                                                String skuId;
                                                ProductParams primaryParams;
                                                // Because the old-SKU list is always empty, this
                                                // branch is never taken; the product-details branch
                                                // below always runs.
                                                if (!noOldSkus) {
                                                    skuId = str;
                                                    ArrayList<String> skusList = new ArrayList<>();
                                                    new ArrayList<>();
                                                    new ArrayList<>();
                                                    new ArrayList<>();
                                                    new ArrayList<>();
                                                    Iterator iterator2 = arrayList6.iterator();
                                                    if (iterator2.hasNext())
                                                        throw TextUtil.exceptionFor(iterator2);

                                                    if (!skusList.isEmpty())
                                                        bundle.putStringArrayList("skuDetailsTokens", skusList);
                                                    if (arrayList6.size() > 1) {
                                                        ArrayList<String> productsIdsList = new ArrayList<>(arrayList6.size() - 1);
                                                        ArrayList<String> productsTypeList = new ArrayList<>(arrayList6.size() - 1);
                                                        if (1 < arrayList6.size()) {
                                                            arrayList6.get(1).getClass();
                                                            throw new ClassCastException();
                                                        }
                                                        bundle.putStringArrayList("additionalSkus", productsIdsList);
                                                        bundle.putStringArrayList("additionalSkuTypes", productsTypeList);
                                                    }
                                                    primaryParams = firstParams;
                                                    launchActivity = hostActivity;
                                                } else {
                                                    skuId = str;
                                                    // Capacity is size minus one because the first
                                                    // product is sent as the primary SKU and only later
                                                    // products become additional SKUs. With one product
                                                    // this is 0.
                                                    ArrayList<String> productsIdsList = new ArrayList<>(arrayList5.size() - 1);
                                                    ArrayList<String> productsTypeList = new ArrayList<>(arrayList5.size() - 1);
                                                    ArrayList<String> skuToTokenList = new ArrayList<>();
                                                    ArrayList<String> offerIdTokenList = new ArrayList<>();
                                                    launchActivity = hostActivity;
                                                    ArrayList<String> serializedDocIdList = new ArrayList<>();
                                                    for (int b = 0; b < arrayList5.size(); b++) {
                                                        ProductParams productParams3 = (ProductParams) arrayList5.get(b);
                                                        UserProfile userProfile1 = productParams3.details;
                                                        if (!userProfile1.token.isEmpty())
                                                            skuToTokenList.add(userProfile1.token);
                                                        // Each product adds its offer token, even when it is
                                                        // null, so the list keeps one entry per product in
                                                        // order.
                                                        offerIdTokenList.add(productParams3.offerToken);
                                                        if (!TextUtils.isEmpty(userProfile1.docId))
                                                            serializedDocIdList.add(userProfile1.docId);
                                                        if (b > 0) {
                                                            productsIdsList.add(((ProductParams) arrayList5.get(b)).details.productId);
                                                            productsTypeList.add(((ProductParams) arrayList5.get(b)).details.productType);
                                                        }
                                                    }
                                                    primaryParams = firstParams;
                                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokenList);
                                                    if (!skuToTokenList.isEmpty())
                                                        bundle.putStringArrayList("skuDetailsTokens", skuToTokenList);
                                                    if (!serializedDocIdList.isEmpty())
                                                        bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIdList);
                                                    if (!productsIdsList.isEmpty()) {
                                                        bundle.putStringArrayList("additionalSkus", productsIdsList);
                                                        bundle.putStringArrayList("additionalSkuTypes", productsTypeList);
                                                    }
                                                }
                                                // Any bundle built from product details contains the
                                                // offer-token list, so clients without offer-token
                                                // support stop here with OFFER_TOKEN_NOT_SUPPORTED.
                                                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClientImpl.skuOfferIdSupported) {
                                                    BillingResult billingResult = BillingErrors.OFFER_TOKEN_NOT_SUPPORTED;
                                                    billingClientImpl.logEvent(BillingEvents.create(21, 2, billingResult));
                                                    billingClientImpl.sendResult(billingResult);
                                                    return;
                                                }
                                                int hasSkuPackage;
                                                if (!TextUtils.isEmpty(primaryParams.details.json.optString("packageName"))) {
                                                    bundle.putString("skuPackageName", primaryParams.details.json.optString("packageName"));
                                                    hasSkuPackage = 1;
                                                } else {
                                                    hasSkuPackage = 0;
                                                }
                                                if (!TextUtils.isEmpty(null))
                                                    bundle.putString("accountName", null);
                                                Intent activityIntent = launchActivity.getIntent();
                                                // A missing activity intent is only logged; the
                                                // purchase continues without any proxy fields.
                                                if (activityIntent == null) {
                                                    com.google.android.gms.internal.play_billing.p_2.e("BillingClient", "Activity's intent is null.");
                                                } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                                                    String str6 = activityIntent.getStringExtra("PROXY_PACKAGE");
                                                    bundle.putString("proxyPackage", str6);
                                                    try {
                                                        // The proxy package version is looked up by name. If
                                                        // the package is not installed, a fixed placeholder
                                                        // is sent instead of failing the purchase.
                                                        bundle.putString("proxyPackageVersion", billingClientImpl.context.getPackageManager().getPackageInfo(str6, 0).versionName);
                                                    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                                                        bundle.putString("proxyPackageVersion", "package not found");
                                                    }
                                                }
                                                int apiVersion;
                                                // Chooses the highest buy-intent API level that the
                                                // client and the request both allow. Here the
                                                // product list is never empty, so a client with
                                                // product-details support always gets 17.
                                                if (billingClientImpl.productDetailsSupported && !arrayList5.isEmpty()) {
                                                    apiVersion = 17;
                                                } else if (billingClientImpl.packageNameSupported && hasSkuPackage != 0) {
                                                    apiVersion = 15;
                                                } else if (billingClientImpl.pendingPurchasesEnabled) {
                                                    apiVersion = 9;
                                                } else {
                                                    apiVersion = 6;
                                                }
                                                client = billingClientImpl;
                                                // Both billing paths wait up to 5000 ms to schedule
                                                // the task and another 5000 ms in future.get below,
                                                // so a stalled service adds about 10 s before the
                                                // timeout result.
                                                future = client.execute(new PurchaseTask(client, apiVersion, skuId, skuType, flowParams, bundle), 5000L, null, client.handler);
                                                i1 = 78;
                                            } else {
                                                client = billingClientImpl;
                                                launchActivity = hostActivity;
                                                future = client.execute(new SkuDetailsTask(client, str, str5, 3), 5000L, null, client.handler);
                                                i1 = 80;
                                            }
                                            try {
                                                // A null future means the task could not be
                                                // submitted; this is reported as a disconnect with
                                                // event 25.
                                                if (future == null) {
                                                    BillingResult billingResult6 = BillingErrors.SERVICE_DISCONNECTED;
                                                    client.logEvent(BillingEvents.create(25, 2, billingResult6));
                                                    client.sendResult(billingResult6);
                                                    return;
                                                }
                                                Bundle bundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                                int i2 = com.google.android.gms.internal.play_billing.p_2.a("BillingClient", bundle);
                                                String debugMessage = com.google.android.gms.internal.play_billing.p_2.c("BillingClient", bundle);
                                                if (i2 != 0) {
                                                    com.google.android.gms.internal.play_billing.p_2.e("BillingClient", "Unable to buy item, Error response code: " + i2);
                                                    BillingResult billingResult6 = BillingErrors.fromResponse(debugMessage, i2);
                                                    // Event 23 is used whenever a response bundle came
                                                    // back, so the path-specific code (78 or 80) is only
                                                    // used when the bundle is null.
                                                    client.logEvent(BillingEvents.create(bundle != null ? 23 : i1, 2, billingResult6));
                                                    client.sendResult(billingResult6);
                                                    return;
                                                }
                                                // The PendingIntent from the service is started
                                                // through the library's proxy activity, which sends
                                                // the purchase result back to the client.
                                                Intent intent = new Intent(launchActivity, ProxyBillingActivity.class);
                                                intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                                                launchActivity.startActivity(intent);
                                            } catch (TimeoutException | CancellationException timeoutException) {
                                                com.google.android.gms.internal.play_billing.p_2.f("BillingClient", "Time out while launching billing flow. Try to reconnect", timeoutException);
                                                BillingResult billingResult6 = BillingErrors.TIMEOUT;
                                                client.logEvent(BillingEvents.create(4, 2, billingResult6));
                                                client.sendResult(billingResult6);
                                                return;
                                            } catch (Exception exception) {
                                                com.google.android.gms.internal.play_billing.p_2.f("BillingClient", "Exception while launching billing flow. Try to reconnect", exception);
                                                BillingResult billingResult6 = BillingErrors.SERVICE_DISCONNECTED;
                                                client.logEvent(BillingEvents.create(5, 2, billingResult6));
                                                client.sendResult(billingResult6);
                                                return;
                                            }
                                            BillingResult okResult = BillingErrors.OK;
                                        }
                                    } else {
                                        com.google.android.gms.internal.play_billing.p_2.e("BillingClient", "Current client doesn't support extra params for buy intent.");
                                        BillingResult billingResult = BillingErrors.EXTRA_PARAMS_NOT_SUPPORTED;
                                        billingClientImpl.logEvent(BillingEvents.create(18, 2, billingResult));
                                        billingClientImpl.sendResult(billingResult);
                                    }
                                }
                            }
                        } else {
                            billingClientImpl.logEvent(BillingEvents.create(12, 2, BillingErrors.SERVICE_UNAVAILABLE));
                        }
                    }
                } else {
                    // An empty server message is replaced with a generic communication-error text.
                    // A null message throws here instead.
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
                super.onPreExecute();
                return;
            default:
                super.onPreExecute();
                // The progress dialog is non-cancelable and only shown in the pre-registration
                // mode. Mode 0 expects the caller to have shown one, since its onPostExecute
                // dismisses it.
                this.activity.progressDialog = ProgressDialog.show(this.activity, "", "결제 진행중입니다.\n잠시만 기다려 주세요.", false, false);
                return;
        }
    }
}
