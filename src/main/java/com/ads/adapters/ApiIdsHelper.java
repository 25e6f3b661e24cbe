package com.ads.adapters;

/**
 * The house-ad platforms (served by the IS_DBT_API adapters, ADPLAT_ID 0): each platform id with
 * the api id that tells the house-ad SDK which kind of ad to serve. 521 is the no-network ad (api
 * 21 shows a splash over the whole screen), 523 serves no interstitials, 527 native ads by zone
 * code, 528 and 532 are configured by their pid alone.
 */
public class ApiIdsHelper {
    /**
     * Pairs of {platId, apiId}. The lookup walks the rows in order, and the first match wins.
     */
    private static final int[][] PLATFORMS = {{521, 21}, {523, 23}, {527, 27}, {528, 28}, {532, 32}};

    /** {platId, apiId} of a house-ad platform, else null. */
    public static int[] getDbtApiIds(int platId) {
        for (int[] platform : PLATFORMS) {
            if (platform[0] == platId) {
                // This is the table's own row: writing into it changes the entry for every later
                // caller.
                return platform;
            }
        }
        return null;
    }
}
