package kr.torridor.files;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.AbsListView;

import org.robolectric.shadows.ShadowDialog;

import app.support.DeviceIdProvider;
import kr.torridor.AppRun;
import kr.torridor.Mctivity;
import kr.torridor.R;
import kr.torridor.TaskCount;
import server.StandInServer;

/** Shared steps of the points, purchase, cash-out and gift tests: a signed-up user on a phone with Play. */
public final class PointsSetup {
    private PointsSetup() {
    }

    /** The phone has the Play Store (the menu checks for it before opening the point shop). */
    public static void playStore() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.vending";
        shadowOf(AppRun.app().getPackageManager()).installPackage(info);
    }

    /** Signs up through the start screens as a man (male) or a woman; returns the main tabs. */
    public static Mctivity signUp(AppRun run, boolean male) throws Exception {
        return (Mctivity) AppRun.signUp(run, male ? "별빛" : "달빛", male ? "M" : "F");
    }

    /** Opens the menu tab and taps one of its entries; returns the screen the app rests on. */
    public static Activity menu(AppRun run, Mctivity main, int entry) throws Exception {
        main.findViewById(R.id.tabFourth).performClick();
        TaskCount.settle(run);
        main.findViewById(entry).performClick();
        return TaskCount.follow(run);
    }

    /** Taps the row at position of a list, as a finger does. */
    public static Activity tapRow(AppRun run, AbsListView list, int position) throws Exception {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return TaskCount.follow(run);
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE ...) of the dialog on top, then follows the app. */
    public static Activity press(AppRun run, int which) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        return TaskCount.follow(run);
    }

    public static Activity ok(AppRun run) throws Exception {
        return press(run, DialogInterface.BUTTON_POSITIVE);
    }

    /** The points the server holds for this phone's user. */
    public static int points(StandInServer server) {
        return (Integer) server.data.user(DeviceIdProvider.deviceId).get("user_point");
    }

    public static Activity start(AppRun run, Class<? extends Activity> screen) throws Exception {
        run.start(new Intent(AppRun.app(), screen));
        return TaskCount.follow(run);
    }
}
