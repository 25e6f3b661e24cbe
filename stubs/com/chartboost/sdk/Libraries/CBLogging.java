// Stand-in for the Chartboost SDK (an ad service): its logging levels.
package com.chartboost.sdk.Libraries;

public class CBLogging {
    public enum Level {
        NONE, ALL
    }
}
