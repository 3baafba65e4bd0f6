/*
 * Builds an intent whose action and extra keys are all read from the settings and passed through
 * ResolveException.resolve with one shared base key. Two settings entries must each hold a pair
 * split by a fixed delimiter; one pair supplies a string extra and the other an integer extra. A
 * rule from a nested JSON object may reformat the file name, which is then trimmed to its last 255
 * characters. Returns null when either pair is missing or malformed, and canResolve treats that as
 * unresolvable.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.decrypt_string;

import com.ss.android.socialbase.appdownloader.install.ResolveException;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;

public class DownloadParamsIntent extends AbstractIntent {

    private String dbJson;
    private String name;

    public DownloadParamsIntent(Context context, DownloadSettings downloadInfo, String savePath, String jsonStr, String name) {
        super(context, downloadInfo, savePath);
        this.dbJson = jsonStr;
        this.name = name;
    }

    @Override
    public Intent buildIntent() {
        String baseKey = downloadInfo.getString(decrypt_string.decrypt(new int[]{43451, 200}));
        String actionKey = ResolveException.resolve(downloadInfo.getString(decrypt_string.decrypt(new int[]{45477, 196, 206})), baseKey);
        String key_db_json = ResolveException.resolve(downloadInfo.getString(decrypt_string.decrypt(new int[]{32745, 136, 132})), baseKey);
        String key_k = ResolveException.resolve(downloadInfo.getString(decrypt_string.decrypt(new int[]{7277, 12, 3})), baseKey);
        // key_k must split into exactly two parts. Its second part is later passed to
        // Integer.parseInt, so it must be numeric or building the intent throws.
        if (TextUtils.isEmpty(key_k) || !(key_k.split(decrypt_string.decrypt(new int[]{51149, 225})).length == 2)) return null;
        String[] str = key_k.split(decrypt_string.decrypt(new int[]{51149, 225}));
        String key_k1 = ResolveException.resolve(downloadInfo.getString(decrypt_string.decrypt(new int[]{26831, 174, 163})), baseKey);
        String key_kv = ResolveException.resolve(downloadInfo.getString(decrypt_string.decrypt(new int[]{9140, 213, 219})), baseKey);
        if (TextUtils.isEmpty(key_kv) || !(key_kv.split(decrypt_string.decrypt(new int[]{51149, 225})).length == 2)) return null;
        String[] str1 = key_kv.split(decrypt_string.decrypt(new int[]{51149, 225}));
        String newName = null;
        // When this JSON object is absent, newName stays null and the name extra is put as null.
        JSONObject jsonObject = downloadInfo.getJsonObject(decrypt_string.decrypt(new int[]{27102, 186, 177, 169, 176, 178, 177, 191, 186, 129, 186, 183, 172}));
        if (jsonObject != null) {
            String rule = jsonObject.optString(decrypt_string.decrypt(new int[]{48992, 4, 9, 18, 63, 14, 1, 13, 5}));
            // The rule is used as a format pattern only when it contains a fixed marker. If
            // formatting fails, the raw name is used instead.
            if (TextUtils.isEmpty(rule) || !rule.contains(decrypt_string.decrypt(new int[]{53305, 28, 74}))) {
                newName = name;
            } else {
                try {
                    newName = String.format(rule, name);
                } catch (Throwable e) {
                    newName = name;
                }
            }
            // keep only the last 255 characters of the name
            if (newName.length() > 255) {
                // For example, a 300-character name becomes substring(45), which is its final 255
                // characters.
                newName = newName.substring(newName.length() - 255);
            }
        }
        final Intent intent = new Intent(actionKey);
        intent.putExtra(str1[0], str1[1]);
        intent.putExtra(key_db_json, dbJson);
        intent.putExtra(key_k1, newName);
        // The integer extra is keyed by the first half of the pair and valued by the parsed second
        // half.
        intent.putExtra(str[0], Integer.parseInt(str[1]));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
}
