package com.google.ads.mediation.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The card of a native interstitial: it is at most maxWidth wide and maxHeight high, and its media
 * view takes the card's width at the media's aspect ratio (width / height), but no more than
 * mediaWeight of maxHeight; a media view that would be taller is narrowed to keep the ratio.
 */
public class AutoScaleInterstitialContainer extends RelativeLayout {
    private float mediaWeight = 1f;
    private int maxHeight;
    private int maxWidth;
    private float mediaAspect = 16f / 9f;
    private View mediaView;

    public AutoScaleInterstitialContainer(Context context) {
        super(context);
    }

    public void setMediaWeight(float mediaWeight) {
        this.mediaWeight = mediaWeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMediaAspect(float mediaAspect) {
        this.mediaAspect = mediaAspect;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // maxWidth 0 means no cap. A measured width of 0 also takes maxWidth.
        if (maxWidth > 0 && (width == 0 || width > maxWidth)) {
            width = maxWidth;
        }
        int heightSpec = heightMeasureSpec;
        // With maxHeight 0 the parent's height spec passes through unchanged.
        if (maxHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        if (mediaView != null && mediaView.getLayoutParams() != null) {
            int mediaWidth = width;
            // Width 1000 at 16/9 gives height 562. With maxHeight 800 and mediaWeight 0.5 the cap
            // is 400, so the media view becomes 711 x 400.
            int mediaHeight = (int) (width / mediaAspect);
            int mediaMaxHeight = (int) (maxHeight * mediaWeight);
            if (maxHeight > 0 && mediaHeight > mediaMaxHeight) {
                mediaHeight = mediaMaxHeight;
                mediaWidth = (int) (mediaHeight * mediaAspect);
            }
            // Set before super.onMeasure so the media view is measured at these sizes in this same
            // pass.
            ViewGroup.LayoutParams params = mediaView.getLayoutParams();
            params.width = mediaWidth;
            params.height = mediaHeight;
        }
        // The width is made exact at the capped value; the height stays at most maxHeight.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
    }
}
