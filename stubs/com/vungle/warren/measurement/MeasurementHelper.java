// Stand-in for the Vungle SDK's measurement helper, which ServiceLocator wires; plain, it only
// takes its parts.
package com.vungle.warren.measurement;

import android.content.Context;

public class MeasurementHelper {

    public MeasurementHelper(Context context) {
    }
}
