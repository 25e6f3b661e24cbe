/*
 * Turns the ad-zone config text into a map of zones keyed by adzId, using one shared instance.
 * loadConfig has side effects on AdsMediator. Before any zone is built, it overwrites the app
 * fields, rebuilds adzMap from the A/B tags and, when the file has them, replaces
 * admobChildConfigs. Each "adzs" entry is then parsed into the class that its adzType indexes in
 * ZONE_CLASSES.
 */
package com.jh.configmanager;

import android.content.Context;
import android.text.TextUtils;

import com.ads.Msg.AdDebugHelper;
import com.ads.mediation.AdsMediator;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.jh.config.AdzBannerConfig;
import com.jh.config.AdzConfig;
import com.jh.config.AdzConfig3;
import com.jh.config.AdzConfig4;
import com.jh.config.AdzNativeConfig;
import com.jh.config.SplashAdzConfig;

import gson.config.bean.local.AdzTag;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad kinds, and the ad-zone config read into zones: DAUConfigFileManger picks the file
 * (the server's saved copy or the asset), each of its "adzs" becomes the com.jh.config class of
 * its adzType, and the file's app facts and A/B tags go to AdsMediator.
 */
public class AdTypes {
    /**
     * These values double as indexes into ZONE_CLASSES, so the array must keep this order.
     */
    public static final int ADS_TYPE_BANNER = 0;
    public static final int ADS_TYPE_INTERS = 1;
    public static final int ADS_TYPE_SPLASH = 2;
    public static final int ADS_TYPE_NATIVE = 3;
    public static final int ADS_TYPE_VIDEO = 4;

    /** The zone class of each adzType, by index. */
    private static final Class<?>[] ZONE_CLASSES = {AdzBannerConfig.class, AdzConfig4.class,
            SplashAdzConfig.class, AdzNativeConfig.class, AdzConfig3.class};

    private static final AdTypes instance = new AdTypes();

    public static AdTypes getInstance() {
        return instance;
    }

    /**
     * The zones by adzId; null when there is no config or it cannot be read.
     */
    public Map<String, AdzConfig> loadConfig(Context context) {
        String content = DAUConfigFileManger.getInstance().getConfigContant(context);
        // No content returns null and leaves AdsMediator untouched.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Gson parser = new Gson();
        gson.config.bean.local.AdzConfig file;
        // Only a JsonParseException is caught. It is logged and gives null, again without touching
        // AdsMediator.
        try {
            file = parser.fromJson(content, gson.config.bean.local.AdzConfig.class);
        } catch (JsonParseException e) {
            AdDebugHelper.LogDForConfig("loadConfig unreadable config: " + e.getMessage());
            return null;
        }
        // A JSON null body or a file without "adzs" also gives null before any mediator field
        // changes.
        if (file == null || file.adzs == null) {
            return null;
        }
        AdsMediator mediator = AdsMediator.getInstance();
        // Missing text fields become "" and a missing adsUpMoreDtl becomes "0", so readers of
        // these fields never see null from here.
        mediator.appId = orEmpty(file.appId);
        mediator.cfgVer = orEmpty(file.cfgVer);
        mediator.chanl_TestAB = orEmpty(file.chanl_TestAB);
        mediator.storeUrl = orEmpty(file.storeUrl);
        mediator.category = orEmpty(file.category);
        mediator.adsUpMoreDtl = file.adsUpMoreDtl == null ? "0" : file.adsUpMoreDtl;
        mediator.adzTag = file.adzTag;
        // The map is cleared before refilling so that no tags from a previous config survive. When
        // two tags share a rotaId, the later one wins.
        mediator.adzMap.clear();
        if (file.adzTag != null) {
            for (AdzTag tag : file.adzTag) {
                mediator.adzMap.put(tag.rotaId, tag);
            }
        }
        // When the file has no admobChildConfigs, the set from an earlier load is kept.
        if (file.admobChildConfigs != null) {
            mediator.admobChildConfigs = file.admobChildConfigs;
        }
        Map<String, AdzConfig> zones = new HashMap<>();
        for (JsonObject zone : file.adzs) {
            JsonElement type = zone.get("adzType");
            // A zone without adzType gets -1, which the range check below then rejects.
            int adzType = type == null ? -1 : type.getAsInt();
            if (adzType < 0 || adzType >= ZONE_CLASSES.length) {
                AdDebugHelper.LogDForConfig("loadConfig zone of unknown adzType: " + zone);
                continue;
            }
            // For example, adzType 4 parses as AdzConfig3. When two zones share an adzId, the
            // later one replaces the earlier one.
            AdzConfig config = (AdzConfig) parser.fromJson(zone, ZONE_CLASSES[adzType]);
            zones.put(config.adzId, config);
        }
        return zones;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
