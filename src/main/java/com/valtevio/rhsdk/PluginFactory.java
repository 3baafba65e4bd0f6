/*
 * Holds a lazily created singleton that maps plugin type numbers to class names and builds plugins
 * by reflection. loadPluginInfo has to run first. It registers the two class names of the first
 * channel key found inside YDSDK's channel string. initPlugin then loads the class registered for
 * a type and calls its Activity constructor with YDSDK's context. It returns null for an unknown
 * type or any failure. getSDKParams and getEncryptSDKParams are separate paths that wrap a
 * property map from SDKTools or YDUtils in SDKParams.
 */
package com.valtevio.rhsdk;

import android.app.Activity;
import android.content.Context;

import com.common.decrypt_string;
import com.valtevio.rhsdk.utils.YDUtils;

import java.util.HashMap;
import java.util.Map;

public class PluginFactory {

    /**
     * Created on the first getInstance call and returned on every later one.
     */
    private static PluginFactory instance;
    /**
     * 用于存放插件分类实现的插件
     */
    private Map<Integer, String> supportedPlugins = new HashMap<>();

    private PluginFactory(){

    }

    public static PluginFactory getInstance(){
        if (instance == null){
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * initPlugin uses this to choose between reflection and an info log.
     */
    private boolean isSupportPlugin(int pluginType){
        return supportedPlugins.containsKey(pluginType);
    }

    /**
     * Returns null for an unregistered type, but initPlugin calls it only after isSupportPlugin
     * succeeds.
     */
    private String getPluginName(int pluginType){
        if (supportedPlugins.containsKey(pluginType)){
            return supportedPlugins.get(pluginType);
        }else{
            return null;
        }
    }

    public SDKParams getSDKParams(Context context){
        // SDKParams tolerates a null map here, so a missing config yields empty params rather than
        // an exception.
        Map<String, String> params = SDKTools.getAssetPropConfig(context, decrypt_string.decrypt(new int[]{13991, 222, 195, 248, 195, 194, 209, 194, 203, 200, 215, 194, 213, 248, 196, 200, 201, 193, 206, 192, 212, 137, 215, 213, 200, 215, 194, 213, 211, 206, 194, 212}));
        SDKParams sdkParams = new SDKParams(params);
        return sdkParams;
    }

    public SDKParams getEncryptSDKParams(Context context){
        // The encoded property string is first split into a map by SDKTools.transStringToMap, then
        // wrapped the same way as getSDKParams.
        Map<String, String> params =SDKTools.transStringToMap(YDUtils.getEncodeProperty(context, decrypt_string.decrypt(new int[]{46847, 134, 155, 160, 140, 154, 139, 139, 150, 145, 152, 140, 209, 139, 135, 139})));
        SDKParams sdkParams = new SDKParams(params);
        return sdkParams;
    }

    /**
     * 初始化
     */
    public Object initPlugin(int pluginType){
        try{
            if (isSupportPlugin(pluginType)){
                // The class must declare a constructor that takes exactly one Activity. If YDSDK's
                // context is not an Activity, newInstance throws IllegalArgumentException, which
                // the generic catch below handles.
                Class<?> clazz = Class.forName(getPluginName(pluginType));
                // 通过反射获取构造方法的实例
                return clazz.getDeclaredConstructor(Activity.class).newInstance(YDSDK.getInstance().getContext());
            }else{
                // An unregistered type is only logged with the type number appended, then falls
                // through to return null.
                YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{52360, 220, 231, 231, 228, 251, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 182, 182, 182, 182, 182, 182, 182, 182, 220, 224, 237, 168, 235, 231, 230, 238, 225, 239, 168, 231, 238, 168, 252, 224, 237, 168, 209, 204, 218, 192, 219, 204, 195, 168, 225, 251, 168, 230, 231, 252, 168, 251, 253, 248, 248, 231, 250, 252, 168, 248, 228, 253, 239, 225, 230, 168, 252, 241, 248, 237, 178}) + pluginType);
            }
        }catch (ClassNotFoundException ce){
            // This is reached when a registered name is not on the classpath, for example when the
            // plugin module for the channel is not packaged.
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{14737, 197, 254, 254, 253, 226, 188, 188, 188, 188, 188, 188, 188, 188, 188, 188, 188, 188, 188, 188, 188, 188, 188, 188, 188, 188, 175, 175, 175, 175, 175, 175, 175, 175}) + ce.getMessage());
        }catch (Exception e){
            // NoSuchMethodException, access, instantiation and constructor-invocation failures all
            // end here and also return null.
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{12793, 212, 212, 212, 212, 212, 212, 212, 199, 158, 156, 141, 180, 156, 138, 138, 152, 158, 156, 195}) + e.getMessage() + decrypt_string.decrypt(new int[]{15251, 191, 244, 246, 231, 208, 242, 230, 224, 246, 169}) + e.getCause() + decrypt_string.decrypt(new int[]{19837, 81, 26, 24, 9, 46, 9, 28, 30, 22, 41, 15, 28, 30, 24, 71}) + e.getStackTrace());
            e.printStackTrace();
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{35802, 66574, 122116, 180, 175, 182, 182}));
        }

        // Null means no plugin, so callers must check before casting the result to the plugin
        // interface.
        return null;
    }



    public void loadPluginInfo(Context context){
        // 根据channelID将相应的特质插件实现类写入

        String channel = YDSDK.getInstance().getChannel();

        // Each channel substring maps to two class names. Index 0 is registered as the user
        // plugin, type 1, and index 1 as the pay plugin, type 2.
        Map<String, String[]> supportPlugins = new HashMap<>();
        // HashMap iteration order is unspecified, so if one channel string contains several keys,
        // which entry wins is not fixed.
        supportPlugins.put(decrypt_string.decrypt(new int[]{26954, 37, 58, 58, 37}), new String[]{decrypt_string.decrypt(new int[]{53053, 94, 82, 80, 19, 68, 89, 73, 69, 19, 79, 85, 78, 89, 86, 19, 114, 109, 109, 114, 104, 78, 88, 79}), decrypt_string.decrypt(new int[]{36196, 7, 11, 9, 74, 17, 10, 13, 5, 0, 23, 0, 15, 74, 22, 12, 23, 0, 15, 74, 43, 52, 52, 43, 37, 0})});

        supportPlugins.put(decrypt_string.decrypt(new int[]{39481, 79, 80, 79, 86}), new String[]{decrypt_string.decrypt(new int[]{23859, 80, 92, 94, 29, 74, 87, 71, 75, 29, 65, 91, 64, 87, 88, 29, 101, 122, 101, 124, 102, 64, 86, 65}), decrypt_string.decrypt(new int[]{22097, 50, 62, 60, 127, 36, 63, 56, 48, 53, 34, 53, 58, 127, 35, 57, 34, 53, 58, 127, 7, 56, 39, 62, 16, 53})});
        supportPlugins.put(decrypt_string.decrypt(new int[]{5428, 92, 65, 85, 67, 81, 93}), new String[]{decrypt_string.decrypt(new int[]{55117, 46, 34, 32, 99, 52, 41, 57, 53, 99, 63, 37, 62, 41, 38, 99, 5, 56, 44, 26, 40, 36, 24, 62, 40, 63}), decrypt_string.decrypt(new int[]{57078, 149, 153, 155, 216, 131, 152, 159, 151, 146, 133, 146, 157, 216, 132, 158, 133, 146, 157, 216, 190, 131, 151, 161, 147, 159, 183, 146})});
        supportPlugins.put(decrypt_string.decrypt(new int[]{26016, 216, 201, 193, 207, 205, 201}), new String[]{decrypt_string.decrypt(new int[]{54157, 238, 226, 224, 163, 244, 233, 249, 245, 163, 255, 229, 254, 233, 230, 163, 213, 228, 236, 226, 192, 228, 216, 254, 232, 255}), decrypt_string.decrypt(new int[]{35490, 193, 205, 207, 140, 215, 204, 203, 195, 198, 209, 198, 201, 140, 208, 202, 209, 198, 201, 140, 250, 203, 195, 205, 239, 203, 227, 198})});
        supportPlugins.put(decrypt_string.decrypt(new int[]{33520, 152, 159, 158, 159, 130}), new String[]{decrypt_string.decrypt(new int[]{23058, 113, 125, 127, 60, 107, 118, 102, 106, 60, 96, 122, 97, 118, 121, 60, 90, 125, 124, 125, 96, 71, 97, 119, 96}), decrypt_string.decrypt(new int[]{29374, 221, 209, 211, 144, 203, 208, 215, 223, 218, 205, 218, 213, 144, 204, 214, 205, 218, 213, 144, 246, 209, 208, 209, 204, 255, 218})});

        // Matching is by substring, not equality. A channel string containing a key anywhere
        // registers that key's pair.
        for (Map.Entry<String, String[]> entry : supportPlugins.entrySet()){
            if (channel.contains(entry.getKey())){
                // put overwrites, so a later call with another matching channel replaces both
                // earlier entries.
                supportedPlugins.put(1, entry.getValue()[0]);
                supportedPlugins.put(IPay.PLUGIN_TYPE, entry.getValue()[1]);
                // Returning here skips the error log below, and only one channel's plugins are
                // ever registered per call.
                return;
            }
        }

        // Reached only when no key matches. supportedPlugins is left unchanged, which is empty on
        // a first call, so initPlugin then returns null for both types.
        YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{47263, 249, 254, 246, 243, 191, 235, 240, 191, 243, 240, 254, 251, 191, 230, 251, 239, 243, 234, 248, 246, 241, 191, 252, 240, 241, 249, 246, 248, 236, 179, 191, 241, 240, 235, 191, 236, 234, 239, 239, 240, 237, 235, 191, 252, 247, 254, 241, 241, 250, 243, 165, 191}) + channel);

    }

}
