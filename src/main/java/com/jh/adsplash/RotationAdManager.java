/*
 * Rotates through the ad platform configurations of one placement, requesting one adapter at a
 * time until one loads, the candidates run out or the total timeout passes. startRequestAd builds
 * a single-thread scheduled executor and a RotationRunnable. Each run picks a configuration by
 * priority and weighted random, removes it from a working copy, applies the interval, count-limit
 * and other skip rules, then creates the adapter and calls handle. The adapter's listener either
 * records the load and schedules a banner refresh, or queues the runnable again for the next
 * candidate. For banners (adzType 0) the runnable also consults the inherited bidding state, and
 * refreshes reuse the same runnable after setDefault resets it.
 */
package com.jh.adsplash;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ads.adapters.AdAdapter;
import com.ads.adapters.BaseBannerAdapter;
import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.AdNumLimiter;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzBannerConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * AD 适配器管理抽象类 — 只负责轮训
 */
public abstract class RotationAdManager extends DauBidController{
    /**
     * Single-thread executor that runs rotation steps and scheduled refreshes; it is replaced on
     * each startRequestAd.
     */
    ScheduledExecutorService reqExecutor;
    RotationRunnable reqRunnable;
    /**
     * Last request time in milliseconds for each platId, read and written only by canReqInter.
     */
    private HashMap<Integer,Long> mReqTime = new HashMap<>();
    /**
     * Count passed to adapter.handle on each request; kept so that checkRequestComplete can
     * restart with the same value.
     */
    private int nativeReqCount;
    /**
     * Minimum delay in ms before a refresh after a failed banner rotation, taken from the last
     * banner adapter that failed.
     */
    private int bannerFailRefreshTime;
    private Handler mHandler;
    private boolean isHighMemorySDK = false;
    /**
     * Start of the current rotation in ms since the epoch, set on the first run of a rotation and
     * used by setBidShowSuccess for reporting.
     */
    double reportStartTime = 0;//轮训开始时间，用于上报

    @Override
    public void init(Context context) {
        // Created on the calling thread's Looper; requestRefreshAd posts to it, so init must run
        // before any refresh is scheduled.
        mHandler = new Handler();
        super.init(context);
    }

    public void setHighMemorySDK(boolean highMemory) {
        this.isHighMemorySDK = highMemory;
    }

    /**按优先级和权重选出下一个适配器*/
    private AdapterHolder getAdpaterRotate(List<AdPlatConfig> adPlatDistribConfigs) {
        AdDebugHelper.LogDByDebug("getAdpaterRotate adPlatDistribConfigs.size() : "+adPlatDistribConfigs.size());
        // getPlatAdapterConfig removes the chosen entry and calls back here when its adapter class
        // is unknown, so the recursion ends when a class is found or the list is empty.
        AdPlatConfig adPlatConfig = getRotaPlatConfig(adPlatDistribConfigs);
        return getPlatAdapterConfig(adPlatDistribConfigs, adPlatConfig);
    }

    /**
     * Removes the chosen configuration from the working list in both branches, so each
     * configuration is tried at most once per rotation. Returns null when the choice is null or no
     * remaining configuration maps to an adapter class.
     */
    private AdapterHolder getPlatAdapterConfig(List<AdPlatConfig> adPlatDistribConfigs, AdPlatConfig adPlatDistribConfig) {
        AdapterHolder model = null;
        if (adPlatDistribConfig != null) {
            Class cur = getPlatAdapterClass(adPlatDistribConfig.platId);
            AdDebugHelper.LogDByDebug("getPlatAdapterConfig adPlatDistribConfig.platId : "+adPlatDistribConfig.platId);
            if (cur != null) {//找到需要的适配器
                model = new AdapterHolder(cur, adPlatDistribConfig);
                adPlatDistribConfigs.remove(adPlatDistribConfig);
            } else {
                adPlatDistribConfigs.remove(adPlatDistribConfig);
                if (adPlatDistribConfigs.size() > 0) {//适配器尚不能创建
                    AdDebugHelper.LogDByDebug("getPlatAdapterConfig 高优先级适配器无法创建, 循环到次优先级");
                    model = getAdpaterRotate(adPlatDistribConfigs);
                }
            }
        }
        return model;
    }

    /**
     * Among the entries sharing the smallest priority number, chooses one by weighted random over
     * percent * 100 truncated to int; returns null for a null or empty list. Example: priorities
     * 2, 1, 1 with percents 0.3 and 0.5 on the two priority-1 entries give weights 30 and 50,
     * total 80; a draw of 45 fails 45 < 30 on the first and stops at the second with 45 < 80.
     */
    private AdPlatConfig getRotaPlatConfig(List<AdPlatConfig> adPlatDistribConfigs) {
        AdPlatConfig adPlatDistribConfig = null;
        if (adPlatDistribConfigs != null && adPlatDistribConfigs.size() != 0) {
            // 找到最小优先级
            if (adPlatDistribConfigs.size() == 1) {//只剩一个适配器
                adPlatDistribConfig = adPlatDistribConfigs.get(0);
            } else if (adPlatDistribConfigs.size() > 1) {//有多于一个适配器，按优先级和权重分
                // 最小优先级
                int minPriority = adPlatDistribConfigs.get(0).priority;
                List<AdPlatConfig> minPriorityAdPlats = new ArrayList<>();
                minPriorityAdPlats.add(adPlatDistribConfigs.get(0));
                // 计算总权重
                int totalPerc = new Double(adPlatDistribConfigs.get(0).percent * 100).intValue();
                for (int i = 1; i < adPlatDistribConfigs.size(); i++) {
                    int curPri = adPlatDistribConfigs.get(i).priority;
                    // A smaller priority number starts a new group and restarts the weight total;
                    // an equal one joins the group.
                    if (curPri < minPriority) {
                        minPriorityAdPlats.clear();
                        minPriorityAdPlats.add(adPlatDistribConfigs.get(i));
                        minPriority = curPri;
                        totalPerc = new Double(adPlatDistribConfigs.get(i).percent * 100).intValue();
                    } else if (curPri == minPriority) {
                        minPriorityAdPlats.add(adPlatDistribConfigs.get(i));
                        totalPerc += new Double(adPlatDistribConfigs.get(i).percent * 100).intValue();
                    }
                }
                if (minPriorityAdPlats.size() == 1) {//剩1个适配器
                    adPlatDistribConfig = minPriorityAdPlats.get(0);
                } else if (minPriorityAdPlats.size() > 1) {//剩多个同级部分适配器
                    // 生成定位权重
                    int rndPerc = totalPerc > 0 ? new Random().nextInt(totalPerc) : 0;
                    int curPerc = 0;
                    for (int i = 0; i < minPriorityAdPlats.size(); i++) {
                        adPlatDistribConfig = minPriorityAdPlats.get(i);
                        curPerc += new Double(adPlatDistribConfig.percent * 100).intValue();
                        if (rndPerc < curPerc) {
                            break;
                        }
                    }
                }
                minPriorityAdPlats.clear();
            }
        }
        return adPlatDistribConfig;
    }

    public void startRequestBid() {
        // Loads the bid configuration before the bid request starts; both methods are defined
        // outside this class.
        setBidConifig();
        AdDebugHelper.LogDByDebug("startRequestAd isBidOpen : "+isBidOpen());
        setRequestBid();
    }

    @Override
    public boolean isBidShow() {
        return super.isBidShow();
    }

    @Override
    public AdAdapter getBidAdapter() {
        return super.getBidAdapter();
    }


    /**
     * Restarts a full rotation with the count from the last startRequestAd call.
     */
    public void checkRequestComplete(){
        startRequestAd(nativeReqCount);
    }

    /**
     * Called when the bid ad starts: reports the rotation as a success timed from reportStartTime
     * and schedules the next refresh after banRefreshTime seconds. The cast requires config to be
     * an AdzBannerConfig.
     */
    public void setBidShowSuccess() {
        onBidAdStarted();
        reportRotaRequestAd();
        reportRotaRequestAdSuccess(reportStartTime);
        int refreshTime = new Double(((AdzBannerConfig)config).banRefreshTime * 1000).intValue();
        AdDebugHelper.LogDByDebug("run setBidShowSuccess : "+ refreshTime);
        requestRefreshAd(refreshTime);
    }

    /**
     * Missing adapters are reported to the caller as a failure, while a null config returns
     * without notice. Any earlier executor is stopped with shutdownNow, which also drops a pending
     * scheduled refresh, before a new executor and runnable start the rotation.
     */
    public void startRequestAd(int rotaCount) {
        nativeReqCount = rotaCount;
        if (adapters == null || adapters.size() == 0) {
            AdDebugHelper.LogDByDebug("无适配器");
            notifyReceiveAdFailed("无适配器");
            return;
        }
        if (config == null) {
            return;
        }

        if (reqExecutor != null) {
            reqExecutor.shutdownNow();
            reqExecutor = null;
        }
        reqExecutor = Executors.newScheduledThreadPool(1);
        if (reqRunnable != null) {
            reqRunnable = null;
        }
        reqRunnable = new RotationRunnable();
        reqRunnable.setReqCount(rotaCount);
        reqExecutor.execute(reqRunnable);
    }

    /**
     * True only when high-memory skipping is enabled through setHighMemorySDK and the adapter is a
     * banner adapter that reports itself as high-memory.
     */
    private boolean isHighMemory(AdAdapter adapter){
        if (isHighMemorySDK){
            if (adapter != null){
                if (adapter instanceof BaseBannerAdapter){
                    return ((BaseBannerAdapter) adapter).isHighMemoryBanner();
                }
            }
        }
        return false;
    }

    /**
     * 是否已超过请求间隔
     */
    public boolean canReqInter(AdPlatConfig adPlatConfig) {
        // Intervals under one second disable the check but still record the time. Otherwise a
        // request passes when more than reqInter seconds have passed, and a refused request leaves
        // the stored time unchanged. Example: reqInter 30 with a last request 20 s ago gives 20000
        // > 30000, false, so the platform is skipped. A platform's first request always passes.
        int platId = adPlatConfig.platId;
        double reqInter = adPlatConfig.reqInter;
        if(reqInter < 1){
            mReqTime.put(platId,System.currentTimeMillis());
            return true;
        }
        if(mReqTime.containsKey(platId)){
            long lastTime = mReqTime.get(platId);
            long curTime = System.currentTimeMillis();
            AdDebugHelper.LogDByDebug("canReqInter reqInter : "+reqInter);
            if(curTime - lastTime > reqInter*1000){
                mReqTime.put(platId,curTime);
                return true;
            }
            return false;
        }else{
            mReqTime.put(platId,System.currentTimeMillis());
            return true;
        }
    }


    /**BannerAd 设置刷新间隔*/
    private void setRequestRefreshAd(AdAdapter adapter) {
        // Only banner adapters schedule a refresh after a successful load.
        if (adapter == null||!(adapter instanceof BaseBannerAdapter)){
            return;
        }
        int refreshtime = getRefreshTime(adapter);

        AdDebugHelper.LogDByDebug("setRequestRefreshAd refreshtime ： "+refreshtime);
        // Refresh times of ten minutes (600000 ms) or more schedule nothing from here.
        if(refreshtime < 10*60*1000){
            requestRefreshAd(refreshtime);
        }
    }

    /**
     * Schedules the shared runnable after refreshtime ms unless the executor has been shut down.
     * Separately, three seconds later on the Handler, it restarts the bid request when bidding is
     * open, whether or not the schedule happened.
     */
    private void requestRefreshAd(int refreshtime) {
        AdDebugHelper.LogDByDebug("requestRefreshAd refreshtime ： "+refreshtime);
        if (reqExecutor != null && !reqExecutor.isShutdown()) {
            if (reqRunnable != null) {
                // setDefault copies the configuration list again, reloads the timeouts and sets
                // requestCount to 0, so the scheduled run starts a new timeout window.
                reqRunnable.setDefault();
                AdDebugHelper.LogDByDebug("requestRefreshAd reqTimer ： "+reqExecutor);
                reqExecutor.schedule(reqRunnable, refreshtime, TimeUnit.MILLISECONDS);
            }
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isBidOpen()){
                    AdDebugHelper.LogDByDebug("requestRefreshAd run ： "+refreshtime);
                    setRequestBid();
                }
            }
        },3000);
    }

    private int getRefreshTime(AdAdapter adapter) {
        BaseBannerAdapter bannerAdapter = (BaseBannerAdapter) adapter;
        return bannerAdapter.getBannerRefreshTime();
    }

    /**BannerAd 设置失败刷新间隔*/
    private void setRequestFailAdTime(AdAdapter adapter) {
        if (adapter == null||!(adapter instanceof BaseBannerAdapter)){
            return;
        }
        BaseBannerAdapter bannerAdapter = (BaseBannerAdapter) adapter;
        // Stores this adapter's failure delay for the next setRequestFailAd; a non-banner adapter
        // leaves the previous value in place.
        bannerFailRefreshTime = bannerAdapter.getBannerFailTime();
        AdDebugHelper.LogDByDebug("setRequestFailAdTime bannerFailRefreshTime ： "+bannerFailRefreshTime);
    }

    /**BannerAd 设置请求失败刷新*/
    private void setRequestFailAd(int refreshTime) {
        // Uses the larger of the configured refresh and the stored failure delay; for example
        // banRefreshTime 30 gives 30000 ms, and a stored 45000 ms wins.
        int refreshtime = refreshTime > bannerFailRefreshTime?refreshTime:bannerFailRefreshTime;
        requestRefreshAd(refreshtime);
    }

    /**
     * 创建一个当前合法的适配器
     */
    protected abstract AdAdapter newDAUAdsdapter(Class<?> cls, AdPlatConfig adPlatConfig);

    /**
     * Receives each whole-rotation failure: no adapters, an exceeded total timeout, or all
     * candidates tried.
     */
    protected abstract void notifyReceiveAdFailed(String error);

    /**
     * Runs one rotation step per run call. Its fields persist between calls, so later steps
     * continue from the same working list and startTime, and the same instance is reused for
     * refreshes after setDefault.
     */
    class RotationRunnable implements Runnable {
        /**
         * Synchronized working copy of config.adPlatDistribConfigs; entries are removed as they
         * are tried while the config's own list is left intact.
         */
        List<AdPlatConfig> adPlatConfigs;
        int reqOutTimeMs;
        int skipOutTimeMs;
        /**
         * Adapters started in the current rotation; 0 marks the first run, which records
         * startTime.
         */
        int requestCount = 0;
        long startTime=-1;
        private int reqCount;

        public RotationRunnable() {
            setDefault();
        }

        private void setDefault() {
            adPlatConfigs = Collections
                    .synchronizedList(new ArrayList<AdPlatConfig>(config.adPlatDistribConfigs));
            reqOutTimeMs = new Double(config.reqOutTime * 1000).intValue();
            skipOutTimeMs = new Double(config.skipOutTime * 1000).intValue();
            // A per-platform timeout above the total is treated as a bad configuration, and both
            // fall back to 9000 ms in total and 3000 ms per platform.
            if (skipOutTimeMs > reqOutTimeMs) {// 如果单次请求超时大于总超时，则使用默认值
                AdDebugHelper.LogDByDebug("服务器配置异常");
                reqOutTimeMs = 9000;
                skipOutTimeMs = 3000;
            }
            requestCount = 0;
        }

        public void setReqCount(int reqCount) {
            this.reqCount = reqCount;
        }

        @Override
        public void run() {
            if (requestCount == 0) {
                startTime = System.currentTimeMillis();
                reportStartTime = startTime;
            }

            AdapterHolder holder = getAdpaterRotate(adPlatConfigs);
            // 如果请求超时，无论此时是否有适配器，都取消请求
            boolean isOut = System.currentTimeMillis() - startTime > reqOutTimeMs;
            // The timeout is checked after the choice, so the chosen entry has already been
            // removed from the list.
            if (isOut) {
                reportReqOutAdFail();
                holder = null;
            }
            // 未找到合法的适配器，退出轮询
            if (holder == null) {
                AdDebugHelper.LogDByDebug("无适配器, 跳出循环");
                // adzType 1 skips the rotation reports, both here and in the success callback.
                if (config.adzType!=1) {
                    reportRotaRequestAd();
                    reportRotaRequestAdFail();
                }
                notifyReceiveAdFailed("No Ad Loaded 请求超时");
                AdDebugHelper.LogDByDebug("无适配器, 跳出循环 config.adzType : "+config.adzType);
                // Only banners (adzType 0) schedule a retry, after the larger of banRefreshTime
                // and the stored failure delay.
                if (config.adzType == 0) {
                    int refreshTime = new Double(((AdzBannerConfig)config).banRefreshTime * 1000).intValue();
                    AdDebugHelper.LogDByDebug("run refreshTime : "+refreshTime);
                    setRequestFailAd(refreshTime);
                }

            } else {
                // Skipped candidates recurse into run. Each call has removed one entry, so the
                // depth is bounded by the list size, and the total timeout is checked again at
                // every step.
                if (!canReqInter(holder.adPlatConfig)) {
                    AdDebugHelper.LogDByDebug("请求间隔不足，轮转到次优先级广告");
                    run();
                    return;
                }
                if (!AdNumLimiter.getInstance().canReqMaxNum(holder.adPlatConfig, config.adzType)) {
                    AdDebugHelper.LogDByDebug("请求or返回or展示or点击，超过上线，轮转到次优先级广告");
                    run();
                    return;
                }
                // 适配器生成
                final AdAdapter adapter = newDAUAdsdapter(holder.adapterClass, holder.adPlatConfig);
                // 适配器请求超时设定
                int adPlatOutTime = adapter.getRotaTimeOut();
                // Example: with skipOutTimeMs 3000, reqOutTimeMs 9000 and a platform timeout of
                // 5000, the adapter gets 5000. Since 9000 < 10000, the total grows to 14000 and
                // config.reqOutTime becomes 14, which later setDefault calls read back.
                if (adPlatOutTime > skipOutTimeMs) {// 平台单次超时大于默认单次超时，则使用平台超时
                    adapter.setReqOutTime(adPlatOutTime);
                    if (reqOutTimeMs < adPlatOutTime * 2) {// 如果单次超时，大于总
                        // 超时时间的一半，则将总超时延长
                        reqOutTimeMs += adPlatOutTime;
                        config.reqOutTime = reqOutTimeMs / 1000;
                        AdDebugHelper.LogDByDebug(
                                " setReqOutTime reqOutTime: " + reqOutTimeMs);
                    }
                } else {
                    adapter.setReqOutTime(skipOutTimeMs);
                }
                // Counted before the high-memory check, so a skipped high-memory adapter still
                // counts as a started request.
                requestCount++;
                AdDebugHelper.LogDByDebug(String.format("开始查询第%s次", requestCount));
                //高内存消耗的平台跳过
                if (isHighMemory(adapter)){
                    AdDebugHelper.LogDByDebug("该平台请求消耗cpu导致游戏卡顿，跳过此平台，轮转到次优先级广告");
                    run();
                    return;
                }


                if (config.adzType == 0) {
                    // banner竟价
                    if (isBidOpen()) {
                        // Once a bid result exists, a winning bid price ends this step: the bid ad
                        // is loaded and this adapter is passed to setSelectAdapter, with no
                        // waterfall request made. Otherwise the adapter gets the price map to
                        // compare against.
                        if (isSuccessBid() || isBidWonFailed()) {
                            // 优先级竞价
                            if (isBiddingWon(adapter.getAdPrice(), adapter.getAdPlatId())) {// 优先级胜利
                                AdState = STATE_BIDDING_WIN;
                                AdDebugHelper.LogDByDebug("isSuccessBid  isBiddingWon ");
                                loadBid();
                                setSelectAdapter(adapter);
                                return;
                            } else {
                                AdState = STATE_WATERFALL_WIN;
                                adapter.setWinMap(getWinPriceMap());
                            }
                        }else{
                            AdDebugHelper.LogDByDebug("isSuccessBid  false ");
                            adapter.setWinMap(getDefaultPriceMap(adapter.getAdPrice()));
                        }
                    }
                    //已展示过 facebook waterfall banner 时跳过该平台
                    if (holder.adPlatConfig.platId == 664|| holder.adPlatConfig.platId/100 == 664) {
                        if (!canFbBannerRota()){
                            AdDebugHelper.LogDByDebug("已经展示过facebook waterfall banner，轮转到次优先级广告");
                            run();
                            return;
                        }
                    }
                }

                // Attached before handle, because the listener's callbacks are what continue or
                // end the rotation.
                setReqListener(holder, adapter);

                // A started request is counted with suffix _0 under the platform key (for example
                // "0_108_0" for adzType 0 and platId 108) and under the placement key, but only
                // where a timesLimit other than "0,0,0,0" is set. Suffixes _1, _2 and _3 are
                // recorded by the load, show and click callbacks.
                if(adapter.handle(reqCount)){
                   if (holder.adPlatConfig.timesLimit!= null && !TextUtils.equals(holder.adPlatConfig.timesLimit,"0,0,0,0")){
                        AdNumLimiter.getInstance().setNumCount(config.adzType+"_"+holder.adPlatConfig.platId+"_0");
                    }
                    if(config.timesLimit!= null && !TextUtils.equals(config.timesLimit,"0,0,0,0")){
                        AdNumLimiter.getInstance().setNumCount(config.adzType+"_"+config.adzId+"_all_0");
                    }
                }
                else {
                    // A start that fails at once moves straight on to the next candidate.
                    AdDebugHelper.LogDByDebug("高优先级启动失败，轮转到次优先级广告");
                    try{
                        run();
                    }finally {
                    }
                    return;
                }


            }
        }

        /**
         * A successful load records the fill and schedules a banner refresh. A failure either ends
         * the rotation when no candidates remain or queues the runnable on the executor to try the
         * next one.
         */
        private void setReqListener(final AdapterHolder holder, final AdAdapter adapter) {
            adapter.setReaAdListener(new AdAdapter.ReaAdListener() {

                @Override
                public void ReqCallBack(Boolean b) {
                    if (b) {
                        if (config.adzType == 0) {
                            if (holder.adPlatConfig.platId == 664|| holder.adPlatConfig.platId/100 == 664){
                                AdDebugHelper.LogDByDebug("facebook waterfall banner请求成功,下次轮转不再请求");
                                // Makes later rotations skip the 664 platform family through
                                // canFbBannerRota.
                                setFbBannerRota(false);
                            }

                        }
                        if (config.adzType!=1) {
                            reportRotaRequestAd();
                            // Reports success timed from this rotation's startTime.
                            reportRotaRequestAdSuccess(startTime);
                        }

                        if(holder.adPlatConfig.timesLimit!= null && !TextUtils.equals(holder.adPlatConfig.timesLimit,"0,0,0,0")){
                            AdNumLimiter.getInstance().setNumCount(config.adzType+"_"+holder.adPlatConfig.platId+"_1");
                        }
                        if(config.timesLimit!= null && !TextUtils.equals(config.timesLimit,"0,0,0,0")){
                            AdNumLimiter.getInstance().setNumCount(config.adzType+"_"+config.adzId+"_all_1");
                        }
                        setRequestRefreshAd(adapter);//设置刷新
                    } else {
                        setRequestFailAdTime(adapter);//设置失败刷新
                        // An empty list means every candidate has been tried, so the rotation
                        // fails as a whole.
                        if (adPlatConfigs.size() == 0) {
                            if(adPlatConfigs.size() == 0){
                                AdDebugHelper.LogDByDebug("适配器全部轮转完，退出轮转");
                            }else{
                                AdDebugHelper.LogDByDebug("总时长超时，退出轮转");
                            }
                            if (config.adzType!=1) {
                                reportRotaRequestAd();
                                reportRotaRequestAdFail();
                            }
                            notifyReceiveAdFailed("No Ad Loaded 请求超时");
                            if (config.adzType == 0) {
                                int refreshTime = new Double(((AdzBannerConfig)config).banRefreshTime * 1000).intValue();
                                AdDebugHelper.LogDByDebug("else refreshTime : "+refreshTime);
                                setRequestFailAd(refreshTime);//整体轮询失败，重新启动刷新倒计时
                            }
                        } else {
                            AdDebugHelper.LogDByDebug("高优先级请求失败或者超时，轮转到次优先级广告");
                            // Queued on the executor instead of called directly, so the next step
                            // runs on the rotation thread; nothing is queued once the executor has
                            // been shut down.
                            if (reqExecutor != null && !reqExecutor.isShutdown() && reqRunnable != null) {
                                reqExecutor.execute(reqRunnable);
                            }
                        }
                    }
                }

                @Override
                public void ShowCallBack() {
                    if (holder.adPlatConfig.timesLimit!= null && !TextUtils.equals(holder.adPlatConfig.timesLimit,"0,0,0,0")){
                        AdNumLimiter.getInstance().setNumCount(config.adzType+"_"+holder.adPlatConfig.platId+"_2");
                    }
                    if(config.timesLimit!= null && !TextUtils.equals(config.timesLimit,"0,0,0,0")){
                        AdNumLimiter.getInstance().setNumCount(config.adzType+"_"+config.adzId+"_all_2");
                    }
                    // Platform 521 also counts its shows under its own key, for example
                    // "0_521_show".
                    if (holder.adPlatConfig.platId == 521) {
                        AdNumLimiter.getInstance().setNumCount(config.adzType+"_521"+"_show");
                    }
                }

                @Override
                public void ClickCallBack() {
                    if (holder.adPlatConfig.timesLimit!= null && !TextUtils.equals(holder.adPlatConfig.timesLimit,"0,0,0,0")){
                        AdNumLimiter.getInstance().setNumCount(config.adzType+"_"+holder.adPlatConfig.platId+"_3");
                    }
                    if(config.timesLimit!= null && !TextUtils.equals(config.timesLimit,"0,0,0,0")){
                        AdNumLimiter.getInstance().setNumCount(config.adzType+"_"+config.adzId+"_all_3");
                    }
                }
            });
        }
    }

    /**
     * Pairs a configuration with its resolved adapter class; built by getPlatAdapterConfig and
     * read by run.
     */
    class AdapterHolder {
        Class<?> adapterClass;
        AdPlatConfig adPlatConfig;

        public Class<?> getAdpaterClass() {
            return adapterClass;
        }

        public void setAdpaterClass(Class<?> adpaterClass) {
            this.adapterClass = adpaterClass;
        }

        public AdPlatConfig getAdPlatConfig() {
            return adPlatConfig;
        }

        public void setAdPlatConfig(AdPlatConfig adPlatConfig) {
            this.adPlatConfig = adPlatConfig;
        }

        public AdapterHolder(Class<?> adpaterClass, AdPlatConfig adPlatConfig) {

            this.adapterClass = adpaterClass;
            this.adPlatConfig = adPlatConfig;
        }
    }
}
