/*
 * Prepares Tapjoy bidding for the BidAdapter flow. initAndLoad stores the request, splits its
 * comma-separated id values into an SDK key and a placement id, picks interstitial or rewarded
 * video from adzType, and builds a controller once through TapjoyAdControllerFactory with the
 * application context. connect is separate and uses sdkKey, so it should follow initAndLoad;
 * before that sdkKey is still its empty default. createBidder takes the bid token from the caller
 * and returns null without one.
 */
package com.facebook.biddingkitsample.tapjoy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.TapjoyAdFormat;
import com.facebook.biddingkitsample.tapjoy2.TapjoyAdControllerFactory;
import com.jh.bidadapter.BidAdapter;
import com.jh.config.AdRequestInfo;
import com.jh.config.AdzConfig;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class TapjoyAdapter extends BidAdapter {
    private static String TAG = "DAU-Bidding-TapjoyAdapter";

    private TapjoyAdFormat adFormat;
    private String sdkKey = "";
    private String placementId;

    public TapjoyAdapter(Context context) {
        ctx = context;
    }

    public void connect(TJConnectListener listener) {
        // The connection is made with the application context rather than ctx itself.
        Context applicationContext = ctx.getApplicationContext();
        connectTapjoy(applicationContext, listener);
    }


    public void initAndLoad(AdzConfig adzConfig, AdRequestInfo adRequestInfo) {
        setConfig(adzConfig, 738);
        this.bidConfig = adRequestInfo;
        parseIdVals();

        // The format is worked out on every call but only stored on the first; later calls keep
        // the original format and controller.
        TapjoyAdFormat adFormat = selectAdFormat();
        if (this.adFormat == null) {
            mCurrentAdController = TapjoyAdControllerFactory.create()
                    .createController(adFormat, ctx.getApplicationContext());

            this.adFormat = adFormat;
        }

    }


    private void parseIdVals() {

        // "k,p" gives sdkKey "k" and placementId "p"; fewer than two fields keeps the previous
        // values and leaves isCheck as it was.
        String[] array = bidConfig.adIdVals.split(",");
        if (array.length < 2) {
            return;
        }

        Log.d(TAG, " setIDVals 0 : " + array[0]);
        Log.d(TAG, " setIDVals 1 : " + array[1]);

        sdkKey = array[0];
        placementId = array[1];

        if (!TextUtils.isEmpty(sdkKey) && !TextUtils.isEmpty(placementId)) {
            isCheck = true;
        }
    }

    private TapjoyAdFormat selectAdFormat() {
        // adzType 1 maps to interstitial; 4 and any other value fall back to rewarded video.
        TapjoyAdFormat format = TapjoyAdFormat.REWARDED_VIDEO;
        int adzType = bidConfig.adzType;
        switch (adzType) {
            case 1:
                format = TapjoyAdFormat.INTERSTITIAL;
                break;

            case 4:
                format = TapjoyAdFormat.REWARDED_VIDEO;
                break;
        }

        return format;
    }

    private void connectTapjoy(Context context, TJConnectListener listener) {
        // No connect flags are set; an empty table is passed in place of options.
        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        Tapjoy.connect(context, sdkKey, connectFlags, listener);

        // Debug output is enabled on every connect, after the connect call is issued.
        Tapjoy.setDebugEnabled(true);
    }


    @Nullable
    public Bidder createBidder(@Nullable String bidToken) {
        if (bidToken == null) {
            // If our bid token is null, Tapjoy doesn't have a valid bid to return
            Log.d(TAG, "Can't create bidder because Tapjoy bid token is null");
            return null;
        }
        // Combines the stored key, placement and format with the token; if initAndLoad never ran,
        // adFormat and placementId are null here.
        return new com.facebook.biddingkit.tapjoy.TapjoyBidder.Params(sdkKey, placementId, adFormat, bidToken).build();
    }
}
