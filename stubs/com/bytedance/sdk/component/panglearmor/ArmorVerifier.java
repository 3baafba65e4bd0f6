package com.bytedance.sdk.component.panglearmor;

/**
 * Stand-in for the armor module's signature checks (a native library that is not in the tree):
 * without its keys nothing can be verified, so every check refuses.
 */
public class ArmorVerifier {

    public static boolean verify(String data, String signature) {
        return false;
    }

    public static boolean check(String verifyConfig) {
        return false;
    }
}
