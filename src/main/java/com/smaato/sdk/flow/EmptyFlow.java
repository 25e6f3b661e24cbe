/*
 * Builds a flow that completes at once without emitting items. It calls onSubscribe with a
 * subscription whose request and cancel do nothing, then calls onComplete straight after.
 */
package com.smaato.sdk.flow;

import androidx.annotation.NonNull;

final class EmptyFlow<T> extends Flow<T> {

    @Override
    final void subscribeActual(@NonNull Subscriber<? super T> s) {
        if (s == null) {
            throw new NullPointerException("'s' specified as non-null is null");
        }

        s.onSubscribe(new Subscription() {
            @Override
            public final void request(long n) {}

            @Override
            public final void cancel() {}
        });
        s.onComplete();
    }
}
