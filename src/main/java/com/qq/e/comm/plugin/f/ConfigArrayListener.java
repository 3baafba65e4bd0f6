/*
 * Config listener that reads an id string and an array from a JSON config and passes both to
 * ConfigManager.handleConfigArray. A null config, an empty id, or a missing or empty array returns
 * without any call.
 */
package com.qq.e.comm.plugin.f;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

class ConfigArrayListener implements BaseConfigTask.ConfigListener {
  final ConfigManager configManager;

  ConfigArrayListener(ConfigManager configManager) {
    this.configManager = configManager;
  }

  @Override
  public void onData(JSONObject config) {
    if (config == null) {
      return;
    }
    String gId = config.optString(decrypt_string.decrypt(new int[]{59301, 211}));
    if (TextUtils.isEmpty(gId)) {
      return;
    }
    JSONArray config_array = config.optJSONArray(decrypt_string.decrypt(new int[]{44249, 181}));
    if (config_array != null && config_array.length() > 0) {
      ConfigManager.handleConfigArray(this.configManager, gId, config_array);
    }
  }
}
