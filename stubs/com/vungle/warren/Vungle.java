// Stand-in for the Vungle SDK's entry class, with only what ServiceLocator calls. Without the ad
// service nothing initializes it: it is not initialized, has no valid placements, and has no server
// configuration to fetch again.
package com.vungle.warren;

import java.util.Collection;
import java.util.Collections;

public final class Vungle {

    private Vungle() {
    }

    public static boolean isInitialized() {
        return false;
    }

    public static Collection<String> getValidPlacements() {
        return Collections.emptyList();
    }

    public static void reConfigure() {
    }
}
