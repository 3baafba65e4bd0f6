package com.vivo.unionsdk.open;

import java.util.Map;

/**
 * Options the game gives at init. They travel to the loaded client as a string map.
 */
public class VivoConfigInfo {

    private static final String KEY_APP_TYPE = "appType";
    private static final String KEY_PROCESS = "processName";
    private static final String KEY_PRIVACY = "passPrivacy";
    private static final String KEY_SELF_CHECK = "selfCheck";

    /** -1 means unset; the client then takes 1. */
    private int appType = -1;
    private String processName;
    private boolean passPrivacy = false;
    private boolean selfCheck = true;
    private InitCallback initCallback;

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getProcessName() {
        return processName;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void appendToMap(Map<String, String> map) {
        map.put(KEY_APP_TYPE, String.valueOf(appType));
        if (processName != null) {
            map.put(KEY_PROCESS, processName);
        }
        map.put(KEY_PRIVACY, String.valueOf(passPrivacy));
        map.put(KEY_SELF_CHECK, String.valueOf(selfCheck));
    }

    /**
     * Reads back what appendToMap wrote; absent or unreadable entries keep their current value.
     */
    public void fromMap(Map<String, String> map) {
        if (map == null) {
            return;
        }
        try {
            if (map.containsKey(KEY_APP_TYPE)) {
                appType = Integer.parseInt(map.get(KEY_APP_TYPE));
            }
        } catch (NumberFormatException ignored) {
            // keep the current value
        }
        if (map.containsKey(KEY_PROCESS)) {
            processName = map.get(KEY_PROCESS);
        }
        if (map.containsKey(KEY_PRIVACY)) {
            passPrivacy = Boolean.parseBoolean(map.get(KEY_PRIVACY));
        }
        if (map.containsKey(KEY_SELF_CHECK)) {
            selfCheck = Boolean.parseBoolean(map.get(KEY_SELF_CHECK));
        }
    }
}
