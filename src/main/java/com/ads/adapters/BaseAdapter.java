/*
 * Abstract layer that passes the context, zone config, platform config and full-screen listener
 * straight to BaseInterstitialAdapter and adds no behavior of its own.
 */
package com.ads.adapters;

import android.content.Context;

import com.jh.listener.FullScreenAdListener;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig4;

public abstract class BaseAdapter extends BaseInterstitialAdapter {

    public BaseAdapter(Context context, AdzConfig4 adzConfig, AdPlatConfig adPlatConfig, FullScreenAdListener adListener) {
        super(context, adzConfig, adPlatConfig, adListener);
    }

}
