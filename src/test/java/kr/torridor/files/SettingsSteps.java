package kr.torridor.files;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowDialog;

import kr.torridor.AppRun;
import kr.torridor.Mctivity;
import kr.torridor.R;

/** Shared steps of the settings, notices, reports and identity-check tests (issue 13). */
public final class SettingsSteps {
    private SettingsSteps() {
    }

    /** Signs up through the start screens as the man 별빛; returns the main tabs. */
    public static Mctivity signUp(AppRun run) throws Exception {
        return (Mctivity) AppRun.signUp(run, "별빛", "M");
    }

    /** Opens the menu tab and taps one of its entries; returns the screen the app rests on. */
    public static Activity menu(AppRun run, Mctivity main, int entry) throws Exception {
        main.findViewById(R.id.tabFourth).performClick();
        run.settle();
        main.findViewById(entry).performClick();
        return run.follow();
    }

    /** The dialog on top. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE ...) of the dialog on top, then follows the app. */
    public static Activity press(AppRun run, int which) throws Exception {
        ((AlertDialog) dialog()).getButton(which).performClick();
        return run.follow();
    }

    public static Activity ok(AppRun run) throws Exception {
        return press(run, DialogInterface.BUTTON_POSITIVE);
    }

    /** Hands the result of a screen opened for a result back to the screen that opened it, as Android does. */
    public static void giveResult(Activity caller, Activity opened) {
        shadowOf(caller).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    /** The page a WebView of the app asked for, as the server gives it (Robolectric's WebView loads nothing). */
    public static String page(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }
}
