package com.qq.e.comm.constants;

/** How the app's user signed in, as the app tells the network: a code greater than 0, or 0 for none. */
public final class LoginType {
    private final int value;

    public LoginType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
