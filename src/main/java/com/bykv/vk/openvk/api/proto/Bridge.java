package com.bykv.vk.openvk.api.proto;

/**
 * The ad network's bridge to its shell and back: a call by type code with its arguments, giving a
 * value of the asked type, and the values the bridge carries.
 */
public interface Bridge {

    <T> T call(int type, ValueSet args, Class<T> valueType);

    ValueSet values();
}
