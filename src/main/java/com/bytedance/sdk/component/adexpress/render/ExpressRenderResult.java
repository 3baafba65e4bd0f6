package com.bytedance.sdk.component.adexpress.render;

/**
 * What a template render reported: whether it succeeded, the rendered size in dp, and on failure
 * an error code and message.
 */
public class ExpressRenderResult {
    private boolean success;
    private double width;
    private double height;
    private int errorCode;
    private String errorMessage;
    private int adType;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }
}
