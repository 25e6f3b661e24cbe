/*
 * Initializes the Mintegral SDK at most once at app start. It scans the mediator's zone configs
 * for the first platform entry with platId 661 or 804 and passes that entry's app id and key to
 * MintegralManager.initSDK.
 */
package com.ads.adapters;

import android.app.Application;

import com.ads.Msg.AdDebugHelper;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig;
import com.ads.mediation.AdsMediator;

import java.util.List;
import java.util.Map;

/**
 * 广告初始化
 *
 */
public class AdSdkInitializer extends DauAdsAppManager {
    private static String TAG = "Wl";

    /**
     * Null zones and zones with no platform list are skipped, and a null map initializes nothing.
     * A matching entry's adIdVals must split on commas into at least three parts, because index 2
     * is read. The method returns after the first initialization, so later zones are never
     * scanned.
     */
    @Override
    public void initApp(Application application) {
        AdDebugHelper.LogD(TAG + " initApp");
        Map<String, AdzConfig> adzConfigs = AdsMediator.getInstance().adzConfigs;
        if (adzConfigs == null) {
            return;
        }
        for (String key : adzConfigs.keySet()) {
            AdzConfig config2 = adzConfigs.get(key);
            if(config2==null){continue;}

            List<AdPlatConfig> adPlatConfigs = config2.adPlatDistribConfigs;

            if (adPlatConfigs == null || adPlatConfigs.size() < 1) {
                continue;
            }
            boolean isInit = false;
            for (int i = 0; i < adPlatConfigs.size(); i++) {
                AdPlatConfig adPlatConfig = adPlatConfigs.get(i);
                if(adPlatConfig.platId == 661 || adPlatConfig.platId  == 661 || adPlatConfig.platId  == 804){
                    String[] ids = adPlatConfig.adIdVals.split(",");
                    String appid = ids[0];
                    String appKey = ids[1];
                    String placeid = ids[2];
                    AdDebugHelper.LogDByDebug(TAG + " initApp appid : " + appid);
                    MintegralManager.getInstance().initSDK(application,appid,appKey);
                    isInit = true;
                    break;
                }
            }
            if (isInit){
                return;
            }
        }


    }
}
