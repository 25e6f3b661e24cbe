/*
 * Builds a flow that emits no items and only runs a stored action. Subscribing gives the
 * subscriber a subscription, and the action runs only when the subscriber calls request. If the
 * action returns normally, the subscriber is completed. If it throws, the error goes to the error
 * reporter and to the subscriber.
 */
package com.smaato.sdk.flow;

import androidx.annotation.NonNull;

final class ActionFlow<T> extends Flow<T> {

    private final Action0 action;

    ActionFlow(Action0 action) {
        this.action = action;
    }

    @Override
    final void subscribeActual(@NonNull Subscriber<? super T> s) {
        if (s == null) {
            throw new NullPointerException("'s' specified as non-null is null");
        }

        s.onSubscribe(new ActionSubscription<>(s, action));
    }

    static final class ActionSubscription<T> implements Subscription {

        private final Subscriber<? super T> subscriber;
        private final Action0 action;

        ActionSubscription(Subscriber<? super T> subscriber, Action0 action) {
            this.subscriber = subscriber;
            this.action = action;
        }

        // Runs the action on a valid request, then completes or reports its failure.
        @Override
        public final void request(long n) {
            if (RequestValidator.validate(subscriber, n)) {
                try {
                    action.invoke();
                } catch (Throwable throwable) {
                    ErrorReporter.report(throwable);
                    subscriber.onError(throwable);
                    // Returning here skips onComplete, so a failed action ends with an error
                    // signal alone.
                    return;
                }
                subscriber.onComplete();
            }
        }

        @Override
        public final void cancel() {}
    }
}
