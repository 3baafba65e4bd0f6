package com.bykv.vk.openvk.api.proto;

/**
 * The outcome of a bridge event: success, its code and message, and the values it returns.
 */
public interface Result {

    boolean isSuccess();

    int code();

    String message();

    ValueSet values();
}
