/*
 * Builds and reads the intents sent to the download service component named by
 * ActivityNameProvider. createBaseIntent sets the target class and attaches the plugin version and
 * plugin type. Each create method adds a boolean marker set to true, or a task bundle plus a
 * marker, on top of that base. The getters read extras back by fixed keys, so a reader sees a
 * value only when the writer used the identical key.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.ActivityNameProvider;

public class IntentHelper {
    
    static Intent createIntent(Context context) {
        return createBaseIntent(context).putExtra(decrypt_string.decrypt(new int[]{51811,0,17,6,2,23,6,60,16,6,17,21,10,0,6}), true);
    }

    /**
     * The task is serialized through toBundle and stored under its own key, beside a boolean
     * marker set to true.
     */
    static Intent createTaskIntent(Context context, ApkDownloadTask apkDownloadTask) {
        Intent intent = createBaseIntent(context);
        Bundle bundle = apkDownloadTask.toBundle();
        return intent.putExtra(decrypt_string.decrypt(new int[]{29589,242,241,225,202,244,229,254,241,250,226,251,249,250,244,241,202,225,244,230,254}), bundle).putExtra(decrypt_string.decrypt(new int[]{29235,87,92,68,93,95,92,82,87}), true);
    }

    /**
     * Returns null when the intent has no extra under this key.
     */
    public static String getStringExtra(Intent intent) {
        return intent.getStringExtra(decrypt_string.decrypt(new int[]{41544,56,58,39,43,45,59,59,23,38,41,37,45}));
    }

    /**
     * Unlike the create methods, which always write true, this writes whatever flag the caller
     * passes, including false.
     */
    public static void putFlag(Intent intent, boolean flag) {
        intent.putExtra(decrypt_string.decrypt(new int[]{57976,12,10,17,31,31,29,10,39,26,1,39,22,23,12,17,30,1,39,26,25,10}), flag);
    }

    /**
     * setClassName with the context resolves the target class inside the calling app's package.
     */
    static Intent createBaseIntent(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, ActivityNameProvider.getDownloadServiceName());
        String version = PluginManager.getInstance().getPluginInfo().getVersion();
        intent.putExtra(decrypt_string.decrypt(new int[]{63081,25,27,6,10,12,26,26,54,7,8,4,12}), version);
        String pluginType = PluginManager.getInstance().getPluginInfo().getPluginType();
        intent.putExtra(decrypt_string.decrypt(new int[]{24825,190,189,173,166,184,169,169,176,189}), pluginType);
        return intent;
    }

    /**
     * Returns null when no bundle was stored, e.g. for intents built by createIntent,
     * createCancelIntent or createRetryIntent.
     */
    static Bundle getBundleExtra(Intent intent) {
        return intent.getBundleExtra(decrypt_string.decrypt(new int[]{38719,88,91,75,96,94,79,84,91,80,72,81,83,80,94,91,96,75,94,76,84}));
    }

    static Intent createCancelIntent(Context context) {
        return createBaseIntent(context).putExtra(decrypt_string.decrypt(new int[]{51989,103,112,118,122,99,112,103}), true);
    }

    /**
     * Each of the getFlag methods reads its own boolean key and returns false when the intent
     * lacks that key.
     */
    static boolean getFlagC(Intent intent) {
        return intent.getBooleanExtra(decrypt_string.decrypt(new int[]{24383,92,77,90,94,75,90,96,76,90,77,73,86,92,90}), false);
    }

    static Intent createRetryIntent(Context context) {
        return createBaseIntent(context).putExtra(decrypt_string.decrypt(new int[]{25900,94,73,92,77,69,94}), true);
    }

    static boolean getFlagD(Intent intent) {
        return intent.getBooleanExtra(decrypt_string.decrypt(new int[]{26766,234,225,249,224,226,225,239,234}), false);
    }

    static boolean getFlagE(Intent intent) {
        return intent.getBooleanExtra(decrypt_string.decrypt(new int[]{28545,245,243,232,230,230,228,243,222,227,248,222,239,238,245,232,231,248,222,227,224,243}), false);
    }

    static boolean getFlagF(Intent intent) {
        return intent.getBooleanExtra(decrypt_string.decrypt(new int[]{49910,132,147,149,153,128,147,132}), false);
    }

    static boolean getFlagG(Intent intent) {
        return intent.getBooleanExtra(decrypt_string.decrypt(new int[]{57064,154,141,152,137,129,154}), false);
    }
}
