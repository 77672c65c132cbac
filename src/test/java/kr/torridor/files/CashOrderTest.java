package kr.torridor.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import kr.torridor.AppCase;
import kr.torridor.AppRun;
import kr.torridor.Mctivity;
import kr.torridor.Peer;
import kr.torridor.R;
import kr.torridor.Steps;

/**
 * Cash-out from the menu (a woman's "현금출금 신청"): the balance and history (CashOrder), the account
 * (CashOrderBank), the identity check with an SMS code (CashOrderSMS), the order. The resident number is made up.
 */
@RunWith(RobolectricTestRunner.class)
public class CashOrderTest extends AppCase {
    /**
     * The number whose SMS code the server is asked for.
     */
    static final String PHONE = "01012345678";
    private Mctivity main;

    @Before
    public void setUp() throws Exception {
        main = signUpWithPoints(run);
    }

    /** Signs up as the woman 달빛, who then has 1,400 points from two purchases; returns the main tabs. */
    static Mctivity signUpWithPoints(AppRun run) throws Exception {
        Mctivity main = Steps.signUp(run, "달빛", "F");
        Peer me = Peer.me();
        me.buyPoints();
        me.buyPoints();
        return main;
    }

    /** From the menu to the bank form with the account filled in and 1,000 won chosen. */
    static CashOrderBank bank(AppRun run, Mctivity main) throws Exception {
        CashOrder order = (CashOrder) Steps.menu(run, main, R.id.menu7);
        order.purchaseButton.performClick();
        CashOrderBank bank = (CashOrderBank) run.follow();
        bank.bankNameField.setText("신한은행");
        bank.accountNumberField.setText("110123456789");
        bank.ownerNameField.setText("김달빛");
        // Position 1 is 1,000 won.
        bank.amountSpinner.setSelection(1);
        bank.agreeCheck.setChecked(true);
        run.settle();
        return bank;
    }

    /** Submits the bank form and goes on to the identity check, filled in up to the phone number. */
    static CashOrderSMS identity(AppRun run, Mctivity main) throws Exception {
        bank(run, main).submitButton.performClick();
        run.settle();
        // The first ok confirms the submit.
        Steps.ok(run);
        // The second ok closes "계좌입력 완료" and opens the identity check.
        return fill((CashOrderSMS) Steps.ok(run));
    }

    /** The identity form filled in with a made-up resident number and the phone number; the sex is left to choose. */
    static CashOrderSMS fill(CashOrderSMS sms) {
        sms.idFrontInput.setText("900101");
        sms.idBackInput.setText("2345678");
        sms.addressInput.setText("서울시 강남구 테헤란로 1");
        sms.termsCheckBox.setChecked(true);
        sms.privacyCheckBox.setChecked(true);
        sms.phoneInput.setText(PHONE);
        return sms;
    }

    @Test
    public void aCashOutOrderGoesThroughTheAccountAndTheSmsCheck() throws Exception {
        CashOrderBank bank = bank(run, main);
        assertEquals(1400, bank.userPoint);
        // 1,000 - 100 fee - 30 tax = 870 won.
        assertEquals("실 송금금액 : 870원\n(수수료 : 100원, 세금 : 30원)", bank.amountLabel.getText().toString());
        bank.submitButton.performClick();
        run.settle();
        Steps.ok(run);
        assertTrue(AppRun.text(bank).contains("계좌입력 완료"));
        CashOrderSMS sms = (CashOrderSMS) Steps.ok(run);
        assertEquals("김달빛", sms.bankOwnerInput.getText().toString());

        fill(sms).femaleRadio.performClick();
        assertTrue(sms.requestButton.isEnabled());
        sms.requestButton.performClick();
        run.follow();
        assertTrue(AppRun.text(sms).contains("인증번호가 발송 되었습니다."));
        Steps.ok(run);
        sms.codeInput.setText(server.data.smsCode(PHONE));
        assertTrue(sms.confirmButton.isEnabled());
        sms.confirmButton.performClick();
        run.follow();
        assertTrue(AppRun.text(sms).contains("신청 완료\n출금 신청이 완료 되었습니다."));
        Steps.ok(run);
        assertTrue(sms.isFinishing());

        // 1,400 - 1,000 = 400.
        assertEquals(400, Steps.points(server));
        CashOrder order = (CashOrder) Steps.menu(run, main, R.id.menu7);
        assertEquals("400", order.point_have_text.getText().toString());
        assertEquals("1,000", order.point_use_text.getText().toString());
        String shown = AppRun.text(order);
        assertTrue(shown, shown.contains("출금 신청"));
    }

    @Test
    public void withoutTheNetworkTheBalanceIsNotShown() throws Exception {
        server.stop();
        CashOrder order = (CashOrder) Steps.menu(run, main, R.id.menu7);
        assertEquals("인터넷 연결 오류! 네트워크 상태를 확인 하십시오.", ShadowToast.getTextOfLatestToast());
        // The balance stays empty when the server cannot be reached.
        assertEquals("", order.point_have_text.getText().toString());
    }
}
