package com.weltaria.game.feed;

/**
 * A place in the game screen that the game gives an icon ad: its name, size and offset, in pixels.
 */
public class AdSlot2 {
    /**
     * A plain holder with no checks; any field may stay null or 0.
     */
    public String name;
    public int width;
    public int height;
    public int marginLeft;
    public int marginTop;
}
