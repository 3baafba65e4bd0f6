package com.bykv.vk.openvk.api.proto;

/**
 * Values keyed by int, as the bridge passes them. A missing key, or a value of another type,
 * reads as null, 0 or false.
 */
public interface ValueSet {

    <T> T objectValue(int key, Class<T> type);

    String stringValue(int key);

    int intValue(int key);

    long longValue(int key);

    boolean booleanValue(int key);

    boolean containsKey(int key);

    boolean isEmpty();

    int size();

    int[] keys();
}
