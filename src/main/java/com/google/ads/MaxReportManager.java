package com.google.ads;

import android.text.TextUtils;

import com.ads.Msg.AdDebugHelper;
import com.ads.mediation.AdsMediator;
import com.ads.mediation.ReportManager2;
import com.jh.config.AdmobChildConfig;
import com.jh.config.AdzConfig;

import java.util.HashMap;

/**
 * Reports of the ads that other networks serve inside the MAX union (the MAX custom adapters, and
 * the prices of mediated fills), by the network's placement id. The config's admobChildConfigs
 * name each placement's zone (adzId) and platform (platId); the report server gets the same
 * request, fill, show, click and price reports as for the union's own ads. A placement the config
 * does not name is not reported.
 */
public class MaxReportManager {
    private static final MaxReportManager instance = new MaxReportManager();

    public static MaxReportManager getInstance() {
        return instance;
    }

    /**
     * Null for a null or empty pid, or for a placement the config does not name.
     */
    public AdmobChildConfig getAdmobChildConfig(String pid) {
        if (TextUtils.isEmpty(pid)) {
            return null;
        }
        return AdsMediator.getInstance().admobChildConfigs.get(pid);
    }

    /**
     * upType codes: 1 request, 2 fill, 3 show, 4 click, 22 price.
     */
    public void reportRequestAd(String pid) {
        report(pid, "&upType=1");
    }

    public void reportRequestAdScucess(String pid) {
        report(pid, "&upType=2");
    }

    public void reportShowAd(String pid) {
        report(pid, "&upType=3");
    }

    public void reportClickAd(String pid) {
        report(pid, "&upType=4");
    }

    public void reportPrice(String pid, String price) {
        // The price goes into the query unchanged. "0.12" gives
        // "&showPrice=0.12&priceType=1&upType=22".
        report(pid, "&showPrice=" + price + "&priceType=1&upType=22");
    }

    private void report(String pid, String upType) {
        AdmobChildConfig child = getAdmobChildConfig(pid);
        // Both the placement and its zone must be in the config. Otherwise the report is only
        // logged, in debug.
        AdzConfig zone = child == null ? null : AdsMediator.getInstance().adzConfigs.get(child.adzId);
        if (zone == null) {
            AdDebugHelper.LogDByDebug("MaxReportManager no zone for placement " + pid + upType);
            return;
        }
        HashMap<String, Object> reportMap = new HashMap<>();
        reportMap.put("adzType", zone.adzType);
        reportMap.put("platformId", child.platId);
        reportMap.put("adzId", zone.adzId);
        reportMap.put("setId", zone.setId);
        reportMap.put("flowGroupId", zone.flowGroupId);
        reportMap.put("rotaId", zone.rotaId);
        reportMap.put("adzReserved", zone.adzReserved);
        reportMap.put("setReserved", zone.setReserved);
        reportMap.put("flowGroupReserved", zone.flowGroupReserved);
        reportMap.put("rotaReserved", zone.rotaReserved);
        // getParam builds the zone's query string; the upType suffix is appended after it.
        ReportManager2.getInstance().reportSever(ReportManager2.getInstance().getParam(reportMap) + upType);
    }
}
