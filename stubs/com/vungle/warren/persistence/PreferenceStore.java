// Stand-in for the Vungle SDK's preference store, which ServiceLocator wires; plain, it only takes
// its parts.
package com.vungle.warren.persistence;

import android.content.Context;
import java.util.concurrent.Executor;

public class PreferenceStore {

    public PreferenceStore(Context context, Executor executor) {
    }
}
