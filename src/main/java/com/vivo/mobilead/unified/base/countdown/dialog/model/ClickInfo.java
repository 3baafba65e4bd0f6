package com.vivo.mobilead.unified.base.countdown.dialog.model;

/**
 * Where a click in an ad dialog happened: on screen (raw) and in the view, with the clicked area
 * and the link it leads to when known.
 */
public class ClickInfo {
    public final int rawX;
    public final int rawY;
    public final int x;
    public final int y;
    public final int areaId;
    public final String jumpUrl;

    public ClickInfo(int rawX, int rawY, int x, int y) {
        this(rawX, rawY, x, y, 0, null);
    }

    public ClickInfo(int rawX, int rawY, int x, int y, int areaId, String jumpUrl) {
        this.rawX = rawX;
        this.rawY = rawY;
        this.x = x;
        this.y = y;
        this.areaId = areaId;
        this.jumpUrl = jumpUrl;
    }
}
