package com.vivo.unionsdk.pay;

/**
 * The ids and token of the account that pays.
 */
public class LoginInfo {

    private final String openId;
    private final String userId;
    private final String token;

    public LoginInfo(String openId, String userId, String token) {
        this.openId = openId;
        this.userId = userId;
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
