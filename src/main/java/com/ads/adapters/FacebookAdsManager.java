/*
 * Holds a lazily created singleton that starts Audience Network SDK initialization when it is
 * constructed. The SDK's init result is stored in init, and any stored listener is notified.
 * Callers register through setInitBack: they are answered at once with true if init already
 * succeeded, or kept until the SDK's listener fires.
 */
package com.ads.adapters;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.ads.Msg.AdDebugHelper;

public class FacebookAdsManager {
    /**
     * Stays false while initialization is pending and after a failed result.
     */
    private boolean init = false;
    private static FacebookAdsManager instance = null;
    private static final boolean DEBUG = false;
    private SdkInitListener mInitSdkListener;

    public boolean isInit() {
        return init;
    }


    /**
     * Private, so the SDK init starts through getInstance when the singleton is first created.
     */
    private FacebookAdsManager(Context context) {
        init(context);
    }

    private void init(Context context) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            log("开始初始化");
            AudienceNetworkAds.buildInitSettings(context).withInitListener(new AudienceNetworkAds.InitListener() {
                        @Override
                        public void onInitialized(AudienceNetworkAds.InitResult result) {
                            log(result.getMessage());
                            // A failed result leaves the flag false, so later setInitBack calls
                            // store their listener instead of answering.
                            init = result.isSuccess();
                            if (mInitSdkListener != null) {
                                mInitSdkListener.callBack(init);
                            }
                        }
                    }
            ).initialize();
        } else {
            // When the SDK reports it is already initialized, the flag is set at once without
            // waiting for a callback.
            init = true;
            if (mInitSdkListener != null) {
                mInitSdkListener.callBack(init);
            }
        }
    }

    /**
     * The context from the first call is the one used for SDK init; contexts passed on later calls
     * are ignored.
     */
    public static FacebookAdsManager getInstance(Context context) {
        if (instance == null) {
            instance = new FacebookAdsManager(context);
        }
        return instance;
    }


    /**
     * If init already succeeded, the listener is called once and not stored. Otherwise it replaces
     * any previously stored listener and is called only when the SDK reports.
     */
    public void setInitBack(SdkInitListener mInitSdkListener) {
        if (init) {
            mInitSdkListener.callBack(true);
            return;
        }
        this.mInitSdkListener = mInitSdkListener;
    }


    private void log(String msg) {
        AdDebugHelper.LogDByDebug("FacebookAdsManager " + msg);
    }

    public interface SdkInitListener {
        public void callBack(boolean isSuccess);
    }
}
