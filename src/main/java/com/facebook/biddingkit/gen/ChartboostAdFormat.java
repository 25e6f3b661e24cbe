/*
 * Fixes the values for each format: the full-screen flag, the width and height, the position
 * value, the placement type label and whether video applies. The two full-screen formats differ
 * only in their placement type.
 */
package com.facebook.biddingkit.gen;

/** The ad formats Chartboost bids for, with their size and OpenRTB placement values. */
public enum ChartboostAdFormat {
    /**
     * This is the only format with instl 0 and without video; its size stays 320 by 50.
     */
    BANNER(0, 320, 50, 1, "banner", false),
    INTERSTITIAL(1, 320, 480, 7, "interstitial", true),
    REWARDED_VIDEO(1, 320, 480, 7, "rewarded", true);

    private final int instl;
    private final int width;
    private final int height;
    private final int pos;
    private final String placementType;
    private final boolean video;

    ChartboostAdFormat(int instl, int width, int height, int pos, String placementType, boolean video) {
        this.instl = instl;
        this.width = width;
        this.height = height;
        this.pos = pos;
        this.placementType = placementType;
        this.video = video;
    }

    public int getInstl() {
        return instl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPos() {
        return pos;
    }

    public String getPlacementType() {
        return placementType;
    }

    public boolean hasVideo() {
        return video;
    }
}
