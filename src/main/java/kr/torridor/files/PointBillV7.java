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

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.AppUtil;
import com.google.android.gms.internal.play_billing.p_2;

import app.chat.BillingHelper;
import app.chat.DataHolder;
import app.chat.DialogDismissClickListener;
import app.chat.ExitDialogClickListener;
import app.chat.MultiTypeAdapter;
import app.chat.NetworkTask;
import app.chat.PointBillNavClickListener;

import app.lock.AppLockBaseActivity;

import app.support.DeviceIdProvider;

import billing.BillingLog;
import billing.BillingReceiver;
import billing.BillingServiceConnection;
import billing.BillingStatus;
import billing.BillingStatuses;
import billing.ConsumeTask;
import billing.PlayBillingClient;

import callbacks.ConsumeCallback;
import callbacks.ConsumeRequest;

import listeners.ItemClickListener;

import receivers.BroadcastManager;

import tasks.ConsumeTimeout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import kr.torridor.Mctivity;
import kr.torridor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Point purchase screen: lists fixed products, connects to Play Billing in onCreate and consumes
 * completed purchases.
 */
public class PointBillV7 extends AppLockBaseActivity {


    public static PointBillV7 instance;
    public ListView listView;
    public MultiTypeAdapter adapter;
    public String selectedCurrency;
    public String selectedTitle;
    public String jsonData;
    public TextView pointView;

    public final ArrayList<DataHolder> products = new ArrayList<>();

    public JSONObject jsonDataObject = null;

    public DataHolder selectedProduct = null;

    public LinearLayout linearLayout;

    public PointBillV7 activity;
    public Boolean purchasePending;
    public JSONObject json = null;
    public String pendingCode;
    public String pendingText = "";
    public ProgressDialog progressDialog;

    public PlayBillingClient billingClient;
    public final BillingHelper purchaseListener = new BillingHelper(this);
    public Boolean purchaseInFlight;


    /**
     * Called with each updated purchase. A completed purchase is matched to a listed product and
     * consumed; a pending one clears the in-flight flag and shows a notice.
     */
    public static void handlePurchase(final PointBillV7 context, final Purchase purchase) {
        // 4 is the pending state, everything else counts as purchased
        int purchaseState = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;

        if (purchaseState == 1) {
            ArrayList<String> productIds = new ArrayList<>();
            // Handles both "productIds" arrays and the single "productId" field. If neither is
            // present, the get(0) below throws.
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

            // An empty order id is normalised to null before it is handed to the consume callback.
            String purchaseId = purchase.c.optString("orderId");
            if (TextUtils.isEmpty(purchaseId)) {
                purchaseId = null;
            }

            purchase.c.optString("developerPayload");

            String token = purchase.c.optString("token", purchase.c.optString("purchaseToken"));

            // productId is the first element
            final String productId = productIds.get(0);

            DataHolder selectedProduct = null;
            for (DataHolder product : context.products) {
                if (product.code.equals(productId)) {
                    selectedProduct = product;
                    break;
                }
            }
            // A purchase whose product code is not in the local list is dropped without being
            // consumed.
            if (selectedProduct == null) {
                return;
            }

            // Falls back to "purchaseToken" when "token" is absent. optString never returns null
            // here, so an absent token arrives as an empty string rather than throwing.
            token = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
            if (token == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }

            ConsumeRequest params = new ConsumeRequest();
            params.purchaseToken = token;

            ConsumeCallback listener = new ConsumeCallback();
            listener.activity = context;
            listener.product = selectedProduct;
            listener.productId = productId;
            listener.orderId = purchaseId;
            listener.originalJson = purchase.a;
            listener.signature = purchase.b;

            PlayBillingClient client = context.billingClient;

            // Consume asynchronously with a 30 second timeout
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

        } else if (purchase.c.optInt("purchaseState", 1) == 4) {
            // Handle pending transaction
            context.purchaseInFlight = false;

            // The progress dialog may never have been created, so it is dismissed only when
            // present.
            if(context.progressDialog!=null){
                context.progressDialog.dismiss();
            }

            String pendingText = "구매가 즉시 승인되지 못하고 구글에 의해 보류 상태로 처리 되었습니다.\n구글에서 추가 검토후 승인 또는 환불 처리되니 잠시후 포인트 내역을 다시 확인해 주십시오.";

            // Uses the static instance, not the context parameter, to build the dialog.
            new AlertDialog.Builder(instance)
                    .setTitle("안내")
                    .setMessage(pendingText)
                    .setPositiveButton("확인", new ExitDialogClickListener(6))
                    .show();


        }


    }

    @Override
    public final void onBackPressed(){
        // purchaseInFlight is set to false in onCreate, so unboxing here cannot meet null after
        // creation. While a purchase runs, back asks for confirmation instead of leaving.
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

        purchaseInFlight = false;

        linearLayout = findViewById(R.id.productlist_layout);

        pointView = findViewById(R.id.point_view);

        TextView title = (TextView) findViewById(R.id.title_notice);
        title.setText("포인트 충전");
        RelativeLayout drawable= (RelativeLayout) findViewById(R.id.close_notice);
        drawable.setOnClickListener(new PointBillNavClickListener(this, 0));

        Button point = (Button) findViewById(R.id.point_btn);
        point.setOnClickListener(new PointBillNavClickListener(this, 1));


        Button log = (Button) findViewById(R.id.log_btn);
        log.setOnClickListener(new PointBillNavClickListener(this, 2));


        // The product catalogue is a fixed JSON literal. For example, code "a10" charges 10000 and
        // credits 7500 points: 7000 plus a 500 bonus.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray("[{\"title\":\"포인트 700\",\"code\":\"a1\",\"money\":1000,\"point\":700, \"method\":\"구글 결제\"},{\"title\":\"포인트 2,100\",\"code\":\"a3\",\"money\":3000,\"point\":2100, \"method\":\"구글 결제\"},{\"title\":\"포인트 3,500\",\"code\":\"a5\",\"money\":5000,\"point\":3500, \"method\":\"구글 결제\"},{\"title\":\"포인트 7,000<font color='red'>(+500)</font>\",\"code\":\"a10\",\"money\":10000,\"point\":7500, \"method\":\"구글 결제\"},{\"title\":\"포인트 21,000<font color='red'>(+2,000)</font>\",\"code\":\"a30\",\"money\":30000,\"point\":23000, \"method\":\"구글 결제\"},{\"title\":\"포인트 70,000<font color='red'>(+7,000)</font>\",\"code\":\"a100\",\"money\":100000,\"point\":77000, \"method\":\"구글 결제\"}]");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A parse failure above would leave jsonArray null and make this loop throw.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = null;

            // Entries missing a required field are skipped silently. "method" is read only to
            // validate that it exists.
            try {
                jsonObject = jsonArray.getJSONObject(i);
                DataHolder dataModel = new DataHolder();
                dataModel.title = jsonObject.getString("title");
                dataModel.money = jsonObject.getInt("money");
                jsonObject.getString("method");
                dataModel.point = jsonObject.getInt("point");
                dataModel.code = jsonObject.getString("code");

                products.add(dataModel);

            } catch (JSONException e) {

            }
        }

        listView =  findViewById(R.id.listview2);
        adapter = new MultiTypeAdapter(this, products);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(
                new ItemClickListener(4, this));

        NetworkTask networkTask2 = new NetworkTask(10, activity);

        networkTask2.execute();

        Context context = activity;

        BillingHelper purchaseListener = this.purchaseListener;

        final DeviceIdProvider deviceIdProvider = new DeviceIdProvider(12);

        // These checks mirror the billing client builder's own argument checks. Neither value can
        // be null here.
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (purchaseListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }


        billingClient = new PlayBillingClient(
                deviceIdProvider,
                context,
                purchaseListener
        );

        BillingHelper listener = new BillingHelper(this);

        // If the client is already connected, setup reports OK immediately without rebinding.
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
        billingClient.serviceConnection = new BillingServiceConnection(
                billingClient, listener
        );

        // Only the Play Store's billing service is accepted. A resolved service from any other
        // package is rejected.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        final List<ResolveInfo> intentServices = billingClient.context.getPackageManager().queryIntentServices(intent, 0);
        if (intentServices != null && !intentServices.isEmpty()) {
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

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The dialog is dismissed and nulled first so it does not leak the destroyed window.
        if(this.progressDialog!=null){
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        PlayBillingClient client = this.billingClient;
        if (client != null) {
            client.logEvent(BillingLog.event(12));
            
            BillingServiceConnection connection;
            try {
                try {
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
                        client.serviceConnection = null;
                    }
                    client.service = null;
                    ExecutorService executorService = client.executorService;
                    if (executorService != null) {
                        // shutdownNow interrupts any running consume task.
                        executorService.shutdownNow();
                        client.executorService = null;
                    }
                } catch (Exception e) {
                    p_2.f("BillingClient", "There was an exception while ending connection!", e);
                }
            } finally {
                // The client always ends closed, even if teardown throws, so it cannot be reused.
                client.connectionState = 3;
            }
        }

        AppUtil.onScreenDestroyed(getApplicationContext());
    }

    @Override
    public final void onPause() {
        super.onPause();
        Mctivity.inForeground = false;
    }

    @Override
    public final void onResume() {
        super.onResume();

        Mctivity.inForeground = true;
    }

}
