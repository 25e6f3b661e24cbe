package com.ads.Msg;

import com.weltaria.common.utils.StatisticUtils;

import java.util.HashMap;

/**
 * AdMob's load results: each failure goes out as a statistics event with its code, message and
 * how many loads have failed in a row since the last fill.
 */
public class AdmobErrorReporter {
    private static AdmobErrorReporter instance;
    /**
     * Only reportAdSuccess resets this count.
     */
    private int failsInRow;

    public static synchronized AdmobErrorReporter getInstance() {
        if (instance == null) {
            instance = new AdmobErrorReporter();
        }
        return instance;
    }

    public static class ErrorInfo {
        final int code;
        final String message;

        public ErrorInfo(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    public synchronized void reportAdSuccess() {
        failsInRow = 0;
    }

    public synchronized void reportErrorMsg(ErrorInfo error) {
        // The count includes this failure, so the first failure after a fill reports 1.
        failsInRow++;
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", error.code);
        params.put("message", error.message);
        params.put("fails", failsInRow);
        StatisticUtils.onNewEvent("admob_load_error", params);
    }
}
