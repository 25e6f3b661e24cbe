// Stand-in for the Smaato SDK's check of a flow request: a count below 1 is an error for the
// subscriber.
package com.smaato.sdk.flow;

final class RequestValidator {

    private RequestValidator() {
    }

    static boolean validate(Subscriber<?> subscriber, long n) {
        if (n > 0) {
            return true;
        }
        subscriber.onError(new IllegalArgumentException("request must be positive, was " + n));
        return false;
    }
}
