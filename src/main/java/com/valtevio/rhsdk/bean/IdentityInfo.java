package com.valtevio.rhsdk.bean;

/**
 * An identity the game submits for real-name verification through YDSDK.authenticateID.
 */
public class IdentityInfo {
    private final String userId;
    private final String idName;
    private final String idCard;

    public IdentityInfo(String userId, String idName, String idCard) {
        this.userId = userId;
        this.idName = idName;
        this.idCard = idCard;
    }

    public String getUserId() {
        return userId;
    }

    public String getIdName() {
        return idName;
    }

    public String getIdCard() {
        return idCard;
    }
}
