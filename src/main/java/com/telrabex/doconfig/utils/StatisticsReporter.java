/*
 * Sends update-flow analytics through StatisticUtils.onNewEvent, always under the event name
 * dbt_app_update with a small map of attributes, and logs each call at debug level. Click events
 * share the type value click_type and tell the action apart by the click_type entry, while the
 * dialog-show and install events carry only a type.
 */
package com.telrabex.doconfig.utils;

import com.weltaria.common.utils.SYS;
import com.weltaria.common.utils.StatisticUtils;

import java.util.HashMap;

public class StatisticsReporter {

    private static final String EVENT_VALUE_FOR_TOTAL = "dbt_app_update";
    private static final String KEY_TYPE = "type";
    private static final String KEY_CLICK_TYPE = "click_type";

    public static void reportClickGiveUpUpdate() {
        SYS.logDebug("DBT-DoConfig", "reportClickGiveUpUpdate");
        HashMap<String, Object> map = new HashMap<>();
        // The type value is the key name itself, so every click event is reported as type
        // click_type.
        map.put(KEY_TYPE, KEY_CLICK_TYPE);
        map.put(KEY_CLICK_TYPE, "click_give_up_update");
        StatisticUtils.onNewEvent(EVENT_VALUE_FOR_TOTAL, map);
    }


    // 点击客户端入口
    public static void reportClickUpdateEntrance() {
        SYS.logDebug("DBT-DoConfig", "reportClickUpdateEntrance");
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_TYPE, KEY_CLICK_TYPE);
        map.put(KEY_CLICK_TYPE, "click_update_entrance");
        StatisticUtils.onNewEvent(EVENT_VALUE_FOR_TOTAL, map);
    }

    /**
     * 更新弹窗展示的记录
     */
    public static void reportDialogShow() {
        // Called each time DialogShower shows the dialog, whether from an automatic check or a
        // click.
        SYS.logDebug("DBT-DoConfig", "reportDialogShow");
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_TYPE, "update_dialog_show");
        StatisticUtils.onNewEvent(EVENT_VALUE_FOR_TOTAL, map);
    }

    public static void reportClickToMarket() {
        SYS.logDebug("DBT-DoConfig", "reportClickToMarket");
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_TYPE, KEY_CLICK_TYPE);
        map.put(KEY_CLICK_TYPE, "click_to_market");
        StatisticUtils.onNewEvent(EVENT_VALUE_FOR_TOTAL, map);
    }

    public static void reportClickExitGame() {
        SYS.logDebug("DBT-DoConfig", "reportClickExitGame");
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_TYPE, KEY_CLICK_TYPE);
        map.put(KEY_CLICK_TYPE, "click_exit_game");
        StatisticUtils.onNewEvent(EVENT_VALUE_FOR_TOTAL, map);
    }

    /**
     * 新版本安装成功
     */
    public static void reportInstallPackageSuccess() {
        // Sent by ConfigStore.hasConfigChanged when the saved version name differs from the
        // running one.
        SYS.logDebug("DBT-DoConfig", "reportInstallPackageSuccess");
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_TYPE, "install_package_success");
        StatisticUtils.onNewEvent(EVENT_VALUE_FOR_TOTAL, map);
    }

}
