package kr.torridor.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import kr.torridor.AppCase;
import kr.torridor.AppRun;
import kr.torridor.Steps;

/** The other version's point shop (PointBillV3), started by itself: it buys through its own code. */
@RunWith(RobolectricTestRunner.class)
public class PointBillV3Test extends AppCase {
    private PointBillV3 shop;

    @Before
    public void setUp() throws Exception {
        Steps.signUp(run);
        shop = (PointBillV3) Steps.start(run, PointBillV3.class);
    }

    @Test
    public void aPurchaseIsRegisteredButTheStoreAnswersUnpaid() throws Exception {
        String shown = AppRun.text(shop);
        // Row 0 is the 700-point product at ₩1,000.
        assertTrue(shown, shown.contains("포인트 700\n₩1,000"));
        // No purchase is set, so the store answers as cancelled by the user. The order was still
        // registered first and kept under prefOrder.
        Steps.tapRow(run, shop.listView, 0);

        assertEquals("사용자에 의해 결제가 취소 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(shop.getSharedPreferences("chat_pay", 0).getString("prefOrder", "").startsWith("G"));
        assertEquals(0, Steps.points(server));
    }

    @Test
    public void aPurchaseTheStoreCompletesIsConsumedReportedAndAddsThePoints() throws Exception {
        // Row 4 is product a30, which credits 23,000 points.
        BillingClient.setTestPurchase(PointBillV7Test.purchase("a30", "tok-1", 0));
        Steps.tapRow(run, shop.listView, 4);

        assertTrue(AppRun.text(shop).contains("결제완료\n23,000 포인트가 충전 되었습니다."));
        assertEquals(23000, Steps.points(server));
    }

    @Test
    public void withoutTheNetworkNoOrderIsRegistered() throws Exception {
        server.stop();
        Steps.tapRow(run, shop.listView, 0);

        assertEquals("인터넷 상태가 불안정하여 결제 실패 되었습니다.\n고객센터로 문의 바랍니다.", ShadowToast.getTextOfLatestToast());
        // With the server down, the order is never registered, so prefOrder stays unset.
        assertEquals("", shop.getSharedPreferences("chat_pay", 0).getString("prefOrder", ""));
    }
}
