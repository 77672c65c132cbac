package kr.torridor.files;

import static kr.torridor.files.SettingsSteps.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.torridor.AppRun;
import kr.torridor.Mctivity;
import kr.torridor.R;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EventPopupTest {
    private StandInServer server;
    private AppRun run;
    private int event;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        server.data.forceAuth = "";
        run = new AppRun(server);
        AppRun.grantAll();
        signUp(run);
        event = server.data.addEvent("<p>가입 축하 이벤트</p>");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private EventPopup start() throws Exception {
        EventPopup popup = (EventPopup) run.launch();
        assertEquals(String.valueOf(event), popup.eventSno);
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
