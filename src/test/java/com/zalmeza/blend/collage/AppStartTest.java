/*
 * Robolectric tests of the launch path with the splash's background task held back: the executor
 * is swapped for a list, and each test starts the queued work on real threads itself. waitFor then
 * polls, draining the main looper every 50 ms so that progress updates and the hand-over posted to
 * the main thread run. The tests check that progress rises, that the home screen opens after about
 * four seconds with the bar at 125, and that back during the splash stops the hand-over.
 */
package com.zalmeza.blend.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app in its host here, as a launcher would: the manifest's launcher activity (the
 * splash) runs its timed progress and hands over to the home screen. README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Filled by the overridden executor; nothing in it runs until startBackgroundWork.
     */
    private final List<Runnable> backgroundWork = new ArrayList<>();

    /** The splash's AsyncTask is queued here and started on a thread of its own by the test. */
    @Before
    public void holdBackgroundWork() {
        ShadowPausedAsyncTask.overrideExecutor(backgroundWork::add);
    }

    private void startBackgroundWork() {
        // Each queued task gets its own thread, so it runs alongside the test thread that drains
        // the main looper.
        for (Runnable work : backgroundWork) new Thread(work).start();
    }

    private static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // The looper is idled before each check so results posted from worker threads become
        // visible; returns false once millis have passed without the condition holding.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }

    private static Activity launchSplash() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The component of the package's launch intent names the launcher activity, so the test
        // follows the manifest rather than naming the splash class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void splashShowsProgressThenOpensHomeScreen() throws Exception {
        Activity splash = launchSplash();
        assertTrue(splash instanceof LoadingActivity);
        ProgressBar progress = splash.findViewById(R.id.testSummaryProgressBar);
        long start = System.currentTimeMillis();
        startBackgroundWork();
        assertTrue(waitFor(() -> progress.getProgress() > 0, 3000));
        // Progress has started but is still below 125 and no activity has been started: the splash
        // is midway, not finished.
        assertTrue(progress.getProgress() < 125);
        assertNull(shadowOf(splash).peekNextStartedActivity());

        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 20000));
        assertTrue("the splash lasts about 4 s", System.currentTimeMillis() - start >= 4000);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(125, progress.getProgress());
        assertTrue(splash.isFinishing());

        Activity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        Button grid = main.findViewById(R.id.gridCollageBtn);
        System.out.println("Home screen shown: " + main.getClass().getSimpleName() + " [" + grid.getText() + "]");
    }

    @Test
    public void backDuringSplashOpensNoHomeScreen() throws Exception {
        Activity splash = launchSplash();
        ProgressBar progress = splash.findViewById(R.id.testSummaryProgressBar);
        startBackgroundWork();
        assertTrue(waitFor(() -> progress.getProgress() > 0, 3000));
        // Back is pressed after progress has begun; the following 5 s must pass with no activity
        // started.
        splash.onBackPressed();
        assertFalse(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000));
        assertTrue(splash.isFinishing());
    }
}
