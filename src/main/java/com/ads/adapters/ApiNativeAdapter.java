/*
 * Loads a native ad through the ApiNativeAd client and hands it to the native ad listener as a
 * single NativeAdData entry. startRequestAd derives an app id and a slot id from the platform
 * config, with fixed or rearranged ids for certain platId values, then creates and loads the
 * ApiNativeAd on the UI thread. The AdViewListener callbacks drop results once the timeout flag is
 * set or the activity is finishing; a failure is reported after a one second delay, and a success
 * goes to requestSuccess, which builds the views and a content map describing them. The
 * NativeAdData callbacks forward show and click to the ApiNativeAd, and removal finishes the
 * adapter.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.config.AdPlatConfig;
import com.jh.config.AdzNativeConfig;
import com.jh.listener.NativeAdListener;
import com.ads.Msg.AdDebugHelper;
import com.weltaria.ad.FeedAdsType;
import com.weltaria.api.ads.ApiNativeAd;
import com.weltaria.api.config.ApiConfig;
import com.weltaria.api.utils.AdViewListener;
import com.weltaria.api.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApiNativeAdapter extends AbstractAdapter {

    public static final int ADPLAT_ID = 0;
    public static final boolean IS_DBT_API = true;
    /**
     * Static, so it is shared by all instances and rewritten by log on each call.
     */
    private static String TAG = "AcmeApi Native";

    private ApiNativeAd mNativeAds;

    /**
     * Read only by the success log line to print elapsed milliseconds.
     */
    private long time;

    public ApiNativeAdapter(Context ctx, AdzNativeConfig pb, AdPlatConfig pc, NativeAdListener listener) {
        super(ctx, pb, pc, listener);
    }

    @Override
    public boolean startRequestAd(int requestTime) {
        log(" 广告开始");
        // Devices at API level 21 and below get no request; the method returns false at once.
        if (android.os.Build.VERSION.SDK_INT <= 21) {
            AdDebugHelper.LogDByDebug("android版本低于21，屏蔽广告请求");
            return false;
        }
        // Default ids come from "appId,slotId" in adIdVals; the platform checks below may replace
        // them.
        String[] adIds = adPlatConfig.adIdVals.split(",");

        // For platId 521 the request goes ahead only when ApiConfig.canShowNoNetAd() is true, and
        // the configured ids are replaced by the fixed pair "1","1".
        if (521 == adPlatConfig.platId) {
            boolean canShowNoNetAd = ApiConfig.getInstance().canShowNoNetAd();
            if (!canShowNoNetAd) {
                return false;
            }
            adIds = new String[]{"1", "1"};
        }
        // For platId 527 the slot id is chosen by the zone code; any code other than NATIVE_BIG or
        // NATIVE_VIDEO keeps the ids from the config.
        if (527 == adPlatConfig.platId){
//            1) 大图  "1", "10000"
//            2)视频    "1" , "10001"
            log( " adzConfig.adzCode : "+ adzConfig.adzCode);

            if (TextUtils.equals(adzConfig.adzCode,"NATIVE_BIG")){
                adIds = new String[]{"1", "10000"};
            }else if (TextUtils.equals(adzConfig.adzCode,"NATIVE_VIDEO")){
                adIds = new String[]{"1", "10001"};
            }
        }
        // For platId 528 and 532 the first configured value becomes the slot id and the app id is
        // fixed to "1": adIdVals "777,9" gives appId "1" and slotId "777", and "9" is dropped.
        if (528 == adPlatConfig.platId || 532 == adPlatConfig.platId){
            adIds = new String[]{"1", adIds[0]};
        }
        if (adIds.length >= 2) {
            final String appId = adIds[0];
            final String slotId = adIds[1];
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(slotId)
                    && ctx != null && !((Activity) ctx).isFinishing()) {

                // Element 1 of the array from ApiIdsHelper is the id passed to ApiNativeAd.
                int[] apiIds = ApiIdsHelper.getDbtApiIds(adPlatConfig.platId);
                int apiId = apiIds[1];
                AdDebugHelper.LogDByDebug("apiId : " + apiId);
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The ad object is created inside the Runnable, so mNativeAds is
                            // assigned only after startRequestAd has already returned true.
                            mNativeAds = new ApiNativeAd(ctx, apiId, appId, slotId, adListener);
                            mNativeAds.load();
                        }
                    });
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }

        } else {

            return false;
        }


    }

    AdViewListener adListener = new AdViewListener() {
        @Override
        public void onRecieveFailed(View adView, final String error) {
            // Results arriving after the timeout flag is set, or after the activity has gone away,
            // are ignored so nothing is reported late or to a closed screen.
            if (isTimeOut || ctx == null || ctx != null && ((Activity) ctx).isFinishing()) {
                return;
            }
            log("请求失败 " + error);
            // new Handler() binds to the looper of the thread running this callback, and the
            // failure is posted there one second later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyRequestAdFail(error);
                }
            }, 1000);
        }


        @Override
        public void onRecieveSuccess(View header) {
            if (isTimeOut || ctx == null || ctx != null && ((Activity) ctx).isFinishing()) {
                return;
            }
            log("请求成功  " + (System.currentTimeMillis() - time));
            requestSuccess(header);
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
        public void onClosedAd(View adView) {
            log("onClosedAd ");
        }

        @Override
        public void onSpreadPrepareClosed() {
            log("SpreadPrepareClosed");

        }

        @Override
        public void onCompleted(View view) {
            log("onCompleted");

        }
    };

    /**
     * 原生广告请求成功
     *
     * @param header
     */
    private void requestSuccess(View header) {
        log("request success");
        // Builds exactly one NativeAdData whose content map carries the ad's views and texts under
        // fixed string keys.
        final List<NativeAdData> dataList = new ArrayList<NativeAdData>();
        HashMap<String, Object> content = new HashMap<String, Object>();
        // Returns without reporting success or failure when no ad object exists.
        if (null == mNativeAds) {
            return;
        }

        // For platId 521 the views are assembled here from the ad's image, icon, title and text,
        // with a button labelled Open as the active view; the header view passed in is not used on
        // this path.
        if (521 == adPlatConfig.platId) {
            FrameLayout layout = new FrameLayout(ctx);

            Button button = new Button(ctx);
            button.setText("Open");
            layout.addView(button);

            FrameLayout layout1 = new FrameLayout(ctx);
            ImageView imageView = new ImageView(ctx);

            imageView.setImageBitmap(mNativeAds.getImg());
            layout1.addView(imageView);
            layout.addView(layout1);

            ImageView imageView1 = new ImageView(ctx);
            imageView1.setImageBitmap(mNativeAds.getIcon());
            layout.addView(imageView1);

            TextView textView = new TextView(ctx);
            textView.setText(mNativeAds.getTitle());
            layout.addView(textView);

            TextView textView1 = new TextView(ctx);
            textView1.setText(mNativeAds.getText());
            layout.addView(textView1);

            // Each key points at one of the views built above, so the receiver can find the
            // button, media, icon and text views inside parent_view.
            content.put("parent_view", layout);
            content.put("active_view", button);
            content.put("media_view", layout1);
            content.put("icon_view", imageView1);
            content.put("title_view", textView);
            content.put("subtitle_view", textView1);

            content.put("company", "Admob");
            content.put("click_button_txt", "Open");

            content.put("type", FeedAdsType.DATA_VIEW_ADMOB);

        } else {

            // Other platforms wrap the header view given by the callback and take the title and
            // text from the ad's bundle.
            ImageView imageView = new ImageView(ctx);
            boolean hasIcon = false;
            // The bundle's icon entry is a file name resolved against FileUtil.getLocatDirPath();
            // the icon is set only when that file exists, otherwise icon_view is stored as null.
            String iconFile = (String) mNativeAds.getBundle().get("icon");
            log("request success iconFile : " + iconFile);
            if (!TextUtils.isEmpty(iconFile)) {
                File file = new File(FileUtil.getLocatDirPath() + File.separator + iconFile);
                log("request success file.exists() : " + file.exists());
                if (file.exists()) {
                    hasIcon = true;
                    imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                }
            }


            RelativeLayout layout = new RelativeLayout(ctx);
            // The header fills the wrapper and is centred vertically in it.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            layout.addView(header, layoutParams);

            content.put("ration_name", "Acme");
            content.put("company", "Acme");
            content.put("title", mNativeAds.getBundle().get("title"));
            content.put("sub_title", mNativeAds.getBundle().get("text"));
            content.put("icon_view", hasIcon ? imageView : null);
            content.put("parent_view", layout);
            content.put("type", FeedAdsType.DATA_VIEW);
        }

        // Show and click on the returned entry are forwarded to the ad object, and removal
        // finishes the adapter.
        NativeAdData jr = new NativeAdData(new NativeAdData.NativeAdListener() {

            @Override
            public void onShowNativeAd(View view) {
                log("onShowNativeAd");
                mNativeAds.show();
            }

            @Override
            public void onClickNativeAd(View view) {
                log("onClickNativeAd");
                // The ad object records the click before the adapter reports it upward.
                mNativeAds.click();
                notifyClickAd();
            }

            @Override
            public void onRemoveNativeAd(View view) {
                log("onRemoveNativeAd");

                finish();
            }
        });
        jr.setContent(content);
        dataList.add(jr);
        notifyRequestAdSuccess(dataList);
    }


    @Override
    public void onResume() {
        // Lifecycle calls reach the ad object first and then the base class.
        if (mNativeAds != null) {
            mNativeAds.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mNativeAds != null) {
            mNativeAds.onPause();
        }
        super.onPause();
    }

    @Override
    public void onFinishClearCache() {
        if (mNativeAds != null) {
            // The ad is destroyed, but the mNativeAds reference itself is kept.
            mNativeAds.onDestroy();
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }


    @Override
    public int getCostomSkipOutTime() {
        // For platId 528 the custom skip-out time is 10000; every other platform uses the base
        // class value.
        if (528 == adPlatConfig.platId) {
            return 10000;
        }
        return super.getCostomSkipOutTime();
    }

    private void log(String msg) {
        // Because TAG is static, the prefix is rebuilt from this instance's platId each time
        // before logging.
        TAG = adPlatConfig.platId + "------AcmeApi Native ";
        AdDebugHelper.LogDByDebug(TAG + msg);
    }

}
