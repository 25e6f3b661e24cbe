/*
 * Lays out ads by reusing the views carried in the ad info object and positioning them through
 * layout params and margins; the small-image and video-cube hooks only log. For the admob platform
 * both picture paths position the media, icon, title, action button and description, and for
 * vungle the media view fills the container. layoutFallback derives every rectangle from fixed
 * fractions of the container size. layoutPicture instead takes rectangles from the layout
 * configuration and shifts them into the ad view's padded space. Both finish by adding the ad view
 * to the container, registering it and binding the container click.
 */
package com.weltaria.game.feed.layout;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.game.GameActHelper;
import com.weltaria.game.feed.Cocos2dxAdsViewHelper;
import com.weltaria.game.feed.FeedAdsDrawables;

public class PlatformFeedLayout extends BaseFeedLayout {

    @Override
    protected void layoutSmallImage() {
        // Nothing is added to the container for this ad type.
        UserApp.LogE(logTag, "不支持小图广告位");
    }

    @Override
    protected void layoutFallback() {
        UserApp.LogD(logTag, "添加广告View, 开始重新布局Admob广告");

        // Each of these may be null and is checked before use, except the media layout, which both
        // platform branches use directly.
        ViewGroup mMediaViewLayout = adInfo.mediaViewLayout;
        View mAdsIcon = adInfo.iconView;
        TextView mAdsTile = adInfo.titleView;
        TextView mAdsSubTitle = adInfo.descView;
        Button mBtnCloseAd = adInfo.actionButton;

        // Splits the container into a top 80% band for media and a bottom 20% band for icon, title
        // and button. With width 600, height 500 and a margin of 16 px, the media sits at top 16
        // with size 600×384, and the icon at (16, 408) with size 104×84.
        if (adInfo.isPlatform("admob")) {

            int margin = CommonUtil.dip2px(context, 8);
            // mediaview
            FrameLayout.LayoutParams mediaViewWrapParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            mediaViewWrapParams.leftMargin = 0;
            mediaViewWrapParams.topMargin = margin;
            mediaViewWrapParams.width = width;
            mediaViewWrapParams.height = (int) (height * 0.8f) - margin;
            mediaViewWrapParams.gravity = Gravity.TOP | Gravity.LEFT;

            mMediaViewLayout.setLayoutParams(mediaViewWrapParams);
            addAdLabel(context, mMediaViewLayout);

            // icon
            if (mAdsIcon != null) {
                FrameLayout.LayoutParams mAdsIconWrapParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                mAdsIconWrapParams.leftMargin = margin;
                mAdsIconWrapParams.topMargin = (int) (height * 0.8f) + margin / 2;
                mAdsIconWrapParams.width = (int) (width * 0.2f) - margin;
                mAdsIconWrapParams.height = (int) (height * 0.2f) - margin;
                mAdsIconWrapParams.gravity = Gravity.LEFT | Gravity.TOP;

                mAdsIcon.setLayoutParams(mAdsIconWrapParams);
            }

            // title
            if (mAdsTile != null) {
                FrameLayout.LayoutParams mAdsTileWrapParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                // Without an icon, the title takes the icon's slot and spans 80% of the width
                // minus the margin. With an icon it starts at 20% of the width: with 600×500 the
                // title sits at (120, 400) with size 360×100.
                if (mAdsIcon == null) {
                    mAdsTileWrapParams.leftMargin = margin;
                    mAdsTileWrapParams.topMargin = (int) (height * 0.8f) + margin;
                    mAdsTileWrapParams.width = (int) (width * 0.8f) - margin;
                    mAdsTileWrapParams.height = (int) (height * 0.2f) - margin;
                } else {
                    mAdsTileWrapParams.leftMargin = (int) (width * 0.2f);
                    mAdsTileWrapParams.topMargin = (int) (height * 0.8f);
                    mAdsTileWrapParams.width = (int) (width * 0.6f);
                    mAdsTileWrapParams.height = (int) (height * 0.2f);
                }
                mAdsTileWrapParams.gravity = Gravity.LEFT | Gravity.TOP;

                mAdsTile.setLayoutParams(mAdsTileWrapParams);
                mAdsTile.setTextColor(Color.parseColor("#444444"));
                mAdsTile.setMaxEms(30);//ems是设置TextView的长度为多少个字符
                mAdsTile.setEllipsize(TextUtils.TruncateAt.END);//.setEllipsize就是原来应该显示的地方显示不下了，不够地方显示了，就用省略号..来表示
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so this is 11sp.
                mAdsTile.setTextSize(2, 11);
                mAdsTile.setGravity(Gravity.CENTER_VERTICAL);
                mAdsTile.setMaxLines(1);
            }

            // button
            if (mBtnCloseAd != null) {
                FrameLayout.LayoutParams mBtnCloseAdWrapParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                // The button sits near the bottom-right corner, to the right of the title: with
                // 600×500 it is at (510, 425) with size 60×50.
                mBtnCloseAdWrapParams.leftMargin = (int) (width * 0.85f);
                mBtnCloseAdWrapParams.topMargin = (int) (height * 0.85f);
                mBtnCloseAdWrapParams.width = (int) (width * 0.1f);
                mBtnCloseAdWrapParams.height = (int) (height * 0.1f);
                mBtnCloseAdWrapParams.gravity = Gravity.LEFT | Gravity.TOP;

                mBtnCloseAd.setLayoutParams(mBtnCloseAdWrapParams);
            }

            // desc
            if (mAdsSubTitle != null) {
                // The description is hidden, since the bottom band holds only the icon, title and
                // button.
                mAdsSubTitle.setVisibility(View.GONE);
            }

        }
        else if (adInfo.platform.toLowerCase().contains("vungle")) {
            FrameLayout.LayoutParams mediaViewWrapParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mediaViewWrapParams.leftMargin = 0;
            mediaViewWrapParams.topMargin = 0;
            mediaViewWrapParams.width = width;
            mediaViewWrapParams.height = height;
            mediaViewWrapParams.gravity = Gravity.TOP | Gravity.LEFT;

            mMediaViewLayout.setLayoutParams(mediaViewWrapParams);

        }

        // Runs for every platform, including those that match neither branch, in which case the ad
        // view is added with no child repositioned.
        container.setBackgroundColor(Color.parseColor("#FFFFFF"));
        container.addView(adInfo.adView, new RelativeLayout.LayoutParams(width, height));
        adInfo.registerView(container);
        bindClick(adInfo, container, container);
    }

    @Override
    protected void layoutVideoCube() {

        UserApp.LogE(logTag, "不支持豆腐块视频广告位");
    }

    // Admob 展示方式 大图广告
    @Override
    protected void layoutPicture() {
        UserApp.LogD(logTag, "添加广告View, 开始重新布局Admob广告-新版本");

        // The view-params rectangle is relative to the container. Its margins are moved into the
        // ad view's padding, and each child margin below is reduced by the same amounts, so
        // padding plus reduced margin restores the configured position. Example: view margins (40,
        // 100) and icon margins (60, 300) give padding (40, 100) and icon margins (20, 200), which
        // places the icon at (60, 300) again.
        FrameLayout.LayoutParams containerLParams = adState.getViewParams(Cocos2dxAdsViewHelper.VNPicture);

        int leftMargin = containerLParams.leftMargin;
        int topMargin = containerLParams.topMargin;
        adInfo.adView.setPadding(leftMargin, topMargin, 0, 0);

        ViewGroup mMediaViewLayout = adInfo.mediaViewLayout;


        if (adInfo.isPlatform("admob")) {

            // Always yields 0, so the media layout starts at the padded origin and keeps its
            // configured width and height.
            containerLParams.leftMargin = containerLParams.leftMargin - leftMargin;
            containerLParams.topMargin = containerLParams.topMargin - topMargin;
            mMediaViewLayout.setLayoutParams(containerLParams);
            addAdLabel(context, mMediaViewLayout);

            // Only templates 2 and 3 get an icon, button, title and description; other templates
            // keep just the media layout and its label.
            if (adInfo.templateType == 2 || adInfo.templateType == 3) {
                View iconView = adInfo.iconView;
                TextView titleView = adInfo.titleView;
                TextView descView = adInfo.descView;
                Button button = adInfo.actionButton;

                // Fetched even when the icon or button is null, because their widths feed the
                // title and description rectangles below.
                FrameLayout.LayoutParams iconLParams = adState.getIconParams(context);
                FrameLayout.LayoutParams buttonLParams = adState.getButtonParams();

                if (iconView != null) {
                    iconLParams.leftMargin = iconLParams.leftMargin - leftMargin;
                    iconLParams.topMargin = iconLParams.topMargin - topMargin;
                    iconView.setLayoutParams(iconLParams);

                    // The icon, button, title and description are each detached from any current
                    // parent before being added to the ad view.
                    removeFromParent(iconView);
                    adInfo.adView.addView(iconView);
                }

                if (button != null) {
                    removeFromParent(button);

                    buttonLParams.leftMargin = buttonLParams.leftMargin - leftMargin;
                    buttonLParams.topMargin = buttonLParams.topMargin - topMargin;
                    button.setBackgroundDrawable(FeedAdsDrawables.createButtonBackground(adConfig.getColor(Cocos2dxAdsViewHelper.VBCAction)));
                    button.setTextColor(adConfig.getColor(Cocos2dxAdsViewHelper.VCAction));
                    button.setPadding(0, 0, 0, 0);
                    button.setLayoutParams(buttonLParams);
                    button.setText(adInfo.getActionText(context));
                    // Longer action texts get a smaller font: a 6-character label uses 8sp, while
                    // a 4-character or empty one uses 10sp.
                    button.setTextSize(!TextUtils.isEmpty(adInfo.getActionText(context)) && adInfo.getActionText(context).length() > 4 ? 8 : 10);

                    adInfo.adView.addView(button);
                }

                if (titleView != null) {
                    // The title rectangle is narrowed by the icon width only when an icon exists;
                    // the button width is passed in either case.
                    int offsetW = iconLParams.width;
                    if (iconView == null)
                        offsetW = 0;

                    if (GameActHelper.getAppLocal() == 0) {
                        FrameLayout.LayoutParams titleLParams = adState.getTitleParams(context, offsetW, buttonLParams.width);
                        titleLParams.gravity = Gravity.LEFT;
                        // The extra 2dp moves the text slightly right of the rectangle from the
                        // layout configuration.
                        titleLParams.leftMargin = titleLParams.leftMargin - leftMargin + CommonUtil.dip2px(context, 2);
                        titleLParams.topMargin = titleLParams.topMargin - topMargin;
                        titleView.setLayoutParams(titleLParams);

                        titleView.setTextColor(adConfig.getColor(Cocos2dxAdsViewHelper.VCTitle));
                        removeFromParent(titleView);
                        adInfo.adView.addView(titleView);
                        titleView.getPaint().setFakeBoldText(true);

                        titleView.setSingleLine();
                        titleView.setTextSize(2, 14);
                        titleView.setMaxEms(30);
                        titleView.setEllipsize(TextUtils.TruncateAt.END);
                        titleView.setMaxLines(1);
                    }
                    else {
                        // 特殊UI 标题布局在 position 居中
                        FrameLayout.LayoutParams titleLParams = adState.getTitleParams(context, offsetW, buttonLParams.width);
                        titleLParams.gravity = Gravity.LEFT;
                        titleLParams.leftMargin = titleLParams.leftMargin - leftMargin + CommonUtil.dip2px(context, 2);
                        titleLParams.topMargin = titleLParams.topMargin - topMargin;

                        RelativeLayout relativeLayout = new RelativeLayout(context);
                        relativeLayout.setLayoutParams(titleLParams);

                        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        rl.addRule(RelativeLayout.CENTER_VERTICAL);
                        titleView.setLayoutParams(rl);
                        titleView.setTextSize(2, 12);
                        titleView.setTextColor(adConfig.getColor(Cocos2dxAdsViewHelper.VCTitle));
                        removeFromParent(titleView);
                        relativeLayout.addView(titleView);
                        adInfo.adView.addView(relativeLayout);
                    }
                }

                // The description is shown only for locale 0, with the same offsets as the title
                // but 10sp text; otherwise it is hidden.
                if (GameActHelper.getAppLocal() == 0) {
                    if (descView != null) {
                        int offsetW = iconLParams.width;
                        if (iconView == null)
                            offsetW = 0;

                        FrameLayout.LayoutParams descLParams = adState.getDescParams(context, offsetW, buttonLParams.width);
                        descLParams.gravity = Gravity.LEFT;
                        descLParams.leftMargin = descLParams.leftMargin - leftMargin + CommonUtil.dip2px(context, 2);
                        descLParams.topMargin = descLParams.topMargin - topMargin;
                        descView.setLayoutParams(descLParams);

                        descView.setTextColor(adConfig.getColor(Cocos2dxAdsViewHelper.VCTitle));
                        removeFromParent(descView);
                        adInfo.adView.addView(descView);

                        descView.setSingleLine();
                        descView.setTextSize(2, 10);
                        descView.setMaxEms(30);
                        descView.setEllipsize(TextUtils.TruncateAt.END);
                        descView.setMaxLines(1);
                    }
                } else {
                    if (descView != null) {
                        descView.setVisibility(android.view.View.GONE);
                    }
                }
            }

        }
        else if (adInfo.isPlatform("vungle")) {
            FrameLayout.LayoutParams mediaViewWrapParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mediaViewWrapParams.leftMargin = 0;
            mediaViewWrapParams.topMargin = 0;
            mediaViewWrapParams.width = width;
            mediaViewWrapParams.height = height;
            mediaViewWrapParams.gravity = Gravity.TOP | Gravity.LEFT;

            mMediaViewLayout.setLayoutParams(mediaViewWrapParams);
        }

        // Unlike the fallback, no white background is set, and the ad view is added for any
        // platform.
        container.addView(adInfo.adView, new RelativeLayout.LayoutParams(width, height));

        adInfo.registerView(container);
        bindClick(adInfo, container, container);
    }

}
