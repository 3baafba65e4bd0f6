package com.bytedance.sdk.openadsdk.sensor;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * The playable page's host as SensorJsBridge reaches it: where sensor events go, what the page may
 * read about the ad and the app, and the actions and parameters the page hands back.
 */
public interface JsHost {
    Context getContext();

    ReportSink getReportSink();

    void sendEvent(String event, JSONObject data);

    void dispatchEvent(String event, JSONObject data);

    JSONObject getInfo();

    String getLabel();

    String getName();

    String getIdentifier();

    String getValue();

    String getAgent();

    Map<String, String> getParams();

    boolean isEnabled();

    boolean isActive();

    JSONObject getStatus();

    JSONObject getState();

    JSONObject getDetails();

    JSONObject getConfig();

    JSONObject getExtras();

    JSONObject getResult();

    JSONObject getSettings();

    JSONObject queryInfo(JSONObject params);

    JSONObject requestInfo(JSONObject params);

    void performAction();

    void triggerAction();

    void executeAction();

    void invokeAction();

    void fireAction();

    void runAction();

    void doAction();

    void handleAction();

    void processAction();

    void applyAction();

    void launchAction();

    void emitAction();

    void updateParams(JSONObject params);

    void applyParams(JSONObject params);

    void submitParams(JSONObject params);

    void sendParams(JSONObject params);

    void saveParams(JSONObject params);

    void loadParams(JSONObject params);

    void setParams(JSONObject params);

    void postParams(JSONObject params);

    void storeParams(JSONObject params);

    void pushParams(JSONObject params);

    void reportParams(JSONObject params);

    void handleParams(JSONObject params);

    void processParams(JSONObject params);

    void notifyParams(JSONObject params);
}
