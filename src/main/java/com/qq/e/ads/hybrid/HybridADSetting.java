package com.qq.e.ads.hybrid;

import android.graphics.Color;

/**
 * The look of the title bar over a hybrid ad page: colours, title text and size, the back
 * separator's length in dp, and the names of drawables that replace the built-in back and close
 * images (empty for the built-in ones).
 */
public class HybridADSetting {
    private int titleBarColor = Color.WHITE;
    private int separatorColor = Color.LTGRAY;
    private int backSeparatorLength = 24;
    private int titleColor = Color.BLACK;
    private int titleSize = 18;
    private String title = "";
    private String backButtonImage;
    private String closeButtonImage;

    public int getTitleBarColor() {
        return titleBarColor;
    }

    public int getSeparatorColor() {
        return separatorColor;
    }

    public int getBackSeparatorLength() {
        return backSeparatorLength;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public String getTitle() {
        return title;
    }

    public String getBackButtonImage() {
        return backButtonImage;
    }

    public String getCloseButtonImage() {
        return closeButtonImage;
    }
}
