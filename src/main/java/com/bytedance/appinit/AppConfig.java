package com.bytedance.appinit;

import java.util.Map;

/**
 * What the host app supplies to the crash component: its common and extra report parameters, the
 * device id and the session id.
 */
public interface AppConfig {
    Map<String, Object> getCommonParams();

    String getDeviceId();

    Map<String, Object> getExtraParams();

    String getSessionId();
}
