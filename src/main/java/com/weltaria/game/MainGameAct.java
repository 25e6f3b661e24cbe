package com.weltaria.game;

import android.os.Bundle;

import com.weltaria.ad.AdsManager;
import com.weltaria.common.act.BaseAct;
import com.weltaria.game.callback.LayaCallbackBridge;

import layaair.game.LayaEngine;

/**
 * The game screen: hosts the LayaAir engine that runs the game, and hands the native side's
 * results to it through LayaCallbackBridge. It sets up the game's ads (AdsManager), tells them
 * when the engine's first scene is loaded and passes its lifecycle on to them.
 */
public class MainGameAct extends BaseAct {
    private LayaEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new LayaEngine(this);
        setContentView(engine.getView());
        UserGameHelper.setCallbackListener(LayaCallbackBridge.getInstance());
        AdsManager.getInstance().initAds(this);
        engine.setFirstSceneLoadedListener(() -> AdsManager.getInstance().initInGameFirstSceneLoadEnd(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        AdsManager.getInstance().onPause(this);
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
