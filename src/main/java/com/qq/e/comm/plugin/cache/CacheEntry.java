/*
 * Pairs a JSON ad item with an integer count. setTimestamp writes the given time into that JSON
 * under a fixed key, does nothing when no data is set, and ignores a failed write.
 */
package com.qq.e.comm.plugin.cache;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheEntry {

  private JSONObject data;
  private int count;

  public void setTimestamp(long timestamp) {
    if (data == null) {
      return;
    }
    try {
      data.put(decrypt_string.decrypt(new int[] { 45298, 147, 150, 160, 151, 134, 135, 128, 156, 166, 155, 159, 151 }), timestamp);
    } catch (JSONException e) {
    }
  }

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setData(JSONObject data) {
    this.data = data;
  }

  public JSONObject getData() {
    return data;
  }

}
