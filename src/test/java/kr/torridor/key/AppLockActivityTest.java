package kr.torridor.key;

import static kr.torridor.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.lock.AppLockBaseActivity;
import app.lock.AppLockDelegate;
import app.lock.LockManager;
import kr.torridor.R;
import kr.torridor.require.App;

/**
 * Drives the pin pad as SampleActivity opens it. lockType is 0 to set a pin, 1 to remove it, 2 to
 * change it and 3 to unlock on return.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LockManager lockManager;
    private ActivityController<SampleActivity> sample;

    @Before
    public void setUp() {
        // statics outlive a test's App: each test starts from a new manager, as a new process does
        AppLockDelegate.instance = null;
        ((App) app).onCreate();
        // This is read only after onCreate, because App puts a new manager there.
        lockManager = AppLockBaseActivity.lockManager;
        sample = Robolectric.buildActivity(SampleActivity.class).setup();
    }

    private static void assertCleared(AppLockActivity pad) {
        // All four digit boxes must be empty, with the cursor back in the first.
        assertEquals("", "" + pad.firstDigit.getText() + pad.secondDigit.getText() + pad.thirdDigit.getText() + pad.fourthDigit.getText());
        assertTrue(pad.firstDigit.isFocused());
    }

    private ShadowActivity.IntentForResult request;

    // the sample's button opens the pad with the extras the app sends
    private ActivityController<AppLockActivity> press(Button button) {
        button.performClick();
        // Kept so that close hands the result back under the same request intent.
        request = shadowOf(sample.get()).getNextStartedActivityForResult();
        return Robolectric.buildActivity(AppLockActivity.class, request.intent).setup();
    }

    // the pad closes and its result goes back to the sample
    private void close(ActivityController<AppLockActivity> pad) {
        // The result code is read before the pad is destroyed.
        int resultCode = shadowOf(pad.get()).getResultCode();
        pad.pause().stop().destroy();
        shadowOf(sample.get()).receiveResult(request.intent, resultCode, null);
    }

    /**
     * A new pin is typed twice, because the pad asks for it again before saving.
     */
    private void setPin(String pin) {
        ActivityController<AppLockActivity> pad = press(sample.get().lockButton);
        type(pad.get(), pin);
        type(pad.get(), pin);
        close(pad);
    }

    // every screen stops, time passes, and the user comes back to the sample
    private Intent comeBack() {
        // Cleared first, so that only a screen started on return is seen. The method gives null
        // when nothing started.
        shadowOf(app).clearNextStartedActivities();
        sample.pause().stop();
        // Moves the main looper's clock forward 5 seconds while the sample is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        sample.restart().resume();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void setPinIsEnteredTwiceAndADifferentSecondEntryIsRefused() {
        ActivityController<AppLockActivity> pad = press(sample.get().lockButton);
        // With no pin saved, the lock button opens type 0, which sets a pin.
        assertEquals(0, pad.get().lockType);
        type(pad.get(), "1234");
        assertEquals(pad.get().getString(R.string.passcode_re_enter), pad.get().messageView.getText().toString());
        // A different second entry sends the pad back to the first prompt. The pad stays open and
        // nothing is saved.
        type(pad.get(), "1235");
        assertFalse(pad.get().isFinishing());
        assertCleared(pad.get());
        assertEquals(pad.get().getString(R.string.passcode_enter), pad.get().messageView.getText().toString());
        assertFalse(lockManager.isPasscodeSet());
        type(pad.get(), "1234");
        type(pad.get(), "1234");
        assertTrue(pad.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pad.get()).getResultCode());
        assertTrue(lockManager.checkPasscode("1234"));
        assertTrue(lockManager.isPasscodeSet());
        close(pad);
        // The button's text follows whether a pin is set: action_lock_app here, and
        // action_unlock_app once the pin is removed.
        assertEquals(sample.get().getString(R.string.action_lock_app), sample.get().lockButton.getText().toString());
    }

    @Test
    public void unlockShowsWhenTheAppComesBackAndTakesOnlyTheRightPin() {
        setPin("1234");
        Intent intent = comeBack();
        assertEquals(AppLockActivity.class.getName(), intent.getComponent().getClassName());
        // Coming back with a pin set starts the pad as type 3, the unlock type.
        assertEquals(3, intent.getIntExtra("type", -1));
        AppLockActivity pad = Robolectric.buildActivity(AppLockActivity.class, intent).setup().get();
        type(pad, "4321");
        assertFalse(pad.isFinishing());
        assertEquals(pad.getString(R.string.lock_wrong_passcode), ShadowToast.getTextOfLatestToast());
        // A wrong pin leaves the pad open, shows the toast, starts an animation on pin_row and
        // empties the boxes.
        assertNotNull(pad.findViewById(R.id.pin_row).getAnimation());
        assertCleared(pad);
        type(pad, "1234");
        assertTrue(pad.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
    }

    @Test
    public void backOnTheUnlockScreenLeavesTheApp() {
        setPin("1234");
        AppLockActivity pad = Robolectric.buildActivity(AppLockActivity.class, comeBack()).setup().get();
        // Back can't pass the unlock screen. It starts the home screen and finishes with
        // RESULT_CANCELED.
        pad.onBackPressed();
        Intent home = shadowOf(pad).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(pad.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pad).getResultCode());
    }

    @Test
    public void changePinChecksTheOldOneFirst() {
        setPin("1234");
        ActivityController<AppLockActivity> pad = press(sample.get().messageButton);
        // messageButton opens type 2, the change type, with the sample's own message shown.
        assertEquals(2, pad.get().lockType);
        assertEquals(sample.get().getString(R.string.lock_message_sample), pad.get().messageView.getText().toString());
        // A wrong old pin keeps the pad on type 2 and clears the boxes.
        type(pad.get(), "5678");
        assertEquals(2, pad.get().lockType);
        assertCleared(pad.get());
        type(pad.get(), "1234");
        assertEquals(pad.get().getString(R.string.passcode_enter), pad.get().messageView.getText().toString());
        type(pad.get(), "5678");
        type(pad.get(), "5678");
        assertTrue(pad.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pad.get()).getResultCode());
        assertTrue(lockManager.checkPasscode("5678"));
        assertFalse(lockManager.checkPasscode("1234"));
    }

    @Test
    public void removePinTurnsTheLockOff() {
        setPin("1234");
        ActivityController<AppLockActivity> pad = press(sample.get().lockButton);
        // With a pin set, lockButton opens type 1, the remove type, which takes the pin once.
        assertEquals(1, pad.get().lockType);
        type(pad.get(), "1234");
        assertTrue(pad.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pad.get()).getResultCode());
        assertFalse(lockManager.isPasscodeSet());
        close(pad);
        assertEquals(sample.get().getString(R.string.action_unlock_app), sample.get().lockButton.getText().toString());
        // With no pin, coming back starts no screen.
        assertNull(comeBack());
    }

    @Test
    public void theStoredValueIsNotThePin() {
        setPin("1234");
        // No stored preference value may contain the pin's digits in order.
        for (Object value : PreferenceManager.getDefaultSharedPreferences(app).getAll().values()) {
            assertFalse(String.valueOf(value).contains("1234"));
        }
        assertTrue(lockManager.isPasscodeSet());
        // A pin with two digits swapped must fail, so the stored value still tells pins apart.
        assertFalse(lockManager.checkPasscode("1243"));
    }
}
