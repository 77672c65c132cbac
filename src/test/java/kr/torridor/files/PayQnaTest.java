package kr.torridor.files;

import static kr.torridor.Steps.menu;
import static kr.torridor.Steps.ok;
import static kr.torridor.Steps.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.support.AppUtil;

import kr.torridor.AppCase;
import kr.torridor.AppRun;
import kr.torridor.R;

@RunWith(RobolectricTestRunner.class)
public class PayQnaTest extends AppCase {
    private PayQna qna;

    @Before
    public void setUp() throws Exception {
        qna = (PayQna) menu(run, signUp(run), R.id.qna);
    }

    /**
     * Fills in the question, taps send and follows what comes next, so the asserts see the dialog
     * or toast that results.
     */
    private void send(String text) throws Exception {
        qna.contentInput.setText(text);
        qna.findViewById(R.id.findInputButton).performClick();
        run.follow();
    }

    @Test
    public void aQuestionReachesTheHelpDeskAndTheScreenCloses() throws Exception {
        send("결제한 포인트가 들어오지 않았어요");
        assertTrue(AppRun.text(qna).contains("문의가 접수 되었습니다."));
        // A filed report is an array: kind at 0, sender's user_sno at 1, text at 3. Index 2 is not
        // checked here.
        String[] filed = server.data.reports.get(0);
        assertEquals("qna", filed[0]);
        assertEquals(AppUtil.getPref(qna, "user_sno"), filed[1]);
        assertEquals("결제한 포인트가 들어오지 않았어요", filed[3]);
        ok(run);
        assertTrue(qna.isFinishing());
    }

    @Test
    public void anEmptyQuestionIsRefusedBeforeSending() throws Exception {
        // An empty question is stopped in the app. Nothing reaches the server, and after OK the
        // input has the focus again.
        send("");
        assertTrue(AppRun.text(qna).contains("내용을 2자 이상 입력해 주십시오."));
        ok(run);
        assertTrue(qna.contentInput.isFocused());
        assertTrue(server.data.reports.isEmpty());
    }

    @Test
    public void aQuestionOfSpacesIsRefusedByTheServer() throws Exception {
        // Untrimmed, this is five characters and passes the app's 2-character check. The refusal
        // comes from the server, and the screen stays open.
        send("  ?  ");
        assertTrue(AppRun.text(qna).contains("문의 내용을 입력해 주세요."));
        ok(run);
        assertFalse(qna.isFinishing());
        assertTrue(server.data.reports.isEmpty());
    }

    @Test
    public void withTheServerDownTheQuestionShowsTheNetworkError() throws Exception {
        // Stopped before sending, so the send request itself fails.
        server.stop();
        send("결제 문의");
        assertEquals(qna.getString(R.string.info_error), ShadowToast.getTextOfLatestToast());
        assertFalse(qna.isFinishing());
    }
}
