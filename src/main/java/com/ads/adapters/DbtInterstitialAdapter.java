/*
 * Loads and shows an interstitial through the api library's InterstitialAdView. startRequestAd
 * resolves the app and placement ids from the config, with fixed ids for some platform ids, then
 * builds, configures and loads the view on the UI thread. The view's listener reports a load
 * success, or a failure delayed by one second, through the base notify methods. startShowAd
 * attaches the loaded view to the activity content. The isloaded flag is set on success and
 * cleared on each request and on cleanup, and it gates close notifications.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig4;
import com.jh.listener.FullScreenAdListener;
import com.ads.Msg.AdDebugHelper;
import com.weltaria.api.config.ApiConfig;
import com.weltaria.api.utils.AdViewListener;
import com.weltaria.api.view.InterstitialAdView;

/**
 * DBT API 插屏广告的adapter
 */
public class DbtInterstitialAdapter extends BaseInterstitialAdapter {
    public final static int ADPLAT_ID = 0;
    public final static boolean IS_DBT_API = true;

    private InterstitialAdView instertitial;
    private long time;
    /**
     * TAG gains the platform id on each request, so log lines written before the first request
     * carry only the fixed prefix.
     */
    private String TAG = "DBTApi Inters ";
    private boolean isloaded = false;
    public DbtInterstitialAdapter(Context ctx, AdzConfig4 adzConfig,
								  AdPlatConfig adPlatConfig, FullScreenAdListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
    	TAG = adPlatConfig.platId+"---DBTApi Inters---";
        log("广告开始");
        // Requests are refused when SDK_INT is at most LOLLIPOP (API 21), so only API 22 and above
        // load this ad.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP){
        	AdDebugHelper.LogDByDebug("android版本低于21，屏蔽广告请求");
            return false;
        }

        time = System.currentTimeMillis();
        isloaded = false;
        String[] adIds = adPlatConfig.adIdVals.split(",");
        // 无网广告：使用固定的id
        if(521 == adPlatConfig.platId){
        	if(!ApiConfig.getInstance().canShowNoNetAd()){
        		return false;
        	}
        	
        	adIds = new String[]{"1","1"};
        }
        
        if(523 == adPlatConfig.platId){
        	return false;
        }
        
        // 只配置了pid，appid固定为"1"
        if(528 == adPlatConfig.platId
        		|| 532 == adPlatConfig.platId){
        	// For these two platform ids the single configured value is the pid, so adIdVals "abc"
        	// becomes {"1","abc"}.
        	adIds = new String[]{"1",adIds[0]};
        }
        
        if (adIds.length >= 2) {
            String appid = adIds[0];
            String pid = adIds[1];
            log("appid : " + appid);
            log("pid : " + pid);
            if (TextUtils.isEmpty(appid)
                    || TextUtils.isEmpty(pid)
                    || ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            } else {
                // The api id is the second entry of the array ApiIdsHelper returns for this
                // platform id.
                int apiId = ApiIdsHelper.getDbtApiIds(adPlatConfig.platId)[1];
                log("apiId : " + apiId);
                if (ctx != null && !((Activity)ctx).isFinishing()) {
                    ((Activity)ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            instertitial = new InterstitialAdView(ctx, apiId, appid, pid, adListener);
                            if (instertitial != null) {
                                instertitial.setRotate(false);
                            }
                            DisplayMetrics dm = new DisplayMetrics();
                            ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                                    .getMetrics(dm);
                            float density = dm.density;
                            String size = adPlatConfig.clsbtnSize;
                            log(" adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);
                            // A close button is set only when a position is configured and
                            // clsbtnSize is present; the first comma entry of clsbtnSize is read
                            // as a width in dp.
                            if (adPlatConfig.clsbtnPosition != 0 && size != null) {
                                String[] split = size.split(",");
                                int width = 0;
                                try {
                                    double parseDouble = Double.parseDouble(split[0]);
                                    if (parseDouble != 0) {
                                        // The dp width is converted to pixels and rounded half up.
                                        // Width "30" at density 2.75 gives 82.5 + 0.5 = 83.0, cast
                                        // to 83. A value of 0, or a failed parse, leaves width at
                                        // 0.
                                        width = (int) (parseDouble * density + 0.5);
                                    }

                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    log(" parseDouble failed" + e);
                                }
                                log(" width : " + width + "  adPlatConfig.clsbtnPosition : "
                                        + adPlatConfig.clsbtnPosition);

                                if (instertitial != null) {
                                    instertitial.setClsBtn(adPlatConfig.clsbtnPosition, width);
                                }
                            }


                            if (instertitial != null) {
                                instertitial.load();
                            }
                        }
                    });
                } else {
                    return false;
                }
                return true;
            }
        } else {
            return false;
        }
    }
    
    @Override
    public void startShowAd() {
    	if(521 == adPlatConfig.platId){
        	if(!ApiConfig.getInstance().canShowNoNetAd()){
        		return;
        	}
        }
        if (instertitial != null && ctx != null && !((Activity) ctx).isFinishing()) {
            // A view that already has a parent is not added again, because Android throws when a
            // child that has a parent is added elsewhere. This also makes repeated calls do
            // nothing.
            if((ViewGroup) instertitial.getParent() != null){
                return;
            }
            ((Activity) ctx).addContentView(instertitial, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            instertitial.show();
        }

    }

    /**
     * 广告是否准备好了。准备好了才能展示
     */
    @Override
    public boolean isLoaded() {
        if (instertitial != null) {
            // Readiness is taken from the view itself, not from the isloaded flag.
            return instertitial.isLoadAds();
        } else {
            return false;
        }
    }

    /**
     * 清除缓存
     */
    @Override
    public void onFinishClearCache() {
        isloaded = false;
        if (instertitial != null) {
            instertitial.onDestroy();
            instertitial = null;
        }
    }

    /**
     * 请求超时
     */
    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log(" onActivityResult");
        // A null Intent is not passed to the view, but the super call always runs.
        if (instertitial != null && data != null) {
            instertitial.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 插屏广告监听
     */
    
    AdViewListener adListener = new AdViewListener() {

        @Override
        public void onRecieveSuccess(View arg0) {
        	if(isTimeOut){
        		return;
        	}
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("请求成功  " + (System.currentTimeMillis() - time));
            isloaded = true;
            notifyRequestAdSuccess();
        }

        @Override
        public void onRecieveFailed(View arg0, String msg) {
        	// Failures that arrive after a timeout, or on a finishing activity, are dropped
        	// without notice.
        	if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                log("请求失败 " + msg);
            } else {
                return;
            }
            final String errorMessage = msg;
            // The failure is reported one second later through a Handler on the calling thread's
            // Looper. notifyRequestAdFail checks isTimeOut again at that moment, so a timeout
            // within that second suppresses the report.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyRequestAdFail(errorMessage);
                }
            }, 1 * 1000);
        }

        @Override
        public void onDisplayed(View arg0) {
            log("展示成功  ");
            notifyShowAd();
        }

        @Override
        public void onClicked(View arg0) {
            log("点击  ");
            notifyClickAd();
        }

        @Override
        public void onSpreadPrepareClosed() {
            log("SpreadPrepareClosed");
        }

        @Override
        public void onCompleted(View arg0) {
        }

        @Override
        public void onClosedAd(View arg0) {
        	log("onClosedAd isloaded : " + isloaded);
            // Closes are reported only after a successful load in the current request, so a close
            // from a view that never loaded reaches no listener.
            if (ctx == null || ((Activity) ctx).isFinishing() || !isloaded) {
                return;
            }
            log("关闭  ");
            notifyCloseAd();
        }
    };
    
    /**
     * log日志
     */
    private void log(String msg) {
        AdDebugHelper.LogDByDebug(TAG + msg);
    }
    
}
