package kr.torridor.files;

import static kr.torridor.Steps.dialog;
import static kr.torridor.Steps.ok;
import static kr.torridor.Steps.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.support.AppUtil;

import app.chat.UserListFragment;
import app.support.DeviceIdProvider;
import kr.torridor.AppCase;
import kr.torridor.AppRun;
import kr.torridor.Mctivity;
import kr.torridor.Peer;
import kr.torridor.R;
import kr.torridor.Steps;

/** The safe-meeting check: MeetAuthPre explains it and MeetAuth checks the phone by an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class MeetAuthTest extends AppCase {
    private static final String PHONE = "01012345678";
    private Mctivity main;

    @Before
    public void setUp() throws Exception {
        main = signUp(run);
        Peer.signUp("her-phone", "달님", "F", "25");
    }

    /** The members tab, then the check badge of a member's row. */
    private MeetAuthPre explanation() throws Exception {
        Steps.tap(run, Mctivity.tabFifth);
        UserListFragment list = Steps.inTab(main, R.id.order_list_frame);
        return (MeetAuthPre) Steps.tap(run, Steps.row(list.listView, "달님").findViewById(R.id.img_badge));
    }

    private MeetAuth form() throws Exception {
        MeetAuthPre pre = explanation();
        assertEquals(View.VISIBLE, pre.guestLayout.getVisibility());
        MeetAuth auth = (MeetAuth) Steps.tap(run, pre.findViewById(R.id.startButton));
        assertTrue(pre.isFinishing());
        return auth;
    }

    /** Fills the form as a user does: name, birth date from the picker, sex, consent, phone. */
    private void fill(MeetAuth auth, String phone) throws Exception {
        auth.nameInput.setText("홍길동");
        auth.birthInput.performClick();
        run.settle();
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(1990, 2, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.settle();
        assertEquals("19900314", auth.birthInput.getText().toString());
        auth.maleRadio.performClick();
        auth.agreeCheck.performClick();
        auth.phoneInput.setText(phone);
    }

    private MeetAuth codeSent() throws Exception {
        MeetAuth auth = form();
        fill(auth, PHONE);
        assertTrue(auth.nextButton.isEnabled());
        auth.nextButton.performClick();
        run.follow();
        assertTrue(AppRun.text(auth).contains("인증번호가 발송 되었습니다."));
        ok(run);
        assertEquals(View.VISIBLE, auth.codeLayout.getVisibility());
        assertFalse(auth.nameInput.isEnabled());
        return auth;
    }

    private void confirm(MeetAuth auth, String code) throws Exception {
        auth.codeInput.setText(code);
        auth.confirmButton.performClick();
        run.follow();
    }

    @Test
    public void theRightCodeMarksTheUserCheckedAndCancellingRemovesIt() throws Exception {
        MeetAuth auth = codeSent();
        confirm(auth, server.data.smsCode(PHONE));
        assertTrue(AppRun.text(auth).contains("인증 완료"));
        ok(run);
        assertTrue(auth.isFinishing());
        assertEquals("S", AppUtil.getPref(auth, "user_auth"));
        assertEquals("S", server.data.user(DeviceIdProvider.deviceId).get("user_auth"));

        MeetAuthPre pre = explanation();
        assertEquals(View.VISIBLE, pre.adminLayout.getVisibility());
        pre.findViewById(R.id.okBtn).performClick();
        assertTrue(AppRun.text(pre).contains("인증을 취소 하시겠습니까?"));
        ok(run);
        assertTrue(AppRun.text(pre).contains("안심 인증이 해제 되었습니다."));
        ok(run);
        assertTrue(pre.isFinishing());
        assertEquals("", AppUtil.getPref(pre, "user_auth"));
        assertEquals("", server.data.user(DeviceIdProvider.deviceId).get("user_auth"));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        MeetAuth auth = codeSent();
        String code = server.data.smsCode(PHONE);
        confirm(auth, code.equals("000000") ? "111111" : "000000");
        assertTrue(AppRun.text(auth).contains("인증번호가 일치하지 않습니다."));
        ok(run);
        assertFalse(auth.isFinishing());
        assertEquals("", AppUtil.getPref(auth, "user_auth"));
    }

    @Test
    public void theCountdownEndsTheTry() throws Exception {
        MeetAuth auth = codeSent();
        auth.codeInput.setText(server.data.smsCode(PHONE));
        assertTrue(auth.confirmButton.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertFalse(auth.confirmButton.isEnabled());
        assertEquals("인증시간이 초과되었습니다. 인증번호를 다시 요청해 주세요.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachMissingFieldIsAskedForBeforeACodeIsSent() throws Exception {
        MeetAuth auth = form();
        auth.phoneInput.setText(PHONE);
        auth.nextButton.performClick();
        assertTrue(AppRun.text(auth).contains("실명을 입력해 주세요."));
        ok(run);
        assertTrue(auth.nameInput.isFocused());
        auth.nameInput.setText("홍길동");
        auth.nextButton.performClick();
        assertTrue(AppRun.text(auth).contains("주민등록상 생년월일을 입력해 주세요."));
        ok(run);
        auth.birthInput.setText("19900314");
        auth.nextButton.performClick();
        assertTrue(AppRun.text(auth).contains("성별을 선택해 주세요."));
        ok(run);
        auth.femaleRadio.performClick();
        auth.nextButton.performClick();
        assertTrue(AppRun.text(auth).contains("개인정보 활용 동의를 해주셔야 진행 가능합니다."));
        ok(run);
        assertTrue(server.data.smsCode(PHONE) == null);
    }

    @Test
    public void aWrongPhoneNumberIsRefusedByTheServer() throws Exception {
        MeetAuth auth = form();
        fill(auth, "0212345678");
        auth.nextButton.performClick();
        run.follow();
        assertTrue(AppRun.text(auth).contains("휴대폰 번호를 확인해 주세요."));
        ok(run);
        assertEquals(View.GONE, auth.codeLayout.getVisibility());
    }

    @Test
    public void withTheServerDownTheCodeRequestShowsTheNetworkError() throws Exception {
        MeetAuth auth = form();
        fill(auth, PHONE);
        server.stop();
        auth.nextButton.performClick();
        run.follow();
        assertEquals(auth.getString(R.string.cs), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, auth.codeLayout.getVisibility());
    }

    @Test
    public void leavingTheFormAsksFirst() throws Exception {
        MeetAuth auth = form();
        auth.onBackPressed();
        assertTrue(AppRun.text(auth).contains("정보입력을 중단하고 화면을 빠져 나가시겠습니까?"));
        Steps.press(run, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(auth.isFinishing());
        auth.onBackPressed();
        ok(run);
        assertTrue(auth.isFinishing());
    }
}
