/*
 * Loads a splash ad through a SplashView and maps that view's callbacks onto the base adapter's
 * notify methods. startRequestAd checks the OS level, parses adIdVals into an app id and placement
 * id (with fixed values for some platform ids), and then posts view creation to the UI thread.
 * Depending on the api id, the view goes full-screen as content or into rootView. Late success or
 * failure callbacks are dropped once the timeout flag is set. onFinishClearCache destroys the
 * view.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jh.config.AdPlatConfig;
import com.jh.config.SplashAdzConfig;
import com.jh.listener.BaseAdListener;
import com.ads.Msg.AdDebugHelper;
import com.weltaria.api.config.ApiConfig;
import com.weltaria.api.utils.AdViewListener;
import com.weltaria.api.view.SplashView;

public class DbtSplashAdapter extends BaseAdAdapter {
    public static final boolean IS_DBT_API = true;
    public static final int ADPLAT_ID = 0;
    /**
     * Prefix added to every message passed to log.
     */
    private static String TAG = "DBTApi Splash";
    private SplashView mSplashView;
    private static final String KEY_FIRST_LOAD = "key_first_load";

    public DbtSplashAdapter(ViewGroup viewGroup, Context context, SplashAdzConfig adzConfig, AdPlatConfig adPlatConfig, BaseAdListener adListener) {
        super(viewGroup, context, adzConfig, adPlatConfig, adListener);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // API levels 21 and below return false before any id parsing.
        if (Build.VERSION.SDK_INT <= 21){ // 5.0
            AdDebugHelper.LogDByDebug( "android版本低于21，屏蔽广告请求");
            return false;
        }

        // adIdVals is expected as "appId,pid".
        String[] splitStr = adPlatConfig.adIdVals.split(",");
        // Platform 521 is allowed only when canShowNoNetAd is true; it then uses "1" for both ids
        // and ignores the config.
        if (521 == adPlatConfig.platId) {
            // 如果没开关，直接返回
            boolean canShow = ApiConfig.getInstance().canShowNoNetAd();
            if (!canShow) return false;
            splitStr = new String[]{"1", "1"};
        }

        // These platforms store only the pid in the config, so "abc" becomes appId "1" and pid
        // "abc".
        if (528 == adPlatConfig.platId ||
                532 == adPlatConfig.platId) {
            splitStr = new String[]{"1", splitStr[0]};
        }

        // Fewer than two comma-separated parts rejects the request.
        if (splitStr.length >= 2) {
        } else {
            return false;
        }
        final String appId = splitStr[0];
        final String pid = splitStr[1];
        // ctx must be an Activity; it is cast without a type check here and in every later check.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid) || ctx == null
                || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The second element of the ids for this platform selects the SplashView api and the
        // attach path below.
        final int apiId = ApiIdsHelper.getDbtApiIds(adPlatConfig.platId)[1];
        AdDebugHelper.LogDByDebug("pid : "+pid);
        AdDebugHelper.LogDByDebug("apiId : "+apiId);
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Re-checked because the runnable runs later on the UI thread, after the activity
                // may have finished or rootView may have been cleared.
                if (rootView == null || ctx == null || ((Activity) ctx).isFinishing()){
                    return;
                }
                mSplashView = new SplashView(ctx, apiId, appId, pid, splashListener);
                if (mSplashView != null) {
                    mSplashView.setRotate(false);
                    mSplashView.load();
                }

                // Api id 21 covers the whole activity as an added content view; every other id is
                // placed inside rootView.
                if (apiId == 21) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    if (ctx != null && !((Activity) ctx).isFinishing())
                        ((Activity) ctx).addContentView(mSplashView, lp);
                } else {
                    if (rootView != null)
                        rootView.addView(mSplashView);
                }

            }
        });

        // True means only that a load was posted; success or failure arrives later through
        // splashListener.
        return true;
    }

    @Override
    public void onFinishClearCache() {
        if (mSplashView != null) {
            mSplashView.onDestroy();
            mSplashView = null;
        }
    }

    AdViewListener splashListener = new AdViewListener() {

        @Override
        public void onSpreadPrepareClosed() {

        }

        @Override
        public void onRecieveSuccess(View arg1) {
            // Drops a success that comes after the base timer has already reported the timeout.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" 请求成功  ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onRecieveFailed(View arg1, final String error) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" 请求失败 " + error);
            // Handler() binds to the looper of the thread delivering the callback, and the failure
            // is reported 1000 ms later.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    notifyRequestAdFail(error);
                }
            }, 1000);

        }

        @Override
        public void onDisplayed(View arg1) {
            log(" 展示成功  ");
            notifyShowAd();
        }

        @Override
        public void onClosedAd(View arg1) {
            // A close after the activity has finished is ignored.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" 关闭  ");
            notifyCloseAd();

        }

        @Override
        public void onClicked(View arg1) {
            log(" 点击  ");
            notifyClickAd();
        }

        @Override
        public void onCompleted(View arg0) {

        }
    };

    @Override
    public void requestTimeOut() {
        // Called on the base timer's thread after notifyRequestAdFail; it ends the ad through
        // finish().
        log(" requestTimeOut");
        finish();
    }


    private void log(String msg) {
        AdDebugHelper.LogDByDebug(TAG + msg);
    }


}
