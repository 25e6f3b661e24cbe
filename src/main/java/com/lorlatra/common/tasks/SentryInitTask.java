/*
 * Initializes Sentry at most once per process, using a DSN read from the ads constants with a null
 * default. When delayed init is on, the first run initializes only if early statistics init is
 * enabled; otherwise the next run does.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.BaseTask;
import com.weltaria.ad.AdsContantReader;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.SentryManager;
import com.weltaria.common.init.EarlyInitHelper;
import com.weltaria.common.utils.InitStateHelper;
import com.weltaria.common.utils.PriceUtils;

public class SentryInitTask extends BaseTask{

    /**
     * Static, so any later instance of the task also sees that init has already happened.
     */
    private static boolean isAlreadyInitSDK=false;
    private static boolean isDelayInitSDK=false;
    @Override
    public void run() {
        boolean isDelayInitAd = InitStateHelper.isDelayInit();
        if(!isAlreadyInitSDK){
            if(isDelayInitAd){
                boolean isStatEarlier = canInitStatisticEarlier();
                // Example in delay mode with early init off: the first run skips and sets
                // isDelayInitSDK, and the second run sees it and initializes.
                if(isDelayInitSDK||isStatEarlier){
                    initSentry();
                    isAlreadyInitSDK = true;
                }
                isDelayInitSDK = true;
            }else{
                initSentry();
                isAlreadyInitSDK = true;
            }
        }
    }
    /**
     * 初始化Sentry
     */
    private void initSentry(){
        String sentryDsn = AdsContantReader.getAdsContantValueString("SentryDsn",null);
        DBTClient.getManager(SentryManager.class).init(UserApp.curApp(),sentryDsn);
    }
    /**
     * 检查是否需要优先初始化统计sdk
     */
    private boolean canInitStatisticEarlier(){
        int initStatSite= PriceUtils.parseInt(BaseActivityHelper.getOnlineConfigParams("initStatisticsSDKSite"),0);
        // Any nonzero initStatisticsSDKSite starts early init as a side effect; the return value
        // still comes from EarlyInitHelper.
        if(initStatSite!=0){
            //0是不优先初始化统计SDK
            EarlyInitHelper.initEarly();
        }
        return EarlyInitHelper.isEarlyInitEnabled();
    }
}
