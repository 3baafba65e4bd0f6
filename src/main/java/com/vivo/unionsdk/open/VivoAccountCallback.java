package com.vivo.unionsdk.open;

/**
 * Account events of the game: login with the masked user name, openid and token; logout with a
 * reason code; login cancelled.
 */
public interface VivoAccountCallback {
    void onVivoAccountLogin(String userName, String openid, String authToken);

    void onVivoAccountLogout(int type);

    void onVivoAccountLoginCancel();
}
