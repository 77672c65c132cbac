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
import kr.torridor.Peer;
import kr.torridor.Steps;

/** The account form of the cash-out (CashOrderBank): what it checks, and what the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class CashOrderBankTest extends AppCase {
    private CashOrderBank bank;

    @Before
    public void setUp() throws Exception {
        // The form starts filled: 1,000 won chosen, 1,400 points.
        bank = CashOrderTest.bank(run, CashOrderTest.signUpWithPoints(run));
    }

    private String submit() throws Exception {
        bank.submitButton.performClick();
        run.settle();
        return AppRun.text(bank);
    }

    @Test
    public void eachMissingOrWrongFieldIsAskedFor() throws Exception {
        // Each field is emptied, checked and filled again before the next, following the order in
        // which the form checks them.
        bank.bankNameField.setText("");
        assertTrue(submit().contains("은행명을 입력해 주세요."));
        bank.bankNameField.setText("신한은행");
        bank.accountNumberField.setText("");
        assertTrue(submit().contains("은행 계좌번호를 입력해 주세요."));
        bank.accountNumberField.setText("110123456789");
        bank.ownerNameField.setText("");
        assertTrue(submit().contains("예금주를 입력해 주세요."));
        bank.ownerNameField.setText("김달빛");
        bank.amountSpinner.setSelection(0);
        assertTrue(submit().contains("출금 신청금액을 선택해 주세요."));
        // Position 3 asks for more than the 1,400 points held.
        bank.amountSpinner.setSelection(3);
        assertTrue(submit().contains("출금 신청금액이 출금가능 포인트를 초과합니다."));
        bank.amountSpinner.setSelection(1);
        bank.agreeCheck.setChecked(false);
        assertTrue(submit().contains("개인정보 제공 동의를 해주셔야 진행 가능합니다."));
    }

    @Test
    public void theServerRefusesMoreThanThePointsLeft() throws Exception {
        Peer me = Peer.me();
        Peer she = Peer.signUp("friend-phone-1", "해님", "F", "25");
        // The gifts go out after the form was filled, so only the server sees the lower balance.
        me.post("gift_send", "to_user_sno", she.sno, "gift_code", "g05", "gift_name", "꽃다발", "gift_point", "3000", "gift_image", "");
        me.post("gift_send", "to_user_sno", she.sno, "gift_code", "g03", "gift_name", "장미", "gift_point", "500", "gift_image", "");
        submit();
        Steps.ok(run);
        assertTrue(AppRun.text(bank).contains("실패\n출금 신청금액이 출금가능 포인트를 초과합니다."));
    }

    @Test
    public void withoutTheNetworkNothingIsSent() throws Exception {
        submit();
        // Stopped after the submit and before the confirming ok, so the send itself is what fails.
        server.stop();
        Steps.ok(run);
        assertEquals("인터넷 연결 오류! 네트워크 상태를 확인 하십시오.", ShadowToast.getTextOfLatestToast());
        assertTrue(run.current instanceof CashOrderBank);
    }
}
