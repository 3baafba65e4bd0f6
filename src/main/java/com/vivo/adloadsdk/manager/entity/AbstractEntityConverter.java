/*
 * Wraps a subclass's single-object parse and serialize with empty-input guards. Empty or null text
 * parses to null without reaching the subclass. A null object serializes to a fixed decoded string
 * instead.
 */
package com.vivo.adloadsdk.manager.entity;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.adloadsdk.loader.BaseComponentInfo;

public abstract class AbstractEntityConverter<T extends BaseComponentInfo> {

    public abstract T parse(String value);

    public abstract String serialize(T value);

    public T parseOne(String value) {
        if (!TextUtils.isEmpty(value)) {
            return parse(value);
        }
        return null;
    }

    public String serializeOne(T value) {
        if (value == null) {
            return decrypt_string.decrypt(new int[]{ 2428 });
        }
        return serialize(value);
    }
}
