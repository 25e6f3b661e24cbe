/*
 * Forwards Activity lifecycle events and user actions to the DoConfigManager singleton; @Keep
 * keeps it from being removed or renamed by code shrinking. onActivityCreate must come first,
 * since it builds the manager's loader and dialog shower, and pause and resume set the shower's
 * status to 1 and 0.
 */
package com.telrabex.doconfig.managers;

import android.app.Activity;

import androidx.annotation.Keep;

/**
 * description: 版本配置文件. 管理类
 */
@Keep
public class DoConfigHelper {

    public void doVersionConfig() {
        DoConfigManager.getInstance().loadVersionConfig();
    }

    public void onActivityCreate(Activity activity) {
        DoConfigManager.getInstance().init(activity);
    }


    public void onActivityDestroy() {
        DoConfigManager.getInstance().destroy();
    }


    public void onActivityPause() {
        DoConfigManager.getInstance().setStatus(1);
    }


    public boolean checkShowUpdateEntrance() {
        return DoConfigManager.getInstance().shouldShowEntrance();
    }


    public void showConfigDialog() {
        DoConfigManager.getInstance().showConfigDialog();
    }


    public void showClickDialog() {
        DoConfigManager.getInstance().showClickDialog();
    }


    public void onActivityResume() {
        DoConfigManager.getInstance().setStatus(0);
    }

}
