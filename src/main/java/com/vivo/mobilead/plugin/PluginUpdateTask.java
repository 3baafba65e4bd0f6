/*
 * Asks the server whether a plugin update is available and reports the answer to a listener. The
 * constructor builds a SecureRequest with plugin version, SDK version and app id parameters and a
 * RawJsonParser. call runs the request, parses the returned string into JSON and, when the code is
 * 1 and a data object is present, passes that object as text to onSuccess. A RequestException is
 * reported to onFailure; other exceptions escape from call.
 */
package com.vivo.mobilead.plugin;

import android.net.Uri;

import com.common.decrypt_string;
import com.vivo.mobilead.bridge.PluginInterface;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.RequestUrls;
import com.vivo.mobilead.net.HttpRequestTask;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.net.SecureRequest;
import com.vivo.mobilead.parser.RawJsonParser;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class PluginUpdateTask implements Callable<Void> {

    private final SecureRequest request;

    /**
     * This may be null; every callback checks it first.
     */
    private PluginInterface.OnPluginUpdateListener listener;

    public PluginUpdateTask(int pluginVersion, int sdkVersion, PluginInterface.OnPluginUpdateListener pluginUpdateListener) {
        listener = pluginUpdateListener;
        HashMap<String, String> properties = new HashMap<>();
        String verValue = String.valueOf(pluginVersion);
        properties.put(decrypt_string.decrypt(new int[]{59434, 90, 70, 95, 77, 67, 68, 121, 92}), verValue);
        String verValueSdk = String.valueOf(sdkVersion);
        properties.put(decrypt_string.decrypt(new int[]{46346, 122, 102, 127, 109, 99, 100, 75, 122, 99, 92, 111, 120, 121, 99, 101, 100}), verValueSdk);
        // The app id is percent-encoded with Uri.encode, while the two version numbers are plain
        // digits and go in as they are.
        String appIdValue = Uri.encode(String.valueOf(VivoAdHelper.from().getAppId()));
        properties.put(decrypt_string.decrypt(new int[]{35507, 222, 214, 215, 218, 210, 250, 215}), appIdValue);
        // The request is built once here, so each call sends the same parameters.
        request = new SecureRequest(2, RequestUrls.PLUGIN_UPDATE_URL, properties, null, new RawJsonParser());
    }

    @Override
    public Void call() throws Exception {
        HttpRequestTask task = new HttpRequestTask(request);
        try {
            // The result is cast to String and parsed into a JSONObject; a malformed string makes
            // the JSONObject constructor throw a JSONException, which is not caught here.
            String result = (String) task.execute();
            JSONObject response = new JSONObject(result);
            int codeVersionValue = response.optInt(decrypt_string.decrypt(new int[]{37451, 40, 36, 47, 46}));
            // A code other than 1 ends the call without notifying the listener.
            if (codeVersionValue != 1) {
                return null;
            }
            JSONObject jsonObject = response.optJSONObject(decrypt_string.decrypt(new int[]{38485, 49, 52, 33, 52}));
            // A missing data object also ends the call without any callback.
            if (jsonObject != null && listener != null) {
                listener.onSuccess(jsonObject.toString());
            }
        } catch (RequestException e) {
            // Only a RequestException reaches onFailure, which gets its message and code.
            if (listener != null) {
                listener.onFailure((e).getErrorMessage(), (e).getErrorCode());
            }
        }
        return null;
    }
}
