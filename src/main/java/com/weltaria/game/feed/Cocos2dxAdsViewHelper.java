package com.weltaria.game.feed;

/**
 * The keys under which the game describes its feed slot: VN* a view's place (FeedAdsLayoutConfig),
 * VBC* a background colour and VC* a text colour (FeedAdsColorConfig).
 */
public class Cocos2dxAdsViewHelper {
    /**
     * Each value is its own name, so the keys the game supplies must match these strings exactly.
     */
    public static final String VNPicture = "VNPicture";
    public static final String VBCAction = "VBCAction";
    public static final String VCAction = "VCAction";
    public static final String VCTitle = "VCTitle";
}
