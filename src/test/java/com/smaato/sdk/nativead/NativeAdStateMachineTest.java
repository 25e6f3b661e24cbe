/*
 * Checks the native ad state machine's transitions. Starting from CREATED, each event moves it to
 * the state that event names. An event that would go back, LOAD after IMPRESSION, leaves the state
 * where it is. The shared instance reads DELETED.
 */
package com.smaato.sdk.nativead;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NativeAdStateMachineTest {

    @Test
    public void theMachineMovesFromCreatedThroughLoadedToTheStatesItsEventsName() {
        NativeAdStateMachine machine = NativeAdStateMachine.create();
        assertEquals(NativeAd.State.CREATED, machine.getState());
        machine.onEvent(NativeAd.Event.LOAD);
        assertEquals(NativeAd.State.LOADED, machine.getState());
        machine.onEvent(NativeAd.Event.ADD_IN_VIEW);
        assertEquals(NativeAd.State.PRESENTED, machine.getState());
        machine.onEvent(NativeAd.Event.CLICK);
        assertEquals(NativeAd.State.COMPLETED, machine.getState());
        // EXPIRE from COMPLETED ends in DELETED.
        machine.onEvent(NativeAd.Event.EXPIRE);
        assertEquals(NativeAd.State.DELETED, machine.getState());
    }

    @Test
    public void anEventDeclaredBeforeTheLastOneLosesAndTheSharedMachineStartsDeleted() {
        NativeAdStateMachine machine = NativeAdStateMachine.create();
        // IMPRESSION comes straight from CREATED, without a LOAD first.
        machine.onEvent(NativeAd.Event.IMPRESSION);
        machine.onEvent(NativeAd.Event.LOAD);
        // The later LOAD does not move the machine back to LOADED.
        assertEquals(NativeAd.State.IMPRESSED, machine.getState());

        // The shared instance from getInstance reports DELETED when it is read here.
        assertEquals(NativeAd.State.DELETED, NativeAdStateMachine.getInstance().getState());
    }
}
