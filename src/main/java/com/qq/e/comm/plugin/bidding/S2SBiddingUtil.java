/*
 * Collects per-bidder data for a server-side bidding request. fetchBidInfos runs on a serial
 * executor and resets each AdItem. For each item it builds a JSON object, creating the bidder's
 * IS2SAdapter by reflection to get its bidder token and SDK version. It then hands the JSON array
 * and a code-keyed item map to Callback2 on that executor thread. Adapter failures are logged and
 * leave fields empty or set to a fallback instead of stopping the batch.
 */
package com.qq.e.comm.plugin.bidding;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.e.mediation.interfaces.IS2SAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class S2SBiddingUtil {
    static void fetchBidInfos(final List<AdItem> adItems, final Callback2 callback) {
        ThreadPools.serialExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Keyed by getCode, so items that share a code keep only the last one in the map,
                // while the array still has one entry per item.
                Map<Integer, AdItem> waterfall = new HashMap<>();
                // Null or empty input still calls back, with an empty array and an empty map.
                if (adItems == null || adItems.size() == 0) {
                    callback.onResult(new JSONArray(), waterfall);
                    return;
                }
                JSONArray bidInfo = new JSONArray();
                for (AdItem item : adItems) {
                    item.reset();
                    item.setState(2);
                    JSONObject s2sBidInfo = buildBidJson(item);
                    bidInfo.put(s2sBidInfo);
                    waterfall.put(item.getCode(), item);
                }

                callback.onResult(bidInfo, waterfall);
            }
        });
    }


    private static String getSdkVersion(AdItem adItem) {
        String ret = "";
        try {
            // A fresh adapter is created just for this call; on any failure the version falls back
            // to a fixed string.
            ret = createAdapter(adItem).getSDKVersion();
        } catch (Exception e) {
            Logger2.log(decrypt_string.decrypt(new int[]{32372, 54, 29, 16, 16, 17, 6, 32, 27, 31, 17, 26, 36, 6, 27, 2, 29, 16, 17, 6, 50, 21, 23, 0, 27, 6, 13}), decrypt_string.decrypt(new int[]{32600, 63, 61, 44, 25, 60, 54, 11, 28, 19, 14, 61, 42, 43, 49, 55, 54, 120, 61, 42, 42, 55, 42}), e);
            ret = decrypt_string.decrypt(new int[]{35672});
        }
        return ret;
    }

    private static IS2SAdapter createAdapter(AdItem adItem) throws
            ClassNotFoundException,
            NoSuchMethodException,
            IllegalAccessException,
            InvocationTargetException,
            InstantiationException {
        // Type must name a class implementing IS2SAdapter with a (Context, String, String, String)
        // constructor, which receives the app context, then the item's value, key and token.
        Class<? extends IS2SAdapter> adapterClz = Class.forName(adItem.getType()).asSubclass
                (IS2SAdapter.class);
        Constructor<? extends IS2SAdapter> ctr = adapterClz.getDeclaredConstructor(Context.class,
                String.class, String.class, String.class);
        return ctr.newInstance(PluginManager.getInstance().getAppContext(), adItem.getValue(),
                adItem.getKey(), adItem.getToken());
    }

    public interface Callback2 {
        void onResult(JSONArray bidInfo, Map<Integer, AdItem> waterfall);
    }

    private static JSONObject buildBidJson(AdItem adItem) {
        // Starts from the token object, then adds code, value, key and SDK version, so two
        // adapters are created for each item.
        JsonWrapper out = new JsonWrapper(getBidderToken2(adItem));
        out.put(decrypt_string.decrypt(new int[]{4459, 10, 15, 5, 14, 31, 52, 2, 15}), adItem.getCode())
                .put(decrypt_string.decrypt(new int[]{47870, 159, 142, 142, 161, 151, 154}), adItem.getValue())
                .put(decrypt_string.decrypt(new int[]{60695, 103, 123, 118, 116, 114, 122, 114, 121, 99, 72, 126, 115}), adItem.getKey())
                .put(decrypt_string.decrypt(new int[]{48231, 6, 3, 9, 20, 3, 12, 56, 17, 2, 21, 20, 14, 8, 9}), getSdkVersion(adItem));
        // The item's token is also parsed as JSON and one field is copied from it; optString gives
        // an empty string when that field is absent.
        JSONObject prev = new JsonWrapper(adItem.getToken()).getJson();
        String k = decrypt_string.decrypt(new int[]{59329, 160, 180, 162, 181, 168, 174, 175, 158, 171, 178, 174, 175});
        String v = prev.optString(k);
        out.put(k, v);
        return out.getJson();
    }

    private static JSONObject getBidderToken2(AdItem adItem) {
        JSONObject out = new JSONObject();
        String key = decrypt_string.decrypt(new int[]{50511, 59, 32, 36, 42, 33});
        String value = null;
        try {
            value = createAdapter(adItem).getBidderToken(PluginManager.getInstance().getAppContext());
            // org.json drops the key when value is null, so a null token, like a failed adapter,
            // leaves the object empty.
            out.put(key, value);
        } catch (Exception e) {
            Logger2.log(decrypt_string.decrypt(new int[]{41436, 158, 181, 184, 184, 185, 174, 136, 179, 183, 185, 178, 140, 174, 179, 170, 181, 184, 185, 174, 154, 189, 191, 168, 179, 174, 165}), decrypt_string.decrypt(new int[]{11847, 32, 34, 51, 19, 40, 44, 34, 41, 103, 34, 53, 53, 40, 53}), e);
        }
        return out;
    }
}
