package com.vivo.secboxsdk;

/**
 * A failure of the secure box with its error code.
 */
public class SecBoxCipherException extends Exception {

    private final int errorCode;

    public SecBoxCipherException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
