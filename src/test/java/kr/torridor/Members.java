package kr.torridor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The steps a user takes that the member, talk board and profile tests share. */
public final class Members {
    /** The phone's last known position (network provider on), read by the lists' LocationService. */
    public static void place(double lat, double lng) {
        LocationManager lm = (LocationManager) AppRun.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    /** Points from the attendance check of the menu tab, once a day for the days given. */
    public static void earnPoints(AppRun run, int days) throws Exception {
        for (int i = 0; i < days; i++) {
            tap(run, Mctivity.tabFourth);
            tap(run, Mctivity.currentInstance.findViewById(R.id.uselist));
            tap(run, ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
            run.server.data.advanceClock(24 * 3600 * 1000L);
        }
    }

    /**
     * Picks a photo from the gallery in the photo dialog that a screen shows: the "갤러리" item, then
     * the gallery answers the screen with a picture's content URI.
     */
    public static void pickFromGallery(AppRun run, Activity screen) throws Exception {
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        run.settle();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(AppRun.app()).getNextStartedActivity(); // the chooser, answered here
        Uri picture = Uri.parse("content://media/external/images/media/7");
        byte[] png = png();
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png));
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picture));
        run.settle();
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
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
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 10 + i * 30, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, 610, 0));
        if (!layout.isRefreshing()) throw new AssertionError("the pull did not start a refresh");
        listener.onRefresh();
        run.settle();
    }

    /** Waits until a photo screen's loading bar has gone (the picture came or failed), at most 5 s. */
    public static void photoShown(View progress) throws Exception {
        for (int i = 0; i < 100 && progress.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Taps a view and follows what the app opens. */
    public static Activity tap(AppRun run, View view) throws Exception {
        view.performClick();
        return run.follow();
    }

    /** The fragment shown in the container id of a fragment's (or, for null, the activity's) own manager. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(FragmentActivity activity, Fragment parent, int container) {
        return (T) (parent == null ? activity.getSupportFragmentManager() : parent.getChildFragmentManager()).findFragmentById(container);
    }

    /** The laid-out row of a list or grid whose text contains the words. */
    public static View row(AbsListView list, String words) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(words)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + words + " in " + text(list));
    }

    /** The text of every row of a list or grid, as scrolling through it shows them, one row after the other. */
    public static String rows(AbsListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.append(text(list.getAdapter().getView(i, null, list)));
        return out.toString();
    }

    /** Whether all the parts are in the text, in this order. */
    public static boolean inOrder(String text, String... parts) {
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
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
