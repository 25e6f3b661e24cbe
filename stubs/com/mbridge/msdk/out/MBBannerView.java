// Stand-in for the Mintegral (MBridge) SDK (an ad service): a banner loaded from a bid's token, a
// plain 320x50 dp view. A unit id fills (posted on the main looper); an empty one fails with
// no-fill. A loaded banner logs its impression once it is on screen.
package com.mbridge.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

public class MBBannerView extends FrameLayout {
    private final MBridgeIds ids;
    private BannerAdListener listener;
    private boolean loaded;
    private boolean impressionLogged;

    public MBBannerView(Context context, String placementId, String unitId) {
        super(context);
        ids = new MBridgeIds(unitId);
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (320 * density));
        setMinimumHeight((int) (50 * density));
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * The token is ignored here, unlike Mintegral's, which loads the banner that bid won.
     */
    public void loadFromBid(String token) {
        postEvent(() -> {
            if (TextUtils.isEmpty(ids.getUnitId())) {
                listener.onLoadFailed(ids, "no fill");
                return;
            }
            loaded = true;
            setBackgroundColor(Color.rgb(230, 120, 30));
            listener.onLoadSuccessed(ids);
            logImpressionOnScreen();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postEvent(this::logImpressionOnScreen);
    }

    private void logImpressionOnScreen() {
        if (loaded && !impressionLogged && isAttachedToWindow()) {
            impressionLogged = true;
            listener.onLogImpression(ids);
        }
    }

    private static void postEvent(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
