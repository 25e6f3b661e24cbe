/*
 * Lays out ads in a title-bar style by wrapping the ad view in a newly created holder, stored in
 * adInfo.adLayout, and adding the ad's parts to it. Picture ads place the ad view at a rectangle
 * from the layout configuration; templates 2 and 3 also place the icon, action button, title and
 * description. The fallback lets the ad view fill the container, and the video cube builds an
 * image area above a bar holding the title and a play button. The fallback, picture and video-cube
 * paths end by registering the container with the ad and binding its click, while the small-image
 * hook does nothing.
 */
package com.weltaria.game.feed.layout;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltaria.common.utils.CommonUtil;
import com.weltaria.game.feed.Cocos2dxAdsViewHelper;
import com.weltaria.game.feed.FeedAdsDrawables;

public class TitleBarFeedLayout extends BaseFeedLayout {

    @Override
    protected void layoutFallback() {
        container.addView(adInfo.adView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adInfo.registerView(container);
        bindClick(adInfo, container, container);
    }

    @Override
    protected void layoutSmallImage() {

    }

    @Override
    protected void layoutPicture() {
        // The ad view takes the configured rectangle inside a fresh FrameLayout with no padding,
        // so child params from the configuration are used unchanged.
        FrameLayout.LayoutParams containerLParams = adState.getViewParams(Cocos2dxAdsViewHelper.VNPicture);
        adInfo.adLayout = new FrameLayout(context);
        adInfo.adLayout.addView(adInfo.adView, containerLParams);

        container.addView(adInfo.adLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (adInfo.templateType == 2 || adInfo.templateType == 3) {
            FrameLayout.LayoutParams iconLParams = adState.getIconParams(context);

            if (adInfo.iconView != null) {
                // The 4dp padding insets the icon image within its configured rectangle.
                int padding = CommonUtil.dip2px(context, 4);
                adInfo.iconView.setPadding(padding, padding, padding, padding);
                adInfo.adLayout.addView(adInfo.iconView, iconLParams);
            }

            // Fetched outside the null check because its width also narrows the title and
            // description rectangles.
            FrameLayout.LayoutParams buttonLParams = adState.getButtonParams();
            if (adInfo.actionButton != null) {
                int btnBgId = adConfig.getColor(Cocos2dxAdsViewHelper.VBCAction);
                int txtColorId = adConfig.getColor(Cocos2dxAdsViewHelper.VCAction);
                adInfo.actionButton.setBackgroundDrawable(FeedAdsDrawables.createButtonBackground(btnBgId));
                adInfo.actionButton.setTextColor(txtColorId);
                adInfo.adLayout.addView(adInfo.actionButton, buttonLParams);
            }

            if (adInfo.titleView != null) {
                // 0 is passed when there is no icon, so the text is not shifted to make room for
                // one.
                int offsetW = iconLParams.width;
                if (adInfo.iconView == null)
                    offsetW = 0;

                adInfo.titleView.setTextColor(adConfig.getColor(Cocos2dxAdsViewHelper.VCTitle));
                FrameLayout.LayoutParams titleLParams = adState.getTitleParams(context, offsetW, buttonLParams.width);
                adInfo.adLayout.addView(adInfo.titleView, titleLParams);
            }

            if (adInfo.descView != null) {
                int offsetW = iconLParams.width;
                if (adInfo.iconView == null)
                    offsetW = 0;

                adInfo.descView.setTextColor(adConfig.getColor(Cocos2dxAdsViewHelper.VCTitle));
                FrameLayout.LayoutParams descLParams = adState.getDescParams(context, offsetW, buttonLParams.width);
                adInfo.adLayout.addView(adInfo.descView, descLParams);
            }
        }

        adInfo.registerView(container);
        bindClick(adInfo, container, container);
    }

    @Override
    protected void layoutVideoCube() {
        // Example with 4dp as 8 px and 6dp as 12 px in a 300×250 container: content is 284×226.
        // The ad view gets 284×189 at the top (0.84 × 226 = 189.84, truncated), and the bar gets
        // 284×36 at the bottom.
        final int cubePadding = CommonUtil.dip2px(context, 4);
        final int adPadding = CommonUtil.dip2px(context, 6);
        int contentW = width - cubePadding * 2;
        int contentH = height - adPadding * 2;
        int scaleW = contentW;
        // ad view fills the top 84%, the label bar the bottom 16%
        int maxBottomImageH = (int) (contentH * 0.84f);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(scaleW, maxBottomImageH);
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        adInfo.adLayout = new RelativeLayout(context);
        adInfo.adLayout.addView(adInfo.adView, imgParams);
        int adBottomH = (int) (contentH * 0.16f);
        RelativeLayout adBottomParent = new RelativeLayout(context);
        RelativeLayout.LayoutParams adBottomParentParams = new RelativeLayout.LayoutParams(scaleW, adBottomH);
        adBottomParentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        adInfo.adLayout.addView(adBottomParent, adBottomParentParams);

        // Fixed ids for the bar's title text and button.
        final int adPlayTextId = 502;

        TextView mAdPlayText = new TextView(context);
        mAdPlayText.setText(adInfo.titleText);

        mAdPlayText.setId(adPlayTextId);

        mAdPlayText.setSingleLine();
        mAdPlayText.setTextColor(Color.parseColor("#212025"));
        mAdPlayText.setTextSize(2, 11);
        mAdPlayText.setMaxEms(6);
        mAdPlayText.setEllipsize(TextUtils.TruncateAt.END);
        mAdPlayText.setGravity(Gravity.CENTER_VERTICAL);
        mAdPlayText.setMaxLines(1);
        // With contentW 284, the title is 198 px wide, left-aligned and vertically centred in the
        // bar, with setMaxEms(6) limiting it further.
        RelativeLayout.LayoutParams mAdPlayTextParams = new RelativeLayout.LayoutParams((int) (contentW * 0.7f), FrameLayout.LayoutParams.WRAP_CONTENT);
        mAdPlayTextParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mAdPlayTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        adBottomParent.addView(mAdPlayText, mAdPlayTextParams);

        final int adPlayId = 504;

        Button mbutton_install = new Button(context);
        mbutton_install.setId(adPlayId);
        mbutton_install.setText("play");
        mbutton_install.setTextSize(8);
        mbutton_install.setTextColor(Color.parseColor("#212025"));

        // The button is not clickable, so it does not consume taps; they reach the container
        // listener set by bindClick.
        mbutton_install.setClickable(false);

        int padingRL = CommonUtil.dip2px(context, 5);
        int padingT = CommonUtil.dip2px(context, 3);
        mbutton_install.setPadding(padingRL, padingT, padingRL, padingT);

        int stroke = Color.parseColor("#CCCCCC");
        int fill = Color.parseColor("#FFFFFF");
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fill);
        // The radius and stroke width are raw pixels, not dp.
        gd.setCornerRadius(2);
        gd.setStroke(1, stroke);

        mbutton_install.setBackgroundDrawable(gd);

        // With contentW 284, the button is 71 px wide with a 7 px right margin.
        RelativeLayout.LayoutParams mbutton_install_p = new RelativeLayout.LayoutParams((int) (contentW * 0.25f), FrameLayout.LayoutParams.WRAP_CONTENT);
        mbutton_install_p.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mbutton_install_p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mbutton_install_p.rightMargin = (int)(contentW * 0.025f);

        adBottomParent.addView(mbutton_install, mbutton_install_p);
        // The padding matches the insets subtracted from width and height, so the holder filling
        // the container gets exactly contentW×contentH.
        container.setPadding(cubePadding, adPadding, cubePadding, adPadding);
        container.addView(adInfo.adLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        adInfo.registerView(container);
        bindClick(adInfo, container, container);
    }
}
