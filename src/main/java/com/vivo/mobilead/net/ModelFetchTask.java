/*
 * Fetches an AdSwitchConfig by sending vivoSec and the current network type in a SecureRequest
 * parsed by AdModelParser. call() runs the request through an HttpRequestTask. It reports the
 * result to the listener's onSuccess, or reports a RequestException's code and message to onError
 * and returns null.
 */
package com.vivo.mobilead.net;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdSwitchConfig;
import com.vivo.mobilead.parser.AdModelParser;
import com.vivo.mobilead.util.ComponentJsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class ModelFetchTask implements Callable<AdSwitchConfig> {

    private SecureRequest request;
    private ModelCallback listener;

    public ModelFetchTask(String vivoSec, ModelCallback listener) {
        this.listener = listener;

        HashMap<String, String> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{24778, 167, 175, 174, 163, 171, 131, 174}), vivoSec);
        // The network type is read here, so the value sent is the one from when the task was
        // created, not when it runs.
        String net = String.valueOf(ComponentJsonUtils.getNetworkType());
        params.put(decrypt_string.decrypt(new int[]{48639, 144, 141, 150, 154, 145, 139, 158, 139, 150, 144, 145, 172, 143, 147, 158, 140, 151}), net);

        // Type 2, with a null fourth argument, the same form AdListTask uses.
        request = new SecureRequest(2, com.vivo.mobilead.model.RequestUrls.AdModelInfo, params, null,
                new AdModelParser());
    }

    @Override
    public AdSwitchConfig call() throws Exception {

        HttpRequestTask task = new HttpRequestTask(request);
        try {
            AdSwitchConfig data = (AdSwitchConfig) task.execute();
            if (listener != null) {
                listener.onSuccess(data);
            }
            return data;
        } catch (RequestException e) {
            if (listener != null) {
                listener.onError(e.getErrorCode(), e.getErrorMessage());
            }
        }
        return null;
    }

}
