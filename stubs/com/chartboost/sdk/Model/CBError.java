// Stand-in for the Chartboost SDK (an ad service): its load errors.
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError {
        NO_FILL
    }
}
