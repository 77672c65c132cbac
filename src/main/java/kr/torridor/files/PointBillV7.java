/*
 * Sells point packages through Google Play Billing. onCreate builds a fixed product list from an
 * inline JSON array, shows it in a ListView, starts a NetworkTask and connects a BillingClient
 * whose purchase updates go to a BillingHelper. handlePurchase matches a purchased item to its
 * catalog entry and consumes it, with a ConsumeCallback carrying the product, order id, original
 * JSON and signature. For a pending purchase it instead clears purchaseInFlight, closes the
 * progress dialog and shows a notice. While purchaseInFlight is true, the back button asks for
 * confirmation. onDestroy closes the dialog and the billing connection.
 */
package kr.torridor.files;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import app.support.AppUtil;

import app.chat.BillingHelper;
import app.chat.ConsumeCallback;
import app.chat.DataHolder;
import app.chat.DialogDismissClickListener;
import app.chat.ExitDialogClickListener;
import app.chat.MultiTypeAdapter;
import app.chat.NetworkTask;
import app.chat.PointBillNavClickListener;

import app.lock.AppLockBaseActivity;

import app.support.DeviceIdProvider;

import listeners.ItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import kr.torridor.Mctivity;
import kr.torridor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointBillV7 extends AppLockBaseActivity {


    /**
     * Set in onCreate to the newest screen. The pending-purchase dialog in handlePurchase uses
     * this field as its owner, not the context argument.
     */
    public static PointBillV7 instance;
    public ListView listView;
    public MultiTypeAdapter adapter;
    public String selectedCurrency;
    public String selectedTitle;
    public String jsonData;
    public TextView pointView;

    /**
     * Filled once in onCreate. handlePurchase looks purchases up here by code, so each code must
     * equal the Play product id.
     */
    public final ArrayList<DataHolder> products = new ArrayList<>();

    public JSONObject jsonDataObject = null;

    public DataHolder selectedProduct = null;

    public LinearLayout linearLayout;

    public PointBillV7 activity;
    public Boolean purchasePending;
    public JSONObject purchaseJson = null;
    public String orderNo = "";
    public String pendingCode;
    public String pendingText = "";
    public ProgressDialog progressDialog;

    public BillingClient billingClient;
    public final BillingHelper purchaseListener = new BillingHelper(this);
    /**
     * A boxed Boolean. onBackPressed unboxes it, so it must be non-null, which onCreate ensures by
     * setting it to false before anything else can read it.
     */
    public Boolean purchaseInFlight;


    public static void handlePurchase(final PointBillV7 context, final Purchase purchase) {
        // 4 is the pending state, everything else counts as purchased
        int purchaseState = purchase.getPurchaseState();

        // State 1 is Purchase.PurchaseState.PURCHASED. A state that is neither that nor PENDING
        // matches neither branch, and the method does nothing with it.
        if (purchaseState == 1) {
            ArrayList<String> productIds = new ArrayList<>();
            productIds.addAll(purchase.getProducts());

            // An empty order id is turned into null before it is handed to ConsumeCallback as
            // orderId.
            String purchaseId = purchase.getOrderId();
            if (TextUtils.isEmpty(purchaseId)) {
                purchaseId = null;
            }

            purchase.getDeveloperPayload();

            String token = purchase.getPurchaseToken();

            // productId is the first element
            final String productId = productIds.get(0);

            // Linear search over the catalog by code, at most six comparisons with the inline
            // list. If no code matches, the method returns without consuming the purchase.
            DataHolder selectedProduct = null;
            for (DataHolder product : context.products) {
                if (product.code.equals(productId)) {
                    selectedProduct = product;
                    break;
                }
            }
            if (selectedProduct == null) {
                return;
            }

            // The token is read again and checked, so a null token stops here with
            // IllegalArgumentException before any ConsumeParams is built.
            token = purchase.getPurchaseToken();
            if (token == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }

            ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(token).build();

            // Every listener field is filled before consumeAsync is called, because the callback
            // can run as soon as that call is made.
            ConsumeCallback listener = new ConsumeCallback();
            listener.activity = context;
            listener.product = selectedProduct;
            listener.productId = productId;
            listener.orderId = purchaseId;
            listener.originalJson = purchase.getOriginalJson();
            listener.signature = purchase.getSignature();

            BillingClient client = context.billingClient;

            // Consume asynchronously with a 30 second timeout
            // When the client is not ready, the callback still runs with a disconnected
            // status, so the outcome is always reported through the listener.
            client.consumeAsync(params, listener);

        } else if (purchaseState == Purchase.PurchaseState.PENDING) {
            // Handle pending transaction
            context.purchaseInFlight = false;

            // progressDialog may never have been created, hence the null check before dismissing
            // it.
            if(context.progressDialog!=null){
                context.progressDialog.dismiss();
            }

            String pendingText = "구매가 즉시 승인되지 못하고 구글에 의해 보류 상태로 처리 되었습니다.\n구글에서 추가 검토후 승인 또는 환불 처리되니 잠시후 포인트 내역을 다시 확인해 주십시오.";

            // The static instance, not the context parameter, owns this dialog, and
            // ExitDialogClickListener(6) handles its confirm button.
            new AlertDialog.Builder(instance)
                    .setTitle("안내")
                    .setMessage(pendingText)
                    .setPositiveButton("확인", new ExitDialogClickListener(6))
                    .show();


        }


    }

    @Override
    public final void onBackPressed(){
        // While a purchase is in flight, back opens a confirmation instead of leaving. Leaving
        // goes through DialogDismissClickListener(this, 1), and continuing through
        // ExitDialogClickListener(7).
        if(purchaseInFlight){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

            alertDialog.setTitle("확인");

            alertDialog.setMessage("결제를 중단하고 화면을 빠져 나가시겠습니까?");

            alertDialog.setPositiveButton("나가기",new DialogDismissClickListener(this, 1))

                    .setNegativeButton("결제계속", new ExitDialogClickListener(7));

            alertDialog.show();

        }else{
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pointv5);
        instance =this;

        activity = this;

        // Must be set before any listener or dialog reads it, since onBackPressed unboxes it.
        purchaseInFlight = false;

        linearLayout = findViewById(R.id.productlist_layout);

        pointView = findViewById(R.id.point_view);

        TextView title = (TextView) findViewById(R.id.title_notice);
        title.setText("포인트 충전");
        RelativeLayout closeButton = (RelativeLayout) findViewById(R.id.close_notice);
        closeButton.setOnClickListener(new PointBillNavClickListener(this, 0));

        Button point = (Button) findViewById(R.id.point_btn);
        point.setOnClickListener(new PointBillNavClickListener(this, 1));


        Button log = (Button) findViewById(R.id.log_btn);
        log.setOnClickListener(new PointBillNavClickListener(this, 2));


        JSONArray jsonArray = null;
        try {
            // Each inline entry has a title (which may contain HTML), a Play product code, a price
            // in money and the points granted. For example, a10 costs 10000 and grants 7500
            // points: the 7000 base plus the 500 bonus shown in red in its title.
            jsonArray = new JSONArray("[{\"title\":\"포인트 700\",\"code\":\"a1\",\"money\":1000,\"point\":700, \"method\":\"구글 결제\"},{\"title\":\"포인트 2,100\",\"code\":\"a3\",\"money\":3000,\"point\":2100, \"method\":\"구글 결제\"},{\"title\":\"포인트 3,500\",\"code\":\"a5\",\"money\":5000,\"point\":3500, \"method\":\"구글 결제\"},{\"title\":\"포인트 7,000<font color='red'>(+500)</font>\",\"code\":\"a10\",\"money\":10000,\"point\":7500, \"method\":\"구글 결제\"},{\"title\":\"포인트 21,000<font color='red'>(+2,000)</font>\",\"code\":\"a30\",\"money\":30000,\"point\":23000, \"method\":\"구글 결제\"},{\"title\":\"포인트 70,000<font color='red'>(+7,000)</font>\",\"code\":\"a100\",\"money\":100000,\"point\":77000, \"method\":\"구글 결제\"}]");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Entries are read in array order. A field lookup that throws skips that entry through the
        // empty catch, because products.add runs only after every field has been read.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = null;

            try {
                jsonObject = jsonArray.getJSONObject(i);
                DataHolder dataModel = new DataHolder();
                dataModel.title = jsonObject.getString("title");
                dataModel.money = jsonObject.getInt("money");
                jsonObject.getString("method");
                dataModel.count = jsonObject.getInt("point");
                dataModel.code = jsonObject.getString("code");

                products.add(dataModel);

            } catch (JSONException e) {

            }
        }

        listView =  findViewById(R.id.listview2);
        // The adapter is built over the same products list that handlePurchase searches, and the
        // item click listener receives this activity with index 4.
        adapter = new MultiTypeAdapter(this, products);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(
                new ItemClickListener(4, this));

        // NetworkTask index 10 is started with this activity before the billing client is built.
        NetworkTask networkTask2 = new NetworkTask(10, activity);

        networkTask2.execute();

        Context context = activity;

        BillingHelper purchaseListener = this.purchaseListener;

        // Play Billing requires pending purchases to be enabled on the builder before build().
        // Here that is done for one-time products.
        final PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();

        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (purchaseListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }


        // The purchaseListener field receives purchase updates, while a separate BillingHelper
        // created below receives the connection callbacks. Both helpers hold this activity.
        billingClient = BillingClient.newBuilder(context).setListener(purchaseListener).enablePendingPurchases(pendingPurchasesParams).build();

        BillingHelper listener = new BillingHelper(this);

        billingClient.startConnection(listener);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The dialog is dismissed before the window goes and then nulled, so the null check in
        // handlePurchase skips it afterwards.
        if(this.progressDialog!=null){
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        BillingClient client = this.billingClient;
        // billingClient is null only if onCreate stopped before building it. Otherwise
        // endConnection releases the Play Billing connection.
        if (client != null) {
            client.endConnection();
        }

        AppUtil.onScreenDestroyed(getApplicationContext());
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cleared on pause and set again on resume, the same pattern as the other sub-screens.
        Mctivity.isSubScreenShown = false;
    }

    @Override
    public final void onResume() {
        super.onResume();

        Mctivity.isSubScreenShown = true;
    }

}
