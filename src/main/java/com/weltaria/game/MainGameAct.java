package com.weltaria.game;

import android.os.Bundle;

import com.weltaria.common.act.BaseAct;
import com.weltaria.game.callback.LayaCallbackBridge;
import com.weltaria.game.screenshot.ScreenshotManager;

import layaair.game.LayaEngine;

/**
 * The game screen: hosts the LayaAir engine that runs the game, and hands the native side's
 * results to it through LayaCallbackBridge.
 */
public class MainGameAct extends BaseAct {
    private LayaEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new LayaEngine(this);
        setContentView(engine.getView());
        UserGameHelper.setCallbackListener(LayaCallbackBridge.getInstance());
        ScreenshotManager.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenshotManager.getInstance().start();
    }

    @Override
    protected void onPause() {
        ScreenshotManager.getInstance().stop();
        super.onPause();
    }

    /**
     * Calls the game's JavaScript function fn with json ("" means no payload).
     */
    public void layaCallback(String fn, String json) {
        runOnUiThread(() -> engine.callJS(fn, json));
    }

    public LayaEngine getEngine() {
        return engine;
    }
}
