package com.valtevio.rhsdk;

/**
 * The channel's account plugin, plugin type 1.
 */
public interface IUser extends IPlugin {
    int PLUGIN_TYPE = 1;

    void login();

    void loginCustom(String paramsStr);

    void switchLogin();

    void showAccountCenter();

    void logout();

    void exitGameOnExit();

    void submitExtraData(UserExtraData data);

    void exit();

    void customInterface(String funcName, String paramsStr, CustomListener listener);

    void realNameRegister();

    void queryAntiAddiction();

    void thirdAccountBind(String thirdAccount, String thirdSource);
}
