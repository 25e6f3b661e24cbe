package com.jh.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The container a banner zone's adapters put their ad views in. It remembers where the banner was
 * last touched, for the click position the click report carries.
 */
public class BannerRootView extends RelativeLayout {
    private float bannerX;
    private float bannerY;

    public BannerRootView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is recorded, so a drag does not move the remembered point. The
        // coordinates are relative to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            bannerX = event.getX();
            bannerY = event.getY();
        }
        // Returns the default, so the ad views still get the touch.
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 0 until the first touch.
     */
    public float getBanner_X() {
        return bannerX;
    }

    public float getBanner_Y() {
        return bannerY;
    }
}
