package kr.torridor.files;

import static kr.torridor.files.SettingsSteps.menu;
import static kr.torridor.files.SettingsSteps.page;
import static kr.torridor.files.SettingsSteps.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import kr.torridor.AppRun;
import kr.torridor.Mctivity;
import kr.torridor.R;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {
    private StandInServer server;
    private AppRun run;
    private Mctivity main;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        server.data.forceAuth = "";
        run = new AppRun(server);
        AppRun.grantAll();
        main = signUp(run);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theListShowsTheNoticesNewestFirstAndARowOpensItsPage() throws Exception {
        server.data.addPost("notice_O18", "점검 안내", "<p>새벽 점검이 있습니다.</p>");
        int id = server.data.addPost("notice_O18", "새 기능 안내", "<p>사진 대화가 열렸습니다.</p>");
        NoticeActivity notices = (NoticeActivity) menu(run, main, R.id.notice);
        ListView list = notices.listView;
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(AppRun.text(notices).matches("(?s).*새 기능 안내.*점검 안내.*"));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        NoticeWeb web = (NoticeWeb) run.follow();
        String url = shadowOf(web.webView).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/chat/web_g5.php?bo_table=notice_O18&wr_id=" + id, url);
        assertTrue(page(url).contains("사진 대화가 열렸습니다."));
        web.findViewById(R.id.backButton).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void withTheServerDownTheListShowsTheNetworkError() throws Exception {
        server.stop();
        NoticeActivity notices = (NoticeActivity) menu(run, main, R.id.notice);
        assertEquals(notices.getString(R.string.info_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, notices.listView.getAdapter().getCount());
    }
}
