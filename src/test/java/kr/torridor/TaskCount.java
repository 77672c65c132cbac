package kr.torridor;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Counts the app's AsyncTasks from execute() until their background part has ended (its result is then
 * queued on the main looper), so that a test can wait for all of them. AppRun.settle() reads the pool's
 * active count, which is 0 for a moment while a pool thread is taking a new task; on a busy machine it
 * can end there. The tasks still run one after another on AsyncTask's own serial executor, as execute() does.
 */
public final class TaskCount {
    private static final AtomicInteger pending = new AtomicInteger();

    private TaskCount() {
    }

    /** From now until the end of the test (Robolectric resets the override after each test). */
    public static void install() {
        pending.set(0);
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            pending.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        });
    }

    /** AppRun.settle(), again while a counted task is under way. */
    public static void settle(AppRun run) throws InterruptedException {
        run.settle();
        for (int i = 0; i < 400 && pending.get() > 0; i++) {
            Thread.sleep(25);
            run.settle();
        }
    }

    /** AppRun.follow(), again while a counted task is under way; the screen the app rests on. */
    public static Activity follow(AppRun run) throws Exception {
        Activity screen = run.follow();
        for (int i = 0; i < 400 && pending.get() > 0; i++) {
            Thread.sleep(25);
            screen = run.follow();
        }
        return screen;
    }
}
