/*
 * Maps an integer ad format code to a new Pangle ad controller bound to the given context, through
 * the anonymous factory that create() returns.
 */
package com.facebook.biddingkitsample.ads.Msg.pangle;

import android.content.Context;

import com.facebook.biddingkitsample.ads.common.AdController;

public abstract class AdControllerFactory {

  public abstract AdController createController(int adFormat, Context context);

  public static AdControllerFactory create() {
    return new AdControllerFactory() {

      @Override
      public AdController createController(int adFormat, Context context) {
        // Only codes 0, 1 and 4 are handled; any other code, such as 2, throws
        // IllegalStateException, so callers must pass one of these three.
        switch (adFormat) {
          case 0: // banner
            return new PangleBannerAdController(context);
          case 1: // interstitial
            return new PangleInterstitialAdController(context);
          case 4: // rewarded video
            return new PangleRewardedVideoAdController(context);
          default:
            throw new IllegalStateException("Ad Format not matched by Facebook controller");
        }
      }
    };
  }
}
