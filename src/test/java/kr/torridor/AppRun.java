package kr.torridor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StandInServer;

/**
 * Runs the app in Robolectric as Android does, against the stand-in server: starts an activity, lets
 * its tasks and the main looper run until the app rests, and starts each activity that the app asks
 * for in turn. Optionally writes each screen's picture and visible text to a folder.
 */
public final class AppRun {
    public final StandInServer server;
    public final List<Activity> screens = new ArrayList<>();
    public Activity current;
    public File shots;

    /** AsyncTasks run one after another, as AsyncTask.execute runs them, and are counted until done. */
    private final AtomicInteger tasks = new AtomicInteger();
    /**
     * One thread keeps the tasks in the order they were started.
     */
    private final ExecutorService serial = Executors.newSingleThreadExecutor();

    public AppRun(StandInServer server) throws Exception {
        this.server = server;
        System.setProperty("server.url", server.baseUrl());
        // The count rises before the task is queued, so settle never sees zero while a task waits
        // to start.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            tasks.incrementAndGet();
            serial.execute(() -> {
                try {
                    task.run();
                } finally {
                    tasks.decrementAndGet();
                }
            });
        });
        // Android creates the manifest's content providers as the app starts (Picasso's among them).
        for (ProviderInfo provider : app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants every permission the manifest asks for, as a user who allowed them all. */
    public static void grantAll() throws PackageManager.NameNotFoundException {
        Application app = app();
        String[] asked = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked);
    }

    /** The launcher activity of the manifest, started as the home screen would. */
    public Activity launch() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /** Starts the activity of the intent and follows every screen the app opens until it rests. */
    public Activity start(Intent intent) throws Exception {
        open(intent);
        return follow();
    }

    public Activity follow() throws Exception {
        settle();
        Intent next;
        // Robolectric only records started activities. Each recorded intent is opened here in
        // order, with the looper settled after each.
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            open(next);
            settle();
        }
        // Null only while no activity has been opened.
        return current == null ? null : top();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        if (current != null) {
            // The screen being left is saved before the new one replaces it.
            shoot(current);
        }
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // setup takes the activity through create, start and resume until it is visible.
        current = controller.setup().get();
        screens.add(current);
    }

    /**
     * Runs the main looper and waits for background tasks until nothing is left to do now: at most 10 s
     * for a looper that does not rest, but as long as 100 s while a counted task is still under way.
     */
    public void settle() throws InterruptedException {
        // Three quiet rounds in a row (75 ms) count as rest. One busy round starts the count
        // again.
        int quiet = 0;
        // 400 rounds of 25 ms make 10 s. While a task is counted, up to 4000 rounds are allowed,
        // which is 100 s.
        for (int i = 0; quiet < 3 && (i < 400 || tasks.get() > 0 && i < 4000); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (tasks.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet++;
            } else {
                quiet = 0;
            }
            Thread.sleep(25);
        }
    }

    /** The visible text of a screen, and of the dialogs on it, one piece a line. */
    public static String text(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        // Dialogs have their own windows, outside the activity's decor view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                collect(dialog.getWindow().getDecorView(), out);
            }
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view hides its whole subtree, so its children are skipped too.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private void shoot(Activity activity) throws IOException {
        if (shots == null) {
            return;
        }
        shots.mkdirs();
        // Named by the screen's place in the run, as 03-ChatActivity, so the files sort in the
        // order the screens were shown.
        String name = String.format("%02d-%s", screens.indexOf(activity) + 1, activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        // A screen not yet laid out has zero size, so 480 by 800 is drawn instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(shots, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        String text = text(activity);
        Files.write(new File(shots, name + ".txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
        System.out.println("== " + name + "\n" + text);
    }

    /** The screen Android shows now: the last one opened that has not finished (when a screen finishes, the one beneath it). */
    public Activity top() throws IOException {
        // Walks back from the last opened screen while the chosen one is finishing. If every
        // screen is finishing, it ends on the first.
        for (int i = screens.size() - 1; i >= 0 && current.isFinishing(); i--) {
            current = screens.get(i);
        }
        shoot(current);
        return current;
    }
}
