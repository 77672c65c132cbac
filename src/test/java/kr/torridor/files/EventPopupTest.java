package kr.torridor.files;

import static kr.torridor.Steps.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.torridor.AppCase;
import kr.torridor.Mctivity;
import kr.torridor.R;

@RunWith(RobolectricTestRunner.class)
public class EventPopupTest extends AppCase {
    private int event;

    @Before
    public void setUp() throws Exception {
        signUp(run);
        event = server.data.addEvent("<p>가입 축하 이벤트</p>");
    }

    private EventPopup start() throws Exception {
        EventPopup popup = (EventPopup) run.launch();
        assertEquals(String.valueOf(event), popup.eventSno);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, popup.webView.getSettings().getMixedContentMode());
        return popup;
    }

    @Test
    public void dontShowAgainKeepsTheEventFromTheNextStart() throws Exception {
        EventPopup popup = start();
        popup.dontShowAgain.performClick();
        popup.findViewById(R.id.exBtn).performClick();
        assertTrue(popup.isFinishing());
        assertTrue(run.launch() instanceof Mctivity);
    }

    @Test
    public void closingWithoutTheBoxShowsTheEventAgain() throws Exception {
        start().findViewById(R.id.exBtn).performClick();
        start();
    }
}
