package kr.torridor.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import kr.torridor.AppCase;
import kr.torridor.AppRun;
import kr.torridor.Steps;

/** The identity check of the cash-out (CashOrderSMS): its field checks, the code, its countdown, the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class CashOrderSMSTest extends AppCase {
    private CashOrderSMS sms;

    @Before
    public void setUp() throws Exception {
        // Filled in except the sex.
        sms = CashOrderTest.identity(run, CashOrderTest.signUpWithPoints(run));
    }

    private String request() throws Exception {
        sms.requestButton.performClick();
        run.follow();
        return AppRun.text(sms);
    }

    private String confirm(String code) throws Exception {
        sms.codeInput.setText(code);
        sms.confirmButton.performClick();
        run.follow();
        return AppRun.text(sms);
    }

    @Test
    public void eachMissingFieldIsAskedFor() throws Exception {
        sms.bankOwnerInput.setText("");
        assertTrue(request().contains("실명을 입력해 주세요."));
        sms.bankOwnerInput.setText("김달빛");
        sms.idBackInput.setText("");
        assertTrue(request().contains("주민등록번호를 입력해 주세요."));
        sms.idBackInput.setText("2345678");
        sms.addressInput.setText("");
        assertTrue(request().contains("주소를 입력해 주세요."));
        sms.addressInput.setText("서울시 강남구 테헤란로 1");
        // fill leaves the sex unchosen, so this check is the one that fails.
        assertTrue(request().contains("성별을 선택해 주세요."));
        sms.femaleRadio.performClick();
        sms.termsCheckBox.setChecked(false);
        assertTrue(request().contains("개인정보 활용 동의를 해주셔야 진행 가능합니다."));
        // A short number disables the request button instead of giving a message.
        sms.phoneInput.setText("010123");
        assertFalse(sms.requestButton.isEnabled());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        sms.femaleRadio.performClick();
        request();
        Steps.ok(run);
        String code = server.data.smsCode(CashOrderTest.PHONE);
        // Chooses a code that is sure to differ from the one the server sent.
        assertTrue(confirm(code.equals("000000") ? "111111" : "000000").contains("인증 실패\n인증번호가 일치하지 않습니다."));
        assertFalse(sms.isFinishing());
        // A failed check leaves the 1,400 points untouched.
        assertEquals(1400, Steps.points(server));
    }

    @Test
    public void afterThreeMinutesTheCodeCannotBeConfirmed() throws Exception {
        sms.femaleRadio.performClick();
        request();
        Steps.ok(run);
        sms.codeInput.setText(server.data.smsCode(CashOrderTest.PHONE));
        assertTrue(sms.confirmButton.isEnabled());
        // Idling the main looper for 180 s runs the countdown out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        assertFalse(sms.confirmButton.isEnabled());
        assertEquals("인증시간이 초과되었습니다. 인증번호를 다시 요청해 주세요.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theServerRefusesAWrongPhoneNumber() throws Exception {
        sms.femaleRadio.performClick();
        // The number reaches the server, and the refusal comes from the server.
        sms.phoneInput.setText("0212345678");
        assertTrue(request().contains("휴대폰 번호를 확인해 주세요."));
        assertFalse(sms.confirmButton.isEnabled());
    }

    @Test
    public void withoutTheNetworkNoCodeIsSent() throws Exception {
        sms.femaleRadio.performClick();
        // Stopped before the request, so the code request itself fails.
        server.stop();
        request();
        assertEquals("인터넷 연결 오류! 네트워크 상태를 확인 하십시오.", ShadowToast.getTextOfLatestToast());
    }
}
