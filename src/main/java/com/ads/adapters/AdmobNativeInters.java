/*
 * Builds the on-screen view for a native ad shown as a full-screen interstitial. initIntersView
 * stacks a dimmed, touch-swallowing root over a NativeAdView that holds an
 * AutoScaleInterstitialContainer. Inside, it places a spacer row, the media, the headline, the
 * body and a call-to-action, plus an "AD" badge and an optional icon. It then registers those
 * views and binds mNativeAd. initCloseViewType0 adds the close button to nativeContainer, so it
 * needs initIntersView to have run first. The media aspect and weight come from online parameters
 * with fallbacks, and the close button is scaled against a 1440 design width in both methods.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.ads.mediation.admob.AutoScaleInterstitialContainer;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig4;
import com.jh.listener.FullScreenAdListener;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.R;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.PriceUtils;

public class AdmobNativeInters extends NativeInterstitialAdapter {
    /**
     * Admob Native 插屏
     */

    private static final String TAG = "110------AdmobPlus Native Inters Common ";
    /**
     * Empty top row of the scale container whose height equals the close button height, which
     * leaves room for the button that initCloseViewType0 places at the top of nativeContainer.
     */
    FrameLayout mediaContainer;


    public AdmobNativeInters(Context context, AdzConfig4 adzConfig, AdPlatConfig adPlatConfig, FullScreenAdListener fullScreenAdListener) {
        super(context, adzConfig, adPlatConfig, fullScreenAdListener);
    }

    public final static int ADPLAT_ID = 110;


    // 此适配器不输出日志
    @Override
    public void log(String msg) {
    }

    @Override
    public void initIntersView() {
        log(" initIntersView ");
        // Without an ad or a live Activity, nothing is built and intersRootView and the container
        // fields are left as they were.
        if(mNativeAd == null || ctx == null || ((Activity)ctx).isFinishing()){
            return;
        }

        intersRootView = new RelativeLayout(ctx);
        intersRootView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        // 拦截手势事件
        intersRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the dimmed area, so taps outside the card
                // never reach the views underneath.
                return true;
            }
        });

        float screenWidth = BaseActivityHelper.getScreenWidth(ctx);
        float screenHeight = BaseActivityHelper.getScreenHeight(ctx);
        Drawable closeDrawable = ContextCompat.getDrawable(ctx, R.drawable.ic_ad_close);
        int closeBaseSize = CommonUtil.dip2px(ctx, 30);
        int moreSize = 0;

        // 关闭按钮Size
        log(" initView  moreSize : " + moreSize);
        AdSize2 closeSize = new AdSize2();

        int designWidth =1440;

        // The drawable's intrinsic width cancels out, so the button ends up
        // closeBaseSize*screenWidth/1440 pixels wide with its aspect kept. At density 3, 90 px on
        // a 1080 px screen gives 67 px wide for a 60 px drawable: a scale of 1.125 times 60.
        float closeScale = (closeBaseSize + moreSize) * screenWidth / designWidth / closeDrawable.getIntrinsicWidth();
        closeSize.width = (int) (closeDrawable.getIntrinsicWidth() * closeScale);
        closeSize.height = (int) (closeDrawable.getIntrinsicHeight() * closeScale);


        // 视频素材宽高比
        float mediaAspect = 16f / 9f;
        String videoSize = PriceUtils.toSafeString(BaseActivityHelper.getOnlineConfigParams("insert_video_scale"));
        log("在线参数 insert_video_scale: " + videoSize);
        if (mNativeAd.getMediaContent()!= null && mNativeAd.getMediaContent().hasVideoContent()){
             mediaAspect = mNativeAd.getMediaContent().getAspectRatio();
            log("视频素材宽高比："+ mediaAspect);
        }
        // Precedence is 16:9, then the video's own ratio, then a valid online "w:h" value, which
        // overrides both; the split accepts an ASCII or full-width colon, so "4:3" gives about
        // 1.333. An empty, non-numeric or non-two-part value falls into the catch block and keeps
        // the earlier aspect.
        String[] splits = videoSize.split("[:：]");
        try{
            if(!(splits.length == 2)){
                throw new NumberFormatException();
            }
            mediaAspect = Float.parseFloat(splits[0]) / Float.parseFloat(splits[1]);
        }catch (NumberFormatException e){
            log("在线参数 insert_video_scale 格式错误"
                +",使用视频素材默认宽高比："+ mediaAspect
            );
        }

        // 2/3 is passed as the fallback for the share of the card given to media.
        float viewWeight = PriceUtils.parseFloat(BaseActivityHelper.getOnlineConfigParams("insert_video_weight"), 2f/3f);
        log("在线参数 insert_video_weight: " + viewWeight);

        nativeContainer = new NativeAdView(ctx);
        FrameLayout.LayoutParams nativeAdViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 20 dp margin on each side is taken off the 1440 design width in pixels, so the
        // fraction depends on density. At density 3 this gives (1440-120)/1440, about 0.917, so a
        // 1080 px screen gets a card about 990 px wide.
        float nativeAdViewWidthPercent = (designWidth - CommonUtil.dip2px(ctx, 20 * 2)) / (float)designWidth;

        AutoScaleInterstitialContainer scaleContainer = new AutoScaleInterstitialContainer(ctx);
        scaleContainer.setMediaWeight(viewWeight);
        // The card may take at most 90% of the screen height and the width fraction above.
        scaleContainer.setMaxHeight((int) (screenHeight*0.9f));
        scaleContainer.setMaxWidth((int) (screenWidth*nativeAdViewWidthPercent));
        scaleContainer.setMediaAspect(mediaAspect);
        scaleContainer.setBackgroundColor(Color.WHITE);
        nativeContainer.addView(scaleContainer,nativeAdViewParams);


        // 顶部留出关闭按钮高度的空白区域
        mediaContainer = new FrameLayout(ctx);
        ViewGroup.LayoutParams nativeAdViewParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, closeSize.height);
        scaleContainer.addView(mediaContainer, nativeAdViewParams1);
        // Ids 1 to 4 only need to be distinct within the scale container; the BELOW rules chain
        // the spacer, media, headline, body and bottom row from top to bottom.
        mediaContainer.setId(1);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, -2);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        layoutParams2.addRule(RelativeLayout.BELOW,mediaContainer.getId());
        layoutParams2.setMargins(0, 15, 0, 0);

        adbackLayout = new FrameLayout(ctx);
        adbackLayout.setId(2);
        adbackLayout.setBackgroundColor(Color.BLACK);
        scaleContainer.addView(adbackLayout, layoutParams2);

        // The black adbackLayout, not the MediaView, is handed to the scale container; the
        // MediaView fills it with MATCH_PARENT.
        scaleContainer.setMediaView(adbackLayout);
        MediaView mediaView = new MediaView(ctx);
        RelativeLayout.LayoutParams media = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        media.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        adbackLayout.addView(mediaView, media);


        titleContainer = new FrameLayout(ctx);
        titleContainer.setId(3);
        titleContainer.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));

        ((RelativeLayout.LayoutParams) titleContainer.getLayoutParams()).addRule(RelativeLayout.BELOW,adbackLayout.getId());
        log("getHeadline " + mNativeAd.getHeadline());
        // A fixed fallback headline is used when the ad has none.
        String headLine = mNativeAd.getHeadline() != null ? mNativeAd.getHeadline() : "游戏使人快乐";

        TextView headLineTv = new TextView(ctx);
        headLineTv.setEllipsize(TextUtils.TruncateAt.END);
        headLineTv.setText(headLine);
        headLineTv.setTextSize(28);
        headLineTv.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setMargins(CommonUtil.dip2px(ctx,5), 0, CommonUtil.dip2px(ctx,5), 0);
        titleContainer.addView(headLineTv, ll);
        scaleContainer.addView(titleContainer);


        descContainer = new FrameLayout(ctx);
        descContainer.setId(4);

        descContainer.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));


        ((RelativeLayout.LayoutParams) descContainer.getLayoutParams()).addRule(RelativeLayout.BELOW,titleContainer.getId());
        TextView bodyTv = new TextView(ctx);
        bodyTv.setText(mNativeAd != null ? mNativeAd.getBody() : "");
        bodyTv.setTextSize(16);
        bodyTv.setTextColor(Color.rgb(88, 36, 129));
        bodyTv.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams ll1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ll1.setMargins(CommonUtil.dip2px(ctx,5), 0, CommonUtil.dip2px(ctx,5), 0);
        descContainer.addView(bodyTv, ll1);
        scaleContainer.addView(descContainer);




        RelativeLayout bottomLayout = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        bottomLayoutParams.addRule(RelativeLayout.BELOW,descContainer.getId());
        bottomLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        bottomLayoutParams.setMargins(0, 0, 0, CommonUtil.dip2px(ctx, 20));
        scaleContainer.addView(bottomLayout, bottomLayoutParams);

        RelativeLayout.LayoutParams actionLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        actionLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        actionLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // The frame is not clickable by itself; at the end of initIntersView it becomes the
        // registered call-to-action view of nativeContainer.
        action = new FrameLayout(ctx);
        action.setClickable(false);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#00070B"));
        gradientDrawable.setCornerRadius(CommonUtil.dip2px(ctx, 5));
        action.setBackground(gradientDrawable);
        bottomLayout.addView(action, actionLayoutParams);


        TextView textView = new TextView(ctx);
        int padding = CommonUtil.dip2px(ctx, 2);
        int padding1 = CommonUtil.dip2px(ctx, 10);
        textView.setPadding(padding1, padding, padding1, padding);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(mNativeAd != null ? mNativeAd.getCallToAction() : "");
        textView.setTextSize(24);
        textView.setTextColor(Color.parseColor("#FF8A919B"));
        FrameLayout.LayoutParams ll2 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        action.addView(textView, ll2);



        // The badge and the icon are added straight to nativeContainer, not to the scale
        // container, so they overlay the card's bottom-left and bottom-right corners.
        TextView textView2 = new TextView(ctx);
        textView2.setBackgroundColor(Color.argb(180, 30, 30, 30));
        textView2.setTextColor(Color.rgb(180,180,180));
        textView2.setTextSize(10);
        textView2.setText("AD");
        textView2.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams ll3 = new FrameLayout.LayoutParams(
                CommonUtil.dip2px(ctx,20),
                CommonUtil.dip2px(ctx,20));
        ll3.gravity = Gravity.BOTTOM | Gravity.LEFT;
        ll3.setMargins(8, 0, 0, 8);
        nativeContainer.addView(textView2, ll3);


        // The icon view is added only when the ad has an icon with a loaded drawable.
        if (mNativeAd.getIcon() != null) {
            Drawable drawable = mNativeAd.getIcon().getDrawable();
            if (drawable != null) {
                ImageView imageView = new ImageView(ctx);
                imageView.setId(888);
                imageView.setImageDrawable(drawable);
                FrameLayout.LayoutParams ll4 = new FrameLayout.LayoutParams(
                        CommonUtil.dip2px(ctx, 30),
                        CommonUtil.dip2px(ctx, 30));
                ll4.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                ll4.setMargins(0, 0, 8, 8);
                nativeContainer.addView(imageView, ll4);
            }

        }


        // The card is centred in the dimmed root, with a width equal to the fraction computed
        // above times the screen width.
        RelativeLayout.LayoutParams ll5 = new RelativeLayout.LayoutParams(
                (int) (nativeAdViewWidthPercent*screenWidth),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ll5.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        intersRootView.addView(nativeContainer, ll5);

        // Asset views are registered after they all exist, and setNativeAd comes last so that the
        // ad is bound to the registered views.
        nativeContainer.setCallToActionView(action);
        nativeContainer.setMediaView(mediaView);
        nativeContainer.setHeadlineView(titleContainer);
        nativeContainer.setBodyView(descContainer);
        nativeContainer.setNativeAd(mNativeAd);
    }

    /**
     * Repeats the close-size calculation from initIntersView, so the button height matches the
     * spacer row. It adds to nativeContainer, which only initIntersView creates.
     */
    @Override
    public void initCloseViewType0(){
        log("initCloseViewType0");
        float screenWidth = BaseActivityHelper.getScreenWidth(ctx);
        float screenHeight = BaseActivityHelper.getScreenHeight(ctx);
        Drawable closeDrawable = ContextCompat.getDrawable(ctx, R.drawable.ic_ad_close);
        int closeBaseSize = CommonUtil.dip2px(ctx, 30);
        int moreSize = 0;

        // 关闭按钮Size
        log(" initView  moreSize : " + moreSize);
        AdSize2 closeSize = new AdSize2();

        int designWidth = 1440;

        float closeScale = screenWidth * (closeBaseSize + moreSize) / designWidth / closeDrawable.getIntrinsicWidth();
        closeSize.width = (int) (closeDrawable.getIntrinsicWidth() * closeScale);
        closeSize.height = (int) (closeDrawable.getIntrinsicHeight() * closeScale);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(closeSize.width, closeSize.height);
        // With only RIGHT gravity, the FrameLayout puts the button at the top-right, over the
        // spacer row.
        layoutParams.gravity = Gravity.RIGHT;
        closeImg = new ImageView(ctx);
        closeImg.setImageDrawable(closeDrawable);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        nativeContainer.addView(closeImg, layoutParams);
        closeImg.setVisibility(View.VISIBLE);
    }
}
