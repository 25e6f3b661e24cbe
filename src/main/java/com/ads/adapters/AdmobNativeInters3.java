/*
 * Builds the full-screen layout for a Google Mobile Ads native interstitial and binds the loaded
 * ad to it. A dimmed root view swallows touches and holds a centered NativeAdView with a drawable
 * background. Inside it sit a title strip, a framed media view with an "AD" badge, a body text
 * area, a call-to-action button and, when present, an icon. Sizes and offsets are the screen width
 * scaled against a 1080-pixel-wide design, and font sizes step down as text gets longer.
 * initCloseViewType0 adds its close button into nativeContainer, so it depends on initIntersView
 * having created that view.
 */
package com.ads.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ads.Msg.AdDebugHelper;
import com.jh.listener.FullScreenAdListener;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig4;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.PriceUtils;

import java.util.Random;

/**
 * 大原生
 */
@SuppressLint("RtlHardcoded")
public class AdmobNativeInters3 extends NativeInterstitialAdapter {
    public final static int ADPLAT_ID = 778;
    /**
     * Every log line starts with the platform id, so output from this adapter can be filtered.
     */
    private final static String TAG = ADPLAT_ID + "------AdmobPlus Native Inters New3 ";

    /**
     * Adds no state of its own; everything is handed to the superclass.
     */
    public AdmobNativeInters3(Context context, AdzConfig4 config, AdPlatConfig platConfig,
                              FullScreenAdListener listener) {
        super(context, config, platConfig, listener);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initIntersView() {
        log(" initIntersView ");
        // ctx is cast to Activity, so this needs an Activity context. It returns before building
        // anything when no ad is loaded or the activity is finishing.
        if (mNativeAd == null || ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }

        intersRootView = new RelativeLayout(ctx);//整个根布局
        //整个根布局背景，禁止穿透点击
        intersRootView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        // Returning true consumes every touch on the dimmed area. Child views such as the close
        // button and call-to-action still get their touches first.
        intersRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                log("intersRootView onTouch event " + event);
                return true;
            }
        });

        // screenW is a float, so each size below is computed as screenW * designPixels / 1080
        // without integer truncation until the final cast.
        float screenW = BaseActivityHelper.getScreenWidth(ctx);
        //按设计稿宽度 1080 缩放
        Drawable nativeContainer_drawable = ctx.getResources().getDrawable(
                CtUrlHelper.getIdByName("drawable", "native_new3_container"));
        // The scale factor times the drawable's intrinsic width equals the screen width, and
        // height uses the same factor to keep the aspect ratio. Example: a 720 px screen with a
        // 1080-wide drawable gives a factor of about 0.667, a width of 720 and a height of 0.667
        // times the intrinsic height.
        float nativeW = screenW * 1080 / 1080 / nativeContainer_drawable.getIntrinsicWidth();
        containerSize = new AdSize2();
        containerSize.width = (int) (nativeW * nativeContainer_drawable.getIntrinsicWidth());
        containerSize.height = (int) (nativeW * nativeContainer_drawable.getIntrinsicHeight());
        //原生背景layout
        RelativeLayout.LayoutParams nativeContainer_lp = new RelativeLayout.LayoutParams(containerSize.width, containerSize.height);
        nativeContainer_lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);//居中
        // Shifts the centered container down by 30 design pixels, which is 20 px on a 720 px
        // screen.
        nativeContainer_lp.setMargins(0, (int) (screenW * 30 / 1080), 0, 0);
        nativeContainer = new NativeAdView(ctx);
        nativeContainer.setBackground(nativeContainer_drawable);
        intersRootView.addView(nativeContainer, nativeContainer_lp);


        //标题背景layout
        titleContainer = new FrameLayout(ctx);
        Drawable titleC_dr = ctx.getResources().getDrawable(
                CtUrlHelper.getIdByName("drawable", "native_new3_top"));
        AdSize2 titleC_size = new AdSize2();
        // Title strip is 994 of 1080 design pixels wide; its height keeps the drawable's aspect
        // ratio.
        float titleCW = screenW * 994 / 1080 / titleC_dr.getIntrinsicWidth();
        titleC_size.width = (int) (titleCW * titleC_dr.getIntrinsicWidth());
        titleC_size.height = (int) (titleCW * titleC_dr.getIntrinsicHeight());
        FrameLayout.LayoutParams titleC_lp = new FrameLayout.LayoutParams(titleC_size.width, titleC_size.height);
        titleC_lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;//居中
        titleC_lp.setMargins(0, (int) (screenW * 224 / 1080), 0, 0);
        titleContainer.setBackground(titleC_dr);
        nativeContainer.addView(titleContainer, titleC_lp);

        //标题
        log("getHeadline " + mNativeAd.getHeadline());
        // Fallback used only when getHeadline returns null. An empty headline is kept as-is and
        // keeps the default size of 16.
        String titleStr = "游戏使人快乐";
        if (mNativeAd.getHeadline() != null)
            titleStr = mNativeAd.getHeadline();

        // Steps by length: over 20 chars gives 16, 16–20 gives 18, 11–15 gives 20, 6–10 gives 24,
        // and 5 or fewer gives 28. For example, a 12-character headline gets size 20.
        int titlefSize = 16;
        if (!TextUtils.isEmpty(titleStr)) {
            if (titleStr.length() > 20) {
                titlefSize = 16;
            } else if (titleStr.length() > 15) {
                titlefSize = 18;
            } else if (titleStr.length() > 10) {
                titlefSize = 20;
            } else if (titleStr.length() > 5) {
                titlefSize = 24;
            } else {
                titlefSize = 28;
            }
        }
        log("title length " + titleStr.length());
        log("titleSize " + titlefSize);

        TextView titleTV = new TextView(ctx);
        titleTV.setEllipsize(TextUtils.TruncateAt.END);
        titleTV.setText(titleStr);
        titleTV.setTextSize(titlefSize);
        titleTV.setTextColor(Color.rgb(255, 255, 255));
        FrameLayout.LayoutParams titleTV_lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleTV_lp.gravity = Gravity.CENTER;//标题居中
        // Side margins of 100 design pixels keep the text inside the strip's artwork. The bottom
        // margin nudges the centered text upward.
        int margin = (int) (screenW * 100 / 1080);
        titleTV_lp.setMargins(margin, 0, margin, (int) (screenW * 40 / 1080));
        titleContainer.addView(titleTV, titleTV_lp);

        //大图背景
        Drawable adback_dr = ctx.getResources().getDrawable(
                CtUrlHelper.getIdByName("drawable", "native_new3_adback"));
        AdSize2 adback_size = new AdSize2();
        // Media frame is 800 design pixels wide at a top offset of 555, with height from the
        // drawable's aspect ratio.
        float adbackW = screenW * 800 / 1080 / adback_dr.getIntrinsicWidth();
        adback_size.width = (int) (adbackW * adback_dr.getIntrinsicWidth());
        adback_size.height = (int) (adbackW * adback_dr.getIntrinsicHeight());

        FrameLayout.LayoutParams ad_back_lp = new FrameLayout.LayoutParams(
                adback_size.width, adback_size.height);
        ad_back_lp.gravity = Gravity.CENTER_HORIZONTAL;//水平居中
        ad_back_lp.setMargins(0, (int) (screenW * 555 / 1080), 0, 0);
        adbackLayout = new FrameLayout(ctx);
        adbackLayout.setBackground(adback_dr);
        nativeContainer.addView(adbackLayout, ad_back_lp);


        // Media view size is fixed at 790×592 design pixels, independent of the frame drawable's
        // intrinsic size, and is centered in the frame.
        AdSize2 mediaViewSize = new AdSize2();
        mediaViewSize.width = (int) (screenW * 790 / 1080);
        mediaViewSize.height = (int) (screenW * 592 / 1080);
        MediaView mediaView = new MediaView(ctx);

        FrameLayout.LayoutParams mediaView_lp = new FrameLayout.LayoutParams(mediaViewSize.width, mediaViewSize.height);
        mediaView_lp.gravity = Gravity.CENTER;
        adbackLayout.addView(mediaView, mediaView_lp);

        //ad标识
        TextView mADTV = new TextView(ctx);
        // Badge is a 20 dp square pinned to the frame's bottom-left with 10 design-pixel margins.
        mADTV.setBackgroundColor(Color.argb(180, 30, 30, 30));
        mADTV.setTextColor(Color.rgb(180, 180, 180));
        mADTV.setTextSize(10);
        mADTV.setText("AD");
        mADTV.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams mADLayoutParams = new FrameLayout.LayoutParams(
                CommonUtil.dip2px(ctx, 20), CommonUtil.dip2px(ctx, 20));
        mADLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;//左下角
        int m_margin = (int) (screenW * 10 / 1080);
        mADLayoutParams.setMargins(m_margin, 0, 0, m_margin);
        adbackLayout.addView(mADTV, mADLayoutParams);

        //内容的container
        descContainer = new FrameLayout(ctx);
        // Body area matches the media frame's width. Its height is the title strip's height minus
        // 20 design pixels, and it sits 1200 design pixels from the top.
        FrameLayout.LayoutParams desc_lp = new FrameLayout.LayoutParams(adback_size.width, titleC_size.height - (int) (screenW * 20 / 1080));
        desc_lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;//顶部水平居中
        desc_lp.setMargins(0, (int) (screenW * 1200 / 1080), 0, 0);//距离顶部距离
        nativeContainer.addView(descContainer, desc_lp);

        //描述
        String descStr = "";
        // A missing body leaves an empty string, which keeps the default size of 14.
        if (mNativeAd != null && mNativeAd.getBody() != null) {
            descStr = mNativeAd.getBody();
        }
        // Bodies over 40 chars stay at 14 or 16; for example, a 30-character body falls in the
        // over-20 branch and gets 18.
        int bodyfSize = 14;
        if (!TextUtils.isEmpty(descStr)) {
            if (descStr.length() > 80) {
                bodyfSize = 14;
            } else if (descStr.length() > 60) {
                bodyfSize = 14;
            } else if (descStr.length() > 40) {
                bodyfSize = 16;
            } else if (descStr.length() > 20) {
                bodyfSize = 18;
            } else {
                bodyfSize = 22;
            }
        }
        log("descStr length " + descStr.length());
        log("descSize " + bodyfSize);

        TextView descTV = new TextView(ctx);
        descTV.setText(descStr);
        descTV.setTextSize(bodyfSize);
        descTV.setTextColor(Color.rgb(88, 36, 129));
        descTV.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams descTV_lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // These 10 px margins are raw pixels, unlike the screen-scaled values elsewhere.
        descTV_lp.setMargins(10, 0, 10, 0);
        descContainer.addView(descTV, descTV_lp);


        //按钮背景
        Drawable btn_drawable = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_bottom"));
        AdSize2 buttonSize = new AdSize2();
        // Button is 512 design pixels wide and 89 above the container's bottom edge, with height
        // from the drawable's aspect ratio.
        float buttonW = screenW * 512 / 1080 / btn_drawable.getIntrinsicWidth();
        buttonSize.width = (int) (buttonW * btn_drawable.getIntrinsicWidth());
        buttonSize.height = (int) (buttonW * btn_drawable.getIntrinsicHeight());

        FrameLayout.LayoutParams btn_lp = new FrameLayout.LayoutParams(buttonSize.width, buttonSize.height);
        btn_lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;//居中底部
        btn_lp.setMargins(0, 0, 0, (int) (screenW * 89 / 1080));

        action = new FrameLayout(ctx);
        // The frame itself is not clickable; the text view inside it is the one registered as the
        // call-to-action view.
        action.setClickable(false);
        action.setBackground(btn_drawable);
        nativeContainer.addView(action, btn_lp);

        TextView actionTv = new TextView(ctx);
        actionTv.setEllipsize(TextUtils.TruncateAt.END);
        String btnStr = "";
        if (mNativeAd != null && mNativeAd.getCallToAction() != null) {
            btnStr = mNativeAd.getCallToAction();
        }
        // Same stepping as the body. For example, "Install" (7 chars) falls in the over-5 branch
        // and gets 18, and an empty string keeps 14.
        int btnfSize = 14;

        if (!TextUtils.isEmpty(btnStr)) {
            if (btnStr.length() > 20) {
                btnfSize = 14;
            } else if (btnStr.length() > 15) {
                btnfSize = 14;
            } else if (btnStr.length() > 10) {
                btnfSize = 16;
            } else if (btnStr.length() > 5) {
                btnfSize = 18;
            } else {
                btnfSize = 22;
            }
        }
        log("btnText length " + btnStr.length());
        log("btnSize " + btnfSize);

        actionTv.setText(btnStr);
        actionTv.setTextSize(btnfSize);
        actionTv.setTextColor(Color.rgb(255, 255, 255));
        FrameLayout.LayoutParams actionTv_lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        actionTv_lp.gravity = Gravity.CENTER;//按钮文字居中
        action.addView(actionTv, actionTv_lp);

        //icon
        if (mNativeAd.getIcon() != null) {
            // The icon is added only when the ad has an icon with a drawable. It is a 30 dp square
            // at the bottom-right, 30 dp from the right and 120 design pixels from the bottom.
            Drawable icon_d = mNativeAd.getIcon().getDrawable();
            if (icon_d != null) {
                ImageView iconImageView = new ImageView(ctx);
                iconImageView.setId(888);
                iconImageView.setImageDrawable(icon_d);

                FrameLayout.LayoutParams iconImageView_lp = new FrameLayout.LayoutParams(CommonUtil.dip2px(ctx, 30), CommonUtil.dip2px(ctx, 30));
                iconImageView_lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;//右下角
                iconImageView_lp.setMargins(0, 0, CommonUtil.dip2px(ctx, 30), (int) (screenW * 120 / 1080));
                nativeContainer.addView(iconImageView, iconImageView_lp);
            }

        }

        // Asset views are registered before setNativeAd so the SDK knows which views show which
        // assets when it binds the ad.
        nativeContainer.setCallToActionView(actionTv);
        nativeContainer.setMediaView(mediaView);
        nativeContainer.setHeadlineView(titleTV);
        nativeContainer.setBodyView(descTV);
        nativeContainer.setNativeAd(mNativeAd);
    }


    /**
     * Places the close button in nativeContainer at a corner chosen by an online config value.
     * Clicking it calls closeAd.
     */
    @Override
    public void initCloseViewType0() {
        log("initCloseViewType0");
        //关闭按钮
        Drawable close_drawable = ctx.getResources().getDrawable(
                CtUrlHelper.getIdByName("drawable", "native_new_close_btn"));
        AdSize2 closeSize = new AdSize2();
        float screenW = BaseActivityHelper.getScreenWidth(ctx);
        // Scaled by a fixed 1.23 rather than by screen width. Example: a 60×60 drawable becomes
        // 73×73, since 73.8 is truncated.
        closeSize.width = (int) (close_drawable.getIntrinsicWidth() * 1.23);
        closeSize.height = (int) (close_drawable.getIntrinsicHeight() * 1.23);

        FrameLayout.LayoutParams close_lp = new FrameLayout.LayoutParams(closeSize.width, closeSize.height);
        String str2 = BaseActivityHelper.getOnlineConfigParams("inters_closebtn_location_three");
        // The config string is parsed with 1 (top-right) as the fallback argument.
        int d = PriceUtils.parseInt(str2, 1);
        // 0 is top-left, 1 is top-right and 2 is a random corner. Any other value keeps the layout
        // params' default gravity and zero margins.
        switch (d) {
            case 0://左上角
                close_lp.gravity = Gravity.LEFT ;
                // Insets of 79 and 111 design pixels map to 79 px and 111 px on a 1080 px screen.
                close_lp.setMargins((int) (screenW * 79 / 1080), (int) (screenW * 111 / 1080), 0, 0);
                break;
            case 1://右上角
                close_lp.gravity = Gravity.RIGHT;
                close_lp.setMargins(0, (int) (screenW * 111 / 1080), (int) (screenW * 79 / 1080), 0);
                break;
            case 2://左右随机
                // nextInt(2) yields 0 or 1 with equal chance, so each call picks a side anew.
                int rd = new Random().nextInt(2);
                log(" initView  d : " + rd);
                if (rd == 0) {//左上角
                    close_lp.gravity = Gravity.LEFT ;
                    close_lp.setMargins((int) (screenW * 79 / 1080), (int) (screenW * 111 / 1080), 0, 0);
                } else {//右上角
                    close_lp.gravity = Gravity.RIGHT ;
                    close_lp.setMargins(0, (int) (screenW * 111 / 1080), (int) (screenW * 79 / 1080), 0);
                }
                break;
        }
        closeImg = new ImageView(ctx);
        closeImg.setImageDrawable(close_drawable);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAd();
            }
        });
        // Added to nativeContainer, so its margins are measured from the container's edges, not
        // the screen's.
        nativeContainer.addView(closeImg, close_lp);
    }


    /**
     * Prefixes TAG and routes output through the debug-gated logger.
     */
    @Override
    public void log(String s) {
        AdDebugHelper.LogDByDebug(TAG + s);
    }
}
