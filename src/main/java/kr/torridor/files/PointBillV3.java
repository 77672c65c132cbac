/*
 * Runs a point top-up screen that lists six fixed in-app products, starts a Play Billing
 * connection when it is created, and attaches store product details to each row once the
 * connection succeeds. A row purchase goes through buy, which marks a payment as running and hands
 * the chosen item to PaymentTaskV3. Billing results come back through onPurchasesUpdated to the
 * static handlePurchase. There, a completed purchase is matched to a list item by product id and
 * consumed, while a pending one ends the running state and shows a notice. The paying flag,
 * progressDialog and items list are shared by the UI handlers, the billing listeners and the
 * static handler.
 */
package kr.torridor.files;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.DataHolder;
import app.chat.MultiTypeAdapter;
import app.chat.PointBillNavClickListener;
import app.lock.AppLockBaseActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import app.support.AppUtil;

import app.chat.NoOpDialogListener;
import app.chat.PaymentTaskV3;
import callbacks.PurchaseCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kr.torridor.Mctivity;
import kr.torridor.R;

import listeners.ItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is both the purchase listener and the connection listener, so the BillingClient
 * built in onCreate calls back into this same object.
 */
public class PointBillV3 extends AppLockBaseActivity implements PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Set in onCreate to the most recently created screen; handlePurchase uses it as the Context
     * of its pending-purchase dialog.
     */
    public static PointBillV3 instance;

    public PointBillV3 hostActivity;
    public String extraInfo;
    public String noticeInfo;
    public String resultInfo;
    public String statusInfo;
    public ListView listView;
    public ProgressDialog progressDialog;
    public LinearLayout priceHelpLayout;
    public TextView priceHelpText;
    public BillingClient billingClient;
    public JSONObject responseJson = null;
    /**
     * buy sets paying to true and a pending purchase sets it back to false; onCreate assigns false
     * before any back press can read it.
     */
    public Boolean checked;
    public DataHolder selectedItem = null;
    public final ArrayList<DataHolder> items = new ArrayList<DataHolder>();
    public MultiTypeAdapter adapter;
    public JSONObject pointJson = null;
    public Boolean paying;
    public String statusMessage = "";

    /**
     * This refers to the same object as this, and onCreate reads it back as the purchase listener
     * for the billing builder.
     */
    public final PurchasesUpdatedListener purchasesListener = this;

    @Override
    public final void onBackPressed() {
        // While a payment is running, a back press asks for confirmation first. Only the leave
        // button calls finish; the other button is handled by NoOpDialogListener.
        if (this.paying) {
            AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
            alertbox.setTitle("\uD655\uC778");
            alertbox.setMessage("결제를 중단하고 화면을 빠져 나가시겠습니까?");
            alertbox.setPositiveButton("나가기", (dialog, which) -> finish());
            alertbox.setNegativeButton("결제계속", new NoOpDialogListener(7));
            alertbox.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.point_bill_googlev3);
        // The static instance is set here, so handlePurchase shows its dialogs on whichever screen
        // was created last.
        instance = this;
        hostActivity = this;
        this.paying = Boolean.valueOf(false);
        this.priceHelpLayout = findViewById(R.id.priceHelp);
        this.priceHelpText = findViewById(R.id.priceHelpText);
        ((TextView) findViewById(R.id.titleText)).setText("포인트 충전");
        ((RelativeLayout) findViewById(R.id.backImage)).setOnClickListener(new PointBillNavClickListener(this, 0));
        ((Button) findViewById(R.id.goNote)).setOnClickListener(new PointBillNavClickListener(this, 1));
        ((Button) findViewById(R.id.goSale)).setOnClickListener(new PointBillNavClickListener(this, 2));
        JSONArray parseArray = null;
        try {
            // This is the fixed catalogue. Each code is the Play product id, money is the price
            // and point is the amount credited. For example, a10 costs 10000 and grants 7500,
            // which is the 7000 in its title plus the red +500 bonus.
            parseArray = new JSONArray("[{\"title\":\"포인트 700\",\"code\":\"a1\",\"money\":1000,\"point\":700, \"method\":\"구글 결제\"},{\"title\":\"포인트 2,100\",\"code\":\"a3\",\"money\":3000,\"point\":2100, \"method\":\"구글 결제\"},{\"title\":\"포인트 3,500\",\"code\":\"a5\",\"money\":5000,\"point\":3500, \"method\":\"구글 결제\"},{\"title\":\"포인트 7,000<font color='red'>(+500)</font>\",\"code\":\"a10\",\"money\":10000,\"point\":7500, \"method\":\"구글 결제\"},{\"title\":\"포인트 21,000<font color='red'>(+2,000)</font>\",\"code\":\"a30\",\"money\":30000,\"point\":23000, \"method\":\"구글 결제\"},{\"title\":\"포인트 70,000<font color='red'>(+7,000)</font>\",\"code\":\"a100\",\"money\":100000,\"point\":77000, \"method\":\"구글 결제\"}]");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A malformed entry is dropped by the empty catch, so items keeps only the parsed rows, in
        // array order.
        for (int i2 = 0; i2 < parseArray.length(); i2++) {
            try {
                JSONObject jSONObject = parseArray.getJSONObject(i2);
                DataHolder pointItem = new DataHolder();
                pointItem.title = jSONObject.getString("title");
                pointItem.money = jSONObject.getInt("money");
                // The method value is read but never stored; if the key were missing, getString
                // would throw and that entry would be skipped.
                jSONObject.getString("method");
                pointItem.count = jSONObject.getInt("point");
                pointItem.code = jSONObject.getString("code");
                this.items.add(pointItem);
            } catch (JSONException e2) {
            }
        }
        this.listView = findViewById(R.id.point_bill_list);
        // The adapter is given the same items list, so setting details on an item and then calling
        // notifyDataSetChanged refreshes the visible rows.
        MultiTypeAdapter pointAdapter = new MultiTypeAdapter(null, this, this.items, 9);
        this.adapter = pointAdapter;
        this.listView.setAdapter(pointAdapter);
        this.listView.setOnItemClickListener(new ItemClickListener(4, this));
        PointBillV3 activity = hostActivity;
        PurchasesUpdatedListener purchaseListener = purchasesListener;
        // hostActivity was just set to this, and purchasesListener is this, so neither of these
        // checks throws in this flow.
        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        } else if (purchaseListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        } else {
            // Pending purchases are enabled for one-time products, which is why handlePurchase
            // needs a separate branch for the PENDING state.
            BillingClient helper = BillingClient.newBuilder(activity).setListener(purchaseListener).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
            this.billingClient = helper;
            BillingClientStateListener aR = this;
            // The connection result arrives in onBillingSetupFinished, which then queries the
            // product details.
            helper.startConnection(aR);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The progress dialog is dismissed and cleared before the billing connection is released,
        // so the finished activity leaves no dialog window attached.
        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.progressDialog = null;
        }
        BillingClient helper = this.billingClient;
        if (helper != null) {
            helper.endConnection();
        }
        AppUtil.onScreenDestroyed(getApplicationContext());
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Mctivity.isSubScreenShown tracks whether this screen is visible; it is cleared on pause and
        // set again on resume.
        Mctivity.isSubScreenShown = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Mctivity.isSubScreenShown = true;
    }

    // A tap on a product row (ItemClickListener 4): registers the order, then opens the store flow.
    public final void buy(int position) {
        // position is used as a direct index into items, so an index outside the list throws
        // before paying is set.
        this.selectedItem = this.items.get(position);
        this.paying = true;
        // paying is set before the task starts, so a back press during checkout asks for
        // confirmation instead of closing the screen.
        new PaymentTaskV3(this, this.selectedItem, 1).execute(new String[0]);
    }

    /**
     * i becomes 2 only for PENDING. Every other purchase state, including PURCHASED, takes the
     * consume branch.
     */
    public static void handlePurchase(PointBillV3 activity, Purchase purchase) {
        int i;
        // purchaseState 4 marks a pending purchase
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PENDING) {
            i = 1;
        } else {
            i = 2;
        }
        if (i == 1) {
            ArrayList arrayList = new ArrayList();
            arrayList.addAll(purchase.getProducts());
            // Only the first product id of the purchase is matched, so a purchase of a1 resolves
            // to the first row.
            String str = (String) arrayList.get(0);
            String optString = purchase.getOrderId();
            // An empty order id is passed on to PurchaseCallback as null, not as an empty string.
            String orderId = TextUtils.isEmpty(optString) ? null : optString;
            purchase.getDeveloperPayload();
            purchase.getPurchaseToken();
            // This is a linear search by code. A product id with no matching item leaves pointItem
            // null, and the purchase is then neither consumed nor passed on.
            Iterator it = activity.items.iterator();
            DataHolder pointItem;
            while (true) {
                if (!it.hasNext()) {
                    pointItem = null;
                    break;
                }
                pointItem = (DataHolder) it.next();
                if (pointItem.code.equals(str)) {
                    break;
                }
            }
            if (pointItem != null) {
                String optString3 = purchase.getPurchaseToken();
                if (optString3 != null) {
                    // Once consumed, PurchaseCallback reports the purchase to the server, which
                    // credits the points.
                    ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(optString3).build();
                    // Consuming the purchase lets the same product be bought again. The callback
                    // receives the matched item, the product id, the order id, and the raw JSON
                    // and signature for checking.
                    activity.billingClient.consumeAsync(params, new PurchaseCallback(activity, pointItem, str, orderId, purchase.getOriginalJson(), purchase.getSignature()));
                } else {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
            }
        } else {
            // A pending purchase ends the running state and closes the progress dialog, but
            // progressDialog itself keeps its reference.
            activity.paying = false;
            Dialog dialog = activity.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            new AlertDialog.Builder(instance).setTitle("안내").setMessage("구매가 즉시 승인되지 못하고 구글에 의해 보류 상태로 처리 되었습니다.\n구글에서 추가 검토후 승인 또는 환불 처리되니 잠시후 포인트 내역을 다시 확인해 주십시오.").setPositiveButton("확인", new NoOpDialogListener(6)).show();
        }
    }

    // The setup and purchase answers of this version's listeners, as in PointBillV7's BillingHelper.
    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        // If setup fails, only the progress dialog is closed, and the rows keep no product
        // details.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            return;
        }
        // Every item code is requested as an INAPP product in a single query.
        ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (DataHolder item : this.items) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(item.code).setProductType(BillingClient.ProductType.INAPP).build());
        }
        // Each returned detail is attached to the first item with the same code; items that get no
        // detail keep whatever value they had before.
        this.billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), (detailsResult, detailsList) -> {
            for (ProductDetails details : detailsList) {
                for (DataHolder item : this.items) {
                    if (item.code.equals(details.getProductId())) {
                        item.details = details;
                        break;
                    }
                }
            }
            // The adapter change is posted to the UI thread, because list adapters must be
            // notified there.
            runOnUiThread(() -> this.adapter.notifyDataSetChanged());
        });
    }

    @Override
    public final void onBillingServiceDisconnected() {
    }

    @Override
    public final void onPurchasesUpdated(BillingResult result, List<Purchase> list) {
        int code = result.getResponseCode();
        // A successful update with a list handles each purchase in turn. OK with a null list
        // returns without touching the progress dialog.
        if (code == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(this, purchase);
            }
            return;
        }
        if (code == BillingClient.BillingResponseCode.OK) {
            return;
        }
        // Any other code closes the dialog. USER_CANCELED shows a cancellation message, and every
        // other code shows a general error message.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        AppUtil.showMessage(this, code == BillingClient.BillingResponseCode.USER_CANCELED ? "사용자에 의해 결제가 취소 되었습니다." : "결제 처리중 오류가 발생 하였습니다.");
    }
}
