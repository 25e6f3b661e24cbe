/*
 * Initializes the HyBid SDK at app start using the first platform config with platId 814 found
 * while walking the mediator's ad zone configs; nothing is initialized when the configs map is
 * null or holds no such entry.
 */
package com.ads.adapters;

import android.app.Application;

import com.ads.Msg.AdDebugHelper;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig;
import com.ads.mediation.AdsMediator;

import java.util.List;
import java.util.Map;

import net.pubnative.lite.sdk.HyBid;

/**
 * HyBid Init Adapter
 * 无任何广告逻辑，仅为初始化不同SDK而设计
 *
 */
public class HyBidInitAdapter extends DauAdsAppManager {
    private static String TAG = "HybidApp";

    @Override
    public void initApp(Application application) {
        AdDebugHelper.LogD(TAG + " initApp");
        Map<String, AdzConfig> adzConfigs = AdsMediator.getInstance().adzConfigs;
        if (adzConfigs == null) return;
        for (String key : adzConfigs.keySet()) {
            AdzConfig adzConfig2 = adzConfigs.get(key);
            if (adzConfig2 == null) continue;
            List<AdPlatConfig> adPlatDistribConfigs = adzConfig2.adPlatDistribConfigs;
            if (adPlatDistribConfigs == null || adPlatDistribConfigs.size() < 1) {
                continue;
            }
            boolean isInit = false;
            for (int i = 0; i < adPlatDistribConfigs.size(); i++) {
                AdPlatConfig adPlatConfig = adPlatDistribConfigs.get(i);
                if (adPlatConfig.platId != 814) continue;
                // The app token is the first comma-separated value, or the whole string when
                // adIdVals has no comma.
                String appToken = adPlatConfig.adIdVals.split(",")[0];
                AdDebugHelper.LogDByDebug(TAG + " initApp appToken : " + appToken);
                HyBid.initialize(appToken, application);
                isInit = true;
                break;
            }
            // Stops both loops after the first match so HyBid.initialize runs at most once per
            // call.
            if (isInit) break;
        }
    }

}
