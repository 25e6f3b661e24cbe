package com.weltaria.game.feed;

/**
 * The kinds of feed slot the game asks for (FeedAdsGameInfo.btnType).
 */
public class GameAdsBtnType {
    /** A small video-cube slot over the game scene. */
    public static final String OVER_SCENE_VIDEO = "overSceneVideo";
}
