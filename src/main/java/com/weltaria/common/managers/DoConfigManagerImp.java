package com.weltaria.common.managers;

import android.app.Activity;
import android.content.Context;

import com.telrabex.doconfig.managers.DoConfigHelper;

/**
 * The app-update strategy and its dialog, served by DoConfigHelper.
 */
public class DoConfigManagerImp implements DoConfigManager {
    /**
     * One helper per manager; DBTClient caches the manager, so the helper lasts as long as that
     * cached instance.
     */
    private final DoConfigHelper helper = new DoConfigHelper();

    @Override
    public void doLoadConfig(Context context) {
        // The context is not used.
        helper.doVersionConfig();
    }

    @Override
    public void showConfigDialog(Context context) {
        helper.showConfigDialog();
    }

    @Override
    public void showClickDialog() {
        helper.showClickDialog();
    }

    @Override
    public boolean checkShowUpdateEntrance() {
        return helper.checkShowUpdateEntrance();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        helper.onActivityCreate(activity);
    }

    @Override
    public void onActivityResume() {
        helper.onActivityResume();
    }

    @Override
    public void onActivityPause() {
        helper.onActivityPause();
    }

    @Override
    public void onActivityDestroy() {
        helper.onActivityDestroy();
    }

    /**
     * The strategy is asked for when the game screen is created, so the welcome screen has
     * nothing to wait for.
     */
    @Override
    public void onWelcomeLoadConfig(ConfigCallback configCallback) {
        // The callback runs at once, on the caller's thread; a null callback is allowed.
        if (configCallback != null) {
            configCallback.onConfigCallback();
        }
    }
}
