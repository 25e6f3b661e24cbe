// Stand-in for the Vungle SDK's view of its own state, which ServiceLocator answers from Vungle.
package com.vungle.warren;

import java.util.Collection;

public interface SdkState {

    boolean isInitialized();

    Collection<String> getValidPlacements();
}
