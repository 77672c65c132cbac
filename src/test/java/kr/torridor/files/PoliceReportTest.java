package kr.torridor.files;

import static kr.torridor.Steps.ok;
import static kr.torridor.Steps.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.chat.UserListFragment;
import kr.torridor.AppCase;
import kr.torridor.AppRun;
import kr.torridor.Mctivity;
import kr.torridor.Peer;
import kr.torridor.R;
import kr.torridor.Steps;

@RunWith(RobolectricTestRunner.class)
public class PoliceReportTest extends AppCase {
    private Peer her;
    private PoliceReport report;

    /** From the start to the report screen: the members tab, her row's message button, the dialog's report button. */
    @Before
    public void setUp() throws Exception {
        Mctivity main = signUp(run);
        her = Peer.signUp("her-phone", "달님", "F", "25");
        // The fifth tab lists members. Her row is found by her nickname.
        Steps.tap(run, Mctivity.tabFifth);
        UserListFragment list = Steps.inTab(main, R.id.order_list_frame);
        Steps.tap(run, Steps.row(list.listView, "달님").findViewById(R.id.btn_add));
        report = (PoliceReport) Steps.tap(run, Steps.dialog().findViewById(R.id.btn_block_list));
        // The report screen opens with the reported member's nickname filled in.
        assertEquals("달님", ((EditText) report.findViewById(R.id.profile_name)).getText().toString());
    }

    /**
     * Types the reason and taps report. A reason that passes the length check first brings up a
     * confirm dialog.
     */
    private void report(String reason) throws Exception {
        report.reasonInput.setText(reason);
        report.findViewById(R.id.report_button).performClick();
        run.follow();
    }

    @Test
    public void aReportWithAReasonIsFiledAndTheScreenCloses() throws Exception {
        report("욕설을 합니다");
        assertTrue(AppRun.text(report).contains("해당 사용자를 신고 하시겠습니까?"));
        ok(run);
        assertTrue(AppRun.text(report).contains("신고가 접수 되었습니다."));
        // filed holds the kind, my sno, her sno and the reason, in that order.
        String[] filed = server.data.reports.get(0);
        assertEquals("police", filed[0]);
        assertEquals(Peer.me().sno, filed[1]);
        assertEquals(her.sno, filed[2]);
        assertEquals("욕설을 합니다", filed[3]);
        // Filing a report also puts her at the top of my block list's first page.
        JSONArray blocked = Peer.me().post("block_list", "page", "1").getJSONArray("user_list");
        assertEquals(her.sno, blocked.getJSONObject(0).getString("user_sno"));
        ok(run);
        assertTrue(report.isFinishing());
    }

    @Test
    public void aReasonIsRequired() throws Exception {
        // One character is below the 2-character minimum. It is refused at once, with no confirm
        // and no request.
        report("욕");
        assertTrue(AppRun.text(report).contains("신고 내용을 2자 이상 입력해 주십시오."));
        ok(run);
        assertTrue(report.reasonInput.isFocused());
        assertTrue(server.data.reports.isEmpty());
    }

    @Test
    public void aMemberWhoHasLeftCannotBeReported() throws Exception {
        // She leaves after the screen opened for her, so only the server finds her gone.
        her.leave();
        report("욕설을 합니다");
        ok(run);
        assertTrue(AppRun.text(report).contains("신고 대상 회원을 찾을 수 없습니다."));
        ok(run);
        assertFalse(report.isFinishing());
    }

    @Test
    public void withTheServerDownTheReportShowsTheNetworkError() throws Exception {
        server.stop();
        report("욕설을 합니다");
        // The confirm still shows with the server down. The error comes only after OK.
        ok(run);
        assertEquals(report.getString(R.string.info_error), ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
    }
}
