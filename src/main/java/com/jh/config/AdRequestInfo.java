package com.jh.config;

/**
 * One bid platform of a zone (the zone's "bidPlatConfigs"): the platform id that picks the bid
 * adapter (BidController), the network's ad ids ("," separated), and the zone's kind (adzType,
 * filled in from the zone), which picks the adapter's controller.
 */
public class AdRequestInfo {
    public int platId;
    public String adIdVals;
    /**
     * Stays 0, the banner kind, until the zone's adzType is copied in.
     */
    public int adzType;
}
