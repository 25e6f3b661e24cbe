/*
 * Ordered registry of live activities plus a count of started ones, updated by lifecycle callbacks
 * and read by UserAppHelper and start-up code. Creation and resumption move an activity to the end
 * of the list and destruction removes it, so the last entry is the one most recently brought
 * forward. List and counter access synchronizes on the single instance.
 */
package com.weltaria.common.act.v2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.weltaria.common.act.v2.wrapper.ActWrapper;
import com.weltaria.game.MainGameAct;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities in the order they came to the front; fed by the Application's
 * lifecycle callbacks.
 */
public class ActivityHolder implements Application.ActivityLifecycleCallbacks {
    private static final ActivityHolder sInstance = new ActivityHolder();
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Rises on each start and falls on each stop; zero means no screen is visible.
     */
    private int startedCount;

    public static ActivityHolder getInstance() {
        return sInstance;
    }

    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** The game screen (the last live MainGameAct), whatever screen is in front. */
    public synchronized Activity getActivity() {
        // Searches from the end, so the most recently fronted MainGameAct wins over older ones.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i) instanceof MainGameAct) {
                return activities.get(i);
            }
        }
        return null;
    }

    public ActWrapper getCurrentActivity() {
        final Activity top = getTopActivity();
        if (top == null || top instanceof ActWrapper) {
            return (ActWrapper) top;
        }
        // A non-wrapper activity is wrapped in a lambda that keeps the activity seen at this call.
        return () -> top;
    }

    /** How many of the app's screens are started (visible). */
    public synchronized int getStartedCount() {
        return startedCount;
    }

    public synchronized List<Activity> getActivities() {
        // A copy, so callers can iterate while callbacks change the list.
        return new ArrayList<>(activities);
    }

    private synchronized void toFront(Activity activity) {
        // Remove then add keeps each activity once: [A, B] with A resumed becomes [B, A].
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        toFront(activity);
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        toFront(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
