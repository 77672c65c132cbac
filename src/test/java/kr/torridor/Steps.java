package kr.torridor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.support.DeviceIdProvider;
import kr.torridor.files.ChatActivity;
import kr.torridor.files.ProfileActivity;
import kr.torridor.files.ProfileGender;
import kr.torridor.key.AppLockActivity;
import server.StandInServer;

/** The steps a user takes that the tests share: sign-up, menu entries, lists, dialogs, the gallery, the phone's place. */
public final class Steps {
    private Steps() {
    }

    /** Signs this phone's user up through the start screens as the man 별빛; returns the main tabs. */
    public static Mctivity signUp(AppRun run) throws Exception {
        return signUp(run, "별빛", "M");
    }

    /**
     * Signs a new user up through the screens from the app's start, as the user taps: the sex ("M" or "F"),
     * the three consents, next, the nickname, the second topic, save. The age check must not be forced
     * (server.data.forceAuth = ""). Returns the screen the app rests on: the main tabs.
     */
    public static Mctivity signUp(AppRun run, String nickname, String sex) throws Exception {
        // The cast holds only while the age check is not forced, since the app would otherwise
        // open another screen first.
        ProfileGender gender = (ProfileGender) run.launch();
        (sex.equals("M") ? gender.maleToggle : gender.femaleToggle).performClick();
        // All three consents are set before next is tapped.
        gender.serviceCheck.setChecked(true);
        gender.privacyCheck.setChecked(true);
        gender.locationCheck.setChecked(true);
        gender.findViewById(R.id.nextButton).performClick();
        ProfileActivity profile = (ProfileActivity) run.follow();
        profile.nicknameInput.setText(nickname);
        // Spinner position 2.
        profile.topicSpinner.setSelection(2);
        return (Mctivity) tap(run, profile.findViewById(R.id.saveButton));
    }

    /** Taps a view and follows what the app opens. */
    public static Activity tap(AppRun run, View view) throws Exception {
        view.performClick();
        return run.follow();
    }

    /** Opens the menu tab and taps one of its entries; returns the screen the app rests on. */
    public static Activity menu(AppRun run, Mctivity main, int entry) throws Exception {
        main.findViewById(R.id.tabFourth).performClick();
        run.settle();
        return tap(run, main.findViewById(entry));
    }

    /** Starts a screen by itself, as nothing in the app opens it; returns the screen the app rests on. */
    public static Activity start(AppRun run, Class<? extends Activity> screen) throws Exception {
        return run.start(new Intent(AppRun.app(), screen));
    }

    /** Taps the row at position of a list, as a finger does. */
    public static Activity tapRow(AppRun run, AbsListView list, int position) throws Exception {
        // A null convertView builds a fresh row, so rows that are not laid out can be tapped too;
        // the id passed is the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return run.follow();
    }

    /** The room of the first row of the rooms tab, as a tap on it opens it. */
    public static ChatActivity openRoom(AppRun run, Mctivity main) throws Exception {
        main.findViewById(R.id.tabThird).performClick();
        run.settle();
        return (ChatActivity) tapRow(run, main.findViewById(R.id.fm), 0);
    }

    /** The dialog on top. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE ...) of the dialog on top, then follows the app. */
    public static Activity press(AppRun run, int which) throws Exception {
        return tap(run, ((AlertDialog) dialog()).getButton(which));
    }

    public static Activity ok(AppRun run) throws Exception {
        return press(run, DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps the item at position of the list dialog on top. */
    public static void item(int position) {
        shadowOf((AlertDialog) dialog()).clickOnItem(position);
    }

    /** Writes a text into the message dialog of a member's row and sends it. */
    public static void message(AppRun run, Dialog dialog, String text) throws Exception {
        ((EditText) dialog.findViewById(R.id.msg_txt)).setText(text);
        tap(run, dialog.findViewById(R.id.msg_send));
    }

    /** Types a PIN on the lock screen's pad, as a user presses its digit buttons. */
    public static void type(AppLockActivity pad, String pin) {
        for (char c : pin.toCharArray()) {
            // The ids pin_button0 to pin_button9 must be consecutive: '7' taps pin_button0 + 7.
            // Any non-digit character lands outside that range.
            pad.findViewById(R.id.pin_button0 + (c - '0')).performClick();
        }
    }

    /** Hands the result of a screen opened for a result back to the screen that opened it, as Android does. */
    public static void giveResult(Activity caller, Activity opened) {
        shadowOf(caller).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    /** Points from the attendance check of the menu tab, once a day for the days given. */
    public static void earnPoints(AppRun run, int days) throws Exception {
        for (int i = 0; i < days; i++) {
            // Each pass goes through the main tabs that are current at the time.
            menu(run, Mctivity.currentInstance, R.id.uselist);
            ok(run);
            // 24 * 3600 * 1000 = 86,400,000 ms, one day, so the next check falls on a new day.
            run.server.data.advanceClock(24 * 3600 * 1000L);
        }
    }

    /** The points the server holds for this phone's user. */
    public static int points(StandInServer server) {
        // Unboxing throws NullPointerException when the user has no user_point.
        return (Integer) server.data.user(DeviceIdProvider.deviceId).get("user_point");
    }

    /** The phone has the Play Store (the app checks for it before opening the point shop). */
    public static void playStore() {
        PackageInfo info = new PackageInfo();
        // The Play Store's package name.
        info.packageName = "com.android.vending";
        shadowOf(AppRun.app().getPackageManager()).installPackage(info);
    }

    /** A position of the network provider, as the phone's location service gives it. */
    public static Location location(double lat, double lng) {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        return here;
    }

    /** The phone's last known position (network provider on), read by the lists' LocationService. */
    public static void place(double lat, double lng) {
        LocationManager lm = (LocationManager) AppRun.app().getSystemService(Context.LOCATION_SERVICE);
        // The provider is turned on before its position is set.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(lat, lng));
    }

    /**
     * Picks a photo from the gallery in the photo dialog that a screen shows: the "갤러리" item, then
     * the gallery answers the screen with a picture's content URI.
     */
    public static void pickFromGallery(AppRun run, Activity screen) throws Exception {
        item(0);
        run.settle();
        // The screen's request is taken first, because its request code is needed for the answer.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // Drops the chooser from the app's queue, so a later getNextStartedActivity does not
        // return it.
        shadowOf(AppRun.app()).getNextStartedActivity(); // the chooser, answered here
        Uri picture = Uri.parse("content://media/external/images/media/7");
        byte[] png = png();
        // The supplier gives a fresh stream on each open, so the screen can read the picture more
        // than once.
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png));
        // Answering with the asked intent hands back the request code the screen used.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picture));
        run.settle();
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 64 x 48 RGB image with no pixels set.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * Pulls a list down from its top with a finger, far enough for its pull to refresh. The layout
     * then shows its spinner and, at the end of the spinner's animation (which Robolectric does not
     * draw), calls its listener: that call is made here.
     */
    public static void pullDown(AppRun run, SwipeRefreshLayout layout, SwipeRefreshLayout.OnRefreshListener listener) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The finger goes down 10 px from the top.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 20; i++) {
            // Twenty moves, 16 ms and 30 px apart, take the finger from y 10 to 610.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 10 + i * 30, 0));
        }
        // Lifts the finger at 400 ms where the last move ended (610 = 10 + 20 * 30).
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, 610, 0));
        // Fails here when 600 px was not enough to start a refresh.
        if (!layout.isRefreshing()) throw new AssertionError("the pull did not start a refresh");
        listener.onRefresh();
        run.settle();
    }

    /** Waits until a photo screen's loading bar has gone (the picture came or failed), at most 5 s. */
    public static void photoShown(View progress) throws Exception {
        // At most 100 passes of 50 ms, which is 5 s. When time runs out it returns without
        // failing.
        for (int i = 0; i < 100 && progress.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The fragment shown in the container id of a fragment's (or, for null, the activity's) own manager. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(FragmentActivity activity, Fragment parent, int container) {
        // A null parent means the activity's manager. The cast is unchecked, so a wrong T fails
        // only where the result is used.
        return (T) (parent == null ? activity.getSupportFragmentManager() : parent.getChildFragmentManager()).findFragmentById(container);
    }

    /** The list fragment that the main screen's tab on show holds in its frame id (frameLayout, order_list_frame). */
    public static <T extends Fragment> T inTab(FragmentActivity main, int frame) {
        // First the fragment in contact_fragment, then the fragment in frame inside it.
        return shown(main, shown(main, null, R.id.contact_fragment), frame);
    }

    /** The laid-out row of a list or grid whose text contains the words. */
    public static View row(AbsListView list, String words) {
        // Only laid-out children are searched, so rows scrolled out of view are never found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(words)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + words + " in " + text(list));
    }

    /** The text of every row of a list or grid, as scrolling through it shows them, one row after the other. */
    public static String rows(AbsListView list) {
        StringBuilder out = new StringBuilder();
        // Each row is built fresh from the adapter, including rows that are not on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.append(text(list.getAdapter().getView(i, null, list)));
        return out.toString();
    }

    /** Whether all the parts are in the text, in this order. */
    public static boolean inOrder(String text, String... parts) {
        // Parts must be first found at strictly rising places. inOrder("ab", "a", "b") is true and
        // inOrder("ab", "b", "a") is false. A missing part gives -1 and fails. A part that repeats
        // fails, since indexOf finds the same place again. With no parts the result is true.
        int at = -1;
        for (String part : parts) {
            int next = text.indexOf(part);
            if (next <= at) return false;
            at = next;
        }
        return true;
    }

    /** The text of a view and its children. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        // INVISIBLE and GONE views give nothing, and neither do their children.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Subclasses such as Button and EditText count as TextView here.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The page a WebView of the app asked for, as the server gives it (Robolectric's WebView loads nothing). */
    public static String page(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // getInputStream throws an IOException on an error status, so that page never returns.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            // Disconnects whether or not reading succeeded.
            c.disconnect();
        }
    }
}
