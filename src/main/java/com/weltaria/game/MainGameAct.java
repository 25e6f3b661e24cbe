package com.weltaria.game;

import android.os.Bundle;

import com.weltaria.common.act.BaseAct;

import layaair.game.LayaEngine;

/**
 * The game screen: hosts the LayaAir engine that runs the game.
 */
public class MainGameAct extends BaseAct {
    private LayaEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new LayaEngine(this);
        setContentView(engine.getView());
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
