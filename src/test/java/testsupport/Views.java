package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Finds the views of a screen that builds its views in code.
 */
public class Views {

    /** Every view of the given type under root, root included, in drawing order. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Depth-first, so a parent comes before its children, and children come in index
                // order.
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The first TextView under root that shows this text. */
    public static TextView text(View root, String text) {
        // Throws NoSuchElementException when no TextView shows exactly this text. A null text
        // throws NullPointerException once any TextView is checked.
        return all(root, TextView.class).stream().filter(v -> text.equals(v.getText().toString())).findFirst().get();
    }

    /** Checks that the overlay covers the content view, and taps its one clickable image (its close button). */
    public static void tapCloseOfOverlay(ViewGroup content, View overlay) {
        // Before layout both sizes are 0, and the two size checks would then pass on their own.
        assertTrue(content.getWidth() > 0);
        assertEquals(content.getWidth(), overlay.getWidth());
        assertEquals(content.getHeight(), overlay.getHeight());
        List<ImageView> buttons = all(overlay, ImageView.class).stream()
                .filter(View::hasOnClickListeners).collect(Collectors.toList());
        assertEquals(1, buttons.size());
        buttons.get(0).performClick();
    }
}
