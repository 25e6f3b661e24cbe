/*
 * Loads a DbtBannerView banner from the configured ids and reports the result to the base banner
 * adapter. startRequestAd derives a pid and placeid from adIdVals, with special cases for platIds
 * 521, 528 and 532, then creates and loads the view on the UI thread. The listener reports only
 * the first success or failure per request, guarded by isBack, and adds the returned view on
 * success. Failures are reported after a one-second delay. onFinishClearCache destroys the view.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ads.Msg.AdDebugHelper;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzBannerConfig;
import com.jh.listener.RewardAdListener;
import com.weltaria.api.banner.DbtBannerView;
import com.weltaria.api.config.ApiConfig;
import com.weltaria.api.utils.AdViewListener;

/**
 * dbt_api广告
 */
public class DbtApiBannerAdapter extends BaseBannerAdapter {
    public final static int ADPLAT_ID = 0;
    public final static boolean IS_DBT_API = true;

    private DbtBannerView banner;
    /**
     * Cleared at each request start and set by the first success or failure callback, so a request
     * reports only one outcome.
     */
    private boolean isBack;

    public DbtApiBannerAdapter(ViewGroup viewGroup, Context context, AdzBannerConfig adzConfig, AdPlatConfig adPlatConfig, RewardAdListener rewardAdListener) {
        super(viewGroup, context, adzConfig, adPlatConfig, rewardAdListener);
    }

    @Override
    public boolean startRequestAd() {
        AdDebugHelper.LogDByDebug("------DBTApi Banner广告开始");
        // Returns false with no callback on SDK_INT 21 or lower, because the check is <= 21.
        if (Build.VERSION.SDK_INT <= 21) {
            AdDebugHelper.LogDByDebug("android版本低于21，屏蔽广告请求");
            return false;
        }
        String[] ids = adPlatConfig.adIdVals.split(",");
        // For platId 521 the configured ids are replaced. When ApiConfig allows no-network ads,
        // both pid and placeid become "1"; otherwise the request fails at once.
        if(521 == adPlatConfig.platId){
            if(ApiConfig.getInstance().canShowNoNetAd()){ //是否可展示无网广告
                ids = new String[2];
                ids[0] ="1";
                ids[1] ="1";
            }else{
                return false;
            }
        }
        // For platId 528 or 532, pid is fixed to "1" and placeid is the first comma part of
        // adIdVals. For example, "abc,def" gives pid "1" and placeid "abc".
        if (528 == adPlatConfig.platId || 532 == adPlatConfig.platId) {
            ids = new String[2];
            ids[0] = "1";
            ids[1] = adPlatConfig.adIdVals.split(",")[0];
        }
        if (ids.length >= 1) {
            String pid = ids[0];
            String placeid = "";
            if (ids.length >= 2) {
                placeid = ids[1];
            }
            // Both parts must be non-empty. A single-part adIdVals such as "123" leaves placeid as
            // "", and the request returns false.
            if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(placeid)) {
                // ctx is cast to Activity here and throughout the adapter, so it must be an
                // Activity.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return false;
                }
                // The element at index 1 of the array from ApiIdsHelper.getDbtApiIds is used as
                // the api id for the view.
                int platid = ApiIdsHelper.getDbtApiIds(adPlatConfig.platId)[1];
                AdDebugHelper.LogDByDebug("apiId : " + platid);

                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return false;
                }
                isBack = false;
                int apiId = platid;
                // placeid is assigned twice above, so it is not effectively final and is copied
                // for capture by the Runnable.
                String finalKey = placeid;
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        banner = new DbtBannerView(ctx, apiId, pid, finalKey, listener);
                        if(banner != null){
                            banner.setRotate(false);
                            boolean isClose = false;
                            // The close button is shown only when the zone's closeBtn equals 1.
                            if (((AdzBannerConfig) adzConfig).closeBtn == 1){
                                isClose = true;
                            }
                            AdDebugHelper.LogDByDebug("isClose : " + isClose);
                            banner.showClose(isClose);
                            banner.load();

                        }

                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * Most callbacks drop events after a timeout or once the Activity is finishing, so late
     * results do not reach the base adapter.
     */
    private AdViewListener listener = new AdViewListener() {

        @Override
        public void onRecieveSuccess(View paramView) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            AdDebugHelper.LogDByDebug("DBTAPI Banner 请求成功  paramView : " + paramView);
            if (isBack) {
                return;
            }
            isBack = true;
            notifyRequestAdSuccess();
            // Success is notified before the returned view is added to the banner container.
            addAdView(paramView);
        }

        @Override
        public void onRecieveFailed(View paramView, String paramString) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            AdDebugHelper.LogDByDebug("DBTAPI Banner 请求失败 " + paramString);
            if (isBack) {
                return;
            }
            isBack = true;
            // 延时1s通知请求失败
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    //请求失败
                    notifyRequestAdFail(paramString);

                }
            }, 1000);
        }

        @Override
        public void onDisplayed(View paramView) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
        }

        // Clicks are forwarded without the timeout or Activity checks used by the other callbacks.
        @Override
        public void onClicked(View paramView) {
            AdDebugHelper.LogDByDebug("DBTAPI Banner 点击  ");
            notifyClickAd();
        }

        @Override
        public void onClosedAd(View paramView) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            AdDebugHelper.LogDByDebug("DBTAPI Banner 关闭  ");
            notifyCloseAd();
        }

        @Override
        public void onSpreadPrepareClosed() {
            AdDebugHelper.LogDByDebug("DBTAPI Banner SpreadPrepareClosed");
        }

        @Override
        public void onCompleted(View paramView) {

        }
    };

    @Override
    public void onFinishClearCache() {
        AdDebugHelper.LogDByDebug("DBT API Banner onFinishClearCache banner ： " + banner);
        if (banner != null) {
            banner.onDestroy();
            banner = null;
        }

    }

    @Override
    public void requestTimeOut() {
        AdDebugHelper.LogDByDebug("DBT API Banner requestTimeOut");
        finish();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
