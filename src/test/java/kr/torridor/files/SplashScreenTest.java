package kr.torridor.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.support.AppUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.chat.CertJsBridge;
import app.support.DeviceIdProvider;
import kr.torridor.AppCase;
import kr.torridor.Mctivity;
import kr.torridor.Steps;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest extends AppCase {
    @Test
    public void firstStartSignsUpAndTheSecondGoesStraightToTheTabs() throws Exception {
        assertTrue(Steps.signUp(run, "별빛", "M") instanceof Mctivity);
        // The server keys the user by the device id the app sent.
        Map<String, Object> user = server.data.user(DeviceIdProvider.deviceId);
        assertEquals("별빛", user.get("user_name"));
        assertEquals("M", user.get("user_sex"));

        // A second launch skips sign-up and opens the tabs.
        assertTrue(run.launch() instanceof Mctivity);
    }

    @Test
    public void withTheServerDownTheSplashShowsTheNetworkErrorAndGoesNoFurther() throws Exception {
        server.stop();
        Activity splash = run.launch();
        assertTrue(splash instanceof SplashScreen);
        // Only checks that a toast appeared, not what it says.
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aForcedAgeCheckLetsInOnlyOnThePagesSuccess() throws Exception {
        // Makes every start go through the age check.
        server.data.forceAuth = "Y";
        CertAge cert = (CertAge) run.launch();
        ((CertJsBridge) shadowOf(cert.webView).getJavascriptInterface("BRIDGE")).callSuccessSimsa("1", "2", "3");
        run.follow();
        assertTrue(cert.isFinishing());
        assertTrue(run.launch() instanceof CertAge);

        cert = (CertAge) run.current;
        ((CertJsBridge) shadowOf(cert.webView).getJavascriptInterface("BRIDGE")).callSuccess("1", "2");
        // A second argument of "2" keeps the app on CertAge.
        assertTrue(run.follow() instanceof CertAge);

        // the page's success button: its form posts check_ok.php, whose answer calls BRIDGE.callSuccess
        cert = (CertAge) run.current;
        // Posts the page's form with the stored user_sno and user_uuid. The answer must call the
        // bridge.
        HttpURLConnection page = (HttpURLConnection) new URL(server.baseUrl() + "/auth/check_ok.php").openConnection();
        page.setDoOutput(true);
        page.getOutputStream().write(("user_sno=" + AppUtil.getPref(cert, "user_sno") + "&user_uuid=" + AppUtil.getPref(cert, "user_uuid")).getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("BRIDGE.callSuccess("));
        ((CertJsBridge) shadowOf(cert.webView).getJavascriptInterface("BRIDGE")).callSuccess("1", "Y");
        assertTrue(run.follow() instanceof ProfileGender);
        assertTrue(run.launch() instanceof ProfileGender);
    }
}
