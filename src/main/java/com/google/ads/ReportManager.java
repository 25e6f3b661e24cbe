package com.google.ads;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The last paid price of an ad that another network served through AdMob's mediation, by ad type
 * (0 banner, 1 interstitial, 3 native, 4 video). Prices of AdMob's own fills are reported by the
 * adapters themselves.
 */
public class ReportManager {
    private static final ReportManager instance = new ReportManager();
    private final Map<Integer, String> prices = new ConcurrentHashMap<>();

    public static ReportManager getInstance() {
        return instance;
    }

    /**
     * A later price replaces the earlier one for the same type. The map allows any thread, but a
     * null price throws NullPointerException.
     */
    public void putPriceValues(int adzType, String price) {
        prices.put(adzType, price);
    }
}
