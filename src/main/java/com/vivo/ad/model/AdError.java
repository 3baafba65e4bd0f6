package com.vivo.ad.model;

/**
 * An ad request's failure: its code and message, the request's id and token, the ids of the ads
 * it offered (show priority), and a sub code and sub message that refine the code.
 */
public class AdError {
    private int errorCode;
    private String errorMsg;
    private String requestId;
    private String token;
    private int[] showPriority;
    private int subCode;
    private String subMsg;

    public AdError(int errorCode, String errorMsg, String requestId, String token) {
        this(errorCode, errorMsg, requestId, token, null);
    }

    public AdError(int errorCode, String errorMsg, String requestId, String token, int[] showPriority) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.requestId = requestId;
        this.token = token;
        this.showPriority = showPriority;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * The id the request was made under, the same as getRequestId.
     */
    public String getADID() {
        return requestId;
    }

    public String getToken() {
        return token;
    }

    public int[] getShowPriority() {
        return showPriority;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public void setSubMsg(String subMsg) {
        this.subMsg = subMsg;
    }
}
