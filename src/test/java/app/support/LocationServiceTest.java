package app.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import kr.torridor.AppRun;
import kr.torridor.Mctivity;
import kr.torridor.Peer;
import kr.torridor.R;
import server.StandInServer;

/** My position, as the phone's location service gives it, sent by the lists and used for their distances. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private StandInServer server;
    private AppRun run;
    private ShadowLocationManager location;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        server.data.forceAuth = "";
        run = new AppRun(server);
        AppRun.grantAll();
        location = shadowOf((LocationManager) AppRun.app().getSystemService(Context.LOCATION_SERVICE));
        Peer peer = Peer.signUp("peer-phone-1", "달빛", "F", "27");
        peer.post("gps_update", "user_lat", "37.1", "user_lng", "127.0");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theMemberListSendsMyPositionAndShowsTheDistanceAgainWhenItChanged() throws Exception {
        location.setLocationEnabled(true);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        location.simulateLocation(at(37.0, 127.0));
        Mctivity main = (Mctivity) AppRun.signUp(run, "별빛", "M");
        main.findViewById(R.id.tabFifth).performClick();
        run.settle();
        assertTrue(AppRun.text(main).contains("11Km"));

        location.simulateLocation(at(37.5, 127.0));
        main.findViewById(R.id.tabFifth).performClick();
        run.settle();
        assertTrue(AppRun.text(main).contains("44Km"));
    }

    @Test
    public void withTheLocationOffTheListOpensWithoutDistances() throws Exception {
        location.setLocationEnabled(false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Mctivity main = (Mctivity) AppRun.signUp(run, "별빛", "M");
        main.findViewById(R.id.tabFifth).performClick();
        run.settle();

        String text = AppRun.text(main);
        assertTrue(text.contains("달빛"));
        assertTrue(text.contains("\n0Km\n"));
        assertFalse(text.contains("11Km"));
    }

    private static Location at(double lat, double lng) {
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        return l;
    }
}
