/*
 * Process-wide singleton that ties one ConfigLoader and one DialogShower to the current Activity.
 * init holds the Activity weakly, creates both helpers and starts a config request; dialog
 * requests then run on one background thread at a time. No dialog or entrance is offered when the
 * stored configCode equals the running version name, and destroy drops the instance so the next
 * getInstance starts fresh and needs init again.
 */
package com.telrabex.doconfig.managers;

import android.app.Activity;

import com.telrabex.doconfig.utils.ConfigStore;
import com.weltaria.common.utils.AppVersionHelper;
import com.weltaria.common.utils.SYS;

import java.lang.ref.WeakReference;

/**
 * description: 管理者
 */
public class DoConfigManager {

    private static DoConfigManager instance;
    private DialogShower dialogShower;
    private WeakReference<Activity> activityRef;
    private ConfigLoader configLoader;
    private String currentVersion;
    private Thread worker;
    private Runnable task;

    /**
     * Example: configCode 2.1.0 with installed version 2.1.0 gives true, meaning the app already
     * runs the target version; needs a loaded config.
     */
    private boolean isConfigCodeMatched() {
        return currentVersion.equals(configLoader.getConfig().getConfigCode());
    }

    public static DoConfigManager getInstance() {
        if (instance == null) {
            synchronized (DoConfigManager.class) {
                if (instance == null) {
                    instance = new DoConfigManager();
                }
            }
        }
        return instance;
    }


    /**
     * A non-null worker means a check is pending, so further calls are ignored until that task
     * clears it.
     */
    private void scheduleShow(boolean isConfigCheck) {
        if (configLoader != null && configLoader.getConfig() != null
                && dialogShower != null && worker == null) {
            task = new Runnable() {
                @Override
                public void run() {
                    if (isConfigCodeMatched()) return;
                    dialogShower.checkToShowDialog(configLoader.getConfig(), isConfigCheck);
                    task = null;
                    worker = null;
                }
            };
            worker = new Thread(task);
            worker.start();
        }
    }

    /**
     * True only for a resident config (isResident 1) whose configCode differs from the running
     * version; requires init first, since activityRef is read directly.
     */
    public boolean shouldShowEntrance() {

        boolean state = false;
        if (activityRef.get() != null && configLoader != null &&
                configLoader.getConfig() != null &&
                configLoader.getConfig().isResident() == 1 &&
                !isConfigCodeMatched()) {
            state = true;
        }

        return state;
    }


    public void showClickDialog() {
        SYS.logDebug("DBT-DoConfig", "showClickDialog");
        scheduleShow(false);
    }

    public void setStatus(int status) {
        dialogShower.setStatus(status);
    }

    public void init(Activity activity) {
        activityRef = new WeakReference<>(activity);
        currentVersion = AppVersionHelper.getInstance().getVersionName(activityRef.get());
        dialogShower = new DialogShower(activityRef.get());
        configLoader = new ConfigLoader(activityRef.get());
        // Called for its side effects of reporting and clearing the store after a version change;
        // its result is not used.
        ConfigStore.hasConfigChanged(activityRef.get());
        loadVersionConfig();
    }

    public void showConfigDialog() {
        SYS.logDebug("DBT-DoConfig", "showConfigDialog");
        scheduleShow(true);
    }


    public void destroy() {
        if (worker != null && worker.isAlive()) {
            worker.interrupt();
            task = null;
            worker = null;
        }
        instance = null;
    }


    public void loadVersionConfig() {
        SYS.logDebug("DBT-DoConfig", "startLoadVersionConfig..>");
        if (configLoader == null) return;
        configLoader.requestConfig();
    }


}
