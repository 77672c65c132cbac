package kr.torridor.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.support.AppUtil;

import app.chat.CertJsBridge;
import kr.torridor.AppCase;
import kr.torridor.AppRun;
import kr.torridor.Steps;

/** The forced age check (force_auth Y): the page's failure and closing, and leaving the screen, let nobody in. */
@RunWith(RobolectricTestRunner.class)
public class CertAgeTest extends AppCase {
    private CertAge cert;

    @Before
    public void setUp() throws Exception {
        // Set before the launch, so the start leads to CertAge.
        server.data.forceAuth = "Y";
        cert = (CertAge) run.launch();
    }

    private CertJsBridge page() {
        // The page's script calls are made directly on the bridge object registered as "BRIDGE".
        return (CertJsBridge) shadowOf(cert.webView).getJavascriptInterface("BRIDGE");
    }

    @Test
    public void aFailedCheckStaysOnThePageAndClosingLetsNobodyIn() throws Exception {
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, cert.webView.getSettings().getMixedContentMode());
        page().callFail();
        run.follow();
        assertFalse(cert.isFinishing());
        page().callClose();
        run.follow();
        assertTrue(cert.isFinishing());
        // Closing must not leave the age pref at "Y".
        assertFalse(AppUtil.getPref(cert, "user_auth_age").equals("Y"));
        assertTrue(run.launch() instanceof CertAge);
    }

    @Test
    public void aStoreLinkOpensTheStoreOnceAndWithoutAStoreTheCheckStays() throws Exception {
        WebViewClient page = shadowOf(cert.webView).getWebViewClient();
        String store = "market://details?id=kr.example.auth";
        assertTrue(page.shouldOverrideUrlLoading(cert.webView, store));
        // The link starts exactly one activity; the null that follows shows nothing else was
        // started.
        assertEquals(store, shadowOf(AppRun.app()).getNextStartedActivity().getDataString());
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
        // From here starting an activity that nothing resolves throws, as on a phone without the
        // store.
        shadowOf(AppRun.app()).checkActivities(true);
        assertTrue(page.shouldOverrideUrlLoading(cert.webView, store));
        assertFalse(cert.isFinishing());
    }

    @Test
    public void backAsksBeforeLeavingTheCheck() throws Exception {
        cert.onBackPressed();
        assertTrue(AppRun.text(cert).contains("인증을 중단 하시겠습니까?"));
        // The negative button keeps the check on screen.
        Steps.press(run, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(cert.isFinishing());
        cert.onBackPressed();
        Steps.ok(run);
        assertTrue(cert.isFinishing());
        // Leaving lets nobody in: the next start lands on the check again.
        assertTrue(run.launch() instanceof CertAge);
    }
}
