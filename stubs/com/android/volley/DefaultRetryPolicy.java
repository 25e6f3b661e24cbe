// Stand-in for Volley (the HTTP library, which cannot be had): the timeout of each try, how many
// times a failed request is tried again, and how the timeout grows from try to try.
package com.android.volley;

public class DefaultRetryPolicy {
    public static final float DEFAULT_BACKOFF_MULT = 1f;

    private final int initialTimeoutMs;
    private final int maxNumRetries;
    private final float backoffMultiplier;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.initialTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    public int getMaxNumRetries() {
        return maxNumRetries;
    }

    /** The timeout of the given try, counted from 0. */
    public int getTimeoutMs(int attempt) {
        int timeout = initialTimeoutMs;
        for (int i = 0; i < attempt; i++) {
            timeout += (int) (timeout * backoffMultiplier);
        }
        return timeout;
    }
}
