/*
 * Base for feed ad layouts. show() stores the context, target container, ad data, layout
 * configuration and colour configuration in protected fields and resolves the container size. It
 * then dispatches to at most one of four abstract layout methods, which subclasses implement.
 * Subclasses read the shared fields to place the ad views, use bindClick and removeFromParent, and
 * call addAdLabel to attach a corner label. show must run before any layout method, since those
 * methods rely on the fields it fills.
 */
package com.weltaria.game.feed.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltaria.common.UserApp;
import com.weltaria.game.R;
import com.weltaria.game.feed.FeedAdsColorConfig;
import com.weltaria.game.feed.FeedAdsGameInfo;
import com.weltaria.game.feed.FeedAdsLayoutConfig;
import com.weltaria.game.feed.GameAdsBtnType;

public abstract class BaseFeedLayout {

    /**
     * Static, so one value is shared by every subclass and instance; each constructor overwrites
     * it with its own class name, and the last instance built decides the tag all of them log
     * with.
     */
    protected static String logTag = "";
    protected int width;
    protected int height;
    protected Context context;
    protected ViewGroup container;

    protected FeedAdsLayoutConfig adState;
    protected FeedAdsGameInfo adInfo;
    protected FeedAdsColorConfig adConfig;

    public BaseFeedLayout() {
        logTag = "DBT-Feed-" + getClass().getSimpleName();
    }

    /**
     * Copies the arguments into the fields the layout methods read. An unmeasured container
     * reports 0 from getWidth/getHeight, so if either side is 0 both fall back to the
     * layout-params values, e.g. a container still at 0×0 with params 600×500 yields width 600 and
     * height 500.
     */
    private void bindArgs(Context ctx, ViewGroup container,
                                     final FeedAdsGameInfo info, FeedAdsLayoutConfig adSt,
                                     FeedAdsColorConfig adConfig) {
        this.context = ctx;
        this.adInfo = info;
        this.container = container;
        this.adState = adSt;
        this.adConfig = adConfig;

        width = container.getWidth();
        height = container.getHeight();
        if (width == 0 || height == 0) {
            width = container.getLayoutParams().width;
            height = container.getLayoutParams().height;
        }
    }

    public void show(Context ctx, ViewGroup container,
                    final FeedAdsGameInfo info,
                    FeedAdsLayoutConfig adSt,
                    FeedAdsColorConfig adConfig) {

        bindArgs(ctx, container, info, adSt, adConfig);

        // Runs after bindArgs, so the fields are already set even when this returns early; the
        // context must be an Activity, since it is cast to one.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            UserApp.LogD(logTag, "ctx为空");
            return;
        }

        // Zero here means a side is still 0 after falling back to the layout params, so there is
        // no area to lay out in.
        if (width == 0 || height == 0) {
            UserApp.LogD(logTag, "添加广告View, 布局广告时宽高为空，直接返回了。");
            return;
        }

        UserApp.LogE(logTag, "开始展示" + info.btnType + "广告");

        // Picture ads use the configured layout when isReady() holds and the subclass fallback
        // otherwise; non-picture ads of type OVER_SCENE_VIDEO get the video cube, and every other
        // type gets the small-image layout.
        if (info.isPictureAd()) {
            if (isReady())
                layoutPicture();
            else
                layoutFallback();

        } else if (info.btnType.equals(GameAdsBtnType.OVER_SCENE_VIDEO)) {
            layoutVideoCube();
        } else {
            layoutSmallImage();
        }
    }

    abstract protected void layoutSmallImage();

    abstract protected void layoutPicture();

    abstract protected void layoutVideoCube();

    abstract protected void layoutFallback();

    /**
     * Inside show this is only reached after isPictureAd() has passed, so there the result depends
     * on adState.isConfigured(); subclasses may override it.
     */
    protected boolean isReady() {
        return adState.isConfigured() && adInfo.isPictureAd();
    }

    /**
     * The listener is set on listen but handleClick receives container, so the tapped view and the
     * view passed on can differ; the subclasses here pass the container for both.
     */
    protected void bindClick(final FeedAdsGameInfo info, ViewGroup listen, final ViewGroup container) {
        listen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserApp.LogD(logTag, String.format("点击%d号广告", info.adIndex));
                info.handleClick(container);
            }
        });
    }

    /**
     * A view can have only one parent, and ViewGroup.addView throws if the child still has one, so
     * call this before attaching an ad view to a new parent.
     */
    protected void removeFromParent(View child) {
        ViewGroup parent = (ViewGroup) child.getParent();
        if (parent != null) {
            parent.removeView(child);
        }
    }

    /**
     * Adds grey text from the api_ad string on a dark background at the bottom-right of the media
     * layout; the gravity only applies if that layout positions children by FrameLayout rules.
     */
    protected void addAdLabel(Context act, ViewGroup mMediaViewLayout) {
        String vtag = act.getResources().getString(R.string.api_ad);
        TextView tagView = new TextView(act);
        tagView.setText(vtag);
        tagView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        tagView.setTextColor(Color.rgb(180, 180, 180));
        tagView.setTextSize(9);
        FrameLayout.LayoutParams layParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layParam.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layParam.setMargins(0, 0, 0, 0);
        mMediaViewLayout.addView(tagView, layParam);
    }
}
