package com.weltaria.game.feed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Drawables of the feed layouts.
 */
public class FeedAdsDrawables {

    /** A rounded button face in the given colour. */
    public static Drawable createButtonBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius is in pixels, not scaled by density.
        drawable.setCornerRadius(8);
        return drawable;
    }
}
