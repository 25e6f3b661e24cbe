/*
 * Gives the ad controllers a bid layer by forwarding each call to one BidController, which initBid
 * creates with the listener and the inherited AdType. Every forwarding method relies on initBid
 * having run first, because bidController stays null until then. The class also remembers the
 * waterfall adapter chosen for showing, so that a bid ad that starts can reset that adapter's bid
 * show count.
 */
package com.jh.adsplash;

import android.content.Context;
import android.view.ViewGroup;

import com.ads.Msg.AdDebugHelper;
import com.ads.adapters.AdAdapter;

import java.util.HashMap;

public class DauBidController extends DauBaseController {

    private String TAG = "DAUBaseBidController";

    private BidController bidController;
    private AdAdapter mSelectShowAdapter;

    @Override
    public void init(Context paramContext) {
        super.init(paramContext);
    }

    /**
     * AdType must already hold its final value, because it is copied into the new bid controller
     * here.
     */
    public void initBid(Context context,com.facebook.biddingkitsample.ads.common.AdListener2 bidListener) {
        bidController = new BidController(context);
        bidController.setBidAdListener(bidListener);
        bidController.setAdType(AdType);
    }

    /**
     * Hands over the inherited config; valid only after initBid.
     */
    public void setBidConifig(){
        bidController.setBidConifig(config);
    }

    public boolean isBidOpen(){
        return bidController.isBidOpen();
    }

    public void setRequestBid(){
        bidController.startGitBid();
    }

    public boolean isSuccessBid(){
        return bidController.isSuccessBid();
    }

    public boolean isBidWonFailed(){
        return bidController.isBidWonFailed();
    }

    public boolean isBiddingWon(double price, int platformId){
        return bidController.isBidWon(price, platformId);
    }

    public HashMap<String, String> getWinPriceMap(){
        return bidController.getWinPriceMap();
    }
    public HashMap<String, String> getDefaultPriceMap(double price){
        return bidController.getDefaultPriceMap(price);
    }

    public void setRootView(ViewGroup rootView){
        bidController.setRootView(rootView);
    }

    public void loadBid(){
        bidController.loadBid();
    }

    public boolean isBidNotReady(){
        return bidController.isNotReady();
    }

    public boolean isBidCachedAd(){
        return bidController.isCachedAd();
    }

    public void showBid(){
        bidController.showBid();
    }

    public boolean isBidShow(){
        return bidController.isBidShow();
    }

    public AdAdapter getBidAdapter(){
        return bidController.getBidAdapter();
    }

    public void bidOnPause(){
        bidController.onPause();
    }

    public void bidOnResume(){
        bidController.onResume();
    }

    /**
     * The adapter stored here is the one onBidAdStarted resets; null until this is called.
     */
    public void setSelectAdapter(AdAdapter adapter){
        log("setSelectAdapter dauAdapter : "+adapter);
        mSelectShowAdapter = adapter;
    }

    public void onAdStarted(AdAdapter adAdapter) {

    }

    /**
     * Does nothing until setSelectAdapter has supplied an adapter.
     */
    public void onBidAdStarted(){
        if (mSelectShowAdapter != null){
            mSelectShowAdapter.resetBidShowNumCount();
        }
    }

    public void close() {

    }

    /**
     * Reads and writes the flag directly on the bid controller, so it follows that instance's
     * state.
     */
    public boolean canFbBannerRota(){
        return bidController.fbBannerRota;
    }

    public void setFbBannerRota(boolean fbBannerRota){
        bidController.fbBannerRota = fbBannerRota;
    }

    /**
     * Prefixes debug output with the tag and the current ad type.
     */
    private void log(String msg){
        AdDebugHelper.LogDByDebug(TAG+"-"+AdType+"-"+msg);
    }
}
