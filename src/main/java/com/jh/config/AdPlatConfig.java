package com.jh.config;

/**
 * One platform of a zone's waterfall: the platform id that picks the adapter (its ADPLAT_ID),
 * the network's ad ids ("," separated), its place (lowest priority first, then weighted by
 * percent), its limits and timeouts (seconds).
 */
public class AdPlatConfig {
    /**
     * Must equal a registered adapter's ADPLAT_ID, ADPLAT_ID2 or ADPLAT_ID3, or that id times 100
     * plus a sub-id. Otherwise no adapter serves this platform.
     */
    public int platId;
    public String adIdVals;
    public int priority;
    /**
     * Weight among platforms that share a priority.
     */
    public double percent;
    public int groupId;
    public double price;
    /** Seconds between two requests of this platform. */
    public double reqInter;
    public int rotaTimeout;
    public double maxReqFailTimes;
    /** "req,fill,show,click" caps of the platform in this kind of zone. */
    public String timesLimit;
    public double banShowTime;
    /** The close button of a full-screen ad: its position (0 the ad's own) and size "w,h" in dp. */
    public int clsbtnPosition;
    public String clsbtnSize;
}
