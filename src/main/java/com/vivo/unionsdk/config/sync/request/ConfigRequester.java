/*
 * Builds a parameter map describing the device, OS, connection type, a fixed build number and the
 * locally stored config version, and sends it through DataLoader.load to a fixed endpoint. The
 * anonymous BaseParser turns the JSON reply into a PluginInfo, and the anonymous DataLoadListener
 * then receives that object. The caller's Callback2 is invoked only when the reply is newer than
 * the stored ConfigItem, names a plugin not already held by PluginInfoStore, and is flagged as
 * needing an update. A failed load, or a reply rejected by any of these checks, is only logged, so
 * the caller gets no call at all.
 */
package com.vivo.unionsdk.config.sync.request;

import android.content.Context;
import android.os.Build;

import com.common.decrypt_string;
import com.vivo.unionsdk.media.BaseParser;
import com.vivo.unionsdk.media.DataLoadListener;
import com.vivo.unionsdk.media.DataLoader;
import com.vivo.unionsdk.media.ParsedData;
import com.vivo.unionsdk.media.TaskInfo;
import com.vivo.unionsdk.config2.ConfigItem;
import com.vivo.unionsdk.config2.PluginInfoStore;
import com.vivo.unionsdk.plugin.config.sync.model.PluginInfo;
import com.vivo.unionsdk.report.DeviceInfoManager;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONObject;

public class ConfigRequester {

    /**
     * Implemented by callers such as SyncScheduler; onResult fires only from the success path
     * below after every acceptance check passes.
     */
    public interface Callback2{
        void onResult(PluginInfo info);
    }

    public static void requestConfig(Context context, final Callback2 callback){
        
        HashMap<String, String> params = new HashMap<>();
        // The device identifier from DeviceInfoManager is sent as one of the request parameters.
        String gaid = DeviceInfoManager.getInstance(context).getDeviceId();
        params.put(decrypt_string.decrypt(new int[]{61965, 123, 108, 100, 105}), gaid);
        String phoneNum = Device.getProductName();
        params.put(decrypt_string.decrypt(new int[]{20069, 8, 10, 1, 0, 9}), phoneNum);
        String os = decrypt_string.decrypt(new int[]{17995, 47, 46, 61, 34, 40, 46, 31, 50, 59, 46});
        params.put(os, decrypt_string.decrypt(new int[]{906, 250, 226, 229, 228, 239}));
        String osVersion = Build.VERSION.RELEASE;
        params.put(decrypt_string.decrypt(new int[]{40651, 170, 165}), osVersion);
        String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        params.put(decrypt_string.decrypt(new int[]{32368, 17, 6}), sdkVersion);
        String networkType = NetworkUnit.getConnectionType(context);
        params.put(decrypt_string.decrypt(new int[]{49927, 105, 115}), networkType);
        // The constant 4870 is sent as its decimal text.
        params.put(decrypt_string.decrypt(new int[]{44669, 14, 25, 22, 43, 24, 15, 14, 20, 18, 19}), String.valueOf(4870));

        // The same stored item is captured by the listener, so the version sent and the version
        // compared against the reply come from one read.
        ConfigItem current = PluginInfoStore.getInstance(context).getConfigItem();
        // With nothing stored, the version is sent as 0, so the server sees a first-time request.
        params.put(decrypt_string.decrypt(new int[]{58548, 194, 209, 198, 199, 221, 219, 218}), String.valueOf(current != null?current.version:0L));

        DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(TaskInfo taskInfo) {
                LOG.e(decrypt_string.decrypt(new int[]{55795, 176, 155, 150, 144, 152, 166, 131, 148, 129, 146, 151, 150, 161, 150, 130, 134, 150, 128, 135}),
                        decrypt_string.decrypt(new int[]{48033, 194, 201, 196, 194, 202, 129, 212, 209, 198, 211, 192, 197, 196, 129, 199, 192, 200, 205, 196, 197}));
            }

            @Override
            public void onDataLoadSucceeded(ParsedData data) {
                // This cast holds because the parser below returns a PluginInfo for every input,
                // including null JSON.
                PluginInfo info = (PluginInfo) data;
                String TAG = decrypt_string.decrypt(new int[]{12418, 193, 234, 231, 225, 233, 215, 242, 229, 240, 227, 230, 231, 208, 231, 243, 247, 231, 241, 246});
                // Only strictly newer versions pass: with a stored version of 5, a reply of 5
                // stops here and a reply of 6 goes on. When nothing is stored, this check is
                // skipped.
                if(current != null && current.version >= info.version){
                    LOG.d(TAG, decrypt_string.decrypt(new int[]{31187, 161, 182, 162, 166, 182, 160, 167, 255, 243, 189, 188, 164, 243, 165, 182, 161, 160, 186, 188, 189, 243, 177, 186, 180, 180, 182, 161, 243, 167, 187, 178, 189, 243, 160, 182, 161, 165, 182, 161, 242}));
                    return;
                }
                // A plugin name that PluginInfoStore already holds is rejected even when its
                // version is newer.
                if(PluginInfoStore.getInstance(context).hasPlugin(info.name)){
                    LOG.d(TAG, decrypt_string.decrypt(new int[]{20097, 243, 228, 240, 244, 228, 242, 245, 173, 161, 239, 238, 246, 161, 247, 228, 243, 242, 232, 238, 239, 161, 232, 242, 161, 243, 228, 247, 238, 234, 228, 229, 160, 161, 247, 228, 243, 242, 232, 238, 239, 161, 188, 161}) + info.name);
                    return;
                }
                // The server's flag is the last gate; when it is false, the reply is logged and
                // dropped.
                if(info.needUpdate){
                    callback.onResult(info);
                }else {
                    LOG.d(TAG, decrypt_string.decrypt(new int[]{55909, 23, 0, 20, 16, 0, 22, 17, 73, 69, 11, 10, 69, 16, 21, 1, 4, 17, 0, 69, 19, 0, 23, 22, 12, 10, 11, 68}));
                }
            }
        };

        BaseParser parser = new BaseParser() {
            @Override
            protected ParsedData parseData(JSONObject jsonObject) {
                PluginInfo info = new PluginInfo();
                // A missing JSON body yields an object with needUpdate false, so it can never
                // reach the callback.
                if(jsonObject == null){
                    info.needUpdate = false;
                    return info;
                }
                // Fields are read through JsonParser helpers, so the object carries whatever
                // values those helpers return for absent keys.
                info.needUpdate = JsonParser.getBoolean(jsonObject, decrypt_string.decrypt(new int[]{20975, 129, 138, 138, 139, 186, 159, 139, 142, 155, 138}));
                info.name = JsonParser.getString(jsonObject, decrypt_string.decrypt(new int[]{46219, 253, 238, 249, 248, 226, 228, 229, 197, 234, 230, 238}));
                info.version = JsonParser.getInt(jsonObject, decrypt_string.decrypt(new int[]{38713, 79, 92, 75, 74, 80, 86, 87}));
                info.url = JsonParser.getString(jsonObject, decrypt_string.decrypt(new int[]{22961, 213, 222, 198, 223, 221, 222, 208, 213, 228, 195, 221}));
                JsonParser.getLong(jsonObject, decrypt_string.decrypt(new int[]{11466, 172, 163, 166, 175, 153, 163, 176, 175}));
                info.checksum = JsonParser.getString(jsonObject, decrypt_string.decrypt(new int[]{53977, 191, 176, 181, 188, 148, 189, 236}));
                return info;
            }
        };

        String url = decrypt_string.decrypt(new int[]{439, 223, 195, 195, 199, 196, 141, 152, 152, 221, 216, 222, 217, 195, 153, 193, 222, 193, 216, 153, 212, 216, 218, 153, 212, 217, 152, 213, 214, 196, 210, 152, 196, 211, 220, 226, 199, 211, 214, 195, 210, 244, 223, 210, 212, 220});
        // The request runs with the listener and parser defined above; requestConfig returns
        // before any result is delivered.
        DataLoader.load(url, params, listener, parser);
    }

}
