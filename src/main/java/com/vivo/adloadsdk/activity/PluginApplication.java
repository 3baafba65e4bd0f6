package com.vivo.adloadsdk.activity;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context a loaded plugin runs in: the host application, with the plugin's class loader.
 */
public class PluginApplication extends ContextWrapper {
    private final ClassLoader classLoader;

    public PluginApplication(Context base, ClassLoader classLoader) {
        super(base);
        this.classLoader = classLoader;
    }

    @Override
    public ClassLoader getClassLoader() {
        return classLoader;
    }
}
