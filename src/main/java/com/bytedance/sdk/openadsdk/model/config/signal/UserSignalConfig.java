package com.bytedance.sdk.openadsdk.model.config.signal;

/**
 * Which kinds of device data the host lets the network send (AdSdkManager.InitConfig): the device's
 * ids, its hardware data and the data of its apps. All are allowed unless the host says otherwise.
 */
public class UserSignalConfig {
    private final boolean deviceSignals;
    private final boolean hardwareSignals;
    private final boolean appSignals;

    public UserSignalConfig(boolean deviceSignals, boolean hardwareSignals, boolean appSignals) {
        this.deviceSignals = deviceSignals;
        this.hardwareSignals = hardwareSignals;
        this.appSignals = appSignals;
    }

    public boolean allowDeviceSignals() {
        return deviceSignals;
    }

    public boolean allowHardwareSignals() {
        return hardwareSignals;
    }

    public boolean allowAppSignals() {
        return appSignals;
    }
}
