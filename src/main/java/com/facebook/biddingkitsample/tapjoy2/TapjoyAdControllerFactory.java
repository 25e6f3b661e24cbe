/*
 * Maps a TapjoyAdFormat to a new controller, so each call yields a fresh interstitial or rewarded
 * video instance. create() returns an anonymous factory that holds no state.
 */
package com.facebook.biddingkitsample.tapjoy2;

import android.content.Context;

import com.facebook.biddingkit.gen.TapjoyAdFormat;
import com.facebook.biddingkitsample.ads.common.AdController;

public abstract class TapjoyAdControllerFactory {
    public abstract AdController createController(TapjoyAdFormat format, Context context);

    public static TapjoyAdControllerFactory create() {
        return new TapjoyAdControllerFactory() {
            @Override
            public AdController createController(TapjoyAdFormat format, Context context) {
                switch (format) {
                    case INTERSTITIAL:
                        return new TapjoyInterstitialController();
                    case REWARDED_VIDEO:
                        return new TapjoyRewardedVideoController();
                    // Every other format throws here, so callers never receive null from this
                    // factory.
                    default:
                        throw new IllegalStateException("Ad Format not matched by Tapjoy controller");

                }
            }
        };
    }
}
