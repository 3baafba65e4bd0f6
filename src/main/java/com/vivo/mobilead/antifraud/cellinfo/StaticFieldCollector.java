/*
 * Builds a map of string values read by reflection from the static fields of a class whose name is
 * held as an encoded string. The class name and a list of wanted field names are each decrypted
 * and then hex-decoded before use. The flag chooses which list is used, and when set it also adds
 * one extra static field stored under its own key. A failure to resolve the class returns an empty
 * map, while a failure during field collection keeps whatever was gathered before it.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import com.common.decrypt_string;
import com.vivo.mobilead.antifraud.util.ReflectUtil;
import com.vivo.mobilead.antifraud.util.StringUtils;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class StaticFieldCollector {

    /**
     * When withExtraField is true, the method first tries to add the extra field and then uses the
     * longer encoded name list; when false, it uses the other list alone.
     */
    public static HashMap<String, String> collectStaticFields(boolean withExtraField) {
        HashMap<String, String> result = new HashMap<>();
        String encodedClassName = decrypt_string.decrypt(new int[]{20321, 88, 4, 88, 80, 88, 3, 89, 5, 88, 81, 88,
                87, 88, 3, 5, 80, 88, 81, 89, 2, 5, 80, 3, 5, 89, 0, 88, 87, 88, 82, 88, 3});

        String className;
        Field[] fields;

        // If the class cannot be resolved or its fields cannot be listed, nothing else can be
        // read, so the empty map is returned at once.
        try {
            className = StringUtils.decodeHexString(encodedClassName);
            fields = ReflectUtil.getFields(className);
        } catch (Exception e) {
            return result;
        }

        String encodedFieldNames;

        if (withExtraField) {
            String encodedExtraFieldName = decrypt_string.decrypt(new int[]{63631, 182, 183, 182, 238, 183, 237, 238,
                    236, 182, 238, 183, 235, 182, 185, 182, 234, 182, 188});

            Object extraValue;
            try {
                extraValue = ReflectUtil.getStaticFieldValue(className, StringUtils.decodeHexString(encodedExtraFieldName));
            } catch (Throwable e) {
                extraValue = null;
            }
            if (extraValue != null) {
                String encodedExtraKey = decrypt_string.decrypt(new int[]{65398, 78, 21, 79, 23, 78, 18, 79, 64, 79,
                        19, 79, 69, 23, 70, 23, 16});

                try {
                    result.put(StringUtils.decodeHexString(encodedExtraKey), extraValue.toString());
                } catch (Throwable e) {
                }
            }

            encodedFieldNames = decrypt_string.decrypt(new int[]{55242, 243, 174, 243, 250, 243, 175, 242, 174, 243,
                    168, 174, 249, 243, 248, 243, 250, 243, 168, 243, 171, 243, 249, 174, 249, 242, 169, 243, 171, 242,
                    174, 243, 252, 243, 175, 243, 249, 174, 249, 243, 174, 242, 174, 243, 175, 243, 251, 243, 168, 174,
                    249, 243, 248, 243, 175, 243, 251, 242, 171, 243, 243, 243, 175, 243, 169, 242, 168, 242, 171, 242,
                    174, 243, 171, 242, 174, 174, 249, 243, 243, 243, 252, 243, 251, 243, 242, 243, 171, 242, 174, 242,
                    172, 242, 174, 243, 252, 243, 251, 242, 168, 174, 249, 243, 169, 242, 172, 242, 171, 171, 250, 243,
                    175, 243, 174, 243, 252, 174, 249, 243, 169, 242, 172, 242, 171, 171, 250, 243, 175, 243, 174, 243,
                    252, 169, 174});
        } else {
            encodedFieldNames = decrypt_string.decrypt(new int[]{5677, 20, 73, 20, 29, 20, 72, 21, 73, 20, 79, 73, 30,
                    20, 31, 20, 29, 20, 79, 20, 76, 20, 30, 73, 30, 20, 73, 21, 73, 20, 72, 20, 28, 20, 79, 73, 30, 20,
                    31, 20, 72, 20, 28, 21, 76, 20, 20, 20, 72, 20, 78, 21, 79, 21, 76, 21, 73, 20, 76, 21, 73, 73, 30,
                    20, 20, 20, 27, 20, 28, 20, 21, 20, 76, 21, 73, 21, 75, 21, 73, 20, 27, 20, 28, 21, 79, 73, 30, 20,
                    78, 21, 75, 21, 76, 76, 29, 20, 72, 20, 73, 20, 27, 73, 30, 20, 78, 21, 75, 21, 76, 76, 29, 20, 72,
                    20, 73, 20, 27, 78, 73});
        }

        // One try covers the whole loop, so an exception on any field stops the loop and keeps
        // only the entries already put. For example, get(null) on a non-static field throws, and
        // so does toString on a null value.
        try {
            String fieldNames = StringUtils.decodeHexString(encodedFieldNames);
            // Only static fields whose lowercase name occurs in the decoded list are collected
            for (Field field : fields) {
                // Applied to every field before the name test, so non-public fields can also be
                // read.
                field.setAccessible(true);
                String name = field.getName().toLowerCase();
                // This is a substring test on the whole decoded text, so a name that is only part
                // of a longer listed name also matches. Keys are stored as the lowercased field
                // names.
                if (fieldNames.contains(name)) {
                    result.put(name, field.get(null).toString());
                }
            }
        } catch (Exception e) {
        }

        return result;
    }
}
