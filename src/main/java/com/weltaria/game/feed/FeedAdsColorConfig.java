package com.weltaria.game.feed;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * The colours the game gives its feed slot, by Cocos2dxAdsViewHelper key; a white-on-blue button
 * and white title where it gives none.
 */
public class FeedAdsColorConfig {
    private final Map<String, Integer> colors = new HashMap<>();

    public FeedAdsColorConfig(Map<String, Integer> gameColors) {
        colors.put(Cocos2dxAdsViewHelper.VBCAction, Color.rgb(0x1E, 0x6F, 0xD9));
        colors.put(Cocos2dxAdsViewHelper.VCAction, Color.WHITE);
        colors.put(Cocos2dxAdsViewHelper.VCTitle, Color.WHITE);
        // The game's colours go in last, so any key the game gives replaces its default.
        colors.putAll(gameColors);
    }

    public int getColor(String key) {
        // Unboxing throws NullPointerException for a key that has neither a default nor a game
        // colour.
        return colors.get(key);
    }
}
