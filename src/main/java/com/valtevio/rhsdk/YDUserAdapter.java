package com.valtevio.rhsdk;

/**
 * An IUser that does nothing and supports no method, for plugins that override only some calls.
 */
public abstract class YDUserAdapter implements IUser {
    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void login() {
    }

    @Override
    public void loginCustom(String paramsStr) {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void showAccountCenter() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void exitGameOnExit() {
    }

    @Override
    public void submitExtraData(UserExtraData data) {
    }

    @Override
    public void exit() {
    }

    @Override
    public void customInterface(String funcName, String paramsStr, CustomListener listener) {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void thirdAccountBind(String thirdAccount, String thirdSource) {
    }
}
