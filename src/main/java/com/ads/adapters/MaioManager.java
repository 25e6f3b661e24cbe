/*
 * An adapter calls initialize first, then loadAd and showAd with a zone id. Each of those two
 * calls stores the adapter's listener under that zone, and the SDK's callbacks are then routed to
 * it by zone id. The init flags and the two collections are shared by every Maio adapter in the
 * app.
 */
package com.ads.adapters;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ads.Msg.AdDebugHelper;
import com.google.android.gms.ads.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.maio.sdk.android.FailNotificationReason;
import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsListener;

/**
 * Maio for the Maio adapters. The SDK takes one listener for the app, given at init: this manager
 * is that listener and hands each event to the listener of the event's zone. Init runs once; the
 * callers that ask while it runs hear when it is done.
 */
public class MaioManager implements MaioAdsListener {
    private static MaioManager instance;
    private boolean initialized;
    /**
     * Set while MaioAds.init is running, so that a second caller only joins the queue and does not
     * start init again.
     */
    private boolean initializing;
    private final List<InitListener> initListeners = new ArrayList<>();
    /**
     * Holds one listener per zone. A later loadAd or showAd for the same zone replaces the earlier
     * listener, and entries are never removed here.
     */
    private final Map<String, MaioListener> zoneListeners = new HashMap<>();

    public interface InitListener {
        void onMaioInitialized();
    }

    /** The events of one zone. */
    public interface MaioListener extends MaioAdsListener {
        void onAdFailedToLoad(@NonNull AdError adError);

        void onAdFailedToShow(@NonNull AdError adError);
    }

    public static synchronized MaioManager getInstance() {
        if (instance == null) {
            instance = new MaioManager();
        }
        return instance;
    }

    public void initialize(Activity activity, String appId, InitListener listener) {
        // Once init is done, the caller is answered at once and is not queued.
        if (initialized) {
            listener.onMaioInitialized();
            return;
        }
        // Queued before the start check, so the caller that starts init also hears when it ends.
        initListeners.add(listener);
        if (!initializing) {
            initializing = true;
            AdDebugHelper.LogDByDebug("MaioManager init " + appId);
            MaioAds.init(activity, appId, this);
        }
    }

    /** The zone's ads are fetched by the SDK: its listener hears when the zone can show. */
    public void loadAd(String zoneId, MaioListener listener) {
        zoneListeners.put(zoneId, listener);
        // A zone that is already ready is reported straight to the new listener, without waiting
        // for an SDK event.
        if (MaioAds.canShow(zoneId)) {
            listener.onChangedCanShow(zoneId, true);
        }
    }

    public void showAd(String zoneId, MaioListener listener) {
        // Registered before show, so this listener gets the open, start, finish and close events
        // of this show.
        zoneListeners.put(zoneId, listener);
        MaioAds.show(zoneId);
    }

    @Override
    public void onInitialized() {
        initialized = true;
        initializing = false;
        // The waiting callers are called from a copy. Because initialized is already true, a
        // caller that calls initialize again inside its callback is answered at once and is not
        // added to the list.
        List<InitListener> waiting = new ArrayList<>(initListeners);
        initListeners.clear();
        for (InitListener listener : waiting) {
            listener.onMaioInitialized();
        }
    }

    @Override
    public void onChangedCanShow(String zoneId, boolean canShow) {
        // Events for a zone that has no registered listener are dropped.
        MaioListener listener = zoneListeners.get(zoneId);
        if (listener != null) {
            listener.onChangedCanShow(zoneId, canShow);
        }
    }

    @Override
    public void onOpenAd(String zoneId) {
        MaioListener listener = zoneListeners.get(zoneId);
        if (listener != null) {
            listener.onOpenAd(zoneId);
        }
    }

    @Override
    public void onStartedAd(String zoneId) {
        MaioListener listener = zoneListeners.get(zoneId);
        if (listener != null) {
            listener.onStartedAd(zoneId);
        }
    }

    @Override
    public void onFinishedAd(int playTime, boolean skipped, int finishCode, String zoneId) {
        MaioListener listener = zoneListeners.get(zoneId);
        if (listener != null) {
            listener.onFinishedAd(playTime, skipped, finishCode, zoneId);
        }
    }

    @Override
    public void onClickedAd(String zoneId) {
        MaioListener listener = zoneListeners.get(zoneId);
        if (listener != null) {
            listener.onClickedAd(zoneId);
        }
    }

    @Override
    public void onClosedAd(String zoneId) {
        MaioListener listener = zoneListeners.get(zoneId);
        if (listener != null) {
            listener.onClosedAd(zoneId);
        }
    }

    @Override
    public void onFailed(FailNotificationReason reason, String zoneId) {
        MaioListener listener = zoneListeners.get(zoneId);
        if (listener != null) {
            listener.onFailed(reason, zoneId);
        }
    }
}
