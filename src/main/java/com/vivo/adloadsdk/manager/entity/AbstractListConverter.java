/*
 * Turns a delimited string into a list of component objects and back, passing each element to a
 * subclass's parse and serialize. parseList splits the text on a decoded separator, drops elements
 * whose parse returns null and logs each element it keeps. serializeList appends that separator
 * after every element, so its output ends with the separator.
 */
package com.vivo.adloadsdk.manager.entity;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.adloadsdk.Logger2;
import com.vivo.adloadsdk.loader.BaseComponentInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractListConverter<T extends BaseComponentInfo> {

    public abstract T parse(String value);

    public abstract String serialize(T value);

    public List<T> parseList(String valueList) {
        if (TextUtils.isEmpty(valueList)) {
            return null;
        }
        // String.split drops trailing empty strings, so the separator that serializeList leaves
        // after the last element does not produce an extra empty item.
        String[] items = valueList.split(decrypt_string.decrypt(new int[]{ 34011, 253, 253 }));
        if (items == null || items.length <= 0) {
            return null;
        }
        List<T> result = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            T item = parse(items[i]);
            // A null from parse marks an unreadable element. It is skipped rather than ending the
            // loop, so the result can be shorter than items.
            if (item != null) {
                result.add(item);
                String desc = decrypt_string.decrypt(new int[]{ 35262, 158, 223, 218, 218, 158 }) + item.toString();
                Logger2.info(decrypt_string.decrypt(new int[]{ 6556, 223, 243, 241, 236, 243, 242, 249, 242, 232, 239, 223, 243, 242, 234, 249, 238, 232, 249, 238 }), desc);
            }
        }
        return result;
    }

    public String serializeList(List<T> list) {
        if (list == null || list.isEmpty()) {
            // Null and empty lists both give the same fixed decoded string rather than null.
            return decrypt_string.decrypt(new int[]{ 64984 });
        }
        StringBuilder jsonBuilder = new StringBuilder();
        for (T item : list) {
            jsonBuilder.append(serialize(item));
            jsonBuilder.append(decrypt_string.decrypt(new int[]{ 37764, 162, 162 }));
        }
        return jsonBuilder.toString();
    }
}
