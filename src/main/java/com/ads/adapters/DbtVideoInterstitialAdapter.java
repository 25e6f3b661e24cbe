/*
 * Connects an InterstitialAdView to the inherited adapter lifecycle so that it loads and shows
 * full-screen interstitial video ads. startRequestAd takes an app id and a placement id from the
 * config's adIdVals, or substitutes fixed values depending on the platform id. On the UI thread it
 * then creates the view, sizes its close button and starts loading. The view's listener turns
 * receive, display, click and close events into the inherited notify calls. startShowAd attaches
 * the loaded view over the activity's content, and isloaded, which only a successful receive sets,
 * controls whether a close is reported.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ads.Msg.AdDebugHelper;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig4;
import com.jh.listener.FullScreenAdListener;
import com.weltaria.api.config.ApiConfig;
import com.weltaria.api.utils.AdViewListener;
import com.weltaria.api.view.InterstitialAdView;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;

/**
 * 视频插屏 api 广告适配器
 */

public class DbtVideoInterstitialAdapter extends BaseAdapter {

    public static final boolean IS_DBT_API  = true;
    //平台的id
    public static final int ADPLAT_ID = 0;
    public static final boolean IS_VIDEO_INTERS = true;

    //log 前缀，方便查询
    private String TAG = "DBTApi Video Inters";
    /**
     * A new view is built on every request, replacing the previous one.
     */
    private InterstitialAdView instertitial;

    /**
     * Set only in onRecieveSuccess and cleared at each request start and in onFinishClearCache;
     * onClosedAd reports nothing while it is false.
     */
    private boolean isloaded = false;
    private long time;

    public DbtVideoInterstitialAdapter(Context ctx, AdzConfig4 adzConfig, AdPlatConfig adPlatConfig, FullScreenAdListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd() {

        // The log prefix is rebuilt on each request so that it includes the platform id.
        TAG = adPlatConfig.platId + "---DBTApi Video Inters---";

        log("广告开始");
        // Returning false refuses the request on devices running SDK 21 or lower.
        if (Build.VERSION.SDK_INT <= 21) {
            AdDebugHelper.LogDByDebug("android版本低于21，屏蔽广告请求");
            return false;
        }

        time = System.currentTimeMillis();

        isloaded = false;
        // adIdVals is read as "appId,pid"; for example "abc,123" gives appId "abc" and pid "123".
        String[] values = adPlatConfig.adIdVals.split(",");
        // Platform 521 loads only when canShowNoNetAd allows it, and then uses the fixed values
        // "1","1" in place of the config.
        if (521 == adPlatConfig.platId && !ApiConfig.getInstance().canShowNoNetAd()) {
            return false;
        }
        if (521 == adPlatConfig.platId) {
            values = new String[]{ "1", "1" };
        }


        if (523 == adPlatConfig.platId) {
            return false;
        }

        // For 528 and 532 the config's single value becomes the pid and appId is fixed to "1":
        // "777" gives appId "1" and pid "777". An empty adIdVals gives an empty pid, which the
        // isEmpty check below rejects.
        if (528 == adPlatConfig.platId || 532 == adPlatConfig.platId) {
            values = new String[]{ "1", values[0] };
        }

        // Refuses a value with no comma, such as "abc".
        if (values.length < 2) {
            return false;
        }

        final String appId = values[0];
        final String pid = values[1];

        log("appid : " + appId);
        log("pid : " + pid);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // ctx must be an Activity, because it is cast here and again when the view is added.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        //获取对应的 apiId
        final int apiId = ApiIdsHelper.getDbtApiIds(adPlatConfig.platId)[1];
        log("apiId : " + apiId);

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instertitial = new InterstitialAdView(ctx, apiId, appId, pid, adListener);
                if (null != instertitial) {
                    instertitial.setRotate(false);
                }

                // 按配置设置关闭按钮的位置和大小（px）
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) ctx
                        .getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(dm);
                // Example: a clsbtnSize of "24,24" at density 2.75 gives (int)(66 + 0.5) = 66 px.
                // Only the first value is used, and a parse failure leaves the width at 0.
                float density = dm.density;
                String cfgWidth = adPlatConfig.clsbtnSize;
                log(" adPlatConfig.clsbtnPosition : "
                        + adPlatConfig.clsbtnPosition);
                // When the position is 0 or no size is configured, the view keeps its own close
                // button settings.
                if (adPlatConfig.clsbtnPosition != 0 && cfgWidth != null) {
                    String[] values = cfgWidth.split(",");
                    int width = 0;
                    try {
                        double w = Double.parseDouble(values[0]);
                        if (w != 0) {
                            width = (int) (w * density + 0.5);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        log(" parseDouble failed" + e);
                    }

                    log(" width : "
                            + width
                            + "  adPlatConfig.clsbtnPosition : "
                            + adPlatConfig.clsbtnPosition);
                    if (null != instertitial) {
                        instertitial.setClsBtn(adPlatConfig.clsbtnPosition, width);
                    }
                }

                if (null != instertitial) {
                    instertitial.load();
                }

            }
        });

        return true;
    }

    private boolean checkImeiFail() {
        String deviceId = UserApp.getIMEI();
        if (!CommonUtil.checkIMEI(deviceId)) {
            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        // Platform 521 is checked again at show time, since canShowNoNetAd may have changed since
        // the load.
        if (521 == adPlatConfig.platId && !ApiConfig.getInstance().canShowNoNetAd()) {
            return;
        }
        if (instertitial != null
                && ctx != null && !((Activity) ctx).isFinishing()) {
            // A view that already has a parent is already on screen, so it is not added a second
            // time.
            if (instertitial.getParent() != null) {
                return;
            }
            ((Activity) ctx).addContentView(instertitial,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            instertitial.show();
        }
    }

    /**
     * 判断广告是否准备好，准备好了才能展示广告
     *
     * @return true 可以展示广告；false 不能展示广告
     */
    @Override
    public boolean isLoaded() {

        if (instertitial != null) {
            // Readiness comes from the view itself, not from isloaded.
            return instertitial.isLoadAds();
        }

        return false;
    }

    @Override
    public void onFinishClearCache() {
        //对字段初始化
        isloaded = false;
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log(" onActivityResult");
        if (instertitial != null) {
            // Results are forwarded to the view only when data is not null.
            if (instertitial != null && data != null) {
                instertitial.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void log(String msg){
        AdDebugHelper.LogDByDebug( TAG  + msg);
    }

    AdViewListener adListener = new AdViewListener() {

        @Override
        public void onRecieveFailed(View view, String error) {
            // Events that arrive after the activity begins finishing are dropped.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("请求失败 " + error);
            notifyRequestAdFail(error);
        }

        @Override
        public void onRecieveSuccess(View view) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("请求成功  " + (System.currentTimeMillis() - time));
            isloaded = true;
            notifyRequestAdSuccess();
        }

        @Override
        public void onDisplayed(View view) {
            log("展示成功  ");
            notifyShowAd();
        }

        @Override
        public void onClicked(View view) {
            log("点击  ");
            notifyClickAd();
        }

        @Override
        public void onClosedAd(View view) {
            log("onClosedAd isloaded : " + isloaded);
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return ;
            }
            // A close is reported only after a successful receive, so a close before loading
            // raises no close notification.
            if (!isloaded) {
                return;
            }
            log("关闭  ");
            notifyCloseAd();

        }

        @Override
        public void onSpreadPrepareClosed() {
            log("SpreadPrepareClosed");
        }

        // Completion events are ignored.
        @Override
        public void onCompleted(View view) {

        }
    };

}
