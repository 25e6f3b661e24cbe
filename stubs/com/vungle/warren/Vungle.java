// Stand-in for the Vungle SDK's entry class (an ad service), with what ServiceLocator and the app's
// adapters call. Init succeeds through its callback; a load of a placement id fills (the placement
// becomes valid and playable), an empty one fails with no-fill; playing a loaded placement reports
// start, viewed, the reward, then end. Each event is posted on the main looper. Before init it is
// not initialized and has no valid placements.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vungle.warren.error.VungleException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class Vungle {
    private static boolean initialized;
    private static final Set<String> validPlacements = new HashSet<>();
    private static final Set<String> playable = new HashSet<>();

    private Vungle() {
    }

    /**
     * Always succeeds, ignoring appId and context, unlike the Vungle SDK, which contacts its
     * servers and may call onError.
     */
    public static void init(String appId, Context context, InitCallback callback) {
        post(() -> {
            initialized = true;
            callback.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Collection<String> getValidPlacements() {
        return new HashSet<>(validPlacements);
    }

    public static void reConfigure() {
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        post(() -> {
            if (!initialized || TextUtils.isEmpty(placementId)) {
                callback.onError(placementId, new VungleException(initialized ? "No fill" : "Vungle is not initialized"));
                return;
            }
            validPlacements.add(placementId);
            playable.add(placementId);
            callback.onAdLoad(placementId);
        });
    }

    public static boolean canPlayAd(String placementId) {
        return playable.contains(placementId);
    }

    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        if (!playable.remove(placementId)) {
            post(() -> callback.onError(placementId, new VungleException("No ad to play")));
            return;
        }
        post(() -> callback.onAdStart(placementId));
        post(() -> callback.onAdViewed(placementId));
        post(() -> callback.onAdRewarded(placementId));
        post(() -> callback.onAdEnd(placementId, true, false));
        post(() -> callback.onAdEnd(placementId));
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
