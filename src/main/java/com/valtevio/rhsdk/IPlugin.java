package com.valtevio.rhsdk;

/**
 * A channel plugin that PluginFactory loads by class name.
 */
public interface IPlugin {
    boolean isSupportMethod(String methodName);
}
