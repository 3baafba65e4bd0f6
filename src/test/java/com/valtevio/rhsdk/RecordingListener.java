package com.valtevio.rhsdk;

import com.valtevio.rhsdk.verify.URealNameInfo;
import com.valtevio.rhsdk.verify.UToken;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game's side of YDSDK in tests: records every result, from whichever thread it comes.
 */
public class RecordingListener implements IYDActivitySDKListener {
    public final List<String> events = new CopyOnWriteArrayList<>();

    public static RecordingListener register() {
        RecordingListener listener = new RecordingListener();
        YDSDK.getInstance().setSDKListener(listener);
        return listener;
    }

    public boolean has(String event) {
        return events.contains(event);
    }

    @Override
    public void onResult(int code, String msg) {
        events.add("result " + code);
    }

    @Override
    public void onLoginResult(String result) {
        events.add("login");
    }

    @Override
    public void onSwitchAccount() {
        events.add("switch");
    }

    @Override
    public void onSwitchAccount(String uid) {
        events.add("switch " + uid);
    }

    @Override
    public void onLogout() {
        events.add("logout");
    }

    @Override
    public void onAuthResult(UToken userInfo) {
        events.add("auth");
    }

    @Override
    public void onSureQuitResult() {
        events.add("quit");
    }

    @Override
    public void onCancelQuitResult() {
        events.add("cancel quit");
    }

    @Override
    public void onRealNameResult(URealNameInfo info) {
        events.add("real name");
    }
}
