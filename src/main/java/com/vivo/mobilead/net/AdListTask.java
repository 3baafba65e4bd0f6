/*
 * Builds the parameter map for one ad-list request in the constructor, then sends it when call()
 * runs. The constructor gathers caller arguments, network type, user agent, screen size,
 * identifiers and session values into a HashMap under decrypted keys. It wraps the map in a
 * SecureRequest whose AdListParser gets the same netType and refreshIndex. call() runs that
 * request through an HttpRequestTask and passes the parsed list to the listener's onSuccess. On a
 * RequestException it passes the error code and message to onError and returns null.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ad.cache.ConfigProvider;
import com.vivo.ad.model.AdData;
import com.vivo.ad.data.PixelSize;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.manager.ScreenManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.util.ComponentJsonUtils;
import com.vivo.mobilead.util.IdentifierUtils;
import com.vivo.mobilead.util.SettingsManager;
import com.vivo.mobilead.util.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class AdListTask implements Callable<List<AdData>> {

    /**
     * Built once in the constructor and reused by call(), so each call sends the same parameters,
     * including the session id and time string captured at construction.
     */
    private SecureRequest request;
    private ListCallback listener;

    public AdListTask(String posId, String token, int netType, int num, int terminal, int cacheType,
                      int cacheTimeout, String adType, Map<String, String> openResultJson, HashMap<String, String> extraInfo,
                      ListCallback listener, int refreshIndex, int firstIn, String response, String downloadMode, int sspSessionId, int autoShowAd) {
        this.listener = listener;
        ComponentJsonUtils.record(netType);
        HashMap<String, String> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{25738, 250, 229, 249, 227, 254, 227, 229, 228, 195, 238}), posId);
        // A null openResultJson is skipped. Its entries go in after posId, so a later put under a
        // matching key replaces the copied value.
        if (openResultJson != null) {
            params.putAll(openResultJson);
        }
        // -1 means firstIn is absent, so the entry is left out; 0 and every other value is sent.
        if (firstIn != -1) {
            String value = String.valueOf(firstIn);
            params.put(decrypt_string.decrypt(new int[]{7199, 125, 118, 123, 89, 115, 112, 112, 109}), value);
        }
        if (!TextUtils.isEmpty(downloadMode)) {
            params.put(decrypt_string.decrypt(new int[]{12039, 106, 110, 105, 110, 87, 117, 104, 96, 117, 102, 106, 70, 119, 119, 78, 99}), downloadMode);
        }
        // 0 means no session id, so the entry is only added for non-zero values.
        if (sspSessionId != 0) {
            String value = String.valueOf(sspSessionId);
            params.put(decrypt_string.decrypt(new int[]{58428, 94, 78, 83, 75, 79, 89, 78, 106, 89, 78, 79, 85, 83, 82}), value);
        }
        // Unlike firstIn and sspSessionId, autoShowAd is always sent, including 0.
        String value = String.valueOf(autoShowAd);
        params.put(decrypt_string.decrypt(new int[]{24408, 49, 43, 11, 45, 40, 40, 55, 42, 44, 21, 49, 54, 49, 8, 42, 55, 63, 42, 57, 53}), value);
        String adTag;
        // TextUtils.isEmpty is true for both null and "", so either case sends a fixed default tag
        // instead of the token.
        if (TextUtils.isEmpty(token)) {
            adTag = decrypt_string.decrypt(new int[]{5258});
        } else {
            adTag = token;
        }
        // This key is shared by case 2 and the default branch, so its value depends on netType: a
        // config int for 2, the network type otherwise. Cases 4 and 5 never set it.
        String parma = decrypt_string.decrypt(new int[]{16116, 155, 134, 157, 145, 154, 128, 149, 128, 157, 155, 154, 167, 132, 152, 149, 135, 156});
        // Example: netType 4 with num 3 adds "3" under the size key, and netType 5 with
        // refreshIndex 2 adds "2" under the refresh key; each case writes only its own entries.
        switch (netType) {
            case 4: {
                String sizeString = String.valueOf(num);
                params.put(decrypt_string.decrypt(new int[]{45990, 203, 199, 210, 195, 212, 207, 199, 202, 244, 195, 215, 211, 207, 212, 195, 242, 223, 214, 195}), sizeString);
            }
            break;
            case 5: {
                String slot = String.valueOf(refreshIndex);
                params.put(decrypt_string.decrypt(new int[]{44051, 97, 118, 125, 119, 118, 97, 64, 103, 106, 127, 118}), slot);
            }
            break;
            case 2: {
                // The second argument, 1, is passed to getInt along with the config key.
                String minSDK = String.valueOf(ConfigManager.getInstance().getInt(decrypt_string.decrypt(new int[]{46187, 24, 27, 7, 10, 24, 3, 52, 4, 25, 2, 14, 5, 31, 10, 31, 2, 4, 5, 52, 0, 14, 18}), 1));
                params.put(parma, minSDK);
                String vic = decrypt_string.decrypt(new int[]{7197, 113, 124, 104, 115, 126, 117, 73, 100, 109, 120});
                String value1 = decrypt_string.decrypt(new int[]{56286, 238});
                params.put(vic, value1);
            }
            break;
            default: {
                String net = String.valueOf(ComponentJsonUtils.getNetworkType());
                params.put(parma, net);
            }
            break;
        }
        // Sent for every netType under its own key, so the default branch ends up sending the
        // network type under two keys.
        String net = String.valueOf(ComponentJsonUtils.getNetworkType());
        params.put(decrypt_string.decrypt(new int[]{56877, 66, 95, 68, 72, 67, 89, 76, 89, 68, 66, 67}), net);
        String ter = String.valueOf(terminal);
        params.put(decrypt_string.decrypt(new int[]{3995, 233, 254, 245, 255, 254, 233, 207, 226, 235, 254}), ter);
        params.put(decrypt_string.decrypt(new int[]{21487, 156, 128, 154, 157, 140, 138, 174, 159, 159, 138, 129, 139}), adTag);
        // extraInfo is turned into JSON and then Base64-encoded. The entry is added only when the
        // JSON string is non-empty.
        String secretArgs = HttpUtils.mapToJson(extraInfo);
        if (!TextUtils.isEmpty(secretArgs)) {
            String base64Arg = HttpUtils.base64Encode(secretArgs);
            params.put(decrypt_string.decrypt(new int[]{17106, 183, 170, 166, 130, 179, 160, 179, 191}), base64Arg);
        }
        String ua = SettingsManager.getInstance().getUserAgent();
        params.put(decrypt_string.decrypt(new int[]{43395, 246, 226}), ua);
        // The identifier for this netType is added only when both isVivoPhone() and
        // isSupportOaid() return true.
        if (SystemUtils.isVivoPhone() && SettingsManager.getInstance().isSupportOaid()) {
            String param = IdentifierUtils.getInstance().getIdentifier(netType);
            params.put(decrypt_string.decrypt(new int[]{48441, 88, 73, 73, 106, 77, 86, 75, 92, 117, 80, 74, 77}), param);
        }
        // With a null context, the width, height and config session entries are all left out.
        Context context = VivoAdHelper.from().getContext();
        if (context != null) {
            PixelSize screenSize = ScreenManager.getInstance().getScreenSize(context);
            // Width and height are added together, and only when getScreenSize returns a non-null
            // size.
            if (screenSize != null) {
                int width = screenSize.getWidth();
                int height = screenSize.getHeight();

                String widthValue = String.valueOf(width);
                params.put(decrypt_string.decrypt(new int[]{58186, 56, 58, 33, 26, 33, 45, 28, 47, 56, 9, 37, 46, 47}), widthValue);
                String heightValue = String.valueOf(height);
                params.put(decrypt_string.decrypt(new int[]{15184, 34, 32, 59, 0, 6, 53, 34, 19, 63, 52, 53}), heightValue);
            }
            if (SystemUtils.isVivoPhone()) {
                String sessionId = ConfigProvider.getConfig(context, null);
                params.put(decrypt_string.decrypt(new int[]{45134, 47, 62, 62, 61, 58, 33, 60, 43, 29, 43, 45, 59, 60, 39, 58, 55, 13, 33, 42, 43}), sessionId);
            }
        }
        // cacheType is sent only for terminal 2 with netType 5. For example, terminal 1 with
        // netType 5 leaves it out.
        if (2 == terminal && 5 == netType) {
            String downValue = String.valueOf(cacheType);
            params.put(decrypt_string.decrypt(new int[]{48833, 160, 165, 130, 174, 180, 175, 181}), downValue);
        }
        // A session id is created once per task, so reusing the task keeps the same id.
        String sessionId = VivoAdHelper.from().createMySessionId();
        params.put(decrypt_string.decrypt(new int[]{15323, 175, 169, 186, 184, 190, 143, 178, 182, 190, 168}), sessionId);
        String typeValue = String.valueOf(cacheTimeout);
        params.put(decrypt_string.decrypt(new int[]{17248, 9, 14, 20, 5, 18, 6, 1, 3, 5, 54, 5, 18, 19, 9, 15, 14}), typeValue);
        String dateString = TimeUtils.getTimeString();
        params.put(decrypt_string.decrypt(new int[]{26216, 30, 14, 31, 62, 13, 26, 27, 1, 7, 6}), dateString);
        // String.valueOf on a null adType gives the text "null", so this entry is never absent.
        String appValue = String.valueOf(adType);
        params.put(decrypt_string.decrypt(new int[]{16223, 45, 58, 46, 22, 59}), appValue);
        String cacheString = String.valueOf(ConfigManager.getInstance().getCacheValue());
        params.put(decrypt_string.decrypt(new int[]{65276, 159, 148, 157, 146, 146, 153, 144, 181, 146, 154, 147}), cacheString);
        // Type 2, with a null fourth argument. The parser is tied to this task's netType and
        // refreshIndex.
        request = new SecureRequest(2, com.vivo.mobilead.model.RequestUrls.AdList,
                params, null, new AdListParser(netType, refreshIndex));
    }

    @Override
    public List<AdData> call() throws Exception {

        // A new HttpRequestTask wraps the shared request on every call.
        HttpRequestTask task = new HttpRequestTask(request);
        try {
            // The cast relies on AdListParser producing a List of AdData.
            List<AdData> data = (List<AdData>) task.execute();
            if (listener != null) {
                listener.onSuccess(data);
            }
            return data;
        } catch (RequestException e) {
            if (listener != null) {
                listener.onError(e.getErrorCode(), e.getErrorMessage());
            }
        }
        // Reached only after a RequestException, so a null result means the request failed.
        return null;
    }
}
