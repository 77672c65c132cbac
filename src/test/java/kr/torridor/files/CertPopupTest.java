package kr.torridor.files;

import static kr.torridor.Steps.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.support.AppUtil;

import app.chat.CertBridge;
import kr.torridor.AppCase;
import kr.torridor.Mctivity;
import kr.torridor.R;

/** The daily age-check popup (force_auth P): the menu offers it until the page's success, at most once a day if asked. */
@RunWith(RobolectricTestRunner.class)
public class CertPopupTest extends AppCase {
    private Mctivity main;

    @Before
    public void setUp() throws Exception {
        server.data.forceAuth = "P";
        main = signUp(run);
    }

    /** Opens the menu tab and waits out the popup's half second (it opens from a timer thread); returns the screen on top. */
    private Activity openMenu() throws Exception {
        Mctivity.tabFourth.performClick();
        run.settle();
        Thread.sleep(1500);
        run.follow();
        return run.top();
    }

    private static CertBridge page(CertPopup popup) {
        return (CertBridge) shadowOf(popup.webView).getJavascriptInterface("BRIDGE");
    }

    @Test
    public void theMenuOffersTheCheckUntilThePagesSuccess() throws Exception {
        CertPopup popup = (CertPopup) openMenu();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, popup.webView.getSettings().getMixedContentMode());
        page(popup).callSuccessSimsa("1", "2", "3");
        run.follow();
        assertTrue(popup.isFinishing());
        assertFalse(AppUtil.getPref(popup, "user_auth_age").equals("Y"));

        popup = (CertPopup) openMenu();
        page(popup).callFail();
        run.follow();
        assertFalse(popup.isFinishing());
        page(popup).callSuccess("1", "Y");
        run.follow();
        assertTrue(popup.isFinishing());
        assertEquals("Y", AppUtil.getPref(popup, "user_auth_age"));

        assertTrue(openMenu() instanceof Mctivity);
        assertEquals(View.GONE, main.findViewById(R.id.cert).getVisibility());
    }

    @Test
    public void notTodayKeepsThePopupAwayFor24Hours() throws Exception {
        CertPopup popup = (CertPopup) openMenu();
        popup.findViewById(R.id.no_button).performClick();
        assertTrue(popup.isFinishing());
        assertTrue(openMenu() instanceof Mctivity);

        // a day later: the time of the answer lies more than 24 hours back
        android.content.SharedPreferences today = main.getSharedPreferences("chat_noti_today", Context.MODE_PRIVATE);
        today.edit().putLong("auth_popup_time2", today.getLong("auth_popup_time2", 0) - 24 * 3600 * 1000L - 60000).commit();
        assertTrue(openMenu() instanceof CertPopup);
    }

    @Test
    public void closingThePopupOffersItAgainNextTime() throws Exception {
        CertPopup popup = (CertPopup) openMenu();
        popup.findViewById(R.id.yes_button).performClick();
        assertTrue(popup.isFinishing());
        assertTrue(openMenu() instanceof CertPopup);
    }
}
