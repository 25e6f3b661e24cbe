// Stand-in for the Smaato SDK's Flow, the reactive stream that ActionFlow, EmptyFlow and the native
// ad state machine build on: subscribe, and just(), which emits its items as they are requested.
package com.smaato.sdk.flow;

public abstract class Flow<T> {

    abstract void subscribeActual(Subscriber<? super T> subscriber);

    public final void subscribe(Subscriber<? super T> subscriber) {
        subscribeActual(subscriber);
    }

    @SafeVarargs
    public static <T> Flow<T> just(final T... items) {
        return new Flow<T>() {
            @Override
            void subscribeActual(final Subscriber<? super T> subscriber) {
                subscriber.onSubscribe(new Subscription() {
                    private int next;
                    private boolean done;

                    @Override
                    public void request(long n) {
                        if (done || !RequestValidator.validate(subscriber, n)) {
                            return;
                        }
                        for (long i = 0; i < n && next < items.length; i++) {
                            subscriber.onNext(items[next++]);
                        }
                        if (next == items.length && !done) {
                            done = true;
                            subscriber.onComplete();
                        }
                    }

                    @Override
                    public void cancel() {
                        done = true;
                    }
                });
            }
        };
    }
}
