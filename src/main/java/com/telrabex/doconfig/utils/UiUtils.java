/*
 * UI helpers: inflate a layout without a parent, and tell whether a named activity class is in the
 * foreground.
 */
package com.telrabex.doconfig.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.weltaria.common.act.v2.ActivityHolder;

import java.util.List;

public class UiUtils {
    /**
     * Passing null as root returns the inflated view unattached to any parent.
     */
    public static View inflateView(Context context, int id) {
        return View.inflate(context, id, null);
    }

    // 判断当前activity是否是自己的activity
    public static boolean isTopActivity(Context context, String activityClassName) {
        if (context == null || TextUtils.isEmpty(activityClassName)) {
            return false;
        }
        // 获得当前运行的activity
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested, and its top activity's class name must match exactly.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        // When the system lists no task, the app's own record of its top activity answers.
        if (runningTaskInfos == null || runningTaskInfos.size() <= 0) {
            Activity top = ActivityHolder.getInstance().getTopActivity();
            return top != null && activityClassName.equals(top.getClass().getName());
        }

        String clsName = runningTaskInfos.get(0).topActivity.getClassName();
        return activityClassName.equals(clsName);
    }


}
