package com.bytedance.sdk.component.panglearmor.apk.signing.common;

/**
 * The file is not a well-formed APK (ZIP) archive.
 */
public class ApkFormatException extends Exception {
    public ApkFormatException(String message) {
        super(message);
    }
}
