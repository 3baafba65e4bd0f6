package com.tencent.turingfd.sdk.ams.au;

import java.lang.reflect.Field;

public class UrsaMajor {
    /**
     * The value of the named field of target, declared in type or one of its superclasses, read
     * even when it is private. Throws NoSuchFieldException when no class declares it.
     */
    public static Object readField(Class<?> type, String name, Object target) throws Exception {
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            try {
                Field field = current.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
