package com.weltaria.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;

import com.weltaria.common.online.OnlineConfig;
import com.weltaria.common.utils.AppStateHelper;
import com.weltaria.common.utils.PlayTimeUtils;
import com.weltaria.common.utils.StatisticUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Screen facts and online parameters for the app's screens.
 */
public class BaseActivityHelper {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isPortrait(Context context) {
        // Anything not landscape counts as portrait, including an undefined orientation.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getStatusBarHeight(Context context) {
        // The status bar height comes from the system dimen. If that resource is absent, the
        // height is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    /** Whether the game runs in its test mode: a debug build. */
    public static boolean getAppDebugStatic() {
        return UserAppHelper.isDebugVersion();
    }

    public static void onEvent(String eventId, String value) {
        StatisticUtils.onEvent(eventId, value);
    }

    public static String getOnlineConfigParams(String key) {
        return OnlineConfig.getString(key);
    }

    /**
     * The day of play: 1 on the day of the first launch, 2 on the next, and so on.
     */
    public static int getLauncherDays(Context context) {
        long first = PlayTimeUtils.getFirstPlayTime(context);
        // With no first play time recorded (0) the result is day 1. Days are whole 24-hour
        // periods, not calendar days: 36 hours after the first launch gives 36/24 = 1, so day 2. A
        // clock set back before the first launch gives 0 or less.
        return first == 0 ? 1 : (int) ((System.currentTimeMillis() - first) / 86400000L) + 1;
    }

    /**
     * How many times the app has been launched.
     */
    public static int getUserLauncherCount() {
        return AppStateHelper.getInstance().getLaunchCount();
    }

    public static void onNewEvent(String eventId) {
        // Sends the event with an empty parameter map.
        StatisticUtils.onNewEvent(eventId, new HashMap<>());
    }

    public static void onNewEvent(String eventId, HashMap<String, Object> params, int[] targets) {
        StatisticUtils.onNewEvent(eventId, params, targets);
    }

    /** A Uri the app's ContentResolver opens the file by. */
    public static Uri getFileUri(Context context, File file) {
        // Built from the path alone; the context is not used.
        return Uri.fromFile(file);
    }

    public static void copyMsgToClipboard(Context context, String msg) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever is on the clipboard. "msg" is only the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText("msg", msg));
    }
}
