/*
 * Exercises two flow types with a Recorder subscriber that keeps the Subscription it is handed and
 * counts items, completions and the last error. ActionFlow runs its action lazily, once per
 * request call, and completes each time. A throwing action, or a request of 0, reaches onError
 * without onComplete. EmptyFlow completes inside subscribe.
 */
package com.smaato.sdk.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionFlowTest {

    @Test
    public void actionFlowRunsItsActionOncePerRequestAndCompletes() {
        AtomicInteger runs = new AtomicInteger();
        Recorder recorder = new Recorder();
        new ActionFlow<Object>(runs::incrementAndGet).subscribe(recorder);
        // Subscribing alone runs nothing: the action waits for a request.
        assertEquals(0, runs.get());

        recorder.subscription.request(1);
        assertEquals(1, runs.get());
        assertEquals(1, recorder.completed);
        // A second request on the same subscription runs the action again and completes a second
        // time, so completing does not block later requests.
        recorder.subscription.request(1);
        assertEquals(2, runs.get());
        assertEquals(2, recorder.completed);
    }

    @Test
    public void aFailingActionOrABadRequestEndsInOnErrorWithoutComplete() {
        Recorder failing = new Recorder();
        new ActionFlow<Object>(() -> {
            throw new IllegalStateException("boom");
        }).subscribe(failing);
        failing.subscription.request(1);
        assertEquals("boom", failing.error.getMessage());

        AtomicInteger runs = new AtomicInteger();
        Recorder bad = new Recorder();
        new ActionFlow<Object>(runs::incrementAndGet).subscribe(bad);
        // A request of 0 is refused with IllegalArgumentException before the action runs, so runs
        // stays 0.
        bad.subscription.request(0);
        assertTrue(bad.error instanceof IllegalArgumentException);
        assertEquals(0, runs.get());
        // Neither error path calls onComplete.
        assertEquals(0, failing.completed + bad.completed);
    }

    @Test
    public void emptyFlowCompletesRightAfterSubscribe() {
        Recorder recorder = new Recorder();
        new EmptyFlow<Object>().subscribe(recorder);
        assertEquals(1, recorder.completed);
        assertEquals(0, recorder.items);
    }

    /**
     * Requests nothing by itself, so each test drives demand through the stored subscription.
     */
    private static class Recorder implements Subscriber<Object> {
        Subscription subscription;
        int items;
        int completed;
        Throwable error;

        @Override
        public void onSubscribe(Subscription subscription) {
            this.subscription = subscription;
        }

        @Override
        public void onNext(Object item) {
            items++;
        }

        @Override
        public void onComplete() {
            completed++;
        }

        @Override
        public void onError(Throwable throwable) {
            error = throwable;
        }
    }
}
