package com.google.ads.consent;

import android.content.Context;

import com.weltaria.route.GDPRRoute;

/**
 * The user's consent as the ad requests need it, answered by GDPRRoute.
 */
public class GDPRHelper {
    private static final GDPRHelper instance = new GDPRHelper();

    public static GDPRHelper getInstance() {
        return instance;
    }

    /**
     * Each call goes to GDPRRoute; nothing is cached here, so a changed consent shows at once.
     */
    public boolean isRequestLocationInEeaOrUnknown(Context context) {
        return GDPRRoute.getInstance().isRequestLocationInEeaOrUnknown(context);
    }

    public boolean isAllowShowPersonalAds(Context context) {
        return GDPRRoute.getInstance().isAllowShowPersonalAds(context);
    }
}
