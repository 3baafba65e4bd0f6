/*
 * Builds and sends one server-side bidding request for an ad position. requestBidding hands the ad
 * items to S2SBiddingUtil.fetchBidInfos. Inside its callback it assembles a JSON body from an app
 * section, a plugin section, a privacy section and the per-bidder array. It POSTs that body to a
 * URL built from the configured host and turns the reply into an ExtraConfig. Each path of the
 * HTTP listener calls the ReplyListener once, with either that config or null, always with the
 * code-to-item map from fetchBidInfos. Each stage is also reported to StatReporter.
 */
package com.qq.e.comm.plugin.bidding;

import android.os.Build;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.adconfig.ExtraConfig;
import com.qq.e.comm.plugin.charset.Charsets;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.config4.ConfigLoader;
import com.qq.e.comm.plugin.http.ByteArrayRequest;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;
import com.qq.e.comm.plugin.network.HttpListener;
import com.qq.e.comm.plugin.network.RequestExecutor;
import com.qq.e.comm.plugin.network.RequestSubmitter.RequestType;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.DeviceScreenUtil;
import com.qq.ads.comm.plugin.util.DeviceStateUtil;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.JsonWrapper;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BiddingReporter {
    public static void requestBidding(List<AdItem> adItems, String posId, final ReplyListener listener) {
        // Copied into a final local so the anonymous callback below can capture it, since posId
        // itself is not final.
        final String pid = posId;
        S2SBiddingUtil.fetchBidInfos(adItems, new S2SBiddingUtil.Callback2() {
            @Override
            public void onResult(JSONArray bidInfo, final Map<Integer, AdItem> map) {
                // Runs on the serial executor used by fetchBidInfos, after every item's bid JSON
                // has been built; out becomes the top-level request body.
                JsonWrapper out = new JsonWrapper();
                PluginManager pm = PluginManager.getInstance();
                JsonWrapper appInfo = new JsonWrapper();
                Pair screenSize = DeviceStateUtil.getScreenSize();
                // First section: app version, OS SDK level, model, plugin directory status type,
                // language, both screen size values, country, a tablet flag (2 for a tablet, 1
                // otherwise) and brand.
                appInfo.put(decrypt_string.decrypt(new int[]{49571, 202, 197, 194}), DeviceUtil.getAppVersion()).put(decrypt_string.decrypt(new int[]{16290, 205, 209}), 2)
                        .put(decrypt_string.decrypt(new int[]{53615, 0, 28, 25}), String.valueOf(Build.VERSION.SDK_INT))
                        .put(decrypt_string.decrypt(new int[]{64862, 51, 49, 58, 59, 50}), Build.MODEL)
                        .put(decrypt_string.decrypt(new int[]{10717, 190, 178, 179, 179, 184, 190, 169, 180, 178, 179, 130, 169, 164, 173, 184}), pm.getPluginDirectory().getStatus().getType())
                        .put(decrypt_string.decrypt(new int[]{2107, 87, 90, 85, 92, 78, 90, 92, 94}), Locale.getDefault().getLanguage())
                        .put(decrypt_string.decrypt(new int[]{25730, 234}), screenSize.first)
                        .put(decrypt_string.decrypt(new int[]{52636, 235}), screenSize.second).put(decrypt_string.decrypt(new int[]{25503, 252, 240, 234, 241, 235, 237, 230}), Locale.getDefault().getCountry())
                        .put(decrypt_string.decrypt(new int[]{42012, 120, 121, 106, 117, 127, 121, 67, 104, 101, 108, 121}), DeviceScreenUtil.isTablet() ? 2 : 1)
                        .put(decrypt_string.decrypt(new int[]{17064, 197, 201, 195, 205}), Build.BRAND);

                JsonWrapper deviceInfo = new JsonWrapper();
                // Second section carries the plugin id, the host app's package name and the plugin
                // version.
                deviceInfo.put(decrypt_string.decrypt(new int[]{48329, 168, 185, 185, 150, 160, 173}), pm.getPluginInfo().getId())
                        .put(decrypt_string.decrypt(new int[]{8192, 98, 117, 110, 100, 108, 101}), pm.getAppContext().getPackageName())
                        .put(decrypt_string.decrypt(new int[]{60651, 157, 142, 153}), pm.getPluginInfo().getVersion());

                JsonWrapper privacyInfo = new JsonWrapper();
                // Privacy flags come from an optional object in the global settings; each of the
                // three keys becomes 1 only when that object holds true for it, and a missing key
                // or false gives 0.
                JSONObject systemInfo = GlobalSetting.getSettings().optJSONObject(decrypt_string.decrypt(new int[]{60339, 220, 197, 214, 193, 192, 214, 210, 236, 195, 193, 218, 197, 210, 208, 202, 236, 218, 221, 213, 220}));
                String key1 = decrypt_string.decrypt(new int[]{46693, 6, 10, 21, 21, 4});
                String key2 = decrypt_string.decrypt(new int[]{39373, 174, 174, 189, 172});
                String key3 = decrypt_string.decrypt(new int[]{47661, 74, 73, 93, 95});
                if (systemInfo != null) {
                    privacyInfo.put(key3, systemInfo.optBoolean(key3, false) ? 1 : 0)
                            .put(key2, systemInfo.optBoolean(key2, false) ? 1 : 0)
                            .put(key1, systemInfo.optBoolean(key1, false) ? 1 : 0);

                } else {
                    // Without the settings object all three keys are still present, each sent as
                    // 0.
                    privacyInfo.put(key3, 0).put(key2, 0).put(key1, 0);
                }
                // Top-level body: device id, the first section, the position id, the second
                // section, the bid array with one entry per ad item, and the privacy section.
                out.put(decrypt_string.decrypt(new int[]{28890, 169, 190, 177, 133, 172, 191, 168, 169, 179, 181, 180}), DeviceUtil.getDeviceId())
                        .put(decrypt_string.decrypt(new int[]{39418, 158, 159, 140, 147, 153, 159}), appInfo.getJson())
                        .put(decrypt_string.decrypt(new int[]{36141, 64, 72, 73, 68, 76, 89, 68, 66, 67, 114, 68, 73}), pid)
                        .put(decrypt_string.decrypt(new int[]{42083, 2, 19, 19}), deviceInfo.getJson())
                        .put(decrypt_string.decrypt(new int[]{64866, 3, 6, 12, 17}), bidInfo)
                        .put(decrypt_string.decrypt(new int[]{4900, 65, 92, 80}), privacyInfo.getJson());


                HttpListener httpListener = new HttpListener() {
                    @Override
                    public void onResponse(HttpRequest httpRequest, HttpResponse2 httpResponse) {
                        // Every response, whatever its status, is first reported with its status
                        // code.
                        int statusCode = httpResponse.getStatusCode();
                        StatReporter.report(1144002, null, statusCode);
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            try {
                                String bs = httpResponse.getContentString();
                                ExtraConfig extra = new ExtraConfig(new JSONObject(bs));
                                int code = extra.getCode();
                                StatReporter.report(1144003, null, code);
                                // A config is passed on only when the server code is 0 and
                                // getCount is positive; for example, code 0 with count 0 still
                                // gives a null reply.
                                if (code == 0 && extra.getCount() > 0) {
                                    listener.onReply(extra, map);
                                } else {
                                    listener.onReply(null, map);
                                }
                            } catch (Exception e) {
                                // Unparseable JSON or any ExtraConfig error becomes a null reply
                                // instead of propagating out of the listener.
                                listener.onReply(null, map);
                            }
                            // Returning here keeps the non-200 fallback below from sending a
                            // second reply.
                            return;
                        }
                        // Any status other than 200 gives a null reply.
                        listener.onReply(null, map);
                    }

                    @Override
                    public void onFailure(HttpRequest httpRequest, Exception e) {
                        // Transport failures also end in a null reply, so the listener is answered
                        // on every path.
                        listener.onReply(null, map);
                        StatReporter.report(1144004, null);
                    }
                };
                String host = ConfigLoader.getInstance().getRequestUrl();
                // The URL is a fixed template whose placeholder is replaced by the ConfigLoader
                // host; if the placeholder is absent, the template is used unchanged.
                String url = decrypt_string.decrypt(new int[]{27768, 3, 28, 23, 21, 25, 17, 22, 5, 87, 25, 13, 27, 12, 17, 23, 22}).replace(decrypt_string.decrypt(new int[]{6710, 77, 82, 89, 91, 87, 95, 88, 75}), host);
                HttpRequest.Method method = HttpRequest.Method.POST;
                // The body is the JSON text encoded with Charsets.charset and sent as a POST.
                ByteArrayRequest request = new ByteArrayRequest(url, method, out.toString().getBytes(Charsets.charset));
                // The send event is reported before submission, so it is counted even when the
                // request later fails.
                StatReporter.report(1144001, null);
                RequestExecutor.getInstance().submit(request, RequestType.BIDDING, httpListener);
            }
        });
    }
}
