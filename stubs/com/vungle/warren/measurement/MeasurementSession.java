// Stand-in for the Vungle SDK's measurement session and its factory, which ServiceLocator wires;
// plain, with no members.
package com.vungle.warren.measurement;

public class MeasurementSession {

    public static class Factory {
    }
}
