package com.vivo.mobilead.manager;

/**
 * The latest values the slot configs report to the SDK: the config's time, and the values for
 * event types 5 (request count) and 9 (report interval).
 */
public class SdkConfigManager {

    private static final SdkConfigManager INSTANCE = new SdkConfigManager();

    private volatile long configTime = -1;
    private volatile int adType5Value;
    private volatile int adType9Value;

    public static SdkConfigManager getInstance() {
        return INSTANCE;
    }

    public void setConfigTime(long configTime) {
        this.configTime = configTime;
    }

    public long getConfigTime() {
        return configTime;
    }

    public void setAdType5Value(int value) {
        this.adType5Value = value;
    }

    public int getAdType5Value() {
        return adType5Value;
    }

    public void setAdType9Value(int value) {
        this.adType9Value = value;
    }

    public int getAdType9Value() {
        return adType9Value;
    }
}
