package com.qq.e.comm.plugin.reporting;

/**
 * The ad size that a request asks for, as width and height in pixels: a narrow and a wide screen
 * get different splash sizes (RequestBuilder.resolveSizeType).
 */
public enum AdRequestInfo {
    NARROW(640, 960),
    WIDE(1080, 1920);

    private final int width;
    private final int height;

    AdRequestInfo(int width, int height) {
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
