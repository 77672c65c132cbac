package kr.torridor;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;

import kr.torridor.files.ChatActivity;
import server.StandInServer;

/**
 * The start and end that the tests of the app against the stand-in server share: before each test the
 * store holds no purchase, the server runs with the age check not forced (a test about it sets
 * server.data.forceAuth) and the app, pointed at it, has every permission; after it the chat rooms'
 * 6-second polls end, the store is emptied and the server stops. A subclass's own @Before runs after this one.
 */
public abstract class AppCase {
    protected StandInServer server;
    protected AppRun run;

    @Before
    public void startServer() throws Exception {
        // The store is emptied before as well as after, so no purchase from an earlier test is
        // seen.
        BillingClient.resetTestStore();
        server = StandInServer.start(0);
        server.data.forceAuth = "";
        run = new AppRun(server);
        AppRun.grantAll();
    }

    @After
    public void stopServer() {
        // A poll left running would keep calling the stopped server after the test.
        for (Activity screen : run.screens) {
            if (screen instanceof ChatActivity && ((ChatActivity) screen).pollTimer != null) {
                ((ChatActivity) screen).pollTimer.cancel();
            }
        }
        BillingClient.resetTestStore();
        server.stop();
    }
}
