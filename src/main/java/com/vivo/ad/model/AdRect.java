package com.vivo.ad.model;

import java.io.Serializable;

/**
 * A rectangle given by its start and end corners.
 */
public class AdRect implements Serializable {
    private int startX;
    private int startY;
    private int endX;
    private int endY;

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public void setEndX(int endX) {
        this.endX = endX;
    }

    public void setEndY(int endY) {
        this.endY = endY;
    }
}
