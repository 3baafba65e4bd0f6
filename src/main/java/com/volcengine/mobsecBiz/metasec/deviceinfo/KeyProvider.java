package com.volcengine.mobsecBiz.metasec.deviceinfo;

import device.probe.PglConfig;

/** Supplies the config that SecurityBridge.verify initializes with. */
public interface KeyProvider {
    PglConfig getConfig();
}
