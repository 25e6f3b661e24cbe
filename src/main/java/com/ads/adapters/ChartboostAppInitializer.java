/*
 * Initializes Chartboost from the mediator's ad-zone configs. It scans only AdzConfig3 and
 * AdzConfig4 zones for the first platform entry whose platId is 709. It then passes the first
 * three comma-separated values of that entry's adIdVals to ChartboostAdsManager.initChartboost,
 * along with the application. The scan stops at that first match.
 */
package com.ads.adapters;

import android.app.Application;

import com.ads.Msg.AdDebugHelper;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig;
import com.jh.config.AdzConfig4;
import com.jh.config.AdzConfig3;
import com.ads.mediation.AdsMediator;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ChartboostAppInitializer extends DauAdsAppManager {

    private static final String TAG = "ChartBoostApp";

    @Override
    public void initApp(Application application) {

        // If the mediator has no zone map yet, nothing is initialized.
        Map<String, AdzConfig> adzConfigs = AdsMediator.getInstance().adzConfigs;
        if (adzConfigs == null)
            return;

        boolean findAdPlat = false;
        Iterator<Entry<String, AdzConfig>> entries = adzConfigs.entrySet()
                .iterator();
        while (entries.hasNext()) {
            Entry<String, AdzConfig> entry = entries.next();
            String adzId = entry.getKey();
            AdzConfig config = entry.getValue();
            if (config == null)
                continue;

            // Other AdzConfig subclasses are skipped even if their platform list contains 709.
            if ((config instanceof AdzConfig3) || (config instanceof AdzConfig4)) {
                List<AdPlatConfig> values = config.adPlatDistribConfigs;
                if (values == null || values.size() < 1) {
                    continue;
                }

                for (int i = 0; i < values.size(); i++) {
                    AdPlatConfig vConfig = values.get(i);
                    if (vConfig.platId != 709) {
                        continue;
                    }

                    AdDebugHelper.LogDByDebug(TAG + " initApp config.platId : " + vConfig.platId);
                    AdDebugHelper.LogDByDebug(TAG + " initApp adIdVals : " + vConfig.adIdVals);

                    // For example, adIdVals "a,b,c" splits into three parts, which go in order as
                    // the three string arguments to initChartboost, with null as the last
                    // argument. Fewer than three parts skip the init call.
                    String[] values2 = vConfig.adIdVals.split(",");
                    if (values2.length >= 3) {
                        ChartboostAdsManager.getInstance().initChartboost(
                                application, values2[0], values2[1], values2[2], null);
                    }

                    // The entry counts as found even when init was skipped for too few values, so
                    // the scan still stops here.
                    findAdPlat = true;
                    break;
                }

                // Returning on the first match means initChartboost runs at most once per initApp
                // call.
                if (findAdPlat) {
                    return;
                }

            }
        }// while

    }// initApp

}
