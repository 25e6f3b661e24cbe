package com.jh.config;

import java.util.List;

/**
 * One ad zone of the ad-zone config (also named AdzConfig2 in the adapters): what it is, which
 * union serves it, its limits and timeouts, and the platforms of its waterfall. Read from the
 * config's "adzs" entries by AdTypes; the subclass follows adzType.
 */
public class AdzConfig {
    /** AdTypes.ADS_TYPE_*: 0 banner, 1 interstitial, 2 splash, 3 native, 4 video. */
    public int adzType;
    /**
     * Key of the zone map from AdTypes.loadConfig. A later zone with the same adzId replaces the
     * earlier one.
     */
    public String adzId;
    public String adzCode;
    /** 0 the own waterfall (AdsManager2), 3 MAX; see AdsMediator.getAdsManager. */
    public int adzUnionType;
    public String adzUnionIdVals;
    public int setId;
    public int flowGroupId;
    public int rotaId;
    public String adzReserved;
    public String setReserved;
    public String flowGroupReserved;
    public String rotaReserved;
    /** "req,fill,show,click" caps of the zone; null or "0,0,0,0" is no cap. */
    public String timesLimit;
    /** Set by the controller that runs the zone ("inters", "banner", ...). */
    public String AdType;
    /** Seconds: the whole waterfall pass, and one platform's turn. */
    public double reqOutTime;
    public double skipOutTime;
    /**
     * Gson leaves this null when the zone's JSON has no such entry.
     */
    public List<AdPlatConfig> adPlatDistribConfigs;
    /** The zone's bid platforms; none: the zone's bidding is closed. */
    public List<AdRequestInfo> bidPlatConfigs;
}
