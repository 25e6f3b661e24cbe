/*
 * Walks the app's screens under Robolectric: after granting permissions it starts the launcher
 * activity, prints each screen's visible texts, lets the main looper run five seconds and moves on
 * to the activity that screen started. The walk ends at the first screen still not finishing after
 * that time, or when no further activity was started. collect gathers the texts depth first over
 * the window's view tree.
 */
package launcher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppRun;

/**
 * The start command (README): starts the app from its manifest under Robolectric, lets each
 * screen run and prints what it shows, following the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

    @Test
    public void start() {
        System.out.println("Application: " + AppRun.app().getClass().getName());
        AppRun.grantPermissions();
        ActivityController<? extends Activity> screen = AppRun.launch();
        while (screen != null) {
            print(screen.get());
            AppRun.idle(5000);
            if (!screen.get().isFinishing()) {
                // Printed again because five seconds of looper time may have changed what the
                // screen shows.
                print(screen.get());
                break;
            }
            screen = AppRun.next();
        }
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        for (String text : texts) {
            System.out.println("  | " + text.replace("\n", "\n  | "));
        }
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view's whole subtree is skipped, not only the view itself.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
