package com.bykv.vk.openvk.api.proto;

/**
 * Told the result of an event by its code; it may answer with values.
 */
public interface EventListener {
    ValueSet onEvent(int event, Result result);
}
