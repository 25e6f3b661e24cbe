// Stand-in for the InMobi SDK (an ad service): why a load failed.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    static final InMobiAdRequestStatus NO_FILL = new InMobiAdRequestStatus("No fill");

    private final String message;

    InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
