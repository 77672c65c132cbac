package app.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import kr.torridor.AppCase;
import kr.torridor.AppRun;
import kr.torridor.Mctivity;
import kr.torridor.Peer;
import kr.torridor.R;
import kr.torridor.Steps;

/** My position, as the phone's location service gives it, sent by the lists and used for their distances. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest extends AppCase {
    private ShadowLocationManager location;

    @Before
    public void setUp() throws Exception {
        location = shadowOf((LocationManager) AppRun.app().getSystemService(Context.LOCATION_SERVICE));
        // She stands at 37.1, 127.0, straight north or south of every position used below.
        Peer.signUp("peer-phone-1", "달빛", "F", "27").at(37.1, 127.0);
    }

    @Test
    public void theMemberListSendsMyPositionAndShowsTheDistanceAgainWhenItChanged() throws Exception {
        location.setLocationEnabled(true);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // 0.1 degree of latitude south of her is about 11 km.
        location.simulateLocation(Steps.location(37.0, 127.0));
        Mctivity main = Steps.signUp(run);
        main.findViewById(R.id.tabFifth).performClick();
        run.settle();
        assertTrue(AppRun.text(main).contains("11Km"));

        // 0.4 degree north of her is about 44 km. The list shows the new distance only after it is
        // opened again.
        location.simulateLocation(Steps.location(37.5, 127.0));
        main.findViewById(R.id.tabFifth).performClick();
        run.settle();
        assertTrue(AppRun.text(main).contains("44Km"));
    }

    @Test
    public void withTheLocationOffTheListOpensWithoutDistances() throws Exception {
        // With location and both providers off, no position reaches the app.
        location.setLocationEnabled(false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Mctivity main = Steps.signUp(run);
        main.findViewById(R.id.tabFifth).performClick();
        run.settle();

        String text = AppRun.text(main);
        assertTrue(text.contains("달빛"));
        // The newlines make 0Km a whole line, so it cannot match the end of 10Km or 20Km.
        assertTrue(text.contains("\n0Km\n"));
        assertFalse(text.contains("11Km"));
    }
}
