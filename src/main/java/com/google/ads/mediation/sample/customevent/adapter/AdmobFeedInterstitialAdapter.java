/*
 * Builds and shows a full-screen interstitial from a native feed ad by drawing its title, media,
 * description and button over skinned background images, on top of the base adapter's request and
 * show flow. The base adapter supplies the loaded ad in mNativeAd and the host in mContext, and
 * initIntersView fills the shared fields intersRootView, nativeContainer, the section frames and
 * clickViewList. Sizes come from a 1080-pixel-wide design scaled by the real screen width.
 * initCloseViewType0 attaches the close button to nativeContainer, so it must run after
 * initIntersView.
 */
package com.google.ads.mediation.sample.customevent.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.adapter.MediaView;
import com.bytedance.sdk.openadsdk.adapter.MediationAdapterUtil;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.ads.Msg.AdDebugHelper;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.PriceUtils;

import java.util.Random;

/**
 * Overrides layout and logging hooks of the base adapter, while the request and show paths only
 * log before delegating to it.
 */
public class AdmobFeedInterstitialAdapter extends CustomEventPangleNativeInterstitialBaseAdapter {

    /**
     * Prefix put in front of every message passed to log, so this adapter's lines can be told
     * apart in debug output.
     */
    private static final String TAG = "Pangle NativeInter3 ";
    /**
     * Only logs and then delegates, so the base adapter does the whole request and notifies the
     * listener.
     */
    @Override
    public void requestInterstitialAd(@NonNull Context context, @NonNull CustomEventInterstitialListener customEventInterstitialListener, @Nullable String s, @NonNull MediationAdRequest mediationAdRequest, @Nullable Bundle bundle) {
        log("Admob调用了requestInterstitialAd，开始发起广告请求");
        super.requestInterstitialAd(context,customEventInterstitialListener,s,mediationAdRequest,bundle);
    }

    /**
     * Logs and delegates; the actual display is done by the base adapter using the views built in
     * initIntersView.
     */
    @Override
    public void showInterstitial() {
        log("showInterstitial");
        super.showInterstitial();
    }


    /**
     * Builds the view tree in this order: dim root, skinned container, title band, media frame
     * with AD label and logo, description band, and button band. It then records which views count
     * as clicks.
     */
    @Override
    public void initIntersView() {
        log(" initIntersView ");
        // With no loaded ad or a finishing host nothing is built, and the view fields keep
        // whatever they held before.
        if(mNativeAd  == null){
            return;
        }
        // mContext is cast to Activity here, so the host context must be an Activity or the cast
        // throws.
        if (mContext == null || ((Activity)mContext).isFinishing()){
            return;
        }

        // Translucent dark backdrop that fills the screen behind the ad card.
        intersRootView = new RelativeLayout(mContext);
        intersRootView.setBackgroundColor(Color.argb(180,30,30,30));
        // Returning true consumes every touch on the backdrop, so taps outside the card do not
        // reach the screen underneath.
        intersRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // All offsets below are in design pixels, converted as value * screenWidth / 1080; on a
        // 720 px screen a 30 px design margin becomes 20 px.
        float screenWidth = BaseActivityHelper.getScreenWidth(mContext);
        //缩放参数
        Drawable drawable=mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable","native_new3_container"));
        // The ratio 1080/1080 makes the container exactly the screen width with the drawable's
        // aspect kept. For example, a 540x900 drawable on a 720 px screen gives scal 1.333 and a
        // 720x1200 container.
        float scal = screenWidth * 1080 / 1080 / drawable.getIntrinsicWidth();

        containerSize = new Size();
        containerSize.width = (int)(scal * drawable.getIntrinsicWidth());
        containerSize.height = (int)(scal * drawable.getIntrinsicHeight());
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(containerSize.width, containerSize.height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        layoutParams.setMargins(0, (int) ((30.f * screenWidth / 1080)),0,0);
        nativeContainer = new FrameLayout(mContext);
        nativeContainer.setBackground(drawable);
        intersRootView.addView(nativeContainer,layoutParams);
        //标题区域
        titleContainer = new FrameLayout(mContext);
        drawable = mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable","native_new3_top"));
        Size img1Size = new Size();
        // The title band is 994/1080 of the screen width, and its height follows the drawable's
        // aspect ratio.
        scal = screenWidth * 994 / 1080 / drawable.getIntrinsicWidth();
        img1Size.width = (int)(scal * drawable.getIntrinsicWidth());
        img1Size.height = (int)(scal * drawable.getIntrinsicHeight());

        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(img1Size.width, img1Size.height);
        layoutParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        layoutParams1.setMargins(0,(int)((224.f * screenWidth / 1080)),0,0);
        titleContainer.setBackground(drawable);
        nativeContainer.addView(titleContainer,layoutParams1);

        //标题
        log ("getHeadline "+mNativeAd.getTitle() );
        String titleStr = "游戏使人快乐";
        // A null title falls back to fixed text. An empty title is kept as it is and gets the
        // default size.
        if (mNativeAd.getTitle() != null){
            titleStr = mNativeAd.getTitle();
        }
        // Shorter titles get larger text. More than 20 chars gives 16sp, 16-20 gives 18, 11-15
        // gives 20, 6-10 gives 24, 1-5 gives 28, and an empty title stays at 16.
        int titleSize = 16;
        if (TextUtils.isEmpty(titleStr)){

        }else if (titleStr.length() > 20){
            titleSize = 16;
        }else if (titleStr.length() > 15){
            titleSize = 18;
        }else if (titleStr.length()>10){
            titleSize = 20;
        }else if (titleStr.length()>5){
            titleSize = 24;
        }else {
            titleSize = 28;
        }
        log ("title length "+titleStr.length());
        log ("titleSize "+titleSize);
        TextView title = new TextView(mContext);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setText(titleStr);
        title.setTextSize(titleSize);
        title.setTextColor(Color.rgb(255,255,255));
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        // wm insets the title 100 design px on each side. hm, 40 design px, is the title's bottom
        // margin and later sets the logo width.
        int wm = (int)(100 * screenWidth / 1080);
        float hm = 40 * screenWidth / 1080;
        titleParams.setMargins(wm,0,wm,(int)hm);
        titleContainer.addView(title,titleParams);

        //中间区域展示图
        drawable=mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable","native_new3_adback"));
        // The media frame is 800/1080 of the screen width and starts 555 design px below the card
        // top.
        scal = screenWidth * 800 / 1080 / drawable.getIntrinsicWidth();

        Size adback2Size = new Size();
        adback2Size.width = (int)(scal * drawable.getIntrinsicWidth());
        adback2Size.height = (int)(scal * drawable.getIntrinsicHeight());


        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(adback2Size.width, adback2Size.height);
        layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams2.setMargins(0,(int) ((555.f * screenWidth / 1080)),0,0);
        adbackLayout = new FrameLayout(mContext);
        adbackLayout.setBackground(drawable);
        nativeContainer.addView(adbackLayout,layoutParams2);

        //具体展示图
        Size imgSize = new Size();
        // The media view is a fixed 790x592 design-px box centered in the 800-wide media frame,
        // leaving a thin border of the frame's skin.
        imgSize.width = (int) (790.0f * screenWidth / 1080);
        imgSize.height = (int) (592.0f * screenWidth / 1080);
        // media view
        MediaView imageAdView = new MediaView(mContext);
        // The ad's image mode, ad view and image list are handed to the helper together with the
        // empty MediaView before it is placed.
        MediationAdapterUtil.addNativeFeedMainView(mContext,mNativeAd.getImageMode(),imageAdView,mNativeAd.getAdView(),mNativeAd.getImageList());
        FrameLayout.LayoutParams layoutParams3 =new FrameLayout.LayoutParams(imgSize.width, imgSize.height);

        layoutParams3.gravity = Gravity.CENTER;
        adbackLayout.addView(imageAdView,layoutParams3);

        //广告标签
        TextView adLabelView = new TextView(mContext);
        adLabelView.setBackgroundColor(Color.argb(180,30,30,30));
        adLabelView.setTextColor(Color.rgb(180,180,180));
        adLabelView.setTextSize(10.f);
        adLabelView.setText("AD");
        adLabelView.setGravity(Gravity.CENTER);
        // The AD badge is a fixed 20dp square, not screen-scaled, inset 10 design px from the
        // media frame's bottom-left corner.
        FrameLayout.LayoutParams layoutAdLabelItem = new FrameLayout.LayoutParams(CommonUtil.dip2px(mContext,20),CommonUtil.dip2px(mContext,20));
        layoutAdLabelItem.gravity =  Gravity.BOTTOM | Gravity.LEFT;
        int aw = (int)(10.f * screenWidth / 1080);
        layoutAdLabelItem.setMargins(aw,0,0,aw);

        adbackLayout.addView(adLabelView,layoutAdLabelItem);
        //广告Logo
        drawable=mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable","tt_ad_logo_small"));
        Size img3Size = new Size();
        // scal1 makes the logo width equal hm, which is 40 design px, and the logo height keeps
        // the drawable's aspect ratio.
        float  scal1 = hm / drawable.getIntrinsicWidth();
        img3Size.width = (int) (scal1 * drawable.getIntrinsicWidth());
        img3Size.height = (int) (scal1 * drawable.getIntrinsicHeight());
        ImageView img3=new ImageView(mContext);
        img3.setImageDrawable(drawable);
        img3.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams layoutParams33 = new FrameLayout.LayoutParams(img3Size.width, img3Size.height);
        layoutParams33.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        aw = (int)(16.f * screenWidth / 1080);
        layoutParams33.setMargins(0,0,aw,aw);

        adbackLayout.addView(img3,layoutParams33);

        descContainer = new FrameLayout(mContext);
        // The description band matches the media frame's width, is 20 design px shorter than the
        // title band, and sits 1200 design px from the top.
        FrameLayout.LayoutParams layoutDescViewItem = new FrameLayout.LayoutParams(adback2Size.width,img1Size.height - (int)(20.0f * screenWidth / 1080));
        layoutDescViewItem.gravity =  Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        layoutDescViewItem.setMargins(0,(int)(1200.0f * screenWidth / 1080),0,0);
        nativeContainer.addView(descContainer,layoutDescViewItem);

        //描述
        String descStr = "";
        if (mNativeAd != null && mNativeAd.getDescription() != null){
            descStr = mNativeAd.getDescription();
        }
        // Size buckets for the description are as follows. More than 60 chars gives 14sp, 41-60
        // gives 16, 21-40 gives 18, 1-20 gives 22, and an empty description stays at 14.
        int descSize = 14;
        if (TextUtils.isEmpty(descStr)){

        }else if (descStr.length() > 80){
            descSize = 14;
        }else if (descStr.length() > 60){
            descSize = 14;
        }else if (descStr.length()>40){
            descSize = 16;
        }else if (descStr.length()>20){
            descSize = 18;
        }else {
            descSize = 22;
        }
        log ("descStr length "+descStr.length());
        log ("descSize "+descSize);
        TextView  desc = new TextView(mContext);
        desc.setText(descStr);
        desc.setTextSize(descSize);
        desc.setTextColor(Color.rgb(88,36,129));
        desc.setEllipsize(TextUtils.TruncateAt.END);

        FrameLayout.LayoutParams descParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        // These side margins are raw pixels, not scaled by screen width like the others.
        descParams.setMargins(10,0,10,0);
        descContainer.addView(desc,descParams);

        //按钮区域
        drawable=mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable","native_new3_bottom"));
        Size img4Size = new Size();
        // The button band is 512/1080 of the screen width and sits 89 design px above the card
        // bottom.
        scal = screenWidth * 512 / 1080 / drawable.getIntrinsicWidth();
        img4Size.width = (int)(scal * drawable.getIntrinsicWidth());
        img4Size.height = (int)(scal * drawable.getIntrinsicHeight());

        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(img4Size.width, img4Size.height);
        layoutParams4.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams4.setMargins(0,0,0,(int) (89.f * screenWidth / 1080));
        action = new FrameLayout(mContext);

        // The band itself is made non-clickable and is not added to clickViewList, so only the
        // text inside it counts as the button.
        action.setClickable(false);
        action.setBackground(drawable);
        nativeContainer.addView(action,layoutParams4);

        TextView btn = new TextView(mContext);
        btn.setEllipsize(TextUtils.TruncateAt.END);

        String bText = "";
        if (mNativeAd != null && mNativeAd.getButtonText() != null){
            bText = mNativeAd.getButtonText();
        }
        // Size buckets for the button are as follows. More than 15 chars gives 14sp, 11-15 gives
        // 16, 6-10 gives 18, 1-5 gives 22, and empty text stays at 14.
        int btnSize = 14;
        if (TextUtils.isEmpty(bText)){

        }else if (bText.length() > 20){
            btnSize = 14;
        }else if (bText.length() > 15){
            btnSize = 14;
        }else if (bText.length()>10){
            btnSize = 16;
        }else if (bText.length()>5){
            btnSize = 18;
        }else {
            btnSize = 22;
        }
        log ("btnText length "+bText.length());
        log ("btnSize "+btnSize);
        btn.setText(bText);
        btn.setTextSize(btnSize);
        btn.setTextColor(Color.rgb(255,255,255));

        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        btnParams.gravity = Gravity.CENTER;
        action.addView(btn,btnParams);
        // These four views go into the inherited clickViewList. The backgrounds, AD badge and logo
        // are not added to it.
        clickViewList.add(title);
        clickViewList.add(imageAdView);
        clickViewList.add(desc);
        clickViewList.add(btn);
    }

    /**
     * Creates the close button on nativeContainer. It needs initIntersView to have built that
     * container and mContext to be set.
     */
    @Override
    public void initCloseViewType0() {
        log("initCloseViewType0");
        Drawable drawable=mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable","native_new_close_btn"));
        Size closeSize = new Size();
        float screenWidth = BaseActivityHelper.getScreenWidth(mContext);
        // The close icon is 1.23 times the drawable's own size and is not scaled by screen width,
        // unlike the card.
        closeSize.width = (int) (drawable.getIntrinsicWidth() * 1.23);
        closeSize.height = (int) (drawable.getIntrinsicHeight() * 1.23);
        FrameLayout.LayoutParams exitBtnParams = new FrameLayout.LayoutParams(closeSize.width, closeSize.height);
        // The remote setting picks the corner, and the value defaults to 1 (right). A value of 0
        // puts the button top-left and 2 picks left or right at random. Any other value sets
        // neither gravity nor margins.
        int closeBtnStyle = PriceUtils.toInt(BaseActivityHelper.getOnlineConfigParams("inters_closebtn_location_three"),1);
        switch (closeBtnStyle){
            case 0:
                exitBtnParams.gravity = Gravity.LEFT ;
                exitBtnParams.setMargins((int)(79.0f * screenWidth / 1080),(int)(111.0f * screenWidth / 1080),0,0);
                break;
            case 1:
                exitBtnParams.gravity = Gravity.RIGHT;
                exitBtnParams.setMargins(0,(int )(111.0f * screenWidth / 1080),(int)(79.0f * screenWidth / 1080),0);
                break;
            case 2:
                Random random = new Random();
                // nextInt(2) returns 0 or 1, so each side has an even chance on every build.
                int d = random.nextInt(2);
                log(" initView  d : " + d);
                if (d == 0 ){
                    exitBtnParams.gravity = Gravity.LEFT ;
                    exitBtnParams.setMargins((int)(79.0f * screenWidth / 1080),(int)(111.0f * screenWidth / 1080),0,0);
                }else {
                    exitBtnParams.gravity = Gravity.RIGHT;
                    exitBtnParams.setMargins(0,(int )(111.0f * screenWidth / 1080),(int)(79.0f * screenWidth / 1080),0);
                }
                break;
        }
        // A tap on the icon calls closeAd from the base adapter.
        closeImg=new ImageView(mContext);
        closeImg.setImageDrawable(drawable);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        nativeContainer.addView(closeImg,exitBtnParams);
    }

    /**
     * Every message gets TAG in front and goes through the debug helper, which decides whether it
     * is printed.
     */
    @Override
    public void log (String msg){
        AdDebugHelper.LogDByDebug(TAG+msg);
    }
}
