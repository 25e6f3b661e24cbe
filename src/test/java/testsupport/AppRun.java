package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as Android would: the launcher from the manifest, then each screen it starts.
 */
public class AppRun {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants the permissions the welcome screen asks for (tests that walk the welcome chain). */
    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Launches the app: the welcome screen asks for its permissions and waits for the answer; the
     * answer (each permission: result) lets the chain go on to its end.
     */
    public static void permissionAnswerReleasesTheChain(int result) {
        Activity act = launch().get();
        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        assertNotNull(request);
        // The welcome screen requests with code 1000, and the answer below carries the same code
        // back.
        assertEquals(1000, request.requestCode);
        // Five seconds with no answer: the screen must still be open, waiting on the answer and
        // not on a timer.
        idle(5000);
        assertFalse(act.isFinishing());
        // One result per requested permission, all the same value.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Two and a half seconds after the answer are enough for the screen to finish.
        idle(2500);
        assertTrue(act.isFinishing());
    }

    /** Starts the manifest's launcher activity. */
    public static ActivityController<? extends Activity> launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /** Starts the screen the last started activity asked for, or returns null. */
    public static ActivityController<? extends Activity> next() {
        // Each call takes the next intent off Robolectric's queue, so successive calls walk the
        // chain.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> start(Intent intent) {
        try {
            // The component's class must be on the test classpath. A missing class fails as
            // IllegalStateException.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper run for the given time. */
    public static void idle(long millis) {
        // Advances the looper's own clock and runs the tasks due within that span. No wall time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for up to ten seconds of wall time. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is in wall time, because the condition may wait on other threads, such as
        // the local servers, that the looper's clock does not drive.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Runs only the tasks due now, without moving the clock. The sleep gives background
            // threads time.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
