package com.qq.e.ads.nativ;

/**
 * The size the app asks for an ad view, in dp. FULL_WIDTH takes the screen's width and AUTO_HEIGHT
 * lets the ad decide its height.
 */
public final class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
