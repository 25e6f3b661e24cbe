/*
 * Reports how long the app spent under each numeric type by sending "upType=20" records through
 * ReportManager2. changeReportType is called on every type change. It stops the running timer and
 * reports the seconds since startTime for the previous type unless the previous state was home. It
 * then either enters home mode with no timer or starts a single-thread scheduler that reports the
 * fixed interval on every tick while the app is in the foreground. startTime is shared by the
 * caller and the timer thread and is reset at every change and every tick. Reports outside 1 to 22
 * seconds are dropped.
 */
package com.ads.Msg;

import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.PriceUtils;
import com.ads.mediation.ReportManager2;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ReportTimer {


    private ScheduledExecutorService mServiceTimer = null;
    /**
     * Tick interval in seconds: 20 by default, 8 for types 1 and 3, both inside the 1 to 22 range
     * that reportAdAndGameTime accepts.
     */
    private int currTime = REPORT__DEFAULT_TIME_SPACE;

    private static final int  REPORT__DEFAULT_TIME_SPACE  = 20;
    private int preTimeType = 0;
    private int currentType = 0;
    private long startTime = 0;
    private static volatile ReportTimer mInstance;
    /**
     * Set by a home call; it suppresses the elapsed-time report on the following change, so time
     * spent at home is never sent.
     */
    private boolean isHome = false;

    public static ReportTimer getInstance() {
        if (mInstance == null) {
            synchronized (ReportTimer.class) {
                if (mInstance == null) {
                    mInstance = new ReportTimer();
                }
            }
        }
        return mInstance;
    }



    /**
     * Synchronized so concurrent type changes cannot start two timers; the timer thread itself
     * reads and writes the fields without this lock.
     */
    public synchronized void changeReportType(int type,boolean isHome){
        //定时器类型改变了
        this.shutDownTimer();

        if (mInstance.currentType !=-1 && !mInstance.isHome) {
            AdDebugHelper.LogDByTimerDebug("TimerReportManager 上一次上报");
            reportAdAndGameTime(mInstance.currentType,getDiffSpaceTime());
        }
        // Reset before branching, so the next change measures from here whether or not a timer
        // starts.
        mInstance.startTime = System.currentTimeMillis();

        if (isHome){
            mInstance.isHome = true;
            AdDebugHelper.LogDByTimerDebug("TimerReportManager home 不开启定时器");
        }else {

            mInstance.preTimeType = mInstance.currentType;
            mInstance.currentType = type;
            mInstance.isHome = false;
            AdDebugHelper.LogDByTimerDebug("TimerReportManager 开启 timer：" + mInstance.currTime + "s");
            mInstance.mServiceTimer = Executors.newScheduledThreadPool(1);
            // 类型 1 和 3 使用 8 秒间隔，其他为默认间隔
            mInstance.currTime = REPORT__DEFAULT_TIME_SPACE;
            if (mInstance.currentType == 1
                    || mInstance.currentType == 3){
                mInstance.currTime = 8;
            }
            // Fixed delay means the first report comes one interval after start, e.g. type 1
            // reports 8 at 8 s, 16 s and so on. Because each tick resets startTime, a switch 5 s
            // after a tick reports 5 for the old type.
            mInstance.mServiceTimer.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    mInstance.startTime = System.currentTimeMillis();
                    // Ticks in the background still reset startTime but send nothing.
                    if (UserAppHelper.isBackground()) {
                        AdDebugHelper.LogDByTimerDebug("TimerReportManager 应用处于后台 不上报");
                        return;
                    }
                    AdDebugHelper.LogDByTimerDebug("TimerReportManager timer 上报：type currentType: "+mInstance.currentType);
                    reportAdAndGameTime(mInstance.currentType,currTime);
                }
            }, currTime, currTime, TimeUnit.SECONDS);
        }
    }

    private void reportAdAndGameTime(int timeType,int adsTime){

        // Accepts only 1 to 22 seconds, so zero-length switches and long gaps are not sent.
        if (adsTime <1 || adsTime >22) {
            AdDebugHelper.LogDByTimerDebug("TimerReportManager adsTime: " + adsTime);
            AdDebugHelper.LogDByTimerDebug("TimerReportManager 间隔时间小于1/大于15 不上报 timeType: " + timeType);
            return;
        }
        // Fixed ad fields so that ReportManager2.getParam builds its usual base query for this
        // record.
        HashMap adParam = new HashMap();

        adParam.put("adzType", 1);
        adParam.put("platformId", 0);
        adParam.put("adzId", "1");
        adParam.put("setId", 0);
        adParam.put("flowGroupId", 0);
        adParam.put("rotaId", 0);

        String bodyString = ReportManager2.getInstance().getParam(adParam);

        // Time fields are appended after the base query, e.g. "&timeType=1&adsTime=8&upType=20".
        String endString =  "&timeType=" + timeType;
        endString +=  "&adsTime=" + adsTime;
        endString +=  "&upType="+20;
        AdDebugHelper.LogDByTimerDebug("TimerReportManager timeType: " + timeType + " adsTime: " + adsTime);
        bodyString += endString;
        AdDebugHelper.LogDByTimerDebug("TimerReportManager 数据上报："+bodyString);
        ReportManager2.getInstance().reportSever(bodyString);
    }

    private int getDiffSpaceTime() {
        long spaceTimeLong = System.currentTimeMillis() - mInstance.startTime;
        // Integer division truncates to whole seconds, e.g. 7999 ms gives 7.
        int spaceTime = PriceUtils.longToInt(spaceTimeLong / 1000l);
        return spaceTime;
    }

    private void initConfig(){
    }

    private void shutDownTimer() {
        // shutdownNow stops further ticks and interrupts a running one; the field is then cleared
        // so the next change creates a fresh scheduler.
        if (mInstance.mServiceTimer != null && !mInstance.mServiceTimer.isShutdown()) {
            mInstance.mServiceTimer.shutdownNow();
            mInstance.mServiceTimer = null;
        }
    }
}
