package com.ads.adapters;

import android.content.Context;

import com.jh.listener.FullScreenAdListener;
import com.jh.config.AdPlatConfig;
import com.jh.config.InterstitialAdzConfig;

/**
 * Interstitial base that passes all arguments to BaseInterstitialAdapter and adds nothing.
 */
public abstract class BaseAdapter extends BaseInterstitialAdapter {

    public BaseAdapter(Context context, InterstitialAdzConfig adzConfig, AdPlatConfig adPlatConfig, FullScreenAdListener adListener) {
        super(context, adzConfig, adPlatConfig, adListener);
    }

}
