package kr.torridor.require;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lock.AppLockBaseActivity;
import app.lock.AppLockDelegate;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void createsTheNotificationChannelsAndTheLockManager() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
        assertNotNull(notificationManager.getNotificationChannel("alarm_chat"));
        assertNotNull(notificationManager.getNotificationChannel("alarm_event"));
        assertNotNull(AppLockBaseActivity.lockManager);
        assertSame(AppLockBaseActivity.lockManager, AppLockDelegate.getInstance().getDelegate());
    }
}
