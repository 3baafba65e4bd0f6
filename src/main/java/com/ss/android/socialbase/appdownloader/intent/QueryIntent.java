/*
 * Builds an intent whose action and base URI come from settings, with a query string appended as
 * its data. Two settings entries must each be a key-value pair split by a fixed delimiter. Those
 * pairs and the save path fill a map, and buildQuery joins the map into key and URL-encoded value
 * pairs. Returns null when either pair is malformed.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;

import com.ss.android.socialbase.appdownloader.install.ResolveException;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class QueryIntent extends AbstractIntent {

    public QueryIntent(Context context, DownloadSettings downloadInfo, String savePath) {
        super(context, downloadInfo, savePath);
    }

    @Override
    public Intent buildIntent() {
        String baseKey = downloadInfo.getString(decrypt_string.decrypt(new int[]{14112, 83}));
        String key_k1 = ResolveException.resolve(downloadInfo.getString(decrypt_string.decrypt(new int[]{13338, 120, 120})), baseKey);
        if (TextUtils.isEmpty(key_k1) || !(key_k1.split(decrypt_string.decrypt(new int[]{24593, 61})).length == 2))
            return null;
        String key_v1 = ResolveException.resolve(downloadInfo.getString(decrypt_string.decrypt(new int[]{59664, 114, 115})), baseKey);
        if (TextUtils.isEmpty(key_v1) || !(key_v1.split(decrypt_string.decrypt(new int[]{24593, 61})).length == 2))
            return null;
        String[] str1 = key_k1.split(decrypt_string.decrypt(new int[]{24593, 61}));
        String[] str2 = key_v1.split(decrypt_string.decrypt(new int[]{24593, 61}));
        String key_path = ResolveException.resolve(downloadInfo.getString(decrypt_string.decrypt(new int[]{46369, 67, 69})), baseKey);
        String key_u = ResolveException.resolve(downloadInfo.getString(decrypt_string.decrypt(new int[]{16049, 211, 212})), baseKey);
        String key_a = ResolveException.resolve(downloadInfo.getString(decrypt_string.decrypt(new int[]{4541, 223, 219})), baseKey);
        // Because this is a HashMap, the pairs follow no set order, and when keys repeat only the
        // last value is kept.
        Map<String, String> intentMap = new HashMap<String, String>();
        intentMap.put(str1[0], str1[1]);
        intentMap.put(str2[0], str2[1]);
        intentMap.put(key_path, savePath);
        final Intent intent = new Intent();
        intent.setAction(key_a);
        // The base URI from settings and the query string are joined directly, with nothing
        // inserted between them.
        intent.setData(Uri.parse(key_u + buildQuery(intentMap)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * A null map returns a fixed string. An empty map skips the loop and returns an empty string.
     */
    public static String buildQuery(Map<String, String> map) {
        if (map == null) {
            return decrypt_string.decrypt(new int[]{22393});
        }
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Keys are appended as they are, while values go through URLEncoder.encode without a
            // charset argument, so the platform default encoding applies.
            sb.append(entry.getKey()).append(decrypt_string.decrypt(new int[]{1681, 172})).append(URLEncoder.encode(entry.getValue()));
            sb.append(decrypt_string.decrypt(new int[]{7198, 56}));
        }
        String result = sb.toString();
        // Every pair is followed by the separator, so removing one final character drops the
        // trailing separator.
        if (result.endsWith(decrypt_string.decrypt(new int[]{7198, 56}))) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
