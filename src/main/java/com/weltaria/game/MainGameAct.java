package com.weltaria.game;

import android.os.Bundle;

import com.ads.Msg.AdDebugHelper;
import com.weltaria.ad.AdsManager;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.act.BaseAct;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.DoConfigManager;
import com.weltaria.game.callback.LayaCallbackBridge;
import com.weltaria.game.screenshot.ScreenshotManager;

import layaair.game.LayaEngine;

/**
 * The game screen: hosts the LayaAir engine that runs the game, and hands the native side's
 * results to it through LayaCallbackBridge. It sets up the game's ads (AdsManager) and the ad test
 * panel (AdDebugHelper.setLogView), tells them when the engine's first scene is loaded and passes
 * its lifecycle on to them and to the update strategy.
 */
public class MainGameAct extends BaseAct {
    /**
     * Fetched when the activity object is built, before onCreate runs.
     */
    private final DoConfigManager doConfig = DBTClient.getManager(DoConfigManager.class);
    private LayaEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new LayaEngine(this);
        setContentView(engine.getView());
        // Until this point UserGameHelper drops every native result meant for the game.
        UserGameHelper.setCallbackListener(LayaCallbackBridge.getInstance());
        ScreenshotManager.getInstance().init(this);
        doConfig.onActivityCreate(this);
        AdsManager.getInstance().initAds(this);
        AdDebugHelper.setLogView(this);
        // Set after initAds, so the first-scene hook runs against ads that are already set up.
        engine.setFirstSceneLoadedListener(() -> AdsManager.getInstance().initInGameFirstSceneLoadEnd(this));
    }

    /**
     * Each time the game comes to the front, the update strategy may show its dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ScreenshotManager.getInstance().start();
        doConfig.onActivityResume();
        // Called on every resume, not only the first, so the dialog can come back each time.
        doConfig.showConfigDialog(this);
        AdsManager.getInstance().onResume(this);
    }

    /** Back on screen after the whole app was in the background: the hot splash covers the game. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart also runs after another screen of the app covered this one; the background
        // check limits the splash to returns from the background.
        if (UserAppHelper.isBackground()) {
            AdsManager.getInstance().showHotSplash(this);
        }
    }

    @Override
    protected void onPause() {
        // The app's own work stops before super.onPause, the reverse of onResume, where super runs
        // first.
        ScreenshotManager.getInstance().stop();
        doConfig.onActivityPause();
        AdsManager.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        doConfig.onActivityDestroy();
        super.onDestroy();
    }

    /**
     * Calls the game's JavaScript function fn with json ("" means no payload).
     */
    public void layaCallback(String fn, String json) {
        // Posted to the UI thread because callers may be on any thread; engine is only set once
        // onCreate has run.
        runOnUiThread(() -> engine.callJS(fn, json));
    }

    public LayaEngine getEngine() {
        return engine;
    }
}
