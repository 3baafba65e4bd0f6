/*
 * Sends plugin events through a PluginInterface that PluginLoader creates anew for each report, or
 * holds them in a map until reportPendingEvents can send them. reportPluginStatus builds a status
 * map from the ready plugin's info and sends or queues it depending on canReport.
 * reportDownloadEvent builds a download map and sends it at once, using the application held by
 * AdSdkManager. Exceptions inside the send paths are swallowed, so a failed report never reaches
 * the caller.
 */
package com.galbetec;

import android.app.Application;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.adloadsdk.manager.entity.f;
import com.vivo.mobilead.bridge.PluginInterface;
import com.galbetec.adplugin.AdSdkManager;

import java.util.HashMap;
import java.util.Map;

public class PluginReporter {

    /**
     * Lazily created singleton; volatile supports the double-checked locking in getInstance.
     */
    private static volatile PluginReporter instance;

    /**
     * Pending reports keyed by mode, so queueing a second report with the same mode replaces the
     * first. This is a plain HashMap with no locking of its own.
     */
    private HashMap<String, HashMap<String, String>> pendingReports = new HashMap<>();

    /**
     * Protected, so apart from getInstance only subclasses and this package can construct it.
     */
    protected PluginReporter() {

    }

    public static PluginReporter getInstance() {
        if (instance == null) {
            synchronized (PluginReporter.class) {
                if (instance == null) {
                    instance = new PluginReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 补报之前尚未上报的事件
     */
    public void reportPendingEvents(Application application) {
        try {
            if (!pendingReports.isEmpty()) {
                // One plugin instance serves the whole flush; if it is null, no queued event is
                // sent.
                PluginInterface pluginInterface = ((PluginInterface) PluginLoader.createPluginInstance(application));
                for (String event: pendingReports.keySet()) {
                    if (pluginInterface != null) {
                        pluginInterface.reportPlugin(event, pendingReports.get(event));
                    }
                }
                // Cleared even when pluginInterface was null, so queued events are dropped rather
                // than kept for a later try; an exception before this line leaves the map intact.
                pendingReports.clear();
            }
        } catch (Exception e) {

        }
    }

    public void reportPluginData(Application application, String mode, HashMap<String, String> data) {
        try {
            PluginInterface pluginInterface = ((PluginInterface) PluginLoader.createPluginInstance(application));
            if (pluginInterface != null) {
                pluginInterface.reportPlugin(mode, data);
            }
        } catch (Exception e) {

        }
    }

    public void reportPluginMap(Map<String, String> eventMap) {
        try {
            Application application = AdSdkManager.getInstance().getApplication2();
            if (application != null) {
                PluginInterface pluginInterface = ((PluginInterface) PluginLoader.createPluginInstance(application));
                if (pluginInterface != null) {
                    pluginInterface.reportPlugin(eventMap);
                }
            }
        } catch (Exception e) {

        }
    }

    public void queueReport(String mode, HashMap<String, String> data) {
        pendingReports.put(mode, data);
    }

    public void reportPluginStatus(Application application, String msg, long time, int status, boolean canReport) {
        HashMap<String, String> map = new HashMap<>();
        // Requires a ready plugin: a null here throws a NullPointerException, which this method
        // does not catch.
        f readyPlugin = LightApp.getInstance().getReadyPlugin();
        map.put(decrypt_string.decrypt(new int[]{62356, 228, 248, 225, 243, 253, 250, 199, 226}), String.valueOf(readyPlugin.a_5));
        map.put(decrypt_string.decrypt(new int[]{47292, 204, 208, 201, 219, 213, 210, 239, 202, 242}), String.valueOf(readyPlugin.b_3));
        map.put(decrypt_string.decrypt(new int[]{41144, 200, 212, 205, 223, 209, 214, 249, 200, 209, 238, 221, 202, 203, 209, 215, 214}), String.valueOf(readyPlugin.c));
        // The message is added only for status -1.
        if (status == -1) {
            map.put(decrypt_string.decrypt(new int[]{537, 107, 124, 120, 106, 118, 119}), msg);
        }
        // Elapsed milliseconds since time; for example, a start of 5000 with the clock at 5300
        // records 300.
        map.put(decrypt_string.decrypt(new int[]{24058, 150, 149, 155, 158, 174, 147, 151, 159}), String.valueOf(System.currentTimeMillis() - time));
        map.put(decrypt_string.decrypt(new int[]{55701, 229, 249, 224, 242, 252, 251, 217, 250, 244, 241, 198, 225, 244, 225, 224, 230}), String.valueOf(status));
        map.put(decrypt_string.decrypt(new int[]{5245, 14, 9, 15, 28, 9, 24, 26, 4, 52, 25}), String.valueOf(readyPlugin.g));
        String mode = decrypt_string.decrypt(new int[]{48610, 208, 214, 214});
        // With canReport false the map is queued under the fixed mode, replacing any earlier
        // queued status, until reportPendingEvents sends it.
        if (canReport) {
            getInstance().reportPluginData(application, mode, map);
        } else {
            getInstance().queueReport(mode, map);
        }
    }

    public void reportDownloadEvent(String version, String packageName, String status, int result, String errorMessage, String path, boolean isOldFile) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put(decrypt_string.decrypt(new int[]{30697, 141, 133, 185, 133, 156, 142, 128, 135, 186, 159}), version);
        eventMap.put(decrypt_string.decrypt(new int[]{57316, 128, 136, 180, 136, 145, 131, 141, 138, 183, 146, 170}), packageName);
        eventMap.put(decrypt_string.decrypt(new int[]{65032, 108, 100, 88, 100, 125, 111, 97, 102, 73, 120, 97, 94, 109, 122, 123, 97, 103, 102}), status);
        eventMap.put(decrypt_string.decrypt(new int[]{53977, 186, 191, 171, 182, 180}), decrypt_string.decrypt(new int[]{44694, 164, 162, 164}));
        eventMap.put(decrypt_string.decrypt(new int[]{36550, 182, 170, 179, 161, 175, 168, 130, 170, 149, 178, 167, 178, 179, 181}), String.valueOf(result));
        // 成功与失败带上的字段不同
        if (result == 0) {
            // Result 0 marks a failed download here, while completed downloads pass 1, so only
            // failures carry the message.
            eventMap.put(decrypt_string.decrypt(new int[]{23378, 32, 55, 51, 33, 61, 60}), errorMessage);
        }
        // String.valueOf turns a null path into the text null instead of failing.
        eventMap.put(decrypt_string.decrypt(new int[]{40893, 206, 201, 207, 220, 201, 216, 218, 196, 244, 217}), String.valueOf(path));
        // isOldFile picks one of two markers, recording whether the file was already on disk
        // before the download.
        String mode = isOldFile ? decrypt_string.decrypt(new int[]{15101, 204}) : decrypt_string.decrypt(new int[]{24849, 33});
        eventMap.put(decrypt_string.decrypt(new int[]{38419, 122, 96, 81, 97, 118, 114, 120, 99, 124, 122, 125, 103, 87, 127}), mode);
        // Sent immediately rather than queued; the event is dropped silently if AdSdkManager has
        // no application.
        getInstance().reportPluginMap(eventMap);
    }

}
