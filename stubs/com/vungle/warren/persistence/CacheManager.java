// Stand-in for the Vungle SDK's cache manager, which ServiceLocator wires; plain, it only takes its
// parts.
package com.vungle.warren.persistence;

import android.content.Context;

public class CacheManager {

    public CacheManager(Context context, PreferenceStore preferences) {
    }
}
