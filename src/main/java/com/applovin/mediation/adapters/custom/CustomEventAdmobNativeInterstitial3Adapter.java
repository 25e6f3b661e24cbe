/*
 * Builds and shows a full-screen interstitial from a loaded Google native ad, on top of the base
 * adapter. Loading and showing pass straight to the base class and only add log lines.
 * initIntersView lays out a dimmed root, a background container, a title banner, a media frame, a
 * body text, a call-to-action button and an optional icon. Every size and margin is given in units
 * of a 1080-pixel-wide design and scaled to the screen width. initCloseViewType0 then adds a close
 * button to the same container, so it must run after initIntersView has built that container.
 */
package com.applovin.mediation.adapters.custom;

import android.app.Activity;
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

import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ads.Msg.AdDebugHelper;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.PriceUtils;

import java.util.Random;

/**
 * Third layout variant of the native interstitial; only the view tree and the close-button
 * placement differ from the base adapter.
 */
public class CustomEventAdmobNativeInterstitial3Adapter extends CustomEventAdmobNativeInterstitialBaseAdapter {

    /**
     * Prefix put in front of every message this class logs, so its lines can be told apart from
     * other adapters'.
     */
    private static final String TAG = "Max-AdmobPlus NativeInter3 ";

    public CustomEventAdmobNativeInterstitial3Adapter(final AppLovinSdk sdk) {
        super(sdk);
    }


    /**
     * Adds only a log line; all loading is done by the base adapter.
     */
    @Override
    public void loadInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener) {
        log("loadInterstitialAd");
        super.loadInterstitialAd(parameters, activity, listener);
    }

    /**
     * Adds only a log line; the base adapter does the actual showing.
     */
    @Override
    public void showInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener) {
        log("showInterstitialAd");
        super.showInterstitialAd(parameters, activity, listener);
    }


    /**
     * Builds the whole view tree and stores it in inherited fields, ending by binding the asset
     * views to mNativeAd.
     */
    @Override
    public void initIntersView() {
        log(" initIntersView ");
        // With no loaded ad nothing is built, and the view fields keep whatever they held before.
        if (mNativeAd == null) {
            return;
        }
        // Casting mContext to Activity means a non-Activity context throws ClassCastException
        // here, so callers must pass an Activity.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }

        // Semi-transparent dark root behind the ad that covers the screen around it.
        intersRootView = new RelativeLayout(mContext);
        intersRootView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        // Returning true consumes every touch on the backdrop, so taps outside the ad never reach
        // the views underneath.
        intersRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                log("intersRootView onTouch event " + event);
                return true;
            }
        });

        // Used as the screen width in pixels; each "n * screenXishu / 1080" below turns a design
        // value n into screen pixels.
        float screenXishu = BaseActivityHelper.getScreenWidth(mContext);
        Drawable normalDrawable = mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_container"));
        // The 1080/1080 factor makes the container exactly as wide as the screen, with the height
        // keeping the drawable's aspect ratio. For example, a 540x800 drawable on a 1080-wide
        // screen gives scale 2.0 and a 1080x1600 container.
        float scaleWidth = (screenXishu * 1080 / 1080) / normalDrawable.getIntrinsicWidth();
        containerSize = new Size();
        containerSize.width = (int) (normalDrawable.getIntrinsicWidth() * scaleWidth);
        containerSize.height = (int) (normalDrawable.getIntrinsicHeight() * scaleWidth);
        RelativeLayout.LayoutParams p_bg = new RelativeLayout.LayoutParams(containerSize.width, containerSize.height);
        p_bg.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // On a 720-wide screen this top margin is (int)(30 * 720 / 1080) = 20 pixels.
        p_bg.setMargins(0, (int) (30 * screenXishu / 1080), 0, 0);
        nativeContainer = new NativeAdView(mContext);
        nativeContainer.setBackground(normalDrawable);
        intersRootView.addView(nativeContainer, p_bg);

        //头部背景图
        titleContainer = new FrameLayout(mContext);
        normalDrawable = mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_top"));
        Size titleSize = new Size();
        // The title banner spans 994/1080 of the screen width, again keeping the drawable's aspect
        // ratio.
        scaleWidth = ((screenXishu * 994) / 1080) / normalDrawable.getIntrinsicWidth();
        titleSize.width = (int) (normalDrawable.getIntrinsicWidth() * scaleWidth);
        titleSize.height = (int) (normalDrawable.getIntrinsicHeight() * scaleWidth);
        FrameLayout.LayoutParams title_p = new FrameLayout.LayoutParams(titleSize.width, titleSize.height);
        title_p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // Design offset 224 from the container top, for example 149 pixels on a 720-wide screen.
        title_p.setMargins(0, (int) (224 * screenXishu / 1080), 0, 0);
        titleContainer.setBackground(normalDrawable);
        nativeContainer.addView(titleContainer, title_p);

        log("getHeadline " + mNativeAd.getHeadline());
        // Fixed fallback text, used only when the ad has no headline at all; an empty headline
        // replaces it and is kept as is.
        String title = "游戏使人快乐";
        if (mNativeAd.getHeadline() != null) {
            title = mNativeAd.getHeadline();
        }
        // Shorter titles get larger text. Length 12 falls in the >10 band and gets 20sp, length 5
        // gets 28sp, over 20 gets 16sp, and an empty title stays at 16sp.
        int titleTxtSize = 16;
        if (!TextUtils.isEmpty(title)) {
            if (title.length() > 20) {
                titleTxtSize = 16;
            } else if (title.length() > 15) {
                titleTxtSize = 18;
            } else if (title.length() > 10) {
                titleTxtSize = 20;
            } else if (title.length() > 5) {
                titleTxtSize = 24;
            } else {
                titleTxtSize = 28;
            }
        }

        log("title length "+ title.length());
        log("titleSize "+ titleTxtSize);

        TextView titleTxt = new TextView(mContext);
        titleTxt.setEllipsize(TextUtils.TruncateAt.END);
        titleTxt.setText(title);
        titleTxt.setTextSize(titleTxtSize);
        titleTxt.setTextColor(Color.rgb(255, 255, 255));
        // -2 is WRAP_CONTENT, so the text sizes itself and is centered inside the banner.
        FrameLayout.LayoutParams p_titleText = new FrameLayout.LayoutParams(-2, -2);
        p_titleText.gravity = Gravity.CENTER;
        // Side margins keep the title clear of the banner's edges; the extra bottom margin lifts
        // it above the banner's center.
        int padding = (int) (100 * screenXishu / 1080);
        int padding1 = (int) (40 * screenXishu / 1080);
        p_titleText.setMargins(padding, 0, padding, padding1);
        titleContainer.addView(titleTxt, p_titleText);


        //图片背景
        normalDrawable = mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_adback"));
        Size adBgSize = new Size();
        // The media backing frame is 800/1080 of the screen width and is placed 555 design units
        // below the container top.
        scaleWidth = ((screenXishu * 800) / 1080) / normalDrawable.getIntrinsicWidth();
        adBgSize.width = (int) (normalDrawable.getIntrinsicWidth() * scaleWidth);
        adBgSize.height = (int) (normalDrawable.getIntrinsicHeight() * scaleWidth);
        FrameLayout.LayoutParams adBg_p = new FrameLayout.LayoutParams(adBgSize.width, adBgSize.height);
        adBg_p.gravity = Gravity.CENTER_HORIZONTAL;
        adBg_p.setMargins(0, (int) (555 * screenXishu / 1080), 0, 0);

        adbackLayout = new FrameLayout(mContext);
        adbackLayout.setBackground(normalDrawable);
        nativeContainer.addView(adbackLayout, adBg_p);

        Size mediaViewSize = new Size();
        // The media view is sized directly in design units, 790x592, rather than from a drawable,
        // and is centered in the backing frame.
        mediaViewSize.width = (int) ((790 * screenXishu) / 1080);
        mediaViewSize.height = (int) ((592 * screenXishu) / 1080);

        MediaView mediaView = new MediaView(mContext);
        FrameLayout.LayoutParams mv_p = new FrameLayout.LayoutParams(mediaViewSize.width, mediaViewSize.height);
        mv_p.gravity = Gravity.CENTER;
        adbackLayout.addView(mediaView, mv_p);

        TextView tv_ads_type = new TextView(mContext);
        tv_ads_type.setBackgroundColor(Color.argb(180, 30, 30, 30));
        tv_ads_type.setTextColor(Color.rgb(180, 180, 180));
        tv_ads_type.setTextSize(10);
        tv_ads_type.setText("AD");
        tv_ads_type.setGravity(Gravity.CENTER);
        // The "AD" badge is a fixed 20dp square at the bottom-left of the media frame, so its size
        // does not follow the 1080 scaling.
        FrameLayout.LayoutParams tv_ads_type_p = new FrameLayout.LayoutParams(CommonUtil.dip2px(mContext, 20), CommonUtil.dip2px(mContext, 20));
        tv_ads_type_p.gravity = Gravity.LEFT | Gravity.BOTTOM;
        int margin = (int) (10 * screenXishu / 1080);
        tv_ads_type_p.setMargins(margin, 0, 0, margin);
        adbackLayout.addView(tv_ads_type, tv_ads_type_p);

        descContainer = new FrameLayout(mContext);
        // The body area matches the media frame's width and is 20 design units shorter than the
        // title banner, starting 1200 units down.
        FrameLayout.LayoutParams descContainer_p = new FrameLayout.LayoutParams(adBgSize.width, titleSize.height - (int) (20 * screenXishu / 1080));
        descContainer_p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        descContainer_p.setMargins(0, (int) (1200 * screenXishu / 1080), 0, 0);
        nativeContainer.addView(descContainer, descContainer_p);

        String descStr = "";
        if (mNativeAd != null) {
            // getBody() may return null. If it does, descStr stays empty.
            if (mNativeAd.getBody() != null) {
                descStr = mNativeAd.getBody();
            }
        }
        // The size bands for the body text step down as it gets longer. Anything over 60
        // characters gets 14sp, a 30-character body gets 18sp, and 20 or fewer gets 22sp; an empty
        // body keeps 14sp.
        int descTxtSize = 14;
        if (!TextUtils.isEmpty(descStr)) {
            if (descStr.length() > 80) {
                descTxtSize = 14;
            } else if (descStr.length() > 60) {
                descTxtSize = 14;
            } else if (descStr.length() > 40) {
                descTxtSize = 16;
            } else if (descStr.length() > 20) {
                descTxtSize = 18;
            } else {
                descTxtSize = 22;
            }
        }

        log("descStr length "+ descStr.length());
        log("descSize "+ descTxtSize);

        TextView descTxt = new TextView(mContext);
        descTxt.setText(descStr);
        descTxt.setTextSize(descTxtSize);
        descTxt.setTextColor(Color.rgb(88, 36, 129));
        descTxt.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams descText_p = new FrameLayout.LayoutParams(-2, -2);
        // These 10-pixel side margins are raw pixels and are not scaled by the screen width.
        descText_p.setMargins(10, 0, 10, 0);
        descContainer.addView(descTxt, descText_p);

        //按钮背景图
        normalDrawable = mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_bottom"));
        Size btnBgSize = new Size();
        // The button background is 512/1080 of the screen width and sits 89 design units above the
        // container's bottom edge.
        scaleWidth = ((screenXishu * 512) / 1080) / normalDrawable.getIntrinsicWidth();
        btnBgSize.width = (int) (normalDrawable.getIntrinsicWidth() * scaleWidth);
        btnBgSize.height = (int) (normalDrawable.getIntrinsicHeight() * scaleWidth);
        FrameLayout.LayoutParams btnBg_p = new FrameLayout.LayoutParams(btnBgSize.width, btnBgSize.height);
        btnBg_p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        btnBg_p.setMargins(0, 0, 0, (int) (89 * screenXishu / 1080));
        action = new FrameLayout(mContext);
        // The frame is not clickable; the call-to-action view registered later is the label inside
        // it.
        action.setClickable(false);
        action.setBackground(normalDrawable);
        nativeContainer.addView(action, btnBg_p);

        TextView btnText = new TextView(mContext);
        btnText.setEllipsize(TextUtils.TruncateAt.END);
        String btnTextStr = "";
        if (mNativeAd != null) {
            // getCallToAction() may return null. If it does, btnTextStr stays empty.
            if (mNativeAd.getCallToAction() != null) {
                btnTextStr = mNativeAd.getCallToAction();
            }
        }
        // Button label sizing uses the same length bands as the title but smaller sizes. A
        // 4-character label gets 22sp and 16 to 20 characters get 14sp.
        int btnTxtSize = 14;
        if (!TextUtils.isEmpty(btnTextStr)) {
            if (btnTextStr.length() > 20) {
                btnTxtSize = 14;
            } else if (btnTextStr.length() > 15) {
                btnTxtSize = 14;
            } else if (btnTextStr.length() > 10) {
                btnTxtSize = 16;
            } else if (btnTextStr.length() > 5) {
                btnTxtSize = 18;
            } else {
                btnTxtSize = 22;
            }
        }
        log("btnText length "+ btnTextStr.length());
        log("btnSize "+ btnTxtSize);
        btnText.setText(btnTextStr);
        btnText.setTextSize(btnTxtSize);
        btnText.setTextColor(Color.rgb(255, 255, 255));
        FrameLayout.LayoutParams p_btnText = new FrameLayout.LayoutParams(-2, -2);
        p_btnText.gravity = Gravity.CENTER;
        action.addView(btnText, p_btnText);

        // The icon is optional; the view is added only when both the icon and its drawable exist.
        if (mNativeAd.getIcon() != null) {
            Drawable icon = mNativeAd.getIcon().getDrawable();
            if (icon != null) {
                ImageView iv_icon = new ImageView(mContext);
                // A fixed id is given to the icon view; nothing in this class looks it up.
                iv_icon.setId(888);
                iv_icon.setImageDrawable(icon);
                FrameLayout.LayoutParams p1 = new FrameLayout.LayoutParams(CommonUtil.dip2px(mContext, 30), CommonUtil.dip2px(mContext, 30));
                p1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                // Pinned bottom-right with a 30dp right margin and a scaled 120-unit bottom
                // margin, so the icon sits beside the button area.
                p1.setMargins(0, 0, CommonUtil.dip2px(mContext, 30), (int) (120 * screenXishu / 1080));
                nativeContainer.addView(iv_icon, p1);
            }
        }

        // The text label, not the background frame, is registered as the call-to-action, so the
        // clickable target is just the label.
        nativeContainer.setCallToActionView(btnText);
        nativeContainer.setMediaView(mediaView);
        nativeContainer.setHeadlineView(titleTxt);
        nativeContainer.setBodyView(descTxt);
        // setNativeAd is called after all asset views are assigned, the order the Google Mobile
        // Ads native API uses to bind the ad to those views.
        nativeContainer.setNativeAd(mNativeAd);


    }

    /**
     * Adds the close button to nativeContainer, which must already exist, so initIntersView has to
     * run first.
     */
    @Override
    public void initCloseViewType0() {
        log("initCloseViewType0");
        Drawable closeImgDrawable = mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable",
                "native_new_close_btn"));
        Size closeImgSize = new Size();

        float screenXishu = BaseActivityHelper.getScreenWidth(mContext);
        // The button is drawn at 1.23 times the drawable's intrinsic size and, unlike the layout
        // above, is not scaled by screen width.
        closeImgSize.width = (int) (closeImgDrawable.getIntrinsicWidth() * 1.23);
        closeImgSize.height = (int) (closeImgDrawable.getIntrinsicHeight() * 1.23);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(closeImgSize.width,
                closeImgSize.height);
        int closeBtnLocation = 1;
        String closeBtn3Para = BaseActivityHelper.getOnlineConfigParams("inters_closebtn_location_three");
        // The remote config string chooses the side, with 1 passed as the fallback value.
        closeBtnLocation = PriceUtils.parseIntOrDefault(closeBtn3Para, closeBtnLocation);

        // Value 0 places the button top-left and 1 top-right, both at design offsets 79 and 111.
        // Value 2 picks either side at random, and any other value leaves the params with no
        // gravity and no margins.
        switch (closeBtnLocation) {
            case 0:
                p.gravity = Gravity.LEFT;
                p.setMargins((int) (79 * screenXishu / 1080), (int) (111 * screenXishu / 1080), 0, 0);
                break;
            case 1:
                p.gravity = Gravity.RIGHT;
                p.setMargins(0, (int) (111 * screenXishu / 1080), (int) (79 * screenXishu / 1080), 0);
                break;
            case 2:
                // nextInt(2) yields 0 or 1, so each side is chosen about half the time.
                int d = new Random().nextInt(2);
                log(" initView  d : "+ d);
                if (d == 0) {
                    p.gravity = Gravity.LEFT;
                    p.setMargins((int) (79 * screenXishu / 1080), (int) (111 * screenXishu / 1080), 0, 0);
                } else {
                    p.gravity = Gravity.RIGHT;
                    p.setMargins(0, (int) (111 * screenXishu / 1080), (int) (79 * screenXishu / 1080), 0);
                }
                break;
        }

        closeImg = new ImageView(mContext);
        closeImg.setImageDrawable(closeImgDrawable);
        // A click runs the base adapter's closeAd.
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        // The button is added last, so it is drawn above the other children of the container.
        nativeContainer.addView(closeImg, p);
    }


    /**
     * Sends messages through AdDebugHelper with the class prefix.
     */
    @Override
    public void log(String msg) {
        AdDebugHelper.LogDByDebug(TAG + msg);
    }

}
