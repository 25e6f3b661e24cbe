/*
 * Turns ad revenue reports into analytics events along three independent paths. init parses the
 * online parameter ad_top_revenue into a day window and a reversed tier list. Each reportAdsReveue
 * call adds its revenue to a window total persisted in shared preferences and finds the tier that
 * total now falls in. It then fires a once-only event for every tier up to that one that the
 * persisted uploaded list does not yet hold. The same call keeps two more pending totals in
 * preferences, each reported and zeroed once it reaches its threshold: 0.01, and
 * ad_cumulative_revenue, which defaults to 0.05.
 */
package com.ads.adapters;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.LogUtil;
import com.weltaria.common.utils.PriceUtils;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.StatisticUtils;
import com.tallara.common.statistic.RevenueStatistic;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AdsRevenueReport {

    private static final String TAG = "AdsRevenueReport";

    /**
     * Preference keys for the two pending totals that reportAdsReveue flushes at 0.01 and at the
     * ad_cumulative_revenue threshold.
     */
    private static final String SP_LOCAL_VALUE = "sp_local_total_new_value";
    private static final String SP_LOCAL_AF_VALUE = "sp_local_total_af_new_value";

    /**
     * Keys of tiers already reported in the current window, each the label followed by the limit,
     * e.g. "b1.0". Saved to preferences as an "="-joined string, and non-null whenever ltvBean is,
     * since init loads it before it can set ltvBean.
     */
    private List<String> uploadedList;

    /**
     * Parsed tier config; stays null while the parameter is missing or malformed, which skips the
     * tier events and makes each report retry init.
     */
    private AdsRevenueLtvBean ltvBean;
    /**
     * Tier the window total was last found in; the tier search resumes from its position, so
     * within one window the reported tier only moves upward.
     */
    private AdsRevenueLtvBean.LimitLevel lastLabel;
    /**
     * In-memory copy of the persisted window total; null until cacheAccumulationRevenue first
     * loads it.
     */
    private Float accumulatedRevenue;
    /**
     * Window start day, counted in days since the epoch at UTC+8; null until set in this process,
     * and while null the persisted value is read on each use.
     */
    private Long accumulatedDay;

    /**
     * Expects "days,label_amount,label_amount...": the first token is the window length in days,
     * and each later token must split on "_" into exactly two non-empty parts with a float amount.
     * Any bad token stops parsing and leaves ltvBean unset. For "7,a_5,b_1" the window is 7 days
     * and the list ends up [b 1.0, a 5.0].
     */
    public void init() {
        String onlineParams = BaseActivityHelper.getOnlineConfigParams("ad_top_revenue");
        String adsLtv = PriceUtils.optString(onlineParams, null);
        if (!TextUtils.isEmpty(adsLtv)) {
            // Loaded here so uploadedList exists before ltvBean can be assigned below.
            cacheUploadedListString();
            String errorMsg = null;
            String[] strArray = adsLtv.split(",");
            List<AdsRevenueLtvBean.LimitLevel> levelList = new ArrayList<>();
            boolean hasError = false;
            int dayNum = 0;
            for (int i = 0; i < strArray.length; i++) {
                String str = strArray[i];
                if (i == 0) {
                    if (TextUtils.isEmpty(str)) {
                        hasError = true;
                        errorMsg = "Day empty error! ads_ltv == " + adsLtv;
                        break;
                    } else {
                        try {
                            dayNum = Integer.parseInt(str);
                        } catch (NumberFormatException e) {
                            hasError = true;
                            errorMsg = "Day format error! ads_ltv == " + adsLtv;
                            break;
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(str)) {
                        hasError = true;
                        errorMsg = "Limit empty error! ads_ltv == " + adsLtv;
                        break;
                    }
                    String[] limitArray = str.split("_");
                    if (limitArray.length != 2) {
                        hasError = true;
                        errorMsg = "Limit format error! ads_ltv == " + adsLtv;
                        break;
                    }
                    String label = limitArray[0];
                    String amountStr = limitArray[1];
                    if (TextUtils.isEmpty(label) || TextUtils.isEmpty(amountStr)) {
                        hasError = true;
                        errorMsg = "Limit format error! ads_ltv == " + adsLtv;
                        break;
                    }
                    float moneyAmount;
                    try {
                        moneyAmount = Float.parseFloat(amountStr);
                    } catch (NumberFormatException e) {
                        hasError = true;
                        errorMsg = "Limit format error! ads_ltv == " + adsLtv;
                        break;
                    }
                    levelList.add(new AdsRevenueLtvBean.LimitLevel(label, moneyAmount));
                }
            }
            if (!hasError) {
                ltvBean = new AdsRevenueLtvBean(dayNum, levelList);
                // Reversal gives the order getSatisfiedLimitLabel scans in, where each tier's
                // limit must lie below the next one's, so the parameter lists tiers from highest
                // amount to lowest.
                Collections.reverse(ltvBean.getData());
                LogUtil.log(TAG, "Parse ads_ltv success");
            } else {
                LogUtil.log(TAG, errorMsg);
            }
        } else {
            LogUtil.log(TAG, "Not found ads_ltv online params");
        }
    }

    /**
     * 广告收益上报
     * @param valueMicros 展示广告获取的收益
     * @param isInPicroCent 为 1 时收益先除以 1000000
     */
    public void reportAdsReveue(float valueMicros, int ad_platform, String adiD, String mAdEvent, int precision, int isInPicroCent) {
        // the tiers, once the online parameters have come (init ran at the helper's creation)
        if (ltvBean == null) {
            init();
        }
        // With the flag at 1, 2500 becomes 0.0025; any other flag value takes valueMicros as it
        // is.
        if (isInPicroCent == 1) {
            valueMicros = valueMicros / 1000000;
        }
        LogUtil.log(TAG, "reportAdsRevenue" + " valueMicros == " + valueMicros);

        if (ltvBean != null) {
            // Can hold several tiers when one report jumps past more than one limit; null or empty
            // when no new tier was reached.
            List<AdsRevenueLtvBean.LimitLevel> levelList = addAccumulationForUploadLevels(valueMicros);
            if (levelList != null && levelList.size() > 0) {
                for (AdsRevenueLtvBean.LimitLevel level : levelList) {
                    // For a 7-day window and tier label b this gives ads_revenue_7days_b.
                    final String eventName = "ads_revenue_" + ltvBean.getDays() + "days_" + level.getLabel();

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("att",true);

                    StatisticUtils.onNewEventOnlyOnce(eventName, params, new int[]{4, 3});

                    LogUtil.log(TAG, "onEventAdsRevenue eventName == " + eventName);
                }
            }
        }
        //广告收益上报
        float localTotalValue = SharedPreferencesUtil.getInstance().getFloat(UserAppHelper.curApp(), SP_LOCAL_VALUE, 0f);
        localTotalValue += valueMicros;
        if (localTotalValue < 0.01f) {
            SharedPreferencesUtil.getInstance().setFloat(UserAppHelper.curApp(), SP_LOCAL_VALUE, localTotalValue);
            LogUtil.log(TAG, "0.01 limit " + "save localTotalValue == " + localTotalValue);
        } else {
            LogUtil.log(TAG, "0.01 limit " + "report localTotalValue == " + localTotalValue);
            RevenueStatistic.reportAdRevenue(localTotalValue, ad_platform, adiD, mAdEvent, precision);
            SharedPreferencesUtil.getInstance().setFloat(UserAppHelper.curApp(), SP_LOCAL_VALUE, 0f);
        }

        float localAfTotalValue = SharedPreferencesUtil.getInstance().getFloat(UserAppHelper.curApp(), SP_LOCAL_AF_VALUE, 0f);
        localAfTotalValue += valueMicros;
        // Second batch with its own key and a configurable threshold; a threshold of 0 falls back
        // to 0.05, since 0 would flush on every report.
        String apf05 = BaseActivityHelper.getOnlineConfigParams("ad_cumulative_revenue");
        float adLimit = PriceUtils.optFloat(apf05, 0.05f);
        LogUtil.log(TAG, "ad_cumulative_revenue == " + adLimit);
        if (adLimit == 0f) {
            adLimit = 0.05f;
        }
        if (localAfTotalValue < adLimit) {
            SharedPreferencesUtil.getInstance().setFloat(UserAppHelper.curApp(), SP_LOCAL_AF_VALUE, localAfTotalValue);
            LogUtil.log(TAG, adLimit + " limit " + "save localAfTotalValue == " + localAfTotalValue);
        } else {
            LogUtil.log(TAG, adLimit + " limit " + "report localAfTotalValue == " + localAfTotalValue);

            // The flushed event carries the batched total as value but only the current call's
            // platform, ids and precision, in USD.
            HashMap<String, Object> params = new HashMap<>();
            params.put("att",true);
            params.put("value", localAfTotalValue);
            params.put("ad_platform",String.valueOf(ad_platform));
            params.put("ad_source",mAdEvent);
            params.put("ad_format",adiD);
            params.put("precision_type",precision);
            params.put("currency", "USD");

            StatisticUtils.onNewEvent("client_ad_revenue", params, new int[]{3});
            SharedPreferencesUtil.getInstance().setFloat(UserAppHelper.curApp(), SP_LOCAL_AF_VALUE, 0f);
        }

    }

    /**
     * Adds revenue to the current window's total and returns the tier the total newly entered, or
     * null. Days are counted from the epoch shifted by 8 hours (28800000 ms), so windows roll over
     * at midnight UTC+8. The persisted start day defaults to 0, so the very first call takes the
     * reset branch.
     */
    private AdsRevenueLtvBean.LimitLevel addAccumulationForUploadLevel(float revenue) {
        // 按东八区计算的天数
        long currentDay = (System.currentTimeMillis() + 28800000) / 86400000L;
        if (currentDay < 0) {
            return null;
        }
        long beforeDay = getAccumulationAccumulatedStartDay();
        // Must run before the sum below: it loads accumulatedRevenue and, when that is non-zero,
        // rebuilds lastLabel from it after a restart.
        cacheAccumulationRevenue();
        long diffDay = currentDay - beforeDay;
        // A gap of at least the window length, or a clock that moved back, starts a new window.
        // The total becomes this revenue alone and the uploaded keys are cleared, so every tier
        // can be reported again. With days 7 and start day 100, day 107 resets while day 106 still
        // adds; with days 0 every call resets.
        if (diffDay >= ltvBean.getDays() || diffDay < 0) {
            LogUtil.log(TAG, "Reset Accumulation. " + "current limit day is == " + ltvBean.getDays());
            lastLabel = null;
            setAccumulationAccumulatedStartDay(currentDay);
            setAccumulationRevenue(revenue);
            emptyUploadReportFlag();
            return getSatisfiedLimitLabel(revenue);
        } else {
            // Summing the decimal string forms through BigDecimal keeps the stored total equal to
            // the decimal sum of the printed values rather than compounding float rounding.
            float accumulatedRev = new BigDecimal(Float.toString(accumulatedRevenue))
                    .add(new BigDecimal(Float.toString(revenue)))
                    .floatValue();
            setAccumulationRevenue(accumulatedRev);
            return getSatisfiedLimitLabel(accumulatedRev);
        }
    }

    /**
     * Expands the newly entered tier into every tier up to and including it that has not been
     * reported yet. With tiers [1.0, 3.0, 5.0] and a total of 3.5 the index is 1, so tiers 1.0 and
     * 3.0 are returned unless their keys are already in uploadedList. The keys are added and saved
     * before returning, so a tier is reported once per window.
     */
    private List<AdsRevenueLtvBean.LimitLevel> addAccumulationForUploadLevels(float revenue) {
        AdsRevenueLtvBean.LimitLevel level = addAccumulationForUploadLevel(revenue);
        if (level != null) {
            List<AdsRevenueLtvBean.LimitLevel> levelList = new ArrayList<>();
            // LimitLevel does not override equals, so this finds the very instance
            // getSatisfiedLimitLabel returned.
            int index = ltvBean.getData().indexOf(level);
            for (int i = 0; i <= index; i++) {
                AdsRevenueLtvBean.LimitLevel item = ltvBean.getData().get(i);
                String key = item.label + item.getLimit();
                if (!uploadedList.contains(key)) {
                    levelList.add(item);
                    uploadedList.add(key);
                }
            }
            storeUploadedListString();
            return levelList;
        }
        return null;
    }

    /**
     * Scans from lastLabel's position for the tier whose range [limit, next limit) holds revenue;
     * the last tier has no upper bound. It returns that tier and stores it in lastLabel only when
     * it differs from lastLabel; the same tier again, or revenue below every scanned limit, gives
     * null. With tiers [1.0, 3.0, 5.0]: 0.5 gives null, 3.5 gives the 3.0 tier, and a later 3.9
     * gives null.
     */
    private AdsRevenueLtvBean.LimitLevel getSatisfiedLimitLabel(float revenue) {
        int index = 0;
        if (lastLabel != null) {
            index = ltvBean.getData().indexOf(lastLabel);
        }
        for (int i = index; i < ltvBean.getData().size(); i++) {
            AdsRevenueLtvBean.LimitLevel first = ltvBean.getData().get(i);
            if (i < ltvBean.getData().size() - 1) {
                AdsRevenueLtvBean.LimitLevel second = ltvBean.getData().get(i + 1);
                if (revenue >= first.getLimit() && revenue < second.getLimit()) {
                    if (lastLabel != first) {
                        lastLabel = first;
                        return lastLabel;
                    } else {
                        LogUtil.log(TAG, "Current limit level already uploaded.");
                        return null;
                    }
                }
            } else {
                if (revenue >= first.getLimit()) {
                    if (lastLabel != first) {
                        lastLabel = first;
                        return lastLabel;
                    } else {
                        LogUtil.log(TAG, "Current limit level already uploaded.");
                        return null;
                    }
                }
            }
        }
        return null;
    }

    private void cacheAccumulationRevenue() {
        if (accumulatedRevenue == null) {
            accumulatedRevenue = SharedPreferencesUtil.getInstance().getFloat(UserAppHelper.curApp(), "FirebaseRevenueAccumulatedNewKey", 0f);
            // The search runs only to set lastLabel; its result is dropped, so the restored total
            // reports nothing by itself.
            if (accumulatedRevenue != 0f) {
                getSatisfiedLimitLabel(accumulatedRevenue);
            }
        }
    }

    /**
     * Keeps memory and preferences in step for each new window total.
     */
    private void setAccumulationRevenue(float revenue) {
        accumulatedRevenue = revenue;
        LogUtil.log(TAG, "Current accumulation revenue is == " + accumulatedRevenue);
        SharedPreferencesUtil.getInstance().setFloat(UserAppHelper.curApp(), "FirebaseRevenueAccumulatedNewKey", revenue);
    }

    /**
     * Reads preferences whenever accumulatedDay has not been set in this process, without caching
     * the result; 0 when nothing is stored.
     */
    private long getAccumulationAccumulatedStartDay() {
        if (accumulatedDay == null) {
            return SharedPreferencesUtil.getInstance().getLong(UserAppHelper.curApp(), "FirebaseRevenueAccumulatedDayKey", 0L);
        }
        return accumulatedDay;
    }

    private void setAccumulationAccumulatedStartDay(long day) {
        accumulatedDay = day;
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(), "FirebaseRevenueAccumulatedDayKey", day);
    }

    /**
     * Only the first call loads; an absent or empty stored string leaves an empty list.
     */
    private void cacheUploadedListString() {
        if (uploadedList == null) {
            uploadedList = new ArrayList<>();
            String uploadListStr = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "FirebaseRevenueUploadedListKey", null);
            if (!TextUtils.isEmpty(uploadListStr)) {
                String[] uploadListArr = uploadListStr.split("=");
                if (uploadListArr.length > 0) {
                    uploadedList = new ArrayList<>(Arrays.asList(uploadListArr));
                }
            }
        }
    }

    /**
     * Joins keys with "=", so ["b1.0", "a5.0"] becomes "b1.0=a5.0"; an empty list stores null
     * instead.
     */
    private void storeUploadedListString() {
        if (uploadedList != null && uploadedList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < uploadedList.size(); i++) {
                builder.append(uploadedList.get(i));
                if (i != uploadedList.size() - 1) {
                    builder.append("=");
                }
            }
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "FirebaseRevenueUploadedListKey", builder.toString());
        } else {
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "FirebaseRevenueUploadedListKey", null);
        }
    }

    /**
     * Runs when a window resets, so tiers reported in the old window do not block reports in the
     * new one.
     */
    private void emptyUploadReportFlag() {
        if (uploadedList != null) {
            uploadedList.clear();
            storeUploadedListString();
        }
    }


    @Keep
    static class AdsRevenueLtvBean {

        private int days;
        private List<LimitLevel> data;

        public AdsRevenueLtvBean(int days, List<LimitLevel> data) {
            this.days = days;
            this.data = data;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public List<LimitLevel> getData() {
            return data;
        }

        public void setData(List<LimitLevel> data) {
            this.data = data;
        }

        /**
         * One tier: a label used in event names and uploaded keys, and the revenue amount at which
         * it is reached.
         */
        static class LimitLevel {

            private String label;
            private float limit;

            public LimitLevel(String label, float limit) {
                this.label = label;
                this.limit = limit;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public float getLimit() {
                return limit;
            }

            public void setLimit(float limit) {
                this.limit = limit;
            }
        }

    }
}
