package com.sydetia.mryh;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.sydetia.mryh.activity.MainActivity;
import com.sydetia.mryh.utils.ValidateUtils;
import com.sydetia.mryh.volley.RequestHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Runs the app as Android would under Robolectric: the stand-in server answers the app's URLs (through the proxy
 * setting), MainActivity is launched, and the main looper keeps turning while the app's worker threads wait on it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() {
        // Runs once per test class, before its first test.
        StandInServer.start();
    }

    /**
     * Each test runs a new process of the app, so it gets a request queue of its own: a request that a finished test
     * left in flight (its answer never delivered) would otherwise hold back every later request to the same URL.
     */
    @Before
    public void newRequestQueue() {
        // The old queue is stopped first so its threads stop taking requests.
        RequestHelper.requestQueue.stop();
        RequestHelper.requestQueue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
    }

    /** Nor does the fast-click guard of a new process remember a tap of an earlier test (whose clock ran from the same start). */
    @Before
    public void forgetLastTap() throws ReflectiveOperationException {
        Field lastClick = ValidateUtils.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        // With 0, the first tap of a test is never taken as too fast.
        lastClick.set(null, 0L);
    }

    /** Launches MainActivity and waits until the welcome screen gives way to the main view. */
    protected MainActivity launch() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs create, start and resume. The main view appears only later, so the test
        // waits for it.
        waitFor(() -> activity.findViewById(R.id.main_view) != null);
        return activity;
    }

    /** Turns the main looper (and its clock) until the condition holds, or fails after 30 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time, because idleFor moves only the looper's clock.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each round moves the looper clock 100 ms, then sleeps 10 ms of real time so worker
            // threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets pending work settle for the given time of the app's clock. */
    protected static void idle(long ms) {
        // Works in steps of 100 ms, so 250 ms runs 3 steps, i.e. 300 ms of looper time.
        for (long t = 0; t < ms; t += 100) {
            waitFor(() -> true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The texts of the shown TextViews under a view, one per line. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not VISIBLE is skipped together with its subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            // Depth-first, in child order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
