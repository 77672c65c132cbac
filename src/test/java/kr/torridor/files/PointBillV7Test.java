package kr.torridor.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import kr.torridor.AppCase;
import kr.torridor.AppRun;
import kr.torridor.R;
import kr.torridor.Steps;

/** The point shop (PointBillV7) opened from the menu: the store's prices, buying, and what the store and the server answer. */
@RunWith(RobolectricTestRunner.class)
public class PointBillV7Test extends AppCase {
    @Before
    public void setUp() throws Exception {
        // Prepares the store's products before any shop opens, so the shown prices come from the
        // store.
        Steps.playStore();
    }

    private PointBillV7 shop() throws Exception {
        return (PointBillV7) Steps.menu(run, Steps.signUp(run), R.id.menu7);
    }

    /**
     * orderId is "GPA." plus the token, and the signature is "sig-" plus the token. In these tests
     * state 0 is a completed purchase and 4 a pending one. PointBillV3Test uses this too.
     */
    static Purchase purchase(String product, String token, int state) throws Exception {
        return new Purchase("{\"orderId\":\"GPA." + token + "\",\"productId\":\"" + product + "\",\"purchaseToken\":\"" + token
                + "\",\"purchaseState\":" + state + "}", "sig-" + token);
    }

    private int points() {
        return Steps.points(server);
    }

    @Test
    public void theShopShowsTheStorePricesAndAPurchaseIsRegisteredButTheStoreAnswersUnpaid() throws Exception {
        PointBillV7 shop = shop();
        String shown = AppRun.text(shop);
        // Row 3 is 7,000 points plus a 500 bonus, at ₩10,000.
        assertTrue(shown, shown.contains("포인트 7,000(+500)\n₩10,000"));

        Steps.tapRow(run, shop.listView, 3);
        assertEquals("사용자에 의해 결제가 취소 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(shop.getSharedPreferences("chat_pay", 0).getString("prefOrder", "").startsWith("G"));
        assertEquals(0, points());
    }

    @Test
    public void aPurchaseTheStoreCompletesIsConsumedReportedAndAddsThePoints() throws Exception {
        PointBillV7 shop = shop();
        // Row 3 is product a10: 7,000 + 500 = 7,500 points credited.
        BillingClient.setTestPurchase(purchase("a10", "tok-1", 0));
        Steps.tapRow(run, shop.listView, 3);

        assertTrue(AppRun.text(shop).contains("결제완료\n7,500 포인트가 충전 되었습니다."));
        assertEquals(7500, points());
        Steps.ok(run);
        assertTrue(shop.isFinishing());
        // consumed: the shop opened again finds nothing left to report
        PointBillV7 again = (PointBillV7) Steps.start(run, PointBillV7.class);
        // The reopened shop checks owned purchases again. A consumed one gives no failure and no
        // second credit.
        assertFalse(AppRun.text(again).contains("결제실패"));
        assertEquals(7500, points());
    }

    @Test
    public void aPurchaseLeftUnconsumedIsCreditedWhenTheShopOpensAgain() throws Exception {
        PointBillV7 shop = shop();
        Steps.tapRow(run, shop.listView, 2); // the order of a5 is registered
        // the store bought it after all, but the app never heard: the purchase is left owned, not consumed
        BillingClient.addTestOwnedPurchase(purchase("a5", "tok-2", 0));
        PointBillV7 again = (PointBillV7) Steps.start(run, PointBillV7.class);

        // a5 credits 3,500 points, once its order is found registered.
        assertTrue(AppRun.text(again).contains("3,500 포인트가 충전 되었습니다."));
        assertEquals(3500, points());
    }

    @Test
    public void aPurchaseTheServerNeverRegisteredIsRefused() throws Exception {
        // Signs up without opening the shop from the menu, so no order is registered for tok-3.
        Steps.signUp(run);
        BillingClient.addTestOwnedPurchase(purchase("a5", "tok-3", 0));
        PointBillV7 shop = (PointBillV7) Steps.start(run, PointBillV7.class);

        assertTrue(AppRun.text(shop).contains("결제실패\n등록되지 않은 주문입니다."));
        assertEquals(0, points());
    }

    @Test
    public void aPendingPurchaseIsNotCreditedAndTheScreenSaysSo() throws Exception {
        PointBillV7 shop = shop();
        // State 4 is pending: not consumed, not credited.
        BillingClient.setTestPurchase(purchase("a1", "tok-4", 4));
        Steps.tapRow(run, shop.listView, 0);

        assertTrue(AppRun.text(shop).contains("구글에 의해 보류 상태로 처리 되었습니다."));
        assertEquals(0, points());
        // the store still holds it: a new purchase of the same product cannot start
        Steps.tapRow(run, shop.listView, 0);
        assertEquals("결제 처리중 오류가 발생 하였습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheNetworkNoOrderIsRegistered() throws Exception {
        PointBillV7 shop = shop();
        // The shop opened with the server up. Only the purchase itself meets the outage.
        server.stop();
        Steps.tapRow(run, shop.listView, 3);

        assertEquals("인터넷 상태가 불안정하여 결제 실패 되었습니다.\n고객센터로 문의 바랍니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("", shop.getSharedPreferences("chat_pay", 0).getString("prefOrder", ""));
    }
}
