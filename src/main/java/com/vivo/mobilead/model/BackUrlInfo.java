package com.vivo.mobilead.model;

/**
 * The way back into the app from an ad's landing app: the deep link that returns, and the label
 * of the button that offers it.
 */
public class BackUrlInfo {

    private final String backUrl;
    private final String buttonName;

    public BackUrlInfo(String backUrl, String buttonName) {
        this.backUrl = backUrl;
        this.buttonName = buttonName;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public String getButtonName() {
        return buttonName;
    }

    @Override
    public String toString() {
        return backUrl;
    }
}
