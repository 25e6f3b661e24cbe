/*
 * Banner adapter for the HyBid SDK. startRequestAd validates the config, initializes the SDK if
 * needed, and creates and loads a HyBidAdView on the UI thread. adListener is given to that view;
 * it either reports success, puts the banner into rootView and reports the show, or reports the
 * failure. Callbacks that arrive after a timeout are ignored. onFinishClearCache destroys the
 * current view.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.CommonUtil;

import net.pubnative.lite.sdk.HyBid;
import net.pubnative.lite.sdk.views.HyBidAdView;

import com.ads.Msg.AdDebugHelper;
import com.jh.listener.RewardAdListener;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzBannerConfig;

public class HyBidBannerAdapter extends BaseBannerAdapter {

    public static final int ADPLAT_ID = 814;

    private HyBidAdView mBannerView;

    public HyBidBannerAdapter(ViewGroup rootView, Context context, AdzBannerConfig bannerConfig, AdPlatConfig adPlatConfig, RewardAdListener rewardAdListener) {
        super(rootView, context, bannerConfig, adPlatConfig, rewardAdListener);
    }

    @Override
    public boolean startRequestAd() {

        log(" startRequestAd 广告开始");
        if (SystemAdHelper.getInstance().isUnderAndroid6()) return false;

        // adIdVals is read as appToken,zoneId; fewer than two parts fails the request.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) return false;

        final String appToken = ids[0];
        final String zoneId = ids[1];
        log("zoneId : " + zoneId);

        if (TextUtils.isEmpty(appToken) || TextUtils.isEmpty(zoneId)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // If the SDK is not initialized, this starts initialization with the app token and fails
        // the current request; a later request goes ahead once HyBid.isInitialized() reports true.
        if (!HyBid.isInitialized()) {
            log("hybid 未初始化");
            HyBid.initialize(appToken, ((Activity) ctx).getApplication());
            return false;
        }

        log("start request");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each request builds a new view into mBannerView, which the listener and
                // onFinishClearCache then use.
                mBannerView = new HyBidAdView(ctx);

                mBannerView.load(zoneId, adListener);
            }
        });


        return true;
    }


    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 请求超时");
        finish();
    }


    @Override
    public void onFinishClearCache() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        log(" onFinishClearCache");
        if (mBannerView != null) {

            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //destroy加载出来的view
                    mBannerView.destroy();



                }
            });
        }
    }

    HyBidAdView.Listener adListener = new HyBidAdView.Listener() {

        @Override
        public void onAdLoaded() {
            // isTimeOut drops late results, so a request that already timed out is never reported
            // as a success or a failure.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoaded");

            notifyRequestAdSuccess();

            if (rootView != null && mBannerView != null) {
                // The banner spans the full width, is 50 dp tall through CommonUtil.dip2px, and is
                // centered in the root.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        CommonUtil.dip2px(UserAppHelper.curApp(), 50));
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                // Old content is removed first so only this banner remains; notifyShowAd fires
                // only when the view is actually attached, after the success was already reported.
                rootView.removeAllViews();
                rootView.addView(mBannerView, params);

                notifyShowAd();
            }
        }

        @Override
        public void onAdLoadFailed(Throwable error) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            String msg = " onAdLoadFailed 请求失败 ";
            // error is dereferenced without a check, so the SDK must pass a non-null Throwable
            // here.
            msg += " msg:" + error.getMessage();
            log(msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");
        }

        @Override
        public void onAdClick() {
            log(" onAdClicked 点击广告");
            notifyClickAd();
        }

    };


    private void log(String msg) {
        // Builds the tag locally from platId on each call.
        String TAG = adPlatConfig.platId + "------Hybid Banner ";
        AdDebugHelper.LogDByDebug(TAG + msg);
    }

}
