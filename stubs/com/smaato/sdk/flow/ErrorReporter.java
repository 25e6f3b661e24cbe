// Stand-in for the Smaato SDK's error reporter: it logs the error.
package com.smaato.sdk.flow;

import android.util.Log;

final class ErrorReporter {

    private ErrorReporter() {
    }

    static void report(Throwable throwable) {
        Log.w("Flow", "action failed", throwable);
    }
}
