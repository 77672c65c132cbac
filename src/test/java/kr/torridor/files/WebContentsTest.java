package kr.torridor.files;

import static kr.torridor.Steps.menu;
import static kr.torridor.Steps.page;
import static kr.torridor.Steps.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebSettings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.torridor.AppCase;
import kr.torridor.Mctivity;
import kr.torridor.R;

@RunWith(RobolectricTestRunner.class)
public class WebContentsTest extends AppCase {
    private Mctivity main;

    @Before
    public void setUp() throws Exception {
        main = signUp(run);
    }

    @Test
    public void theMenusPagesOpenWithTheirTitleAndTheServersPage() throws Exception {
        // The account menu opens the guide, wr_id=4 on the same board as the three terms (1 to 3).
        WebContents guide = (WebContents) menu(run, main, R.id.account);
        assertEquals("이용 안내", ((TextView) guide.findViewById(R.id.main_title)).getText().toString());
        String url = shadowOf(guide.webView).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/chat/web_g5_one.php?bo_table=terms&wr_id=4", url);
        assertTrue(page(url).contains("이용 안내"));
        // The page must refuse http content inside an https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, guide.webView.getSettings().getMixedContentMode());
        // Pressing tb1 must finish the screen.
        guide.findViewById(R.id.tb1).performClick();
        assertTrue(guide.isFinishing());

        // Not every menu page comes from the app's server: menu10 loads an outside address as it
        // is.
        WebContents outside = (WebContents) menu(run, main, R.id.menu10);
        assertEquals("청소년 상담안내", ((TextView) outside.findViewById(R.id.main_title)).getText().toString());
        assertEquals("https://blog.naver.com/sample_blog/221237677655", shadowOf(outside.webView).getLastLoadedUrl());
    }
}
