package com.vivo.mobilead.util;

import com.vivo.ad.model.AdData;

/**
 * One ad source's answer to an ad request: the ad it found, or its error. The primary source
 * also tells the priority order of the sources, the request id, the strategy and the position.
 */
public class AdResponse {

    private final Integer sourceId;
    private final AdData adData;
    private final int errorCode;
    private final String errorMessage;
    private int[] priorityIds;
    private String requestId;
    private int strategy;
    private String positionId;

    private AdResponse(Integer sourceId, AdData adData, int errorCode, String errorMessage) {
        this.sourceId = sourceId;
        this.adData = adData;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static AdResponse success(int sourceId, AdData adData) {
        return new AdResponse(sourceId, adData, 0, null);
    }

    public static AdResponse failure(int sourceId, int errorCode, String errorMessage) {
        return new AdResponse(sourceId, null, errorCode, errorMessage);
    }

    /** Sets what only the primary source tells. */
    public AdResponse setPrimaryInfo(int[] priorityIds, String requestId, int strategy, String positionId) {
        this.priorityIds = priorityIds;
        this.requestId = requestId;
        this.strategy = strategy;
        this.positionId = positionId;
        return this;
    }

    public Integer getSourceId() {
        return sourceId;
    }

    public boolean isSuccess() {
        return adData != null;
    }

    public AdData getAdData() {
        return adData;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int[] getPriorityIds() {
        return priorityIds;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getStrategy() {
        return strategy;
    }

    public String getPositionId() {
        return positionId;
    }
}
