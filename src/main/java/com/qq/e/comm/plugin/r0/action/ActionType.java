package com.qq.e.comm.plugin.r0.action;

import android.text.TextUtils;

/** The kind of a page action, as the name the page sends; two types are equal when their names are. */
public final class ActionType {
    private final String name;

    private ActionType(String name) {
        this.name = name;
    }

    /** The type named by the text, or null for null or empty text. */
    public static ActionType parse(String name) {
        return TextUtils.isEmpty(name) ? null : new ActionType(name);
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ActionType && name.equals(((ActionType) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
