/*
 * Screens forward their create, resume, pause and destroy to the lifecycle methods.
 */
package com.weltaria.common.managers;

import android.app.Activity;
import android.content.Context;

/**
 * App-update strategy and its dialog, driven by the screens' lifecycle.
 */
public interface DoConfigManager {
    void doLoadConfig(Context context);

    void showConfigDialog(Context context);

    void showClickDialog();

    boolean checkShowUpdateEntrance();

    void onActivityCreate(Activity activity);

    void onActivityResume();

    void onActivityPause();

    void onActivityDestroy();

    /**
     * WelcomeAct opens the game screen only when configCallback is called; DoConfigManagerImp
     * calls it at once.
     */
    void onWelcomeLoadConfig(ConfigCallback configCallback);

    interface ConfigCallback {
        void onConfigCallback();
    }
}
