/*
 * Represents one ad platform inside one ad zone and turns that ad's lifecycle into reports. Each
 * report is a query string built from the zone and platform config and sent through
 * ReportManager2; some also send a statistics event through StatisticUtils. One-shot flags set the
 * order of events: a request arms one request-error report, a successful request arms one
 * show-error report, and a show arms one click report and one video-completion report. startTimer
 * clears those flags and schedules a single timeout task on a private thread. That task reports
 * upType=10, then calls notifyRequestAdFail and requestTimeOut.
 */
package com.ads.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig;
import com.ads.mediation.AdsMediator;
import com.ads.mediation.ReportManager2;
import com.ads.Msg.AdDebugHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.StatisticUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class AdAdapter {
    public static final boolean IS_DBT_API = false;
    public static final int ADPLAT_ID = 0;
    /**
     * 累积次数的阈值
     */
    private static final int[] ads_clcik_nums = new int[]{1, 3, 5, 10, 20, 50, 100, 200, 500, 1000};
    /**
     * 累积事件的等级
     */
    private static final int[] ads_clcik_levels = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    /**
     * Set to true by the timeout task after notifyRequestAdFail; listeners such as the splash
     * adapter check it to ignore results that arrive late.
     */
    protected boolean isTimeOut = false;
    /**
     * Timeout in milliseconds (default 2000) used by the no-argument startTimer.
     */
    protected int reqOutTime = 2 * 1000;
    /**
     * A single-thread scheduler, replaced on each startTimer and shut down by stopTimer, so at
     * most one timeout is pending per adapter.
     */
    protected ScheduledExecutorService reqTimeListenerTimer;
    /**
     * 是否可以上报点击
     */
    protected boolean canReportClick = false;
    /**
     * 是否可以上报广告奖励
     */
    protected boolean canReportVideoCompleted = false;
    /**
     * 6 请求错误事件上报用的
     */
    protected boolean canReportRequestError = false;
    /**
     * Gates the server reports for request success, show, show error, click and video completion;
     * the listener callbacks still fire when it is false.
     */
    protected boolean canReportData = true;
    protected AdzConfig adzConfig;
    protected AdPlatConfig adPlatConfig;
    protected Context ctx;
    /**
     * Show timeout in milliseconds, default 2000.
     */
    protected int showOutTime = 2 * 1000;
    /**
     * Epoch milliseconds stored by reportRequestAd; reportRequest subtracts it to get fillTime.
     */
    protected double startRequestTime = 0;
    public static int FIRST_START = -1;
    public static int STATE_START = 0;
    public static int STATE_FAIL = 2;
    public static int STATE_SUCCESS = 1;
    public static int STATE_REQUEST = 3;
    /**
     * Starts at FIRST_START (-1) and is compared with the STATE_* constants by the getters below.
     */
    protected int mState = -1;

    public int getReqOutTime() {
        return reqOutTime;
    }

    public void setReqOutTime(int reqOutTime) {
        this.reqOutTime = reqOutTime;
    }

    public int getShowOutTime() {
        return showOutTime;
    }

    public abstract boolean handle(int adPlatId);

    public abstract void notifyRequestAdSuccess();

    public abstract void notifyRequestAdFail(String msg);

    public abstract void notifyShowAd();

    public abstract void notifyShowAdError(int errorCode, String errorMsg);

    public abstract void notifyClickAd();

    /**
     * The custom value is returned unchanged when it exceeds rotaTimeout; otherwise rotaTimeout is
     * multiplied by 1000. With rotaTimeout 3 and the default custom value 0 this gives 3000; with
     * a custom value of 5000 it gives 5000.
     */
    public int getRotaTimeOut() {
        int costomSkipOutTime = getCostomSkipOutTime();
        if (costomSkipOutTime > adPlatConfig.rotaTimeout) {
            return costomSkipOutTime;
        }
        return adPlatConfig.rotaTimeout * 1000;
    }

    public abstract void onResume();

    public abstract void onPause();

    public boolean isLoaded() {
        return false;
    }

    public abstract void finish();

    public abstract void requestTimeOut();

    /**
     * Returns 0 by default, so getRotaTimeOut falls back to the config unless a subclass overrides
     * this.
     */
    public int getCostomSkipOutTime() {
        return 0;
    }

    /*获取点击的位置*/
    public String getBannerClickPos() {
        // Used only for banners (adzType 0), where reportClick appends it as "&pos="; the default
        // produces a bare "&pos=".
        return "";
    }

    public void reSetConfig(AdzConfig adzConfig, AdPlatConfig adPlatConfig) {
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
    }

    public int getAdPlatId() {
        return this.adPlatConfig.platId;
    }

    /**
     * Scales (priority + percent) by 100 and adds platId as a millionth-sized fraction, so platId
     * only breaks ties. With priority 2, percent 0.5 and platId 521 the result is 250.000521.
     */
    public double getAdPriorityPercent() {
        double value = this.adPlatConfig.priority + this.adPlatConfig.percent;
        double platIdDoule = this.adPlatConfig.platId * 1d / 1000000;
        return value * 100 + platIdDoule;
    }

    public int getAdPriority() {
        return this.adPlatConfig.priority;
    }

    public double getAdPercent() {
        return this.adPlatConfig.percent;
    }


    public int getAdGroupId() {
        return this.adPlatConfig.groupId;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isCacheRequest() {
        return true;
    }

    public Double getShowNumPercent() {
        return 0.0;
    }

    public void resetBidShowNumCount() {
    }

    public void onShowDelay() {
    }

    public void startShowAd() {
    }

    public void stopLoad() {

    }

    public int getState() {
        return mState;
    }

    public boolean getStateRequest() {
        return mState == STATE_REQUEST;
    }

    public boolean getStateSuccess() {
        return mState == STATE_SUCCESS;
    }

    public Double getAdPrice() {
        return this.adPlatConfig.price;
    }

    /**
     * A negative time only logs and returns, leaving any existing timer running. Zero schedules
     * the timeout immediately. All four one-shot report flags are cleared before rescheduling, so
     * events from an earlier cycle cannot be reported.
     */
    public void startTimer(int outTime) {
        if (outTime < 0) {
            AdDebugHelper.LogE("startTimer time < 0");
            return;
        }
        canReportClick = false;
        canReportVideoCompleted = false;
        canReportRequestError = false;
        canReportShowError = false;
        int time = outTime;
        if (reqTimeListenerTimer != null) {
            reqTimeListenerTimer.shutdownNow();
            reqTimeListenerTimer = null;
        }

        // The task runs on this pool's thread and not on the UI thread, so requestTimeOut and
        // notifyRequestAdFail are called off the main thread.
        reqTimeListenerTimer = Executors.newScheduledThreadPool(1);
        reqTimeListenerTimer.schedule(new Runnable() {
            @Override
            public void run() {
                // 请求超时上报
                 reportTimeOutFail();
                // 如果超时了
                notifyRequestAdFail("requestTimeOut");
                // Set only after the failure is reported and notified, so a result that arrives
                // during notifyRequestAdFail can still pass an isTimeOut check.
                isTimeOut = true;
                requestTimeOut();
            }
        }, time, TimeUnit.MILLISECONDS);
    }

    public void startTimer() {
        AdDebugHelper.LogDByDebug("DAUAdsAdapter startTimer reqOutTime : "+reqOutTime);
        startTimer(reqOutTime);
    }

    /**
     * Cancels the pending timeout with shutdownNow; calling it when no timer exists does nothing.
     */
    public void stopTimer() {
        if (reqTimeListenerTimer != null) {
            reqTimeListenerTimer.shutdownNow();
            reqTimeListenerTimer = null;
        }
    }


    @Override
    public Object clone() {
        AdAdapter adAdapter = null;
        try {
            adAdapter = (AdAdapter) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return adAdapter;
    }

    private void reportSever(String param) {
        ReportManager2.getInstance().reportSever(param);
    }

    /**
     * Requires adzConfig and adPlatConfig to be set. ReportManager2 turns the map into the base
     * query string, and each caller appends "&upType=N" plus its own fields.
     */
    private String getReportParam() {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("adzType", adzConfig.adzType);
        dataMap.put("platformId", adPlatConfig.platId);
        dataMap.put("adzId", adzConfig.adzId);
        dataMap.put("setId", adzConfig.setId);
        dataMap.put("flowGroupId", adzConfig.flowGroupId);
        dataMap.put("rotaId", adzConfig.rotaId);
        dataMap.put("adzReserved", adzConfig.adzReserved);
        dataMap.put("setReserved", adzConfig.setReserved);
        dataMap.put("flowGroupReserved", adzConfig.flowGroupReserved);
        dataMap.put("rotaReserved", adzConfig.rotaReserved);
        return ReportManager2.getInstance().getParam(dataMap);
    }

    /*请求广告*/
    protected void reportRequestAd() {
        startRequestTime = System.currentTimeMillis();
        // Arms exactly one request-error event (type 6) for this request.
        canReportRequestError = true;
        reportSever(getReportParam() + "&upType=1");
        // Type 0 produces no statistics event, because adsOnNewEvent only emits for types 2 to 5.
        adsOnNewEvent(0);
    }

    /*请求失败*/
    protected void reportRequestAdFail(String errorMsg) {
        // The listener hears about every failure, but only the first failure after an armed
        // request reaches adsOnNewEventError.
        if (mReaAdListener != null) {
            mReaAdListener.ReqCallBack(false);
        }
        if (!canReportRequestError) return;
        canReportRequestError = false;
        adsOnNewEventError(6, 0, errorMsg);
    }

    /*请求成功*/
    protected void reportRequestAdScucess() {
        // Arms one show-error report for the ad just loaded.
        canReportShowError = true;
        if (mReaAdListener != null) {
            mReaAdListener.ReqCallBack(true);
        }
        if (canReportData) {
            reportRequest();
        }
    }

    /*瀑布流请求成功*/
    protected void reportWaterFallSuccess() {
        // Same listener and flag handling as a normal success, but without the upType=2 report.
        canReportShowError = true;
        if (mReaAdListener != null) {
            mReaAdListener.ReqCallBack(true);
        }
    }

    /*广告显示*/
    protected void reportShowAd() {
        reportShowAd(null,0);
    }

    /**
     * The price fields are added only when price is non-empty and priceType is non-zero, so the
     * no-argument overload reports a show without a price.
     */
    protected void reportShowAd(String price, int priceType){
        if (mReaAdListener != null) {
            mReaAdListener.ShowCallBack();
        }
        if (canReportData) {
            reportShow(price,priceType);
        }
    }

    protected boolean canReportShowError = false;
    protected void reportShowAdError(int errorCode, String errorMsg){
        // At most one show error is reported per successful request.
        if(!canReportShowError) return;
        canReportShowError = false;
        if (canReportData) {
            adsOnNewEventError(7, errorCode, errorMsg);
        }
    }

    /*广告点击*/
    protected void reportClickAd() {
        // When the flag is not armed, because there has been no show yet or the click was already
        // reported, only a statistics click event with reClick=1 is sent and the listener is not
        // called.
        if (!canReportClick) {
            adsOnNewEvent(3, 1);
            return;
        }
        if (mReaAdListener != null) {
            mReaAdListener.ClickCallBack();
        }
        if (canReportData) {
            reportClick();
        }
    }

    /**
     * 视频完成广告上报
     */
    protected void reportVideoCompletedAd() {
        // Does nothing until reportShow has armed completion; reportVideoComplete then clears the
        // flag, so each show yields one report.
        if (!canReportVideoCompleted) return;
        if (canReportData) {
            reportVideoComplete();
        }
    }

    /*广告状态的回调接口*/
    private ReaAdListener mReaAdListener;

    public void setReaAdListener(ReaAdListener listener) {
        this.mReaAdListener = listener;
    }

    public interface ReaAdListener {
        void ReqCallBack(Boolean isSuccess);

        void ShowCallBack();

        void ClickCallBack();
    }

    /**
     * Extra key/value pairs appended to the bid-win report (upType=15) and then cleared.
     */
    HashMap<String, String> winMap = new HashMap<>();

    public void setWinMap(HashMap<String, String> winPriceMap) {
        AdDebugHelper.LogD("setWinMap winPriceMap : " + winPriceMap);
        // Stores the caller's map itself, so the later clearWinMap also empties the map the caller
        // passed in.
        this.winMap = winPriceMap;
    }

    /**
     * Turns {a=1, b=2} into "&a=1&b=2"; the pair order follows HashMap iteration. An empty map
     * gives "".
     */
    private String getWinMapParem() {
        String param = "";
        for (Map.Entry<String, String> stringStringEntry : winMap.entrySet()) {
            param += "&" + stringStringEntry.getKey() + "=" + stringStringEntry.getValue();
        }
        AdDebugHelper.LogD("getWinMapParem param : " + param);
        return param;
    }

    private void clearWinMap() {
        winMap.clear();
    }

    /*以下是HTTP上报*/

    /*请求广告*/
    protected void reportRequest() {
        //上报广告
        double endRequestTime = System.currentTimeMillis();
        // Elapsed seconds, formatted to one decimal with Locale.US so the separator is a dot. For
        // example, 1234 ms gives "1.2".
        double sleepTime = (endRequestTime - startRequestTime) / 1000;
        String fillTime = String.format(Locale.US, "%.1f", sleepTime);
        AdDebugHelper.LogE(" 请求成功 耗时 : " + fillTime);
        reportSever(getReportParam() + "&upType=2" + "&fillTime=" + fillTime);
        adsOnNewEvent(1);
    }

    protected void reportShow(String price,int priceType) {
        /*可点击可计算广告奖励*/
        canReportClick = true;
        canReportVideoCompleted = true;
        String param = getReportParam() + ReportManager2.getInstance().getGameParam() + "&upType=3";
        if(!TextUtils.isEmpty(price) && priceType != 0){
            param += "&showPrice="+price+"&priceType="+priceType;
            AdDebugHelper.LogE("showPrice : "+price + " priceType:"+priceType);
        }
        AdDebugHelper.LogE("param : "+param);
        reportSever(param);
        // For interstitials (adzType 1), each show advances the persisted inters_show_level
        // counter.
        if (adzConfig.adzType == 1) {
            handleAdsLevel(UserAppHelper.curApp(), "inters_show_level");
        }

        // Non-banner shows always send the statistics show event; banners (adzType 0) send it only
        // when AdStatisticHelper allows.
        if (adzConfig.adzType != 0 || com.tallara.common.statistic.AdStatisticHelper.getInstance().canReportEvent()) {
            adsOnNewEvent(2);
        }
    }

    protected void reportShow() {
        reportShowAd(null,0);
    }

    protected void reportClick() {
        if (!canReportClick) {
            adsOnNewEvent(3, 1);
            return;
        }
        // Clearing the flag before reporting makes repeated clicks on the same show fall into the
        // reClick branch.
        canReportClick = false;
        String pos = "";
        if (adzConfig.adzType == 0) {
            pos = "&pos=" + getBannerClickPos();
        }
        AdDebugHelper.LogD("reportClickAd clickPos : " + pos);
        String param = getReportParam() + ReportManager2.getInstance().getGameParam() + "&upType=4" + pos;
        AdDebugHelper.LogD("reportClickAd param : " + param);
        reportSever(param);
        adsOnNewEvent(3);

        if (adzConfig.adzType == 1) {
            handleAdsLevel(UserAppHelper.curApp(), "inters_click_level");
        }
    }

    /**
     * Guarded here as well as in reportVideoCompletedAd, so a direct call cannot report twice for
     * one show.
     */
    protected void reportVideoComplete() {
        if (!canReportVideoCompleted) return;
        canReportVideoCompleted = false;
        String param = getReportParam() + ReportManager2.getInstance().getGameParam() + "&upType=16";
        AdDebugHelper.LogD("reportVideoComplete CompleteType : " +"&upType=16");
        reportSever(param);

        adsOnNewEvent(5);
        // For adzType 4, each completion advances the persisted video_click_level counter.
        if (adzConfig.adzType == 4) {
            handleAdsLevel(UserAppHelper.curApp(), "video_click_level");
        }
    }

    /**
     * Public because the timeout task calls it. It is not gated by any flag, so each timeout sends
     * one upType=10 report.
     */
    public void reportTimeOutFail() {
        reportSever(getReportParam() + "&upType=10");
    }

    protected void reportIntersClose(int closeTime) {
        // closeTime is appended exactly as passed.
        reportSever(getReportParam() + "&upType=13"
                + "&itstCloseTime=" + closeTime);
    }

    /**
     * 请求bidder
     */
    public void reportBidPriceRequest() {
        String param = getReportParam()
                + "&upType=17";
        AdDebugHelper.LogDByDebug(adzConfig.adzType + "--- bidder出价请求 17 param : ");
        reportSever(param);
    }

    /**
     * bidder出价请求成功
     */
    public void reportBidPriceRequestSuccess() {
        String param = getReportParam()
                + "&upType=18";

        AdDebugHelper.LogDByDebug(adzConfig.adzType + "--- bidder出价成功 18 param : ");
        reportSever(param);
    }

    /**
     * bidder出价请求失败
     */
    public void reportBidPriceRequestFail(String error) {
        String param = getReportParam()
                + "&upType=19"
                + "&priceError=" + error;

        AdDebugHelper.LogDByDebug(adzConfig.adzType + "--- bidder出价失败 19 param : ");
        reportSever(param);
    }

    /**
     * bidder出价胜出
     */
    public void reportBidPriceHeigh() {
        String param = getReportParam()
                + "&upType=15"
                + getWinMapParem();
        // Cleared right after building the query, so a later win does not repeat these pairs.
        clearWinMap();

        AdDebugHelper.LogDByDebug(adzConfig.adzType + "--- bidder出价胜出 15 param : ");
        ReportManager2.getInstance().reportSever(param);
    }

    /**
     * 上报价格
     * @param price
     * @param priceSource
     */
    public void reportPrice(String price,int priceSource){
        // Reports a price (upType=22) with no gating and no statistics event.
        String param = getReportParam()
                + "&showPrice="+price
                + "&priceType="+priceSource
                + "&upType=22";
        AdDebugHelper.LogE("DAUAdsAdapter reportPrice : "+param);
        ReportManager2.getInstance().reportSever(param);
    }

    /**
     * 按事件类型索引的事件名
     */
    private String[] dbt_ad_event = {"dbt_ad_request", "dbt_ad_success", "dbt_ad_show", "dbt_ad_click", "dbt_ad_showTimeOut", "dbt_ad_videoComplete", "dbt_ad_requestError", "dbt_ad_showError"};
    /**
     * Indexed by adzConfig.adzUnionType, so both event builders require that value to be 0 or 1.
     */
    private String[] jhsdk_key  = {"dbt", "admob"};

    public void adsOnNewEvent(int type) {
        adsOnNewEvent(type, 0);
    }

    /**
     * Only types 2 to 5 (show, click, showTimeOut, videoComplete) produce an event. The click
     * argument is attached as reClick only for type 3.
     */
    public void adsOnNewEvent(int type, int click) {
        if (type == 2 || type == 3 || type == 4 || type == 5){
            HashMap<String,Object> adKeyValues = new HashMap<>();
            adKeyValues.put("jhsdk",jhsdk_key[adzConfig.adzUnionType]);
            adKeyValues.put("appId",AdsMediator.getInstance().appId);
            adKeyValues.put("adzId", adzConfig.adzId);   // 广告id
            adKeyValues.put("platId", adPlatConfig.platId);// 广告平台id
            adKeyValues.put("adzCode", adzConfig.adzCode);
            adKeyValues.put("setId", adzConfig.setId);
            adKeyValues.put("flowGroupId",adzConfig.flowGroupId);
            adKeyValues.put("rotaId", adzConfig.rotaId);

            if (type == 3){
                adKeyValues.put("reClick", click);
            }
            adKeyValues.putAll(com.tallara.common.statistic.AdStatisticHelper.getInstance().getCommonParams());
            StatisticUtils.onNewEvent(dbt_ad_event[type], adKeyValues, new int[]{1,4});
        }
    }

    // 6 请求广告报错  7 广告展示报错
    public void adsOnNewEventError(int type, int errorCode, String errorMsg) {
        // Request errors (type 6) depend on AdStatisticHelper allowing events; show errors (type
        // 7) are always sent once called.
        if (type == 6 && !com.tallara.common.statistic.AdStatisticHelper.getInstance().canReportEvent()) return;
        HashMap<String,Object> adKeyValues = new HashMap<>();
        adKeyValues.put("jhsdk",jhsdk_key[adzConfig.adzUnionType]);
        adKeyValues.put("appId",AdsMediator.getInstance().appId);
        adKeyValues.put("adzId", adzConfig.adzId);   // 广告id
        adKeyValues.put("platId", adPlatConfig.platId);// 广告平台id
        adKeyValues.put("adzCode", adzConfig.adzCode);
        adKeyValues.put("setId", adzConfig.setId);
        adKeyValues.put("flowGroupId",adzConfig.flowGroupId);
        adKeyValues.put("rotaId", adzConfig.rotaId);

        adKeyValues.put("adzErrorCode", errorCode);
        adKeyValues.put("adzErrorMsg", errorMsg);
        adKeyValues.putAll(com.tallara.common.statistic.AdStatisticHelper.getInstance().getCommonParams());
        StatisticUtils.onNewEvent(dbt_ad_event[type], adKeyValues, new int[]{1,4});
    }

    /**
     * 累积事件统计
     *
     * @param context
     * @param event
     */
    private void handleAdsLevel(Context context, String event) {
        // Increments a persisted counter per event name and fires a level event only when the new
        // count equals a threshold. The 5th occurrence is index 2 and gives level 3. Counts
        // between thresholds or above 1000 fire nothing.
        int clickCount = SharedPreferencesUtil.getInstance().getInt(event, 0) + 1;
        SharedPreferencesUtil.getInstance().setInt(event, clickCount);
        for (int i = 0; i < ads_clcik_nums.length; i++) {
            if (clickCount == ads_clcik_nums[i]) {
                onEventByAdsClickNum(context, event, ads_clcik_levels[i]);
                return;
            }
        }
    }

    /**
     * Sends the event with its level, then tracks the combined name (for example
     * "inters_click_level_3") with both trackers.
     */
    private static void onEventByAdsClickNum(Context context, String event, int level) {
        AdDebugHelper.LogD("onEventByAdsClickNum统计SDK-触发广告行为累计，事件名：" + event + "，等级：" + level);
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", level);
        StatisticUtils.onNewEvent(event, params, new int[]{1});
        String eventLevel = event + "_" + level;
        com.tallara.common.statistic.PrimaryEventTracker.trackEvent(eventLevel);
        com.tallara.common.statistic.SecondaryEventTracker.trackEvent(eventLevel);
    }

    /**
     * The VSplash reports reuse upTypes 2, 3 and 4 with isVSplash=1. Unlike the main reports, they
     * ignore the one-shot flags and send no statistics event.
     */
    public void reportVSplashRequest() {
        String param = getReportParam() + "&"
                + "upType=2"
                + "&isVSplash=1";
        AdDebugHelper.LogD("reportVSplashRequest param : " + param);
        reportSever(param);
    }

    public void reportVSplashShow() {
        String param = getReportParam() + "&"
                + "upType=3"
                + "&isVSplash=1";
        AdDebugHelper.LogD("reportVSplashShow param : " + param);
        reportSever(param);
    }

    public void reportVSplashClick() {
        String param = getReportParam() + "&"
                + "upType=4"
                + "&isVSplash=1";
        AdDebugHelper.LogD("reportVSplashClick param : " + param);
        reportSever(param);
    }
}
