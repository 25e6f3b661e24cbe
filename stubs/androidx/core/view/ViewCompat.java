// Stand-in for androidx core (not reachable): the ViewCompat member called, handed on to the
// platform.
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    public static boolean isAttachedToWindow(View view) {
        return view.isAttachedToWindow();
    }
}
