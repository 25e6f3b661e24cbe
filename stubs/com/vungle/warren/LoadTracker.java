// Stand-in for the Vungle SDK's load tracker, which ServiceLocator wires; plain, it only takes its
// parts.
package com.vungle.warren;

public class LoadTracker {

    public LoadTracker() {
    }
}
