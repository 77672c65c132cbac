package app.chat;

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
import kr.torridor.R;
import kr.torridor.Steps;

/** The attendance check of the menu (MenuFragment's uselist entry, attend_check.php). */
@RunWith(RobolectricTestRunner.class)
public class AttendCheckTest extends AppCase {
    private Mctivity main;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a freshly signed-up user, so the point count starts at 0.
        main = Steps.signUp(run);
    }

    private String check() throws Exception {
        return AppRun.text(Steps.menu(run, main, R.id.uselist));
    }

    @Test
    public void theCheckAddsPointsOnceADay() throws Exception {
        // The first check of the day credits 50 points. A second check on the same day credits
        // nothing.
        assertTrue(check().contains("출석체크 완료!\n50 포인트가 적립 되었습니다."));
        assertEquals(50, Steps.points(server));
        assertTrue(check().contains("오늘은 이미 출석체크를 하셨습니다."));
        assertEquals(50, Steps.points(server));

        // 24 * 3600 * 1000 = 86,400,000 ms, one day on the server clock, which makes the next
        // check count again.
        server.data.advanceClock(24 * 3600 * 1000L);
        check();
        assertEquals(100, Steps.points(server));
    }

    @Test
    public void withoutTheNetworkTheMenuSaysSo() throws Exception {
        server.stop();
        check();
        assertEquals("인터넷 연결 오류! 네트워크 상태를 확인 하십시오.", ShadowToast.getTextOfLatestToast());
    }
}
