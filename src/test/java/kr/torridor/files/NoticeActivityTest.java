package kr.torridor.files;

import static kr.torridor.Steps.menu;
import static kr.torridor.Steps.page;
import static kr.torridor.Steps.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebSettings;
import android.widget.ListView;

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

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest extends AppCase {
    private Mctivity main;

    @Before
    public void setUp() throws Exception {
        main = signUp(run);
    }

    @Test
    public void theListShowsTheNoticesNewestFirstAndARowOpensItsPage() throws Exception {
        // Posted first, so it must be listed last.
        server.data.addPost("notice_O18", "점검 안내", "<p>새벽 점검이 있습니다.</p>");
        // Posted second, so it must be listed first. Its id is kept to check the URL the top row
        // loads.
        int id = server.data.addPost("notice_O18", "새 기능 안내", "<p>사진 대화가 열렸습니다.</p>");
        NoticeActivity notices = (NoticeActivity) menu(run, main, R.id.notice);
        ListView list = notices.listView;
        assertEquals(2, list.getAdapter().getCount());
        // (?s) lets .* cross line breaks, so this checks the order across rows: the later post
        // comes before the earlier one.
        assertTrue(AppRun.text(notices).matches("(?s).*새 기능 안내.*점검 안내.*"));

        NoticeWeb web = (NoticeWeb) Steps.tapRow(run, list, 0);
        String url = shadowOf(web.webView).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/chat/web_g5.php?bo_table=notice_O18&wr_id=" + id, url);
        assertTrue(page(url).contains("사진 대화가 열렸습니다."));
        // The notice web view never loads mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.webView.getSettings().getMixedContentMode());
        web.findViewById(R.id.backButton).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void withTheServerDownTheListShowsTheNetworkError() throws Exception {
        server.stop();
        NoticeActivity notices = (NoticeActivity) menu(run, main, R.id.notice);
        assertEquals(notices.getString(R.string.info_error), ShadowToast.getTextOfLatestToast());
        // A failed load still leaves an adapter, but one with no rows.
        assertEquals(0, notices.listView.getAdapter().getCount());
    }
}
