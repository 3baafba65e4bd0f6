/*
 * Builds an Android Intent from a JSON description. buildIntent reads the action, category, flags,
 * a data-URI pattern, a key for the save path, and two parallel objects of extra values and their
 * type names. It then fills the Intent, using the save path held by the base class. It returns
 * null when no action is given. copyExtras walks the value keys and hands each one to
 * putTypedExtra, whose type name picks the matching Intent.putExtra overload.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.util.Iterator;

import org.json.JSONObject;

public class JsonIntentBuilder extends AbstractIntent {
    /**
     * JSON description given at construction; buildIntent only reads from it, so one builder can
     * produce the same Intent repeatedly.
     */
    private final JSONObject json;

    public JsonIntentBuilder(Context context, DownloadSettings settings, String savePath, JSONObject json) {
        super(context, settings, savePath);
        this.json = json;
    }

    @Override
    public Intent buildIntent() {
        String action = this.json.optString(decrypt_string.decrypt(new int[]{55625, 40, 42, 61, 32, 38, 39}));
        String category = this.json.optString(decrypt_string.decrypt(new int[]{23200, 195, 193, 212, 197, 199, 207, 210, 217}));
        // When the key is absent or not numeric, the fixed default flag value is used; optInt also
        // accepts a numeric string.
        int flags = this.json.optInt(decrypt_string.decrypt(new int[]{41752, 126, 116, 121, 127, 107}), 1342210048);
        String pathExtraKey = this.json.optString(decrypt_string.decrypt(new int[]{12467, 195, 210, 199, 219, 236, 214, 203, 199, 193, 210, 236, 216, 214, 202}));
        String dataFormat = this.json.optString(decrypt_string.decrypt(new int[]{40062, 14, 31, 10, 22, 33, 26, 31, 10, 31, 33, 21, 27, 7}));
        JSONObject extras = this.json.optJSONObject(decrypt_string.decrypt(new int[]{12855, 82, 79, 67, 69, 86}));
        JSONObject extraTypes = this.json.optJSONObject(decrypt_string.decrypt(new int[]{43662, 235, 246, 250, 252, 239, 209, 250, 247, 254, 235}));
        // All fields are read before this check, but nothing is built without an action, so
        // callers must handle a null return.
        if (TextUtils.isEmpty(action)) {
            return null;
        }
        Intent intent = new Intent(action);
        if (!TextUtils.isEmpty(category)) {
            intent.addCategory(category);
        }
        if (!TextUtils.isEmpty(dataFormat)) {
            try {
                // The pattern is a java.util.Formatter string with the save path as its single
                // argument, so a "%s" placeholder becomes the path. A bad pattern or unparsable
                // URI throws and is ignored, leaving the Intent with no data.
                intent.setData(Uri.parse(String.format(dataFormat, new Object[]{this.savePath})));
            } catch (Throwable ignored) {
            }
        }
        // setFlags replaces any flags already on the Intent rather than adding to them.
        intent.setFlags(flags);
        if (!TextUtils.isEmpty(pathExtraKey)) {
            intent.putExtra(pathExtraKey, this.savePath);
        }
        copyExtras(intent, extras, extraTypes);
        return intent;
    }

    private static void copyExtras(Intent intent, JSONObject extras, JSONObject extraTypes) {
        String type;
        // A different entry count between the two objects drops every extra, including ones that
        // do have a type. Equal counts do not guarantee the keys line up.
        if (extras == null || extraTypes == null || extras.length() != extraTypes.length() || intent == null) {
            return;
        }
        Iterator keys = extras.keys();
        if (keys != null) {
            while (keys.hasNext()) {
                String key = (String) keys.next();
                // A value key with no type entry yields an empty type name, which matches no case
                // in putTypedExtra, so that value is skipped.
                type = extraTypes.optString(key);
                if (type != null) {
                    putTypedExtra(extras, key, type, intent);
                }
            }
        }
    }

    private static void putTypedExtra(JSONObject extras, String key, String type, Intent intent) {
        char typeIndex;
        type.hashCode();
        // String-switch pattern: the hash picks a case and equals confirms it. A hash match with
        // different text falls through to the later checks and ends at the default, so an unknown
        // name gives 65535.
        switch (type.hashCode()) {
            case -1325958191:
                if (type.equals(decrypt_string.decrypt(new int[]{38009, 29, 22, 12, 27, 21, 28}))) {
                    typeIndex = 0;
                    break;
                }
            case -891985903:
                if (type.equals(decrypt_string.decrypt(new int[]{58128, 99, 100, 98, 121, 126, 119}))) {
                    typeIndex = 1;
                    break;
                }
            case 104431:
                if (type.equals(decrypt_string.decrypt(new int[]{42533, 76, 75, 81}))) {
                    typeIndex = 2;
                    break;
                }
            case 3327612:
                if (type.equals(decrypt_string.decrypt(new int[]{25121, 77, 78, 79, 70}))) {
                    typeIndex = 3;
                    break;
                }
            case 64711720:
                if (type.equals(decrypt_string.decrypt(new int[]{51108, 198, 203, 203, 200, 193, 197, 202}))) {
                    typeIndex = 4;
                    break;
                }
            default:
                typeIndex = 65535;
                break;
        }
        // Index to overload: 0 double, 1 String, 2 int, 3 long, 4 boolean. A missing or
        // unconvertible value gives the org.json opt default (NaN, "", 0, 0L, false), and that
        // default is stored instead.
        switch (typeIndex) {
            case 0:
                intent.putExtra(key, extras.optDouble(key));
                return;
            case 1:
                intent.putExtra(key, extras.optString(key));
                return;
            case 2:
                intent.putExtra(key, extras.optInt(key));
                return;
            case 3:
                intent.putExtra(key, extras.optLong(key));
                return;
            case 4:
                intent.putExtra(key, extras.optBoolean(key));
                return;
            default:
                return;
        }
    }
}
