package com.valtevio.rhsdk;

import com.valtevio.rhsdk.verify.URealNameInfo;
import com.valtevio.rhsdk.verify.UToken;

/**
 * The game's listener for the SDK's results, registered through YDSDK.setSDKListener.
 */
public interface IYDActivitySDKListener {
    void onResult(int code, String msg);

    void onLoginResult(String result);

    void onSwitchAccount();

    void onSwitchAccount(String uid);

    void onLogout();

    void onAuthResult(UToken userInfo);

    void onSureQuitResult();

    void onCancelQuitResult();

    void onRealNameResult(URealNameInfo info);
}
