/*
 * Wraps the Mintegral bidding SDK behind the BidAdapter base type. init reads a comma-separated id
 * string from the request config, starts the SDK and picks an ad controller by the config's ad
 * type. requestBid then runs a Mintegral bid auction and hands the result or error to a
 * caller-supplied listener. loadAd passes the winning bid token to the matching banner,
 * interstitial or rewarded-video controller. init must run before requestBid or loadAd, because
 * both read adType, adUnitId or mCurrentAdController, which init sets.
 */
package com.facebook.biddingkitsample.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.biddingkitsample.ads.mintegral.controller.MintegralAdControllerFactory;
import com.facebook.biddingkitsample.ads.mintegral.controller.MintegralBannerController;
import com.facebook.biddingkitsample.ads.mintegral.controller.MintegralInterstitialController;
import com.facebook.biddingkitsample.ads.mintegral.controller.MintegralRewardedVideoController;
import com.jh.bidadapter.BidAdapter;
import com.jh.config.AdRequestInfo;
import com.jh.config.AdzConfig;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.mbbid.out.BannerBidRequestParams;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;
import com.weltaria.common.utils.CommonUtil;

import java.util.Map;

public class MintegralBidAdapter extends BidAdapter {

    private static String TAG = "DAU-Bidding-MintegralAdapter";
    /**
     * These three ids come from the first three comma-separated values of bidConfig.adIdVals, set
     * in parseAdIds; they stay null when fewer than three values are given.
     */
    private String appId;
    private String placementId;
    private String adUnitId;
    /**
     * Copied from bidConfig.adzType in init; requestBid builds a banner bid for 0 and a plain
     * unit-id bid for 1 and 4.
     */
    private int adType;

    public MintegralBidAdapter(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * 默认初始化,在获取竞价流后，可根据竞价流进行初始化
     */
    public void init(AdzConfig adzConfig2, AdRequestInfo bidConfig) {
        setConfig(adzConfig2, 789);
        // bidConfig must be assigned here, before parseAdIds and the adzType read below, since
        // both read from it.
        this.bidConfig = bidConfig;

        // 设置appid和广告单元id
        parseAdIds();

        // 初始化广告sdk
        initSdk();

        // 通过广告类型进行广告控制器的创建
        adType = this.bidConfig.adzType;
        // The controller class follows adzType; loadAd later dispatches on the concrete class of
        // this controller.
        mCurrentAdController = MintegralAdControllerFactory.create().createController(adType, ctx);

        Log.d(TAG, " MintegralAdapter mCurrentAdController : " + mCurrentAdController);
    }

    /**
     * 解析广告竞价流配置
     */
    private void parseAdIds() {
        // 解析后台配置
        String[] adIds = bidConfig.adIdVals.split(",");

        // 校验是否有appid和广告单元id
        if (adIds.length < 3) {
            // Java's split drops trailing empty strings, so "a,b," yields only two values and
            // returns here, leaving the ids unset and isCheck as it was.
            return;
        }

        Log.d(TAG, " setIDVals 0 : " + adIds[0]);
        Log.d(TAG, " setIDVals 1 : " + adIds[1]);
        Log.d(TAG, " setIDVals 2 : " + adIds[2]);

        // Init mintegral can use getMBConfigurationMap method to get map.
        appId = adIds[0];
        placementId = adIds[1];
        adUnitId = adIds[2];

        // A value like "a,,c" passes the length check, but the empty placement id stops it here;
        // isCheck becomes true only when all three ids are non-empty.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId) || TextUtils.isEmpty(adUnitId)) {
            return;
        }

        isCheck = true;
    }

    /**
     * 初始化广告sdk
     */
    private void initSdk() {
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        // The configuration map is built from appId and placementId exactly as parseAdIds left
        // them.
        Map<String, String> map = sdk.getMBConfigurationMap(appId, placementId);
        // The SDK is initialised with the application context; init's outcome is only logged, and
        // init returns without waiting for it.
        sdk.init(map, ctx.getApplicationContext(), new SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                Log.d(TAG, " onInitSuccess ");
            }

            @Override
            public void onInitFail(String s) {
                Log.d(TAG, " onInitFail " + s);
            }
        });
    }


    /**
     * Mintegral 请求竞价
     */
    public void requestBid(final BidAuctionListener listener) {

        BidManager bidManager = null;
        // Type 0 bids on a banner sized to the full screen width and 56dp converted to pixels;
        // types 1 and 4 build the same plain BidManager from the unit id, with an empty first
        // argument in every case.
        switch (adType) {
            case 0:
                //初始化bid manager
                BannerBidRequestParams bannerBidRequestParams = new BannerBidRequestParams(
                        "",
                        adUnitId,
                        CommonUtil.getScreenWidth(ctx),
                        CommonUtil.dip2px(ctx, 56));
                bidManager = new BidManager(bannerBidRequestParams);
                break;
            case 1:
                bidManager = new BidManager("",
                        adUnitId);
                break;
            case 4:
                //初始化bid manager
                bidManager = new BidManager("",
                        adUnitId);
                break;
        }


        //设置bidding成功或者失败的回调
        bidManager.setBidListener(new BidListennning() {

            @Override
            public void onFailed(String s) {
                listener.onAuctionFailed(s);
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                listener.onAuctionSuccess(bidResponsed);
            }
        });

        //开始bidding
        bidManager.bid();

    }

    /**
     * Mintegral 竞价调用加载广告
     */
    @Override
    public void loadAd(String bidToken) {
        super.loadAd(bidToken);

        // Each controller is cast separately because loadBidAd is declared per class; any other
        // controller, or null, gets no load call.
        if (mCurrentAdController instanceof MintegralBannerController) {
            ((MintegralBannerController) mCurrentAdController).loadBidAd(bidConfig, bidToken);
        } else if (mCurrentAdController instanceof MintegralInterstitialController) {
            ((MintegralInterstitialController) mCurrentAdController).loadBidAd(bidConfig, bidToken);
        } else if (mCurrentAdController instanceof MintegralRewardedVideoController) {
            ((MintegralRewardedVideoController) mCurrentAdController).loadBidAd(bidConfig, bidToken);
        }
    }

    /**
     * Receives from requestBid either the SDK's failure text or its bid response.
     */
    public interface BidAuctionListener {
        void onAuctionFailed(String error);

        void onAuctionSuccess(BidResponsed bidResponsed);
    }


}
