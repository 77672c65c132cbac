package kr.torridor.files;

import static kr.torridor.Steps.giveResult;
import static kr.torridor.Steps.menu;
import static kr.torridor.Steps.ok;
import static kr.torridor.Steps.signUp;
import static kr.torridor.Steps.tap;
import static kr.torridor.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.support.AppUtil;

import app.lock.AppLockBaseActivity;
import app.lock.AppLockDelegate;
import app.support.DeviceIdProvider;
import kr.torridor.AppCase;
import kr.torridor.AppRun;
import kr.torridor.Mctivity;
import kr.torridor.R;
import kr.torridor.key.AppLockActivity;
import kr.torridor.require.App;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest extends AppCase {
    private Mctivity main;
    private ConfigActivity config;

    @Before
    public void setUp() throws Exception {
        // the lock manager is a static: each test starts from a new one, as a new process does
        AppLockDelegate.instance = null;
        ((App) AppRun.app()).onCreate();
        main = signUp(run);
        config = (ConfigActivity) menu(run, main, R.id.config);
    }

    private Map<String, Object> user() {
        return server.data.user(DeviceIdProvider.deviceId);
    }

    private AppLockActivity pad(View opener) throws Exception {
        return (AppLockActivity) tap(run, opener);
    }

    @Test
    public void theSwitchesAreSavedAndShownAgain() throws Exception {
        assertTrue(config.pushCheckBox.isChecked());
        config.pushCheckBox.performClick();
        run.follow();
        assertEquals("N", user().get("user_push"));
        assertEquals("N", user().get("user_bell"));
        assertEquals("N", user().get("user_vib"));
        config.enterCheckBox.performClick();
        config.findViewById(R.id.title_bar).performClick();
        assertTrue(config.isFinishing());

        ConfigActivity again = (ConfigActivity) menu(run, main, R.id.config);
        assertFalse(again.pushCheckBox.isChecked());
        assertFalse(again.vibCheckBox.isChecked());
        assertTrue(again.enterCheckBox.isChecked());
        again.pushCheckBox.performClick();
        run.follow();
        assertEquals("Y", user().get("user_vib"));
        assertTrue(again.vibCheckBox.isChecked());
    }

    @Test
    public void withTheServerDownASwitchShowsTheNetworkError() throws Exception {
        server.stop();
        config.pushCheckBox.performClick();
        run.follow();
        assertEquals(config.getString(R.string.info_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLockSwitchSetsThePinTheButtonChangesItAndTheSwitchRemovesIt() throws Exception {
        AppLockActivity pad = pad(config.appLockCheckBox);
        assertEquals(0, pad.lockType);
        type(pad, "1234");
        type(pad, "1234");
        giveResult(config, pad);
        assertEquals("잠금 비밀번호가 설정 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(config.appLockCheckBox.isChecked());
        assertEquals(View.VISIBLE, config.lockSettingsLayout.getVisibility());

        pad = pad(config.findViewById(R.id.app_lock_cancel));
        assertEquals(2, pad.lockType);
        type(pad, "1234");
        type(pad, "5678");
        type(pad, "5678");
        giveResult(config, pad);
        assertEquals("잠금 비밀번호가 변경 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(AppLockBaseActivity.lockManager.checkPasscode("5678"));

        pad = pad(config.appLockCheckBox);
        assertEquals(1, pad.lockType);
        type(pad, "5678");
        giveResult(config, pad);
        assertEquals("잠금 비밀번호가 해제 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(config.appLockCheckBox.isChecked());
        assertEquals(View.GONE, config.lockSettingsLayout.getVisibility());
    }

    @Test
    public void leavingThePinPadUnsetLeavesTheLockOff() throws Exception {
        AppLockActivity pad = pad(config.appLockCheckBox);
        pad.onBackPressed();
        giveResult(config, pad);
        assertFalse(config.appLockCheckBox.isChecked());
        assertEquals(View.GONE, config.lockSettingsLayout.getVisibility());
    }

    @Test
    public void leavingTheServiceClearsTheStoredUserAndClosesTheApp() throws Exception {
        config.findViewById(R.id.config_app_mark_setting).performClick();
        ok(run);
        assertNull(user());
        assertEquals("", AppUtil.getPref(config, "user_sno"));
        ok(run);
        assertTrue(config.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void withTheServerDownLeavingKeepsTheUser() throws Exception {
        String sno = AppUtil.getPref(config, "user_sno");
        server.stop();
        config.findViewById(R.id.config_app_mark_setting).performClick();
        ok(run);
        assertEquals(config.getString(R.string.info_error), ShadowToast.getTextOfLatestToast());
        assertEquals(sno, AppUtil.getPref(config, "user_sno"));
        assertFalse(config.isFinishing());
    }
}
