package com.weltaria.game.feed;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Where the game's feed slot puts an ad, in the container's pixels: the picture's place
 * (Cocos2dxAdsViewHelper.VNPicture) as the game gives it; the icon, the action button and the
 * title and description lines share a bar over the bottom fifth of the picture.
 */
public class FeedAdsLayoutConfig {
    private final Map<String, Rect> views;

    public FeedAdsLayoutConfig(Map<String, Rect> views) {
        this.views = views;
    }

    public boolean isConfigured() {
        // A missing or zero-area picture rect means the game gave no slot. The other getters
        // assume this returned true.
        Rect picture = views.get(Cocos2dxAdsViewHelper.VNPicture);
        return picture != null && !picture.isEmpty();
    }

    public FrameLayout.LayoutParams getViewParams(String key) {
        Rect rect = views.get(key);
        // Throws NullPointerException for a key the game did not give.
        return params(rect.left, rect.top, rect.width(), rect.height());
    }

    public FrameLayout.LayoutParams getIconParams(Context context) {
        return params(picture().left, barTop(), barHeight(), barHeight());
    }

    public FrameLayout.LayoutParams getButtonParams() {
        // For a 400x200 picture at (0,0): the bar is 40 high with its top at 160, the button is
        // 100 wide at left 300, and the icon is 40x40 at left 0.
        int width = picture().width() / 4;
        return params(picture().right - width, barTop(), width, barHeight());
    }

    public FrameLayout.LayoutParams getTitleParams(Context context, int offsetW, int buttonW) {
        // Title and description split the bar into halves. With bar 40, offsetW 40 and buttonW
        // 100, each is 260x20, and the description starts 20 lower.
        return params(picture().left + offsetW, barTop(), picture().width() - offsetW - buttonW, barHeight() / 2);
    }

    public FrameLayout.LayoutParams getDescParams(Context context, int offsetW, int buttonW) {
        return params(picture().left + offsetW, barTop() + barHeight() / 2, picture().width() - offsetW - buttonW, barHeight() / 2);
    }

    private Rect picture() {
        return views.get(Cocos2dxAdsViewHelper.VNPicture);
    }

    private int barHeight() {
        // Integer division: a picture under 5 pixels high gives a bar of 0 height.
        return picture().height() / 5;
    }

    private int barTop() {
        return picture().bottom - barHeight();
    }

    private static FrameLayout.LayoutParams params(int left, int top, int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        return params;
    }
}
