/*
 * Starts the statistics stack once per process, gated on privacy acceptance and on whether early
 * initialization is enabled. Two static flags carry state across runs. isAlreadyInitSDK stops all
 * further work after an init, and isDelayInitSDK records that an earlier run deferred init.
 * initStatistic sets up app-state tracking and the statistics SDKs, then reports app_open in
 * several forms and, when a span was recorded, a start_act event.
 */
package com.lorlatra.common.tasks;

import android.content.Intent;
import android.text.TextUtils;

import com.lorlatra.common.tasker.ConditionalTask;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.act.v2.ActivityHolder;
import com.weltaria.common.act.v2.wrapper.ActWrapper;
import com.weltaria.common.init.EarlyInitHelper;
import com.weltaria.common.newstatistic.NewStatisticHelper;
import com.weltaria.common.online.OnlineConfigManager;
import com.weltaria.common.statistic.StatisticManager;
import com.weltaria.common.utils.AppStateHelper;
import com.weltaria.common.utils.ChannelConfig;
import com.weltaria.common.utils.DurationTracker;
import com.weltaria.common.utils.IntentParamsUtil;
import com.weltaria.common.utils.LogUtil;
import com.weltaria.common.utils.PriceUtils;
import com.weltaria.common.utils.PrivacyUtil;
import com.weltaria.common.utils.StatisticUtils;
import com.tallara.common.statistic.AdmobUtils;

import java.util.HashMap;
import java.util.Map;

public class StatisticInitTask extends ConditionalTask {

    private static final String TAG = "StatisticInitTask";
    private static boolean isAlreadyInitSDK = false;
    private static boolean isDelayInitSDK = false;

    @Override
    public void run() {
        boolean privacyAccepted = PrivacyUtil.isPrivacyAccepted();
        // If privacy is not accepted, init happens at once with isLocalFirstInit true. If privacy
        // is accepted with early init off, the first run defers and the next run inits because
        // isDelayInitSDK is then set. With early init on, the first run inits.
        if (!isAlreadyInitSDK) {
            if (privacyAccepted) {
                // Evaluated each time this branch runs, so it may also call
                // EarlyInitHelper.initEarly as a side effect.
                boolean earlierInit = canInitStatisticEarlier();

                if (isDelayInitSDK || earlierInit) {
                    //之前延迟初始化过sdk且统计SDK提前初始化了，那么第二次进来就要重启在线参数了
                    //或者是第一次进来就达到了提前初始化的条件
                    initStatistic(false);
                    // On the deferred path the retry check only logs the online config state; no
                    // request is issued here.
                    if (isDelayInitSDK) {
                        //自动重试
                        if (OnlineConfigManager.getInstance().needsRetry()) {
                            if (OnlineConfigManager.getInstance().isLastRequestSuccessful()) {
                                LogUtil.log(TAG, "重启在线参数成功");
                            } else {
                                LogUtil.log(TAG, "重启在线参数失败，当前正在请求中");
                            }
                        }
                    }
                    isAlreadyInitSDK = true;
                    isDelayInitSDK = true;
                } else {
                    //首次走到这里
                    //说明统计SDK没有提前初始化
                    //设置为true,那么在下一次进来时，如果满足最下面的if中的条件，才走里面的逻辑。否则不走第一段。
                    isDelayInitSDK = true;
                    return;
                }
            } else {
                // Only this path passes true, the sole way the ad init inside initStatistic can
                // run, and then only if statistics are allowed.
                initStatistic(true);
                isAlreadyInitSDK = true;
            }
        }
    }

    /**
     * App state is set up first, before the launch flags and launch count are read from the same
     * AppStateHelper below.
     */
    private void initStatistic(boolean isLocalFirstInit) {
        //初始化生命周期的跟踪
        AppStateHelper.getInstance().initAppState(UserApp.curApp());
        //初始化bbdc_admob
        if (isLocalFirstInit && PrivacyUtil.isStatisticAllowed()) {
            AdmobUtils.initAdmob();
        }
        //初始化统计SDK
        StatisticUtils.initStatistics(UserApp.curApp(), ChannelConfig.forAppType(UserAppHelper.getAppType()).getChannel());
        //初始化埋点数据控制
        StatisticUtils.onEventNextDayStart(UserApp.curApp());

        //上报新的app_open事件
        boolean isLifeFirst = AppStateHelper.getInstance().isFirstLaunchEver();
        boolean isFirstToday = AppStateHelper.getInstance().isFirstLaunchToday();
        String eventId = "app_open";

        // Suffixes stack: a first-ever launch that is also the day's first gives
        // app_open_life_first_day_first, while a repeat launch stays app_open.
        if (isLifeFirst)
            eventId += "_life_first";

        if (isFirstToday)
            eventId += "_day_first";
        StatisticUtils.onEvent("app", eventId);
        //上报新埋点的app_open事件
        StatisticManager.getInstance().initSdk(UserApp.curApp());
        HashMap<String, Object> param = new HashMap<>();
        param.put("count", AppStateHelper.getInstance().getLaunchCount());
        param.put("life_first", isLifeFirst);
        param.put("day_first", isFirstToday);
        // The online param is parsed as an int defaulting to 0; any nonzero value adds att=true to
        // the event.
        if (PriceUtils.getIntOrDefault(BaseActivityHelper.getOnlineConfigParams("report_appopen_to_af"), 0) != 0) {
            param.put("att", true);
        }

        //携带启动来源的参数
        ActWrapper ref = ActivityHolder.getInstance().getCurrentActivity();
        // Launch-source values come from the current activity's intent; keys that are absent or
        // empty are left out of the event.
        if (ref != null && ref.getAct() != null) {
            Intent intent = ref.getAct().getIntent();
            Map<String, String> paramsMap = IntentParamsUtil.parseIntentParams(intent);
            if (paramsMap != null) {
                String sourceStrValue = "";
                String uriStrValue = "";
                if (paramsMap.containsKey("open_source")) {
                    sourceStrValue = paramsMap.get("open_source");
                }
                if (paramsMap.containsKey("open_uri")) {
                    uriStrValue = paramsMap.get("open_uri");
                }
                if (!TextUtils.isEmpty(sourceStrValue)) {
                    param.put("open_source", sourceStrValue);
                }
                if (!TextUtils.isEmpty(uriStrValue)) {
                    param.put("open_uri", uriStrValue);
                }
            }
        }
        StatisticUtils.onNewEvent("app_open", param, new int[]{0});
        //上报NewStatisticHelper的app_open
        NewStatisticHelper.getInstance().reportAppOpen();

        //上报缺失的start_act事件
        Long duration = DurationTracker.getInstance().getDuration("app_open", "start_act");
        // A null duration means no app_open to start_act span was recorded, so no start_act event
        // is sent.
        if (duration != null) {
            // The duration is in milliseconds, since it is sent as _duration_ms. Dividing by 1000
            // truncates to seconds, so 9999 ms gives 9 and is reported, while 10000 ms gives 10
            // and is not.
            long realDuration = duration / 1000;
            if (realDuration < 10) {
                HashMap<String, Object> startParamHashMap = new HashMap<>();
                startParamHashMap.put("count", BaseActivityHelper.getUserLauncherCount());
                startParamHashMap.put("_duration_ms", duration);
                StatisticUtils.onNewEvent("start_act", startParamHashMap, new int[]{0});
            }
        }
    }

    /**
     * 判断是否可以提前初始化统计SDK
     */
    private boolean canInitStatisticEarlier() {
        // Early init is requested when the initStatisticsSDKSite param is nonzero. The return
        // value reads EarlyInitHelper's flag either way, so an earlier request can still make it
        // true.
        boolean configEnable = PriceUtils.getIntOrDefault(BaseActivityHelper.getOnlineConfigParams("initStatisticsSDKSite"), 0) != 0;
        if (configEnable) {
            EarlyInitHelper.initEarly();
        }
        return EarlyInitHelper.isEarlyInitEnabled();
    }
}
