/*
 * Decides whether an update dialog may appear over one Activity and shows it on the UI thread.
 * showDialog first asks canShowDialog, where true means refuse, then the posted runnable checks
 * status, the shared BaseConfigDialog.busy flag and whether the Activity is in the foreground once
 * more before showing. status mirrors the Activity lifecycle, 0 after resume and 1 after pause,
 * and only automatic checks are limited by and recorded in ConfigStore.
 */
package com.telrabex.doconfig.managers;

import android.app.Activity;

import com.telrabex.doconfig.data.ConfigData;
import com.telrabex.doconfig.dialog.BaseConfigDialog;
import com.telrabex.doconfig.dialog.UpdateDialog;
import com.telrabex.doconfig.utils.ConfigStore;
import com.telrabex.doconfig.utils.StatisticsReporter;
import com.telrabex.doconfig.utils.UiUtils;
import com.weltaria.common.utils.SYS;

import java.lang.reflect.UndeclaredThrowableException;

/**
 * description: Activity里的一个弹窗展示类
 */
public class DialogShower {

    private static final String TAG = "DBT-DoConfig-" + DialogShower.class.getSimpleName();
    private BaseConfigDialog dialog;
    private final Activity activity;
    private int status;

    public DialogShower(Activity activity) {
        this.status = 0;
        this.activity = activity;
    }

    /**
     * 检测弹窗可展示  以及需要 展示弹窗样式，以及进行展示内容
     * 返回 true 表示不展示弹窗
     */
    private boolean canShowDialog(boolean isConfigCheck, ConfigData config) {
        String msg;
        // 1.1 如果当前context为空，或者当前界面正在finishing，直接不展示
        if (activity == null || activity.isFinishing()) {
            msg = "context 为空，或 当前界面正在结束";
        } else if (isDialogShowing()) {
            // 1.2 如果当前有弹窗，直接不展示
            msg = "当前有弹窗正在展示";
        } else if (!isConfigCheck) {
            // Click requests skip the limit and pause checks; only a missing or finishing Activity
            // or a showing dialog stops them.
            return false;
        } else if (config.isConstraint() != 0
                && (ConfigStore.isCountLimitReached(activity.getApplicationContext(), config.getShowCountLimit())
                || ConfigStore.isWithinFrequency(activity.getApplicationContext(), config.getShowFrequencyLimit()))) {
            // 1.3 次数限制 或者 频率限制，不展示弹窗
            msg = "次数限制 或者 频率限制，不展示弹窗";
        } else if (status != 1) {
            // Reached when the limits pass or the constraint is 0, which ignores them, e.g. count
            // limit 2 with 1 show today and the last show 40 minutes ago under a 30-minute
            // frequency; any status but 1 then allows the dialog.
            return false;
        } else {
            // 1.4 当前 Activity 处于 onPause，不展示弹窗
            msg = "当前 Activity 为 onPause ....";
        }

        SYS.logError(TAG, msg);
        return true;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void showDialog(ConfigData config, boolean isConfigCheck) {
        if (canShowDialog(isConfigCheck, config)) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = new UpdateDialog(activity, config);
                boolean isTopActivity = UiUtils.isTopActivity(activity, activity.getClass().getName());
                SYS.logDebug(TAG, "showDialog mStatus: " + status + "<.dialog.isShow.>" + isDialogShowing()
                        + "<.foreground.>" + isTopActivity);
                // status is read again because it may change before the runnable runs, and the
                // click path never checked it, so a paused Activity gets no dialog.
                if (status == 0 && !isDialogShowing() && isTopActivity) {
                    SYS.logDebug(TAG, "config dialog show ~");
                    dialog.show();
                    StatisticsReporter.reportDialogShow();
                    // The flag is static, so while it stays true every DialogShower reports a
                    // dialog showing and refuses new ones.
                    BaseConfigDialog.busy = true;
                    // 如果有约束条件且为配置检查，才加上此次弹窗记录
                    if (config.isConstraint() != 0 && isConfigCheck) {
                        // Recording bumps today's count and the last display time that the count
                        // and frequency limits read.
                        ConfigStore.recordDisplay(activity.getApplicationContext(), config.getShowCountLimit());
                    }
                } else BaseConfigDialog.busy = false;
            }
        });
    }


    /**
     * Only UndeclaredThrowableException is caught here; other exceptions thrown while scheduling
     * propagate to the caller.
     */
    public void checkToShowDialog(ConfigData config, boolean isConfigCheck) {
        try {
            if (isConfigCheck) {
                SYS.logDebug(TAG, "checkToShowDialog");
            } else {
                SYS.logDebug(TAG, "showClickDialog");
                StatisticsReporter.reportClickUpdateEntrance();
            }
            showDialog(config, isConfigCheck);
        } catch (UndeclaredThrowableException e) {
            e.printStackTrace();
        }

    }

    public boolean isDialogShowing() {
        return BaseConfigDialog.busy;
    }


}
