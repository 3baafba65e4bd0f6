package com.qq.e.comm.plugin.device;

/**
 * The kind of network the device is on. Each kind has a code (sent in requests and reports) and a
 * bit flag, which settings combine into masks of the kinds a feature may run on.
 */
public enum ConfigType {
    UNKNOWN(0, 1, "unknown"),
    WIFI(1, 2, "wifi"),
    NET_2G(2, 4, "2g"),
    NET_3G(3, 8, "3g"),
    NET_4G(4, 16, "4g"),
    NET_5G(5, 32, "5g"),
    ETHERNET(6, 64, "ethernet");

    private final int code;
    private final int flag;
    private final String typeName;

    ConfigType(int code, int flag, String typeName) {
        this.code = code;
        this.flag = flag;
        this.typeName = typeName;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return code;
    }

    public Integer getValue() {
        return code;
    }

    public int getFlag() {
        return flag;
    }

    public int getFlags() {
        return flag;
    }

    public String getTypeName() {
        return typeName;
    }
}
