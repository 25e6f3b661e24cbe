// Stand-in for the AppLovin MAX SDK (an ad service): a load or display error.
package com.applovin.mediation;

public class MaxError {
    /** The SDK's no-fill error code. */
    public static final int NO_FILL = 204;

    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static MaxError noFill() {
        return new MaxError(NO_FILL, "No Fill");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
