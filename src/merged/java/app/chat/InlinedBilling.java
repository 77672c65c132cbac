// Play Billing library code that R8 inlined into the app's billing classes, as it was decompiled: the
// bodies of BillingClient.startConnection, endConnection, consumeAsync, queryProductDetailsAsync,
// queryPurchasesAsync and launchBillingFlow, the params builders and the Purchase getters. It was moved
// out of PaymentTask, PointBillV7, PointBillV3 and BillingHelper, which now call the public API in its
// place; nothing calls this and it needs the library's private classes, so it stays out of the build (README).
package app.chat;

import F.j_2;
import app.billing.BillingCallback;
import billing.BillingClientImpl;
import billing.BillingErrors;
import billing.BillingEvents;
import billing.BillingHelper;
import billing.BillingLog;
import billing.BillingReceiver;
import billing.BillingResult;
import billing.BillingResults;
import billing.BillingServiceConnection;
import billing.BillingStatus;
import billing.BillingStatuses;
import billing.ConnectionListener;
import billing.ConsumeTask;
import billing.PlayBillingClient;
import billing.ProductParams;
import billing.PurchaseTask;
import billing.ReceiverHolder;
import billing.SkuDetailsTask;
import billing.UserProfile;
import callbacks.ConsumeRequest;
import callbacks.PurchaseCallback;
import com.android.billingclient.api.ProxyBillingActivity;
import com.bumptech.glide.c_2;
import com.google.android.gms.internal.measurement.I1_2;
import com.google.android.gms.internal.play_billing.n_2;
import com.google.android.gms.internal.play_billing.p_2;
import common.TimeoutRunnable;
import compat.ReceiverCompat;
import flow.BuyParams;
import helpers.TextUtil;
import holders.ResultHolder;
import purchase.UpdateParams;
import receivers.BroadcastManager;
import support.ParamsBuilder;
import tasks.ConsumeTimeout;
import tasks.ServiceRunnable;

final class InlinedBilling {

    // BillingFlowParams.ProductDetailsParams.Builder, BillingFlowParams.Builder.build and
    // BillingClient.launchBillingFlow, from PaymentTask.onPostExecute
    void launchBillingFlow() {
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

        // optString gives "" for a missing packageName, so products that all lack one still match.
        // A "play_pass_subs" product on either side is exempt.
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

        // The update params and the old-SKU list start empty here, so this flow never replaces an
        // earlier purchase.
        buyParams.oldSku = new UpdateParams();
        buyParams.oldSkus = new ArrayList<>();
        buyParams.productList = com.google.android.gms.internal.play_billing.e_2.q(productParamsArrayList);
        BillingClientImpl billingClientImpl = host.billingClient;
        Activity hostActivity = host.activity;
        // With no connection or service object, only a SERVICE_UNAVAILABLE event
        // is logged and no result is sent to the listener.
        if (billingClientImpl.connection != null && billingClientImpl.connection.service != null) {
            // When the client is connected but not ready, the result is both logged and sent to
            // the listener, unlike the no-connection case at the end.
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
                        // Two support checks run in order: multi-item support first, then
                        // product-details support for a non-empty product list. Each failure logs
                        // and sends its own error.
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
                                // The pending-purchase flag goes into the bundle as
                                // enablePendingPurchases. It also lets the API level fall back to
                                // 9.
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
                                        // A product with an empty token adds nothing here, so
                                        // skuDetailsTokens can be shorter than the product list.
                                        if (!userProfile1.token.isEmpty())
                                            skuToTokenList.add(userProfile1.token);
                                        // Each product adds its offer token, even when it is
                                        // null, so the list keeps one entry per product in
                                        // order.
                                        offerIdTokenList.add(productParams3.offerToken);
                                        if (!TextUtils.isEmpty(userProfile1.docId))
                                            serializedDocIdList.add(userProfile1.docId);
                                        // Ids and types are added in the same step, so the two
                                        // additional lists stay index-aligned.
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
                                    // Both additional keys are added only when there are later
                                    // products; with one product neither key is present.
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
                                // skuPackageName is taken from the first product only.
                                // hasSkuPackage feeds the API level choice below.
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
                                    // Reached only for a non-empty PROXY_PACKAGE; an empty string
                                    // counts as absent.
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
                                // For example, a client without product-details support but with
                                // package-name support, and a product that names a package, gets
                                // 15.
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
                                // The wait is at most 5000 ms. A timeout or cancellation goes to
                                // the TIMEOUT branch, and any other failure to
                                // SERVICE_DISCONNECTED.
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

    // Purchase getters, from PointBillV7.handlePurchase
    void purchaseGettersV7() {
        // A stored 4 gives 2; any other value, or a missing field, gives 1.
        int purchaseState = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
        // A "productIds" key wins over "productId". If its value is not an array, no id is added.
        if (purchase.c.has("productIds")) {
            JSONArray productIdArray = purchase.c.optJSONArray("productIds");
            if (productIdArray != null) {
                for (int j = 0; j < productIdArray.length(); j++) {
                    productIds.add(productIdArray.optString(j));
                }
            }
        } else if (purchase.c.has("productId")) {
            productIds.add(purchase.c.optString("productId"));
        }
        String purchaseId = purchase.c.optString("orderId");
        purchase.c.optString("developerPayload");
        // "token" is preferred, then "purchaseToken". With neither key present the token is "".
        String token = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
        token = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
        listener.originalJson = purchase.a;
        listener.signature = purchase.b;
    }

    // ConsumeParams.Builder.build and BillingClient.consumeAsync, from PointBillV7.handlePurchase
    void consumeAsyncV7() {
        ConsumeRequest params = new ConsumeRequest();
        // The token is passed on as read, even when it is empty.
        params.purchaseToken = token;
        PlayBillingClient client = context.billingClient;
        if (!client.isReady()) {
            // When the client is not ready, the callback still runs with a disconnected
            // status, so the outcome is always reported through the listener.
            BillingStatus billingResult = BillingStatuses.serviceDisconnected;
            client.logFailure(BillingLog.failure(2, 4, billingResult));
            listener.onConsumeResponse(billingResult);
        } else if (client.executeAsync(new ConsumeTask(client, params, listener, 0), 30000L, new ConsumeTimeout(client, listener, params), client.getHandler()) == null) {
            BillingStatus billingResult = client.getConnectionResult();
            client.logFailure(BillingLog.failure(25, 4, billingResult));
            listener.onConsumeResponse(billingResult);
        }
    }

    // BillingClient.Builder.build and BillingClient.startConnection, from PointBillV7.onCreate
    void startConnectionV7() {
        final DeviceIdProvider deviceIdProvider = new DeviceIdProvider(12);
        billingClient = new PlayBillingClient(
                deviceIdProvider,
                context,
                purchaseListener
        );
        // A client that is already ready reports OK at once and is not bound again.
        if (billingClient.isReady()) {
            p_2.d("BillingClient", "Service connection is valid. No need to re-initialize.");
            billingClient.logEvent(BillingLog.event(6));
            listener.onBillingSetupFinished(BillingStatuses.ok);
            return;
        }

        // Connection states used here: 0 disconnected, 1 connecting, 3 closed. A closed client
        // cannot reconnect.
        int connectionState = billingClient.connectionState;
        if (connectionState == 1) {
            p_2.e("BillingClient", "Client is already in the process of connecting to billing service.");
            BillingStatus billingResult = BillingStatuses.alreadyConnecting;

            int errorCode = 37;
            billingClient.logFailure(BillingLog.failure(errorCode, 6, billingResult));

            listener.onBillingSetupFinished(billingResult);
            return;
        }
        if (connectionState == 3) {
            p_2.e("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            BillingStatus billingResult = BillingStatuses.serviceDisconnected;

            int errorCode = 38;
            billingClient.logFailure(BillingLog.failure(errorCode, 6, billingResult));

            listener.onBillingSetupFinished(billingResult);
            return;
        }

        // The state is marked as connecting before binding, so a second setup call hits the branch
        // above.
        billingClient.connectionState = 1;
        p_2.d("BillingClient", "Starting in-app billing setup.");
        // The connection is created before the bind and carries the listener that will receive the
        // setup outcome.
        billingClient.serviceConnection = new BillingServiceConnection(
                billingClient, listener
        );

        // Only the Play Store's billing service is accepted. A resolved service from any other
        // package is rejected.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        final List<ResolveInfo> intentServices = billingClient.context.getPackageManager().queryIntentServices(intent, 0);
        if (intentServices != null && !intentServices.isEmpty()) {
            // Only the first resolved service is considered.
            ServiceInfo serviceInfo = intentServices.get(0).serviceInfo;
            if (serviceInfo != null) {
                final String packageName = serviceInfo.packageName;
                final String className = serviceInfo.name;
                if (!"com.android.vending".equals(packageName) || className == null) {
                    p_2.e("BillingClient", "The device doesn't have valid Play Store.");

                    int errorCode = 40;
                    billingClient.connectionState = 0;
                    p_2.d("BillingClient", "Billing service unavailable on device.");
                    BillingStatus billingResult = BillingStatuses.billingUnavailable;
                    billingClient.logFailure(BillingLog.failure(errorCode, 6, billingResult));

                    listener.onBillingSetupFinished(billingResult);
                    return;
                }

                ComponentName component = new ComponentName(packageName, className);

                Intent serviceIntent = new Intent(intent);
                serviceIntent.setComponent(component);
                // The library version travels with the bind intent.
                serviceIntent.putExtra("playBillingLibraryVersion", billingClient.libraryVersion);
                // Flag 1 is BIND_AUTO_CREATE. On success the result arrives later through the
                // service connection, not here.
                if (billingClient.context.bindService(serviceIntent, billingClient.serviceConnection, 1)) {
                    p_2.d("BillingClient", "Service was bonded successfully.");
                    return;
                } else {
                    p_2.e("BillingClient", "Connection to Billing service is blocked.");

                    int errorCode = 39;
                    billingClient.connectionState = 0;
                    p_2.d("BillingClient", "Billing service unavailable on device.");
                    BillingStatus billingResult = BillingStatuses.billingUnavailable;
                    billingClient.logFailure(BillingLog.failure(errorCode, 6, billingResult));

                    listener.onBillingSetupFinished(billingResult);
                    return;
                }

            }
        }

        // A resolved service without ServiceInfo is reported with code 1
        int errorCode = intentServices != null && !intentServices.isEmpty() ? 1 : 41;
        // Every failure path resets the state to 0 so a later setup attempt can retry.
        billingClient.connectionState = 0;
        p_2.d("BillingClient", "Billing service unavailable on device.");
        BillingStatus billingResult = BillingStatuses.billingUnavailable;
        billingClient.logFailure(BillingLog.failure(errorCode, 6, billingResult));

        listener.onBillingSetupFinished(billingResult);
    }

    // BillingClient.endConnection, from PointBillV7.onDestroy
    void endConnectionV7() {
        PlayBillingClient client = this.billingClient;
            // Logged before anything is torn down.
            client.logEvent(BillingLog.event(12));

            BillingServiceConnection connection;
            try {
                try {
                    // The two receivers are unregistered in turn. If the first throws, the second
                    // is skipped and control jumps to the catch.
                    if (client.broadcastManager != null) {
                        BroadcastManager broadcastManager = client.broadcastManager;
                        Context context = (Context) broadcastManager.context;
                        ((BillingReceiver) broadcastManager.primaryReceiver).unregister(context);
                        ((BillingReceiver) broadcastManager.secondaryReceiver).unregister(context);
                    }
                    // Under the connection lock, the listener is detached and the connection
                    // flagged, so late callbacks are ignored.
                    if (client.serviceConnection != null && (connection = client.serviceConnection) != null) {
                        synchronized (connection.lock) {
                            connection.listener = null;
                            connection.disconnected = true;
                        }
                    }
                    // Unbind only if the service was actually bound.
                    if (client.serviceConnection != null && client.service != null) {
                        p_2.d("BillingClient", "Unbinding from service.");
                        client.context.unbindService(client.serviceConnection);
                        // The connection is nulled only once it has been unbound. A never-bound
                        // connection stays set, but it was flagged disconnected above.
                        client.serviceConnection = null;
                    }
                    // service is cleared whether or not it was bound.
                    client.service = null;
                    ExecutorService executorService = client.executorService;
                    if (executorService != null) {
                        // shutdownNow interrupts any running consume task.
                        executorService.shutdownNow();
                        client.executorService = null;
                    }
                } catch (Exception e) {
                    // The exception is only logged; the teardown steps after the one that threw
                    // are skipped.
                    p_2.f("BillingClient", "There was an exception while ending connection!", e);
                }
            } finally {
                // The client always ends closed, even if teardown throws, so it cannot be reused.
                client.connectionState = 3;
            }
    }

    // BillingClient.Builder.build and BillingClient.startConnection, from PointBillV3.onCreate
    void startConnectionV3() {
        BillingHelper helper = new BillingHelper(activity, purchaseListener);
        if (helper.isReady()) {
            n_2.d("BillingClient", "Service connection is valid. No need to re-initialize.");
            helper.logger.B(c_2.U(6));
            aR.onSetupFinished(BillingResults.OK);
        } else {
            int i = helper.connectionState;
            // State 1 means a connection is in progress and 3 means the client was closed; a
            // closed client is never reconnected and needs a new instance.
            if (i == 1) {
                n_2.e("BillingClient", "Client is already in the process of connecting to billing service.");
                j_2 result = BillingResults.ALREADY_CONNECTING;
                helper.logger.A(c_2.R(37, 6, result));
                aR.onSetupFinished(result);
            } else if (i == 3) {
                n_2.e("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                j_2 result = BillingResults.DISCONNECTED;
                helper.logger.A(c_2.R(38, 6, result));
                aR.onSetupFinished(result);
            } else {
                // error code reported when no usable service info is found
                i = 1;
                // Marking the state as connecting before binding means a second setup call
                // made meanwhile gets ALREADY_CONNECTING instead of starting another bind.
                helper.connectionState = 1;
                I1_2 broadcastManager = helper.broadcastManager;
                // The purchase-update and alternative-billing broadcasts share one filter and one
                // receiver.
                IntentFilter intentFilter2 = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                intentFilter2.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
                ReceiverHolder receiverHolder = (ReceiverHolder) broadcastManager.k;
                // The registered flag keeps the purchase-update receiver from being registered
                // twice when setup runs again after a failed attempt.
                if (!receiverHolder.registered) {
                    // From API 33 on, receivers are registered through ReceiverCompat; older
                    // versions use the plain Context call.
                    if (Build.VERSION.SDK_INT >= 33) {
                        ReceiverCompat.register((Context) broadcastManager.j, (ReceiverHolder) receiverHolder.manager.k, intentFilter2);
                    } else {
                        ((Context) broadcastManager.j).registerReceiver((ReceiverHolder) receiverHolder.manager.k, intentFilter2);
                    }
                    receiverHolder.registered = true;
                }
                n_2.d("BillingClient", "Starting in-app billing setup.");
                // Each attempt gets a fresh ConnectionListener, replacing the one left from an
                // earlier failed attempt.
                helper.connection = new ConnectionListener(helper, aR);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                List<ResolveInfo> queryIntentServices = helper.context.getPackageManager().queryIntentServices(intent, 0);
                if (queryIntentServices == null || queryIntentServices.isEmpty()) {
                    // Each failure path stores its own code in i (41, 40 or 39) so the log
                    // entry written below tells the causes apart.
                    i = 41;
                } else {
                    ServiceInfo serviceInfo = queryIntentServices.get(0).serviceInfo;
                    // A match without ServiceInfo runs none of the branches, so the log gets the
                    // starting value 1.
                    if (serviceInfo != null) {
                        String str = serviceInfo.packageName;
                        String str2 = serviceInfo.name;
                        // Only a service whose package is com.android.vending and that has a
                        // class name is bound, so another app answering the same intent is not
                        // used.
                        if (!"com.android.vending".equals(str) || str2 == null) {
                            n_2.e("BillingClient", "The device doesn't have valid Play Store.");
                            i = 40;
                        } else {
                            ComponentName componentName = new ComponentName(str, str2);
                            Intent intent2 = new Intent(intent);
                            intent2.setComponent(componentName);
                            intent2.putExtra("playBillingLibraryVersion", helper.libraryVersion);
                            if (helper.context.bindService(intent2, helper.connection, 1)) {
                                n_2.d("BillingClient", "Service was bonded successfully.");
                                // A successful bind returns without reporting a result;
                                // ConnectionListener delivers the setup outcome to the
                                // ResultHolder once the service connects.
                                return;
                            } else {
                                n_2.e("BillingClient", "Connection to Billing service is blocked.");
                                i = 39;
                            }
                        }
                    }
                }
                // Every failed bind falls through to here; resetting the state to 0 lets a
                // later setup attempt try again rather than being refused as already
                // connecting.
                helper.connectionState = 0;
                n_2.d("BillingClient", "Billing service unavailable on device.");
                // Every failed bind reports SERVICE_UNAVAILABLE, whatever code is in i.
                j_2 result2 = BillingResults.SERVICE_UNAVAILABLE;
                helper.logger.A(c_2.R(i, 6, result2));
                aR.onSetupFinished(result2);
            }
        }
    }

    // BillingClient.endConnection, from PointBillV3.onDestroy
    void endConnectionV3() {
        BillingHelper helper = this.billingClient;
            helper.logger.B(c_2.U(12));
            try {
                helper.broadcastManager.C();
                if (helper.connection != null) {
                    ConnectionListener connectionListener = helper.connection;
                    // The listener is cleared and the flag set under the connection's lock, so a
                    // service callback arriving during teardown finds no listener to notify.
                    synchronized (connectionListener.lock) {
                        connectionListener.listener = null;
                        connectionListener.disconnected = true;
                    }
                }
                // Unbinding happens only when a service was actually obtained; a connection that
                // never connected is just dropped.
                if (helper.connection != null && helper.service != null) {
                    n_2.d("BillingClient", "Unbinding from service.");
                    helper.context.unbindService(helper.connection);
                    // The connection is nulled only after it has been unbound.
                    helper.connection = null;
                }
                helper.service = null;
                if (helper.executor != null) {
                    // shutdownNow interrupts running tasks and drops queued ones.
                    helper.executor.shutdownNow();
                    helper.executor = null;
                }
            } catch (Exception e) {
                n_2.f("BillingClient", "There was an exception while ending connection!", e);
            } finally {
                // The finally block marks the client closed even if teardown threw, so this helper
                // can never be set up again.
                helper.connectionState = 3;
            }
    }

    // Purchase getters, from PointBillV3.handlePurchase
    void purchaseGettersV3() {
        JSONObject jSONObject = purchase.c;
            // A "productIds" array wins over a single "productId". If the value is not an array,
            // no id is added.
            if (jSONObject.has("productIds")) {
                JSONArray optJSONArray = jSONObject.optJSONArray("productIds");
                if (optJSONArray != null) {
                    for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                        arrayList.add(optJSONArray.optString(i2));
                    }
                }
            } else if (jSONObject.has("productId")) {
                arrayList.add(jSONObject.optString("productId"));
            }
            String optString = jSONObject.optString("orderId");
            jSONObject.optString("developerPayload");
            jSONObject.optString("token", jSONObject.optString("purchaseToken"));
                // "token" is preferred, then "purchaseToken", and "" when both are missing.
                String optString3 = jSONObject.optString("token", jSONObject.optString("purchaseToken"));
    }

    // ConsumeParams.Builder.build and BillingClient.consumeAsync, from PointBillV3.handlePurchase
    void consumeAsyncV3() {
        ResultHolder aR = new ResultHolder(28);
        aR.purchaseToken = optString3;
        // The callback is built before the readiness check, so every outcome below reaches this
        // same callback.
        PurchaseCallback callback = new PurchaseCallback(activity, pointItem, str, orderId, purchase.a, purchase.b);
        BillingHelper helper = activity.billingClient;
        // When the billing client is not ready the callback gets DISCONNECTED at once
        // instead of a request being queued.
        if (!helper.isReady()) {
            j_2 result = BillingResults.DISCONNECTED;
            helper.logger.A(c_2.R(2, 4, result));
            callback.onResponse(result);
            return;
        }
        // The service call runs with a 30000 ms timeout whose runnable reports to the
        // same callback; a null return means the call could not be scheduled, so the
        // callback is given the client's current state right away.
        if (helper.runAsync(new ServiceRunnable(helper, aR, callback, 2), 30000L, new TimeoutRunnable(helper, callback, aR), helper.uiHandler()) == null) {
            j_2 result = helper.currentStateResult();
            helper.logger.A(c_2.R(25, 4, result));
            callback.onResponse(result);
        }
    }

    // QueryProductDetailsParams(.Product).Builder.build, BillingClient.queryProductDetailsAsync and
    // QueryPurchasesParams.Builder.build, from BillingHelper.queryProductDetails
    void queryProductDetails() {
        f0.d0_2 productBuilder = new f0.d0_2(13, false);
        productBuilder.k = productId;
        productBuilder.l = "inapp";
        arrayList.add(new o0.f(productBuilder));
        G2.c paramsBuilder = new G2.c(28, false);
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
        // One type or none passes. For example, "inapp" together with "play_pass_subs" counts as
        // one type.
        if (hashSet.size() <= 1) {
            paramsBuilder.k = com.google.android.gms.internal.play_billing.e_2.q(arrayList);
            BillingCallback params = new BillingCallback();
            params.productList = (com.google.android.gms.internal.play_billing.e_2) paramsBuilder.k;
            // Each failure branch answers the callback with an empty list, never null.
            if (!client.a()) {
                o0.c notReady = o0.m_2.h;
                client.g(o0.k_2.a(2, 7, notReady));
                callback.onProductDetailsResponse(notReady, new ArrayList());
            } else if (!client.p) {
                com.google.android.gms.internal.play_billing.p_2.e("BillingClient", "Querying product details is not supported.");
                o0.c unsupported = o0.m_2.m;
                client.g(o0.k_2.a(20, 7, unsupported));
                callback.onProductDetailsResponse(unsupported, new ArrayList());
            } else if (client.f(new o0.g_2(client, params, callback, 1), 30000L, new g2.a_2(client, 21, callback), client.c()) == null) {
                o0.c error = client.e();
                client.g(o0.k_2.a(25, 7, error));
                callback.onProductDetailsResponse(error, new ArrayList());
            }
            // The purchases query runs even when the details query above failed.
            o0.a_2 purchaseClient = activity.billingClient;
            G2.c purchasesParams = new G2.c(29, false);
            purchasesParams.k = "inapp";
            purchaseClient.b(new E2.z_2(purchasesParams, (byte) 0), new BillingCallback(this));
        }
        throw new IllegalArgumentException("All products should be of the same product type.");
    }
}
