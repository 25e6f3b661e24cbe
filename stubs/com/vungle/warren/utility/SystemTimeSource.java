// Stand-in for the Vungle SDK's time source, which ServiceLocator wires; plain, it only takes its
// parts.
package com.vungle.warren.utility;

public class SystemTimeSource implements TimeSource {

    public SystemTimeSource() {
    }
}
