// Stand-in for the Smaato SDK's flow subscription: a subscriber asks for n more items, or stops.
package com.smaato.sdk.flow;

public interface Subscription {

    void request(long n);

    void cancel();
}
