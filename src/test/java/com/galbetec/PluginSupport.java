package com.galbetec;

import android.content.Context;

import com.galbetec.adplugin.AdSdkManager;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.bridge.PluginDownloadListener;
import com.vivo.mobilead.bridge.PluginInterface;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts the ad plugin on or off for a test. "On" stands for a downloaded plugin: the adapter class
 * counts as present and LightApp's plugin class loader hands out RecordingPlugin for every class
 * the code asks it for, whatever its hidden name.
 */
public final class PluginSupport {

    /** The plugin's side of the bridge: records what the host asks of it. */
    public static class RecordingPlugin implements PluginInterface {
        public static final List<Map<String, String>> reports = new ArrayList<>();
        public static final List<String> events = new ArrayList<>();
        public static final List<OnPluginUpdateListener> queries = new ArrayList<>();
        public static final List<PluginDownloadListener> downloads = new ArrayList<>();
        public static int queriedType;

        static void clear() {
            reports.clear();
            events.clear();
            queries.clear();
            downloads.clear();
        }

        @Override
        public void queryNetWorkUpdate(int interval, int type, OnPluginUpdateListener listener) {
            queriedType = type;
            queries.add(listener);
        }

        @Override
        public File downloadPlugin(Context context, String url, String path, String md5, PluginDownloadListener listener) {
            downloads.add(listener);
            return new File(path);
        }

        @Override
        public void reportPlugin(String event, HashMap<String, String> data) {
            events.add(event);
            reports.add(data);
        }

        @Override
        public void reportPlugin(Map<String, String> data) {
            reports.add(data);
        }
    }

    /** Class names the plugin lacks. */
    public static final List<String> missingClasses = new ArrayList<>();

    private static final ClassLoader PLUGIN_LOADER = new ClassLoader(PluginSupport.class.getClassLoader()) {
        @Override
        public Class<?> loadClass(String name) throws ClassNotFoundException {
            if (missingClasses.contains(name)) {
                throw new ClassNotFoundException(name);
            }
            return RecordingPlugin.class;
        }
    };

    private PluginSupport() {
    }

    public static void pluginOn() throws Exception {
        set(PluginAvailability.class, null, "available", Boolean.TRUE);
        set(LightApp.class, LightApp.getInstance(), "pluginClassLoader", PLUGIN_LOADER);
    }

    /**
     * No plugin, a fresh AdSdkManager, the loader enabled and nothing recorded.
     */
    public static void reset() throws Exception {
        RecordingPlugin.clear();
        missingClasses.clear();
        set(PluginAvailability.class, null, "available", null);
        set(LightApp.class, LightApp.getInstance(), "pluginClassLoader", null);
        PluginLoader.setEnabled(true);
        set(PluginLoader.class, null, "lastCheckTime", -1L);
        AdSdkManager manager = AdSdkManager.getInstance();
        set(AdSdkManager.class, manager, "initialized", false);
        set(AdSdkManager.class, manager, "core", null);
        set(AdSdkManager.class, manager, "application", null);
        set(PluginReporter.class, PluginReporter.getInstance(), "pendingReports", new HashMap<String, HashMap<String, String>>());
    }

    /**
     * The application AdSdkManager keeps, as init3 would store it.
     */
    public static void setApplication(android.app.Application application) throws Exception {
        set(AdSdkManager.class, AdSdkManager.getInstance(), "application", application);
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
