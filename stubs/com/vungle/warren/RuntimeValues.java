// Stand-in for the Vungle SDK's runtime values, which ServiceLocator wires; plain, it only takes
// its parts.
package com.vungle.warren;

public class RuntimeValues {

    public RuntimeValues() {
    }
}
