// Stand-in for the Smaato SDK's flow subscriber: the subscription first, then items, then one end.
package com.smaato.sdk.flow;

public interface Subscriber<T> {

    void onSubscribe(Subscription subscription);

    void onNext(T item);

    void onComplete();

    void onError(Throwable throwable);
}
