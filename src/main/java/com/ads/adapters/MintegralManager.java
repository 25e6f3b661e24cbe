/*
 * Keeps one process-wide Mintegral SDK initialisation. The first initSDK call starts
 * MBridgeSDK.init, and calls made while it is still running only queue their listener. On success
 * the static init flag is set, every queued listener is told once, and the queue is cleared. On
 * failure the flag is cleared, and the next initSDK call starts a new attempt.
 */
package com.ads.adapters;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

import com.ads.Msg.AdDebugHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MintegralManager {

    private static final String TAG = "MintegralManager";
    private static MintegralManager instance;
    /**
     * True only while an init is in flight; it keeps overlapping calls from starting a second
     * MBridgeSDK.init.
     */
    private volatile boolean isRequesting = false;
    /**
     * Static, so isInit reports the outcome of the last finished attempt for the whole process.
     */
    private static boolean init = false;
    private List<MintegralInitListener> listenerList = new ArrayList<>();

    private MintegralManager() {
    }

    public static MintegralManager getInstance() {
        if (instance == null) {
            synchronized (MintegralManager.class) {
                if (instance == null) {
                    instance = new MintegralManager();
                }
            }
        }

        return instance;
    }

    public void initSDK(Context context, String appID, String appAPIKey){
        initSDK(context,appID,appAPIKey,null);
    }

    public void initSDK(Context context, String appID, String appAPIKey , MintegralInitListener mintegralInitListener) {
        log("开始初始化 MTG版本：MAL_16.2.21");
        if (!isRequesting) {
            isRequesting = true;
            if (mintegralInitListener != null) {
                listenerList.add(mintegralInitListener);
            }
            com.ads.Msg.AdDebugHelper.LogDByDebug("MintegralManager initSDK appid : " + appID);
            // the API key itself is not written to the log
            com.ads.Msg.AdDebugHelper.LogDByDebug("MintegralManager initSDK appkey : " + (appAPIKey == null ? null : "***"));

            MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
            Map<String, String> sdkInfo = sdk.getMBConfigurationMap(appID, appAPIKey);
            sdk.init(sdkInfo, context, new SDKInitStatusListener() {
                @Override
                public void onInitSuccess() {
                    com.ads.Msg.AdDebugHelper.LogDByDebug("MintegralManager onInitSuccess");
                    init = true;
                    log("初始化成功");
                    isRequesting = false;

                    // Listeners queued by the first caller and by callers that arrived during init
                    // are each notified here once.
                    for (MintegralInitListener listener : listenerList){
                        if (listener != null){
                            listener.onInitSucceed();
                        }
                    }
                    listenerList.clear();
                }

                @Override
                public void onInitFail(String msg) {
                    com.ads.Msg.AdDebugHelper.LogDByDebug("MintegralManager onInitFail error: "+msg);
                    init = false;
                    // Queued listeners are kept on failure, so they are notified if a later
                    // attempt succeeds.
                    isRequesting = false;
                }
            });
        } else if (mintegralInitListener != null) {
            listenerList.add(mintegralInitListener);
        }

    }

    public boolean isInit() {
        return init;
    }

    private static void log(String msg) {
        AdDebugHelper.LogDByDebug(TAG + msg);
    }


    interface MintegralInitListener {
        void onInitSucceed();
    }
}
