/*
 * Moves a plugin setting between the settings store and a placement's cached ad JSON. putValue
 * copies the setting stored under the key into a fixed decrypted field of the JSON, and storeValue
 * writes that field's object back into settings under the same key.
 */
package com.qq.e.comm.plugin.adload;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class ProviderBridge {
   protected void putValue(String key, JSONObject json) {
      try {
         // putOpt adds nothing when the setting is absent (null), and JSON errors are only logged.
         json.putOpt(decrypt_string.decrypt(new int[] {35940,7,16,22,8,59,7,11,10,2,13,3}), PluginManager.getInstance().getPluginSettings().get(key));
      } catch (JSONException e) {
         Logger2.log(e.getMessage(), e);
      }

   }

   protected void storeValue(String key, JSONObject json) {
      // optJSONObject gives null when the field is missing or is not an object.
      PluginManager.getInstance().getPluginSettings().put(key, json.optJSONObject(decrypt_string.decrypt(new int[] {51080,235,252,250,228,215,235,231,230,238,225,239})));
   }
}
