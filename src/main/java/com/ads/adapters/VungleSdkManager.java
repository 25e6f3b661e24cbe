package com.ads.adapters;

import com.ads.Msg.AdDebugHelper;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;
import com.weltaria.common.UserAppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the Vungle SDK once for all Vungle adapters: callers that ask while it starts wait in a
 * queue and are called when it has started; a failed start drops the queue (those requests end
 * by their timeout) and the next call tries again.
 */
public class VungleSdkManager {
    private static VungleSdkManager instance;
    private final List<DauAdsAppManager.AppInitListener> waiting = new ArrayList<>();
    private boolean starting;

    public static synchronized VungleSdkManager getInstance() {
        if (instance == null) {
            instance = new VungleSdkManager();
        }
        return instance;
    }

    public void initSDK(String appId, DauAdsAppManager.AppInitListener listener) {
        if (Vungle.isInitialized()) {
            listener.onInitSucceed();
            return;
        }
        waiting.add(listener);
        if (starting) {
            return;
        }
        starting = true;
        Vungle.init(appId, UserAppHelper.curApp(), new InitCallback() {
            @Override
            public void onSuccess() {
                starting = false;
                List<DauAdsAppManager.AppInitListener> started = new ArrayList<>(waiting);
                waiting.clear();
                for (DauAdsAppManager.AppInitListener each : started) {
                    each.onInitSucceed();
                }
            }

            @Override
            public void onError(VungleException exception) {
                starting = false;
                waiting.clear();
                AdDebugHelper.LogDByDebug("Vungle init failed: " + exception.getMessage());
            }
        });
    }
}
