package com.qq.e.comm.plugin.reporting;

/** How a request finds its ad position: through the app's position data, or given directly. */
public enum LoadPolicy {
    DEFAULT(0), DIRECT(1);

    private final int code;

    LoadPolicy(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
