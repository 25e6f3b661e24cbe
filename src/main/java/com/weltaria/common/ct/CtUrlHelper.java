package com.weltaria.common.ct;

import android.content.Context;

import com.weltaria.common.UserAppHelper;

/**
 * Resource ids found by name, also from "res://type/name" addresses; 0 when there is none.
 */
public class CtUrlHelper {

    public static int getIdByName(String type, String name) {
        Context context = UserAppHelper.curApp();
        // getIdentifier gives 0 when there is no such resource; the Application must already
        // exist.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getAndroidResourceIdOfURL(String url) {
        String[] parts = url.replace("res://", "").split("/");
        return parts.length == 2 ? getIdByName(parts[0], parts[1]) : 0;
    }
}
