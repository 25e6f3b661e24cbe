package com.ads.adapters;

import android.content.Context;

import com.ads.Msg.AdDebugHelper;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The AppLovin SDK for the zone adapters (657-659): one SDK init for all of them (the adapters
 * that ask while it runs wait for its end), and the show events of the interstitial dialog handed
 * to the listener of the ad's zone.
 */
public class AppLovinSdkManager {
    /**
     * Made eagerly, so getInstance needs no lock.
     */
    private static final AppLovinSdkManager instance = new AppLovinSdkManager();

    private boolean init;
    private boolean initStarted;
    private final List<SdkInitListener> initListeners = new ArrayList<>();
    private final Map<String, AdShowListener> showListeners = new HashMap<>();

    public interface SdkInitListener {
        void onInitSucceed();
    }

    public interface AdShowListener {
        void adDisplayed(AppLovinAd ad);

        void adClicked(AppLovinAd ad);

        void adHidden(AppLovinAd ad);
    }

    public static AppLovinSdkManager getInstance() {
        return instance;
    }

    public synchronized boolean isInit() {
        return init;
    }

    /**
     * Calls the listener once: at once on the caller's thread when init is done, otherwise from
     * the SDK's init callback.
     */
    public void initSDK(Context context, SdkInitListener listener) {
        boolean ready;
        boolean start = false;
        // The decision is taken under the lock, and the listeners run outside it, so a listener
        // never runs while the lock is held.
        synchronized (this) {
            ready = init;
            if (!ready) {
                initListeners.add(listener);
                // Only the first caller before init completes starts the SDK; the others just
                // queue.
                start = !initStarted;
                initStarted = true;
            }
        }
        if (ready) {
            listener.onInitSucceed();
        }
        if (!start) {
            return;
        }
        AdDebugHelper.LogDByDebug("AppLovinSdkManager initSDK");
        AppLovinSdk.initializeSdk(context, configuration -> {
            List<SdkInitListener> waiting;
            synchronized (this) {
                // init turns true in the same lock that empties the queue. A caller after this
                // point is answered at once and not queued, so no listener is called twice or left
                // out.
                init = true;
                waiting = new ArrayList<>(initListeners);
                initListeners.clear();
            }
            for (SdkInitListener waiter : waiting) {
                waiter.onInitSucceed();
            }
        });
    }

    /** The listener of a zone's show events; a later one for the same zone replaces it. */
    public synchronized void addShowListener(String zoneId, AdShowListener listener) {
        showListeners.put(zoneId, listener);
    }

    private synchronized AdShowListener showListener(AppLovinAd ad) {
        // An event from an ad whose zone has no listener, or from a null ad, is dropped.
        return ad == null ? null : showListeners.get(ad.getZoneId());
    }

    /** A dialog that shows an interstitial and hands its events on by the ad's zone. */
    public AppLovinInterstitialAdDialog getDialog(Context context) {
        // Each call builds a new dialog, but all dialogs share the one zone-to-listener map.
        AppLovinInterstitialAdDialog dialog = new AppLovinInterstitialAdDialog(AppLovinSdk.getInstance(context), context);
        dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                AdShowListener listener = showListener(ad);
                if (listener != null) {
                    listener.adDisplayed(ad);
                }
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                AdShowListener listener = showListener(ad);
                if (listener != null) {
                    listener.adHidden(ad);
                }
            }
        });
        dialog.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd ad) {
                AdShowListener listener = showListener(ad);
                if (listener != null) {
                    listener.adClicked(ad);
                }
            }
        });
        return dialog;
    }
}
