/*
 * Maps native ad events to the states each event moves through, on top of the shared StateMachine
 * base. create returns a fresh machine that starts in and defaults to CREATED, while getInstance
 * returns one shared machine that starts in and defaults to DELETED. Both machines route events
 * through statesForEvent, and downEvent merges two pending events by keeping the later-declared
 * one.
 */
package com.smaato.sdk.nativead;

import androidx.annotation.NonNull;

import com.smaato.sdk.ad.StateMachine;
import com.smaato.sdk.flow.Flow;

class NativeAdStateMachine extends StateMachine<NativeAd.State, NativeAd.Event> {
    /**
     * Each call returns a separate machine, so its state is not shared with any other ad.
     */
    static NativeAdStateMachine create() {
        return new NativeAdStateMachine();
    }

    static NativeAdStateMachine getInstance() {
        return INSTANCE;
    }

    /* Shared machine that starts in, and falls back to, the DELETED state. */
    private static final NativeAdStateMachine INSTANCE = new NativeAdStateMachine() {
        @Override
        @NonNull
        public final NativeAd.State defaultState() {
            return NativeAd.State.DELETED;
        }

        @Override
        @NonNull
        public final NativeAd.State initialState() {
            return NativeAd.State.DELETED;
        }

        @Override
        @NonNull
        protected final Flow<NativeAd.State> mapEventToState(@NonNull NativeAd.Event event) {
            return statesForEvent(event);
        }

        @Override
        @NonNull
        protected final NativeAd.Event downEvent(@NonNull NativeAd.Event prev, @NonNull NativeAd.Event next) {
            return maxEvent(prev, next);
        }
    };

    private NativeAdStateMachine() {
        // Passes the number of declared states to the base class, so this value follows any change
        // to the State enum.
        super(NativeAd.State.values().length);
    }

    @Override
    @NonNull
    protected NativeAd.Event downEvent(@NonNull NativeAd.Event prev, @NonNull NativeAd.Event next) {
        return maxEvent(prev, next);
    }

    @NonNull
    @Override
    protected Flow<NativeAd.State> mapEventToState(@NonNull NativeAd.Event event) {
        return statesForEvent(event);
    }

    @NonNull
    public NativeAd.State defaultState() {
        return NativeAd.State.CREATED;
    }

    @Override
    @NonNull
    public NativeAd.State initialState() {
        // Delegates to defaultState, so the machine starts in the same state it falls back to,
        // which is CREATED here.
        return defaultState();
    }

    /* States passed through, in order, when the given event arrives. */
    @NonNull
    protected static Flow<NativeAd.State> statesForEvent(@NonNull NativeAd.Event event) {
        // For example, CLICK emits PRESENTED, IMPRESSED, CLICKED and COMPLETED in that order, and
        // EXPIRE emits EXPIRED and then DELETED.
        switch (event) {
            case LOAD:
                return Flow.just(NativeAd.State.LOADED);
            case ADD_IN_VIEW:
                return Flow.just(NativeAd.State.LOADED, NativeAd.State.PRESENTED);
            case IMPRESSION:
                return Flow.just(NativeAd.State.PRESENTED, NativeAd.State.IMPRESSED);
            case CLICK:
                return Flow.just(
                        NativeAd.State.PRESENTED,
                        NativeAd.State.IMPRESSED,
                        NativeAd.State.CLICKED,
                        NativeAd.State.COMPLETED
                );
            case EXPIRE:
                return Flow.just(NativeAd.State.EXPIRED, NativeAd.State.DELETED);
        }
        // Any event without a case above ends here and yields DELETED alone.
        return Flow.just(NativeAd.State.DELETED);
    }

    /* Keeps the event declared later in the enum. */
    @NonNull
    protected static NativeAd.Event maxEvent(@NonNull NativeAd.Event prev, @NonNull NativeAd.Event next) {
        // When both events are equal, compareTo returns 0 and prev is kept.
        return next.compareTo(prev) > 0 ? next : prev;
    }
}
