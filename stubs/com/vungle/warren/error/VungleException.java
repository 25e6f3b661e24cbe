// Stand-in for the Vungle SDK (an ad service): an SDK error.
package com.vungle.warren.error;

public class VungleException extends Exception {
    /**
     * The Vungle SDK builds this from an int error code; this stub takes only a message.
     */
    public VungleException(String message) {
        super(message);
    }
}
