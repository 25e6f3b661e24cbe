/*
 * Loads one native feed ad, downloads its main image and icon, and returns a set of plain views as
 * a single NativeAdData. startRequestAd checks the OS version and the comma-separated app id and
 * slot id, stores the Volley queue and asks the loader for one ad through feedAdListener. The
 * listener keeps the first ad and downloads its main image, then its icon. initView runs after the
 * icon arrives, fails or has an empty URL. When the ad is shown, TTAdEvents registers the shown
 * view's children with the ad for click tracking.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.ads.Msg.AdDebugHelper;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.jh.listener.NativeAdListener;
import com.jh.config.AdPlatConfig;
import com.weltaria.ad.FeedAdsType;
import com.weltaria.common.UserAppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TTNativeFeedAdapter extends AbstractAdapter {

    private  static String TAG = "635------TTAd Native ";
    public static final int ADPLAT_ID = 635;
    public static final int ADPLAT_ID2 = 668;
    public static final int ADPLAT_ID3 = 669;

    /**
     * Bitmaps filled by the two downloads and read by initView; mIconBitmap stays null when the
     * icon is skipped.
     */
    private Bitmap mImgBitmap = null;
    private Bitmap mIconBitmap = null;
    /**
     * The ad chosen in onFeedAdLoad. initView and onShowNativeAd read this field later, so a newer
     * load replaces what they use.
     */
    private TTFeedAd ref;
    private VolleySingleton singleton;
    private ImageRequest imageRequest;

    @Override
    public boolean startRequestAd(int placeid) {
        log("广告开始");
        if(SystemAdHelper.getInstance().isUnderAndroid6()){
            return false;
        }
        String ids[] = adPlatConfig.adIdVals.split(",");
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

        // The queue must be set here, before loadFeedAd, because onFeedAdLoad adds the image
        // request to it.
        singleton = VolleySingleton.getInstance(UserAppHelper.curApp());

        TTAdNative adNative = PangleAdManagerHolder.getInstance().createAdNative(ctx, appid);
        log("adNative : " + adNative);
        // Asks for one ad; the image size depends on adzCode, see getAdSlot.
        adNative.loadFeedAd(getAdSlot(pid, 1), feedAdListener);
        return true;
    }

    TTAdNative.FeedAdListener feedAdListener = new TTAdNative.FeedAdListener() {
        @Override
        public void onError(int paramInt, String paramString) {
            // Once the request has timed out, error and load callbacks are ignored.
            if(isTimeOut){
                return;
            }
            String str = "paramInt : " + paramInt + " paramString : " + paramString;
            log(" 请求失败 msg : " + str);
            notifyRequestAdFail(str);
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> refs) {
            if(isTimeOut){
                return;
            }
            if (refs ==null || refs.size() == 0) {
                log(" ad is null request failed");
                notifyRequestAdFail(" request failed");
                return;
            }

            log(" onFeedAdLoad 请求成功  refs.size() : " + refs.size());
            ref = refs.get(0);
            // Needs a first image URL and an icon URL up front. An empty image list is reported
            // as a failed request.
            if(ref == null || ref.getImageList() == null || ref.getImageList().isEmpty() || ref.getImageList().get(0) == null || ref.getImageList().get(0).getImageUrl() == null || ref.getIcon() == null || ref.getIcon().getImageUrl() == null){
                notifyRequestAdFail( " request failed");
                return;
            }

            String imgUrl = ref.getImageList().get(0).getImageUrl();

            String iconUrl = ref.getIcon().getImageUrl();

            // The earlier check rules out null, so this catches an empty URL.
            if(TextUtils.isEmpty(imgUrl)){
                log(" url 为空");
                notifyRequestAdFail(TAG + " request failed");
                return;
            }

            // Volley decodes the image at full size (max width and height 0) in RGB_565, which
            // uses two bytes per pixel and drops alpha. The error listener only logs, so a failed
            // main image reports neither success nor failure. This response checks the activity
            // but not isTimeOut.
            imageRequest = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    if(ctx == null || ((Activity)ctx).isFinishing()){
                        return;
                    }
                    log(" onResponse Img bitmap : " + bitmap);
                    TTNativeFeedAdapter.this.mImgBitmap = bitmap;
                    if (TTNativeFeedAdapter.this.mImgBitmap != null) {
                        // iconUrl is non-null here; an empty one skips the icon and builds the
                        // views with no icon bitmap.
                        if(TextUtils.isEmpty(iconUrl)){
                            initView();
                        }else {
                            reQuestIcon(iconUrl);
                        }
                    } else {
                        notifyRequestAdFail( " 网络图片请求失败");
                    }
                }
            }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    log(" 请求IMG图片失败 : ");
                }
            });

           singleton.addToRequestQueue(imageRequest);
        }
    };

    private void reQuestIcon(String iconUrl ){
        // The only caller already filters out empty URLs; an empty one here would return without
        // building or reporting anything.
        if(TextUtils.isEmpty(iconUrl)){
            return;
        }

        ImageRequest icorRequest = new ImageRequest(iconUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing()){
                    return;
                }
                log(" onResponse Icon bitmap : " + bitmap);
                TTNativeFeedAdapter.this.mIconBitmap = bitmap;
                initView();

            }
        }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing()){
                    return;
                }
                log(" Icon  请求失败");
                // A failed icon still builds the ad, with an empty icon view.
                initView();
            }
        });

        singleton.addToRequestQueue(icorRequest);
    }

    /**
     * All children go into one FrameLayout with default params, so they overlap at its top-left,
     * and viewMap hands each one out under its own key.
     */
    private void initView(){
        FrameLayout frameParentView=new FrameLayout(ctx);
        FrameLayout mediaView=new FrameLayout(ctx);

        ImageView bannerImg = new ImageView(ctx);
        bannerImg.setImageBitmap(mImgBitmap);
        mediaView.addView(bannerImg);

        frameParentView.addView(mediaView);

        ImageView  iconImg = new ImageView(ctx);
        iconImg.setImageBitmap(mIconBitmap);
        frameParentView.addView(iconImg);

        Button adButton = new Button(ctx);
        adButton.setText(ref.getButtonText());
        // The button itself takes no clicks; clicks are counted through registerViewForInteraction
        // in TTAdEvents.
        adButton.setClickable(false);
        frameParentView.addView(adButton);

        TextView headline = new TextView(ctx);
        headline.setText(ref.getTitle());
        frameParentView.addView(headline);

        TextView adbody = new TextView(ctx);
        adbody.setText(ref.getDescription());
        frameParentView.addView(adbody,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        log(" mINativeAdData.getTitle() : " + ref.getTitle());
        log(" mINativeAdData.getDesc() : " + ref.getDescription());


        log(" 请求成功   ");
        HashMap<String, Object> viewMap = new HashMap<String, Object>();
        // The entry is labelled admob with DATA_VIEW_ADMOB, though its content comes from the feed
        // ad.
        viewMap.put("ration_name", "admob");
        viewMap.put("company", "admob");
        viewMap.put("parent_view", frameParentView);
        viewMap.put("media_view", mediaView);
        viewMap.put("active_view", adButton);
        viewMap.put("icon_view", iconImg);
        viewMap.put("title_view", headline);
        viewMap.put("subtitle_view", adbody);
        viewMap.put("click_button_txt", ref.getButtonText());
        viewMap.put("type", FeedAdsType.DATA_VIEW_ADMOB);
        List<NativeAdData> listAdData = new ArrayList<NativeAdData>();
        // Only onShowNativeAd acts: it reports the show and registers click tracking. Click and
        // remove only log.
        NativeAdData dat = new NativeAdData(new NativeAdData.NativeAdListener() {
            @Override
            public void onShowNativeAd(View view) {
                log(" onShowNativeAd 展示广告 ");
                notifyShowAd();
                TTAdEvents(ref,view);
            }

            @Override
            public void onClickNativeAd(View view) {
                log(" onClickNativeAd : ");
            }

            @Override
            public void onRemoveNativeAd(View view) {
                log(" onRemoveNativeAd : ");
            }
        });

        dat.setContent(viewMap);
        listAdData.add(dat);

        // Success is reported only after the image downloads finish, as a list of exactly one
        // entry.
        notifyRequestAdSuccess(listAdData);
    }

    private void TTAdEvents(final TTFeedAd mINativeAdData, final View view){
        if(ctx == null || ((Activity)ctx).isFinishing()){
            return;
        }

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The shown view must be a ViewGroup, and only its direct children become click
                // targets. For the parent_view built in initView that is five: media, icon,
                // button, headline and body.
                ViewGroup viewGroup = (ViewGroup) view;
                log(" viewGroup getChildCount ： " + viewGroup.getChildCount());
                log(" viewGroup image ： " + mINativeAdData.getImageList().get(0).getImageUrl());
                log(" viewGroup icon ： " + mINativeAdData.getIcon().getImageUrl());
                List<View> clickViews = new ArrayList<>();
                int count = viewGroup.getChildCount();
                for (int i =0;i<count;i++){
                    clickViews.add(viewGroup.getChildAt(i));
                }
                // Either click callback reports a click; onAdShow only logs.
                mINativeAdData.registerViewForInteraction(viewGroup, clickViews, null, new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTNativeAd ad) {
                                log(" onAdClicked 点击广告 ： " + view);
                                notifyClickAd();
                            }

                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd ad) {
                                log(" onAdCreativeClick 点击广告 ： " + view);
                                notifyClickAd();
                            }

                            @Override
                            public void onAdShow(TTNativeAd ad) {
                                log(" ==onAdShow== ： " + ad);
                            }
                });
            }
        });
    }


    /**
     * ctx, adzConfig and adPlatConfig used throughout are not declared in this class and come from
     * AbstractAdapter.
     */
    public TTNativeFeedAdapter(Context context, com.jh.config.AdzNativeConfig adPlatConfig, AdPlatConfig adzCachePlatConfig, NativeAdListener listener) {
        super(context, adPlatConfig, adzCachePlatConfig, listener);
    }

    private AdSlot getAdSlot(String slotId,int count){
        log(" adzConfig.adzCode ： " + adzConfig.adzCode);
        // The image size is 228 by 150 unless adzCode is NATIVE_BIG, which gets 690 by 388; a null
        // adzCode would throw on equals.
        int width = 228;
        int height = 150;
        if(adzConfig.adzCode.equals("NATIVE_BIG")){
            width = 690;
            height = 388;
        }

        return new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setAdCount(count)
                .build();
    }

    @Override
    public void onFinishClearCache() {
        // Clears only the listener; ref and the bitmaps stay set.
        if(feedAdListener != null){
            feedAdListener = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // Logs and ends the request through the base adapter's finish.
        finish();
    }

    private void log(String msg) {
        // TAG is static, so each call overwrites it for every instance with this adapter's platId,
        // replacing the 635 default.
        TAG = adPlatConfig.platId + "------TTAd Native ";
        AdDebugHelper.LogDByDebug(TAG + msg);
    }
}
