package kr.torridor;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

/**
 * The start command (README): starts the stand-in server, points server.url at it, starts the app as
 * Android does (App, then the manifest's launcher activity), follows each screen that the app opens
 * until it rests, and writes each screen's picture and visible text under target/start/.
 * Not part of `mvn test`: run it with `mvn test -Dtest=StartApp`; -Dforce_auth=N turns the server's
 * forced age check off, -Dport=N picks the server's port.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Without -Dport the server is started with 0.
        StandInServer server = StandInServer.start(Integer.getInteger("port", 0));
        try {
            // Without -Dforce_auth the server keeps the forceAuth value it started with.
            server.data.forceAuth = System.getProperty("force_auth", server.data.forceAuth);
            AppRun run = new AppRun(server);
            run.shots = new File("target/start");
            AppRun.grantAll();
            run.launch();
        } finally {
            server.stop();
        }
    }
}
