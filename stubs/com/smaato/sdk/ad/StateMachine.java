// Stand-in for the Smaato SDK's state machine base. An event is handled only when it wins over the
// last handled one by downEvent; it then walks the machine through the states that mapEventToState
// gives for it.
package com.smaato.sdk.ad;

import com.smaato.sdk.flow.Flow;
import com.smaato.sdk.flow.Subscriber;
import com.smaato.sdk.flow.Subscription;

public abstract class StateMachine<S, E> {

    private S state;
    private E lastEvent;

    protected StateMachine(int stateCount) {
    }

    public abstract S initialState();

    protected abstract Flow<S> mapEventToState(E event);

    protected abstract E downEvent(E prev, E next);

    public S getState() {
        return state == null ? initialState() : state;
    }

    public void onEvent(E event) {
        if (lastEvent != null && downEvent(lastEvent, event) != event) {
            return;
        }
        lastEvent = event;
        mapEventToState(event).subscribe(new Subscriber<S>() {
            @Override
            public void onSubscribe(Subscription subscription) {
                subscription.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(S next) {
                state = next;
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }
}
