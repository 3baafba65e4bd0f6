/*
 * Collects reporting events in memory and posts them together to one endpoint. enqueue takes the
 * endpoint from the first URL it accepts, then adds one event per URL built from a query parameter
 * of that URL and the given event type. flush wraps all pending events in one JSON object, submits
 * it as a POST through RequestExecutor and starts a new batch. The endpoint and the batch are
 * plain fields with no locking.
 */
package com.qq.e.comm.plugin.reporting;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.Charsets;
import com.qq.e.comm.plugin.network.RequestExecutor;
import com.qq.e.comm.plugin.http.AbstractRequest;
import com.qq.e.comm.plugin.http.ByteArrayRequest;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportEventQueue {
  private String endpoint;
  /**
   * Replaced by a new array after each flush attempt rather than cleared.
   */
  private JSONArray pendingEvents = new JSONArray();


  public void flush() {
    // Nothing is sent until enqueue has set an endpoint, and an empty batch is skipped.
    if (!TextUtils.isEmpty(endpoint) && pendingEvents.length() > 0) {
      try {
        JSONObject reportParam = new JSONObject();
        reportParam.put(decrypt_string.decrypt(new int[]{44192, 196, 193, 212, 193}), pendingEvents);
        String payload = reportParam.toString();
        Logger2.log(decrypt_string.decrypt(new int[]{21270, 87, 114, 80, 127, 122, 98, 115, 100, 68, 115, 102, 121, 100, 98, 115, 100, 54, 99, 100, 122, 44}) + endpoint + decrypt_string.decrypt(new int[]{58720, 64, 4, 1, 20, 1, 90}) + payload, new Object[0]);

        AbstractRequest request = new ByteArrayRequest(endpoint, HttpRequest.Method.POST,
            payload.getBytes(Charsets.charset));
        request.addHeader(decrypt_string.decrypt(new int[]{54941, 222, 242, 243, 233, 248, 243, 233, 176, 201, 228, 237, 248}),
            decrypt_string.decrypt(new int[]{9494, 119, 102, 102, 122, 127, 117, 119, 98, 127, 121, 120, 57, 124, 101, 121, 120}));
        RequestExecutor.getInstance().submit(request);
      } catch (JSONException e) {
        Logger2.log(decrypt_string.decrypt(new int[]{1408, 193, 228, 198, 233, 236, 244, 229, 242, 210, 229, 240, 239, 242, 244, 229, 242, 160, 242, 229, 240, 239, 242, 244, 160, 229, 242, 242, 239, 242}), e);
      }
      // Also runs after a caught JSONException, so a batch that fails to serialize is dropped, not
      // kept for the next flush. Other exceptions skip this line and leave the batch pending.
      pendingEvents = new JSONArray();
    }
  }

  public void enqueue(String collectUrl, int eventType) {
    if (TextUtils.isEmpty(collectUrl)) {
      return;
    }
    // The first accepted URL fixes the endpoint. Later URLs with a different base are still
    // batched to it.
    if (TextUtils.isEmpty(endpoint)) {
      // A URL without this character is rejected only while no endpoint is known. Once an endpoint
      // is set, such a URL passes this check but has no query value to add.
      int queryStart = collectUrl.indexOf(63);
      if (queryStart == -1) {
        Logger2.log(decrypt_string.decrypt(new int[]{29774, 15, 42, 8, 39, 34, 58, 43, 60, 28, 43, 62, 33, 60, 58, 43, 60, 110, 40, 34, 110, 39, 61, 110, 32, 33, 58, 110, 56, 47, 34, 39, 42, 116}) + collectUrl, new Object[0]);
        return;
      }
      endpoint = collectUrl.substring(0, queryStart);
    }
    Uri uri = Uri.parse(collectUrl);
    String bidInfo = uri.getQueryParameter(decrypt_string.decrypt(new int[]{30960, 134, 153, 149, 135, 153, 148}));
    // A URL whose query lacks this parameter, or has it empty, adds no event.
    if (!TextUtils.isEmpty(bidInfo)) {
      JSONObject event = new JSONObject();
      try {
        event.put(decrypt_string.decrypt(new int[]{29665, 151, 136, 132, 150, 190, 136, 133}), bidInfo);
        event.put(decrypt_string.decrypt(new int[]{34193, 247, 248, 253, 229, 244, 227, 206, 242, 254, 245, 244}), eventType);
        pendingEvents.put(event);
      } catch (JSONException e) {
        Logger2.log(decrypt_string.decrypt(new int[]{63446, 151, 178, 144, 191, 186, 162, 179, 164, 132, 179, 166, 185, 164, 162, 179, 164, 246, 183, 178, 178, 146, 183, 162, 183, 246, 179, 164, 164, 185, 164}), e);
      }
    }
  }
}
