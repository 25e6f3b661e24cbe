/*
 * Requests one express banner from the openadsdk loader, renders it and hands the rendered view to
 * the base banner adapter. startRequestAd checks the OS version, the comma-separated app id and
 * slot id, the activity and the device maker. loadAd then creates the loader on the UI thread and
 * passes expressAdListener. The listener keeps the first ad, attaches a click and render listener
 * and calls render, and only a successful render reports success and adds the view. Error and load
 * callbacks that arrive after isTimeOut is set or after the activity finishes are dropped.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ads.Msg.AdDebugHelper;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jh.listener.RewardAdListener;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzBannerConfig;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.utils.CommonUtil;

import java.util.List;

public class TTExpressBannerAdapter extends BaseBannerAdapter {

    private  static String TAG = "681------TTAd Express Banner ";
    public static final int ADPLAT_ID = 681;

    private int adWidth = -1;
    private int adHeight = -1;
    private TTNativeExpressAd mTtNativeExpressAd;
    private TTNativeAd mTTNativeAd;

    public TTExpressBannerAdapter(ViewGroup viewGroup, Context context, AdzBannerConfig adzConfig, AdPlatConfig adPlatConfig, RewardAdListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        if(SystemAdHelper.getInstance().isUnderAndroid6()){
            return false;
        }
        // adIdVals must hold an app id and a slot id separated by a comma, e.g. "a,b". Extra parts
        // are ignored, and fewer than two parts or an empty part ends the request with false.
        String ids[] = adPlatConfig.adIdVals.split(",");
        log("ids : " + ids);
        if (ids.length < 2) {
            return false;
        }
        String appid = ids[0];
        String pid = ids[1];
        log("appid : " + appid);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // ctx is cast to Activity, so it must be one; a finishing activity ends the request with
        // false.
        if(ctx == null || ((Activity)ctx).isFinishing()){
            return false;
        }

        String manufacturer = Build.MANUFACTURER;
        log("manufacturer : " + manufacturer);
        // TextUtils.equals is exact and case-sensitive, so only makers reported as exactly samsung
        // or OnePlus are skipped, and they return false without a request.
        if(!TextUtils.equals(manufacturer,"samsung") && !TextUtils.equals(manufacturer,"OnePlus")){
            PangleAdManagerHolder.getInstance().setOnlyBanner(ctx);
            log("getLoadExpressAd : " + PangleAdManagerHolder.getInstance().getLoadExpressAd());
            // Loads only when the holder reports express loading as available; otherwise the
            // request still counts as started and fails half a second later.
            if (PangleAdManagerHolder.getInstance().getLoadExpressAd()) {
                loadAd(appid, pid);
            } else {

                // The rotation asks on its own thread, which has no Looper: the failure is posted
                // on the main one.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyRequestAdFail( "未初始化");
                    }
                }, 500);
            }
            // True means the request has started; success or failure arrives later through the
            // listener or the posted runnable.
            return true;
        }
        return false;
    }

    private void loadAd(final String appid, final String pid){
        log(" loadAd 222");
        if(ctx == null || ((Activity)ctx).isFinishing()){
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTAdNative adNative = PangleAdManagerHolder.getInstance().createAdNative(ctx, appid);
                log("adNative : " + adNative);
                adNative.loadBannerExpressAd(getAdSlot(pid), TTExpressBannerAdapter.this.expressAdListener);
            }
        });
    }

    TTAdNative.NativeExpressAdListener expressAdListener = new TTAdNative.NativeExpressAdListener() {
        @Override
        public void onError(int paramInt, String paramString) {
            if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }
            String str = "paramInt : " + paramInt + " paramString : " + paramString;
            log(" 请求失败 msg : " + str);
            notifyRequestAdFail(str);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // A null or empty list is reported before the timeout and activity checks, so this
            // failure is sent even after a timeout.
            if(ads == null || ads.size() < 1){
                notifyRequestAdFail(" onNativeExpressAdLoad请求失败");
                return;
            }
            if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }

            log(" onNativeExpressAdLoad 请求成功  ");
            // Only the first ad is kept, and the field must hold it so that onFinishClearCache can
            // destroy it.
            mTtNativeExpressAd = ads.get(0);
            mTtNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    log(" onAdClicked 点击广告 ");
                    notifyClickAd();
                }

                @Override
                public void onAdShow(View view, int type) {
                    log(" ==onAdShow== ");
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    log(" ==onRenderFail== ");
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    log(" onRenderSuccess 广告加载成功 width : " + width + " height : " + height);
                    // Success is reported on render, not on load. The rendered view is centered in
                    // a new RelativeLayout of wrap-content width and 50 dp height before it is
                    // added.
                    notifyRequestAdSuccess();
                    RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(ctx,50));
                    parentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    RelativeLayout parentView = new RelativeLayout(ctx);
                    parentView.addView(view,parentParams);
                    addAdView((View) parentView);
                }
            });
            mTtNativeExpressAd.render();
        }
    };

    private AdSlot getAdSlot(String slotId){

        // adWidth becomes the shorter screen side, e.g. 1080 by 2340 gives 1080. It is only
        // logged, and the slot always asks for a 320 by 50 express view.
        int dw = BaseActivityHelper.getScreenWidth(ctx);;
        int dh = BaseActivityHelper.getScreenHeight(ctx);;

        adWidth = dw>=dh?dh:dw;
        log("getAdSlot adWidth ： " + adWidth);
        log("getAdSlot adWidth dp ： " + PangleAdManagerHolder.px2dip(ctx,adWidth));
        return new AdSlot.Builder()
                .setCodeId(slotId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(320, 50)
                .build();
    }


    /**
     * Converts dp to px at half the screen density, rounded: dp 100 at density 3.0 gives
     * 100*3/2+0.5 = 150.5, cast to 150.
     */
    public static int changeDensity( Context context,int dp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int px = (int) (dp * dm.density / 2 + 0.5f);
        return px;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onFinishClearCache() {
       // Destroying the ad and then clearing the field makes a second call do nothing.
       if(mTtNativeExpressAd != null){
           mTtNativeExpressAd.destroy();
           mTtNativeExpressAd = null;
       }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // Logs and ends the request through the base adapter's finish.
        finish();
    }

    private void log(String msg) {
        // TAG is static, so rebuilding it from platId on each call overwrites the 681 default for
        // every instance; the last caller's platId stays until the next log.
        TAG = adPlatConfig.platId + "------TTAd Express Banner ";
        AdDebugHelper.LogDByDebug(TAG + msg);
    }
}
