// Stand-in for the Smaato SDK's response headers: only the empty set that NativeAdResponse uses.
package com.smaato.sdk.net;

public final class Headers {

    private static final Headers EMPTY = new Headers();

    private Headers() {
    }

    public static Headers empty() {
        return EMPTY;
    }
}
