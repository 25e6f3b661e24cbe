package com.weltaria.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltaria.common.UserAppHelper;

import java.util.UUID;

/**
 * The app's own id of this install (dbtid), made at its first use and kept, and the install's
 * attribution (AppsFlyer id, media source, campaign, site), which stays empty: no attribution SDK
 * is in this build.
 */
public class TrackingHelper {
    private static final TrackingHelper instance = new TrackingHelper();
    private static final String PREFS = "dbt_tracking";

    public static TrackingHelper getInstance() {
        return instance;
    }

    /**
     * Uses the app context from UserAppHelper.curApp, so that must already be set.
     */
    public String getDbtId() {
        return getSdkDbtId(UserAppHelper.curApp());
    }

    /**
     * Synchronized so that two first calls cannot create and store two different ids.
     */
    public static synchronized String getSdkDbtId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("dbtid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply stores the id in the background; later reads in this process see it from
            // memory.
            prefs.edit().putString("dbtid", id).apply();
        }
        return id;
    }

    public static String getAfId(Context context) {
        // Always "" in this build; the same holds for the three methods below.
        return "";
    }

    public static String getMediaSource(Context context) {
        return "";
    }

    public static String getCampaign(Context context) {
        return "";
    }

    public static String getSiteId(Context context) {
        return "";
    }
}
