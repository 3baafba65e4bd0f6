package com.qq.e.comm.plugin.adconfig;

/**
 * How one ad of a load answered: the ad, its status (3 when it loaded, 1 when it failed), its
 * price and id, how long it took, and the error it gave. The readers' names were changed file by
 * file, so one value may be read under several names.
 */
public class AdResponse<T> {
    public static final int STATUS_FAILED = 1;
    public static final int STATUS_LOADED = 3;

    private T ad;
    private int status;
    private int price;
    private String adId;
    private Integer costTime;
    private Integer errorCode;
    private String errorMessage;

    public void setAd(T ad) {
        this.ad = ad;
    }

    public T getAd() {
        return ad;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getState() {
        return status;
    }

    public boolean getLoaded() {
        return status == STATUS_LOADED;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public int getScore() {
        return price;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    public String getRequestId() {
        return adId;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    /** How long the ad took to answer, in ms. */
    public Integer getWeight() {
        return costTime;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public Integer getCode() {
        return errorCode;
    }

    public Integer getExtra() {
        return errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getMessage() {
        return errorMessage;
    }

    public String getDesc() {
        return errorMessage;
    }

    public String getDetail() {
        return errorMessage;
    }
}
