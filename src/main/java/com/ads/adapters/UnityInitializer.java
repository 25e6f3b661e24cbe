/*
 * Process-wide helper that starts the Unity Ads SDK when the game id, placement id, Activity and
 * device all qualify, and reads a zone's union type from the mediator config.
 */
package com.ads.adapters;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.ads.Msg.AdDebugHelper;
import com.ads.mediation.AdsMediator;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public class UnityInitializer {

    private static final String TAG = UnityInitializer.class.getSimpleName() + " ";
    private static boolean isAddListener = false;

    private static UnityInitializer instance = null;

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static UnityInitializer getInstance() {
        if (instance == null) {
            instance = new UnityInitializer();
        }
        return instance;
    }

    private UnityInitializer() {
    }


    public boolean initialize(final Activity context, final String gameId, final String placementId) {
        if (TextUtils.isEmpty(gameId)) {
            return false;
        }
        // Returns false for a null or finishing Activity, an empty placement id, a device Unity
        // Ads does not support, or Android below API 24.
        if (context == null || context.isFinishing() || !isValidIds(gameId, placementId) || !UnityAds.isSupported() || Build.VERSION.SDK_INT < 24) {
            log("初始化失败");
            return false;
        }

        // An SDK that is already initialized counts as success without calling initialize again.
        if (UnityAds.isInitialized()) {
            log("初始化成功");
            return true;
        }
        // Initialization runs asynchronously and its callbacks only log, so true means the call
        // was started, not that it finished.
        UnityAds.initialize(context, gameId, new IUnityAdsInitializationListener() {

            @Override
            public void onInitializationComplete() {
                log("onInitializationComplete" + gameId);
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                log("onInitializationFailed" + error + " - " + message);
            }
        });
        log("initialize placementId :" + placementId);
        log("initialize gameId :" + gameId);
        return true;
    }

    /**
     * Builds one message naming each empty id; with both empty it logs "Game ID and Placement ID
     * cannot be empty."
     */
    private static boolean isValidIds(String gameId, String placementId) {
        boolean isValidIds = true;
        StringBuilder errorMisssing = new StringBuilder();
        if (TextUtils.isEmpty(gameId)) {
            errorMisssing.append("Game ID");
            isValidIds = false;
        }

        if (TextUtils.isEmpty(placementId)) {
            if (errorMisssing.length() > 0) {
                errorMisssing.append(" and ");
            }
            errorMisssing.append("Placement ID");
            isValidIds = false;
        }

        if (!isValidIds) {
            errorMisssing.append(" cannot be empty.");
            com.weltaria.common.utils.SYS.log(errorMisssing.toString());
            return false;
        }
        com.weltaria.common.utils.SYS.log("Unity isValidIds:" + placementId);
        return true;
    }

    public int getJhType(int adzId) {
        // getConfig(adzId) must return a config for this id, since its field is read directly.
        return AdsMediator.getInstance().getConfig(adzId).adzUnionType;
    }

    private void log(String msg) {
        AdDebugHelper.LogDByDebug(TAG + msg);
    }
}
