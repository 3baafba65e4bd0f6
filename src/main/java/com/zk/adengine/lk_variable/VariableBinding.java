package com.zk.adengine.lk_variable;

/**
 * Listens to one engine variable: a Variable calls it with its name and new text on every change.
 */
public interface VariableBinding {
    void onVariableChanged(String name, String value);
}
