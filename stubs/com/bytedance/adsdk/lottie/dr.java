package com.bytedance.adsdk.lottie;

/**
 * Stand-in for the Lottie renderer's image asset (outside code): its id, file name, folder and
 * size.
 */
public class dr {
    private final String id;
    private final String fileName;
    private final String dirName;
    private final int width;
    private final int height;

    public dr(String id, String fileName, String dirName, int width, int height) {
        this.id = id;
        this.fileName = fileName;
        this.dirName = dirName;
        this.width = width;
        this.height = height;
    }

    public String x() {
        return id;
    }

    public String dr() {
        return fileName;
    }

    public String lb() {
        return dirName;
    }

    public int u() {
        return width;
    }

    public int f() {
        return height;
    }
}
