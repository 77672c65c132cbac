package kr.torridor.files;

import F.j_2;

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

import base.BaseBillingActivity;
import base.PurchaseListener;

import billing.BillingHelper;
import billing.BillingResults;
import billing.ConnectionListener;
import billing.ReceiverHolder;

import callbacks.PurchaseCallback;

import cleanup.BillingCleanup;

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.c_2;
import com.google.android.gms.internal.measurement.I1_2;
import com.google.android.gms.internal.play_billing.n_2;

import common.BackClickListener;
import common.ButtonClickListener;
import app.chat.NoOpDialogListener;
import common.LoadTask;
import common.PointAdapter;
import common.PointItem;
import common.TimeoutRunnable;

import compat.ReceiverCompat;

import holders.ResultHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kr.torridor.Mctivity;
import kr.torridor.R;

import listeners.ItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tasks.ServiceRunnable;

public class PointBillV3 extends BaseBillingActivity {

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
    public BillingHelper billingClient;
    public JSONObject responseJson = null;
    public Boolean checked;
    public PointItem selectedItem = null;
    public final ArrayList<PointItem> items = new ArrayList<PointItem>();
    public PointAdapter adapter;
    public JSONObject pointJson = null;
    public Boolean paying;
    public String statusMessage = "";

    public final PurchaseListener purchasesListener = new PurchaseListener(23, this);

    @Override
    public final void onBackPressed() {
        // While a payment is in progress, leaving asks for confirmation; otherwise back behaves
        // normally.
        if (this.paying) {
            AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
            alertbox.setTitle("\uD655\uC778");
            alertbox.setMessage("결제를 중단하고 화면을 빠져 나가시겠습니까?");
            alertbox.setPositiveButton("나가기", new BackClickListener(this, 0));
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
        // The static instance is what handlePurchase uses to show the pending-purchase dialog.
        instance = this;
        hostActivity = this;
        // paying must be set before any back press, because onBackPressed unboxes it and a null
        // value would throw.
        this.paying = Boolean.valueOf(false);
        this.priceHelpLayout = findViewById(R.id.priceHelp);
        this.priceHelpText = findViewById(R.id.priceHelpText);
        ((TextView) findViewById(R.id.titleText)).setText("포인트 충전");
        ((RelativeLayout) findViewById(R.id.backImage)).setOnClickListener(new ButtonClickListener(this, 0));
        ((Button) findViewById(R.id.goNote)).setOnClickListener(new ButtonClickListener(this, 1));
        ((Button) findViewById(R.id.goSale)).setOnClickListener(new ButtonClickListener(this, 2));
        JSONArray parseArray = null;
        try {
            // The point catalogue is fixed here; code must match the store product id, since
            // handlePurchase finds the item by code.
            parseArray = new JSONArray("[{\"title\":\"포인트 700\",\"code\":\"a1\",\"money\":1000,\"point\":700, \"method\":\"구글 결제\"},{\"title\":\"포인트 2,100\",\"code\":\"a3\",\"money\":3000,\"point\":2100, \"method\":\"구글 결제\"},{\"title\":\"포인트 3,500\",\"code\":\"a5\",\"money\":5000,\"point\":3500, \"method\":\"구글 결제\"},{\"title\":\"포인트 7,000<font color='red'>(+500)</font>\",\"code\":\"a10\",\"money\":10000,\"point\":7500, \"method\":\"구글 결제\"},{\"title\":\"포인트 21,000<font color='red'>(+2,000)</font>\",\"code\":\"a30\",\"money\":30000,\"point\":23000, \"method\":\"구글 결제\"},{\"title\":\"포인트 70,000<font color='red'>(+7,000)</font>\",\"code\":\"a100\",\"money\":100000,\"point\":77000, \"method\":\"구글 결제\"}]");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An entry missing any required field is skipped, so items may hold fewer entries than the
        // array.
        for (int i2 = 0; i2 < parseArray.length(); i2++) {
            try {
                JSONObject jSONObject = parseArray.getJSONObject(i2);
                PointItem pointItem = new PointItem();
                pointItem.title = jSONObject.getString("title");
                pointItem.money = jSONObject.getInt("money");
                // method is read but not kept; a missing method still makes getString throw and
                // skips the entry.
                jSONObject.getString("method");
                pointItem.point = jSONObject.getInt("point");
                pointItem.code = jSONObject.getString("code");
                this.items.add(pointItem);
            } catch (JSONException e2) {
            }
        }
        this.listView = findViewById(R.id.point_bill_list);
        PointAdapter pointAdapter = new PointAdapter(this, this.items);
        this.adapter = pointAdapter;
        this.listView.setAdapter(pointAdapter);
        this.listView.setOnItemClickListener(new ItemClickListener(4, this));
        // LoadTask starts while billing setup below is still running, so neither may assume the
        // other has finished.
        new LoadTask(10, this).execute(new String[0]);
        PointBillV3 activity = hostActivity;
        PurchaseListener purchaseListener = purchasesListener;
        // hostActivity was set to this above, so this check cannot fail here; the listener check
        // likewise guards the field initialised at declaration.
        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        } else if (purchaseListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        } else {
            // A new helper is created on every onCreate; the previous one is only closed in
            // onDestroy.
            BillingHelper helper = new BillingHelper(activity, purchaseListener);
            this.billingClient = helper;
            ResultHolder aR = new ResultHolder((Object) this);
            // An already ready client reports OK straight away without rebinding.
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
                    j_2 result2 = BillingResults.SERVICE_UNAVAILABLE;
                    helper.logger.A(c_2.R(i, 6, result2));
                    aR.onSetupFinished(result2);
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The progress dialog is dismissed here so it does not outlive the activity's window.
        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.progressDialog = null;
        }
        BillingHelper helper = this.billingClient;
        if (helper != null) {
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
                    helper.connection = null;
                }
                helper.service = null;
                if (helper.executor != null) {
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
        // Billing-related resources tied to the application context are released after the helper
        // is closed.
        BillingCleanup.release(getApplicationContext());
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Mctivity.foreground tracks whether this screen is visible; it is cleared on pause and
        // set again on resume.
        Mctivity.foreground = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Mctivity.foreground = true;
    }

    public static void handlePurchase(PointBillV3 activity, Purchase purchase) {
        int i;
        JSONObject jSONObject = purchase.c;
        // purchaseState 4 marks a pending purchase
        if (jSONObject.optInt("purchaseState", 1) != 4) {
            i = 1;
        } else {
            i = 2;
        }
        if (i == 1) {
            ArrayList arrayList = new ArrayList();
            // Newer purchase JSON lists productIds; the single productId field is read only when
            // that list is absent, and only the first product is used.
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
            String str = (String) arrayList.get(0);
            String optString = jSONObject.optString("orderId");
            // An empty orderId is passed on as null.
            String orderId = TextUtils.isEmpty(optString) ? null : optString;
            jSONObject.optString("developerPayload");
            jSONObject.optString("token", jSONObject.optString("purchaseToken"));
            // The purchased product is matched to a catalogue entry by code; a purchase whose code
            // is not in items is ignored with no callback and no dialog.
            Iterator it = activity.items.iterator();
            PointItem pointItem;
            while (true) {
                if (!it.hasNext()) {
                    pointItem = null;
                    break;
                }
                pointItem = (PointItem) it.next();
                if (pointItem.code.equals(str)) {
                    break;
                }
            }
            if (pointItem != null) {
                // The token is read from "token" and falls back to "purchaseToken" when that key
                // is missing.
                String optString3 = jSONObject.optString("token", jSONObject.optString("purchaseToken"));
                if (optString3 != null) {
                    ResultHolder aR = new ResultHolder(28);
                    aR.purchaseToken = optString3;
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
                } else {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
            }
        } else if (jSONObject.optInt("purchaseState", 1) == 4) {
            // A pending purchase ends the payment flow here, so back presses stop asking for
            // confirmation and the progress dialog is closed.
            activity.paying = false;
            Dialog dialog = activity.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            // The dialog is built on the static instance rather than the activity argument, so it
            // appears on whichever PointBillV3 was created last.
            new AlertDialog.Builder(instance).setTitle("안내").setMessage("구매가 즉시 승인되지 못하고 구글에 의해 보류 상태로 처리 되었습니다.\n구글에서 추가 검토후 승인 또는 환불 처리되니 잠시후 포인트 내역을 다시 확인해 주십시오.").setPositiveButton("확인", new NoOpDialogListener(6)).show();
        }
    }
}
