/*
 * Reports the outcomes of an EdgeAnalyticsListener callback back to ConfigLoader as access$12700,
 * with the stored index and true.
 */
package com.qq.e.comm.plugin.config4;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsListener;

import org.json.JSONObject;

class RetryCallback implements EdgeAnalyticsListener
{
    final ConfigLoader loader;
    final int index;
    
    RetryCallback(final ConfigLoader loader, final int index) {
        this.loader = loader;
        this.index = index;
    }
    
    @Override
    public void onError(final int n) {
        ConfigLoader.access$12700(this.loader, this.index, true);
    }
    
    @Override
    public void onResult(final boolean b, final JSONObject jsonObject) {
        // The boolean b is ignored. A missing key reads as 0, so only a null object or a positive
        // value triggers the call.
        if (jsonObject == null || jsonObject.optInt(decrypt_string.decrypt(new int[] { 29466, 111, 106, 126, 123, 110, 127 })) > 0) {
            ConfigLoader.access$12700(this.loader, this.index, true);
        }
    }
}
