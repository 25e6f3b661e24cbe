/*
 * Launcher screen that queues the start-up tasks on a TaskerDispatcher in onCreate and, when the
 * dispatcher reports its end, asks DoConfigManager to load the welcome config with initSuccess as
 * the callback. initSuccess opens MainGameAct and finishes this screen, guarded so it acts once.
 * The other lifecycle callbacks forward to WelcomeTaskAdapter, which holds the progress animation,
 * the helper and the permission helper, and to AdsMediator.
 */
package com.weltaria.common.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ads.mediation.AdsMediator;
import com.lorlatra.common.tasker.TaskerDispatcher;
import com.lorlatra.common.tasks.PermissionCheckTask;
import com.lorlatra.common.tasks.PrivacyTask;
import com.lorlatra.common.tasks.PrivacyV2Task;
import com.lorlatra.common.tasks.SentryInitTask;
import com.lorlatra.common.tasks.StartLayoutTask;
import com.lorlatra.common.tasks.StartLayoutV2Task;
import com.lorlatra.common.tasks.StatisticInitTask;
import com.lorlatra.common.tasks.UmengPushSDKTask;
import com.lorlatra.common.tasks.WelcomeHelperTask;
import com.lorlatra.common.tasks.WelcomeTaskAdapter;
import com.weltaria.common.act.v2.wrapper.ActWrapper;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.DoConfigManager;
import com.weltaria.common.permission.PermissionHelper;
import com.weltaria.common.utils.DurationTracker;
import com.weltaria.game.MainGameAct;

/**
 * The launcher: runs the welcome chain (layout, privacy, permissions, statistics, crash reporting,
 * push, countdown), then, once the update config is loaded, starts the game screen.
 */
public class WelcomeAct extends BaseAct implements ActWrapper {
    public int bIsInitReady;
    /**
     * Taken from WelcomeTaskAdapter in onCreate, before the tasks are queued.
     */
    public WelcomeHelper theHelper;
    /**
     * Set by initSuccess, so a repeated config callback starts no second game screen.
     */
    private boolean initDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DurationTracker.getInstance().mark("start_act");
        theHelper = WelcomeTaskAdapter.getInstance().getWelcomeHelper();
        // Tasks are added in this order; the finish callback goes through DBTClient, and with
        // DoConfigManagerImp it runs initSuccess straight away.
        new TaskerDispatcher()
                .addTask(new StartLayoutTask())
                .addTask(new PrivacyTask())
                .addTask(new PrivacyV2Task())
                .addTask(new StartLayoutV2Task())
                .addTask(new PermissionCheckTask())
                .addTask(new StatisticInitTask())
                .addTask(new SentryInitTask())
                .addTask(new UmengPushSDKTask())
                .addTask(new WelcomeHelperTask())
                .setOnFinish(() -> DBTClient.getManager(DoConfigManager.class).onWelcomeLoadConfig(this::initSuccess))
                .start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes onPause: the progress animation stopped there starts again.
        WelcomeTaskAdapter.getInstance().startProgressAnim();
        AdsMediator.getInstance().StarActResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        WelcomeTaskAdapter.getInstance().stopProgressAnim();
        AdsMediator.getInstance().StarActPause();
    }

    @Override
    protected void onDestroy() {
        WelcomeTaskAdapter.getInstance().destroyHelper();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Null when the adapter holds no permission helper; the result then goes only to the
        // superclass.
        PermissionHelper helper = WelcomeTaskAdapter.getInstance().getPermissionHelper();
        if (helper != null) {
            helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public Activity getAct() {
        return this;
    }

    /**
     * Start-up is done: go on to the game screen, once.
     */
    public void initSuccess() {
        // Returns early on a second call or while the activity is finishing, so the game screen is
        // opened at most once.
        if (initDone || isFinishing()) {
            return;
        }
        initDone = true;
        // Started before this screen finishes, so the game screen comes up as this one closes.
        startActivity(new Intent(this, MainGameAct.class));
        finishAct();
    }
}
