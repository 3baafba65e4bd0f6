/*
 * Builds request URLs and query parameter maps for ad network calls. appendParam and replaceParams
 * call each other: appendParam encodes one name/value pair onto the URL through
 * appendEncodedParam. When the value itself carries an embedded query, appendParam parses it with
 * parseQuery and feeds the pairs back through replaceParams. fillCommonParams fills a caller's map
 * with device, app, network and configuration values, read mostly from DeviceInfo and
 * SettingsManager, plus a connectivity code from checkNetworkState. The only state touched between
 * calls is the stateChanged flag in NetworkHelper, which checkNetworkState clears.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.ComponentJsonUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.NetworkHelper;
import com.vivo.mobilead.util.SettingsManager;
import com.vivo.mobilead.util.TimeUtils;
import com.vivo.mobilead.util.VADLog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestParamBuilder {

    /**
     * Appends every pair whose key is non-null, in the map's iteration order, then applies the
     * separator check below; a null url or map returns url unchanged, and an empty map still runs
     * the check.
     */
    public static String replaceParams(String url, Map<String, String> changeParams) {
        if (url == null || changeParams == null) {
            return url;
        }

        for (Map.Entry<String, String> entry : changeParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null) {
                // Each call returns a new string, so url must be reassigned; null values are
                // passed on to appendParam.
                url = appendParam(url, key, value);
            }
        }
        //处理后未包含时替换首个匹配项
        String spStr = decrypt_string.decrypt(new int[]{38909 , 194});
        // replaceFirst treats its first argument as a regular expression and its second as a
        // replacement, so only the first match is rewritten and nothing changes when there is no
        // match.
        if (!url.contains(spStr)) {
            url = url.replaceFirst(decrypt_string.decrypt(new int[]{844 , 106}), spStr);
        }
        return url;
    }

    /**
     * URL-encodes name and value with the decoded charset and joins them to url behind two fixed
     * separators; a null name returns url unchanged.
     */
    private static String appendEncodedParam(String url, String name, String value) {
        String charset = decrypt_string.decrypt(new int[]{4428 , 25 , 24 , 10 , 97 , 116});
        if (name == null) {
            return url;
        }
        try {
            name = URLEncoder.encode(name, charset);
        } catch (Exception throwable) {
            throwable.printStackTrace();
        }

        // A null value skips encoding and is concatenated by Java as the text "null".
        if (value != null) {
            try {
                value = URLEncoder.encode(value, charset);
            } catch (Exception throwable) {
                throwable.printStackTrace();
            }
        }

        String result = decrypt_string.decrypt(new int[]{39172 , 34}) + name + decrypt_string.decrypt(new int[]{40975 , 50}) + value;
        return url + result;
    }

    /**
     * 添加链接新参数
     */
    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return url;
        }

        String[] embedParts = null;
        // Only a non-blank value is split; a blank or null value goes straight to
        // appendEncodedParam.
        if (value != null && value.trim().length() > 0) {
            embedParts = value.split(decrypt_string.decrypt(new int[]{252 , 218}));
        }

        // More than one part means the value embeds further parameters: the first part becomes
        // key's value and the rest is read as a query string. split drops trailing empty parts, so
        // a value whose only separator is at its end is not treated as embedded.
        if (embedParts != null && embedParts.length > 1) {
            url = appendEncodedParam(url, key, embedParts[0]);

            // Drops the first part and the one character after it; for example, with a
            // five-character first part, parsing starts at index 6.
            String embedUrl = value.substring(embedParts[0].length() + 1);
            Map<String, String> embedParams = parseQuery(embedUrl);

            // Embedded pairs go through replaceParams, which calls back into appendParam, so
            // values nested several levels deep are unpacked recursively.
            return replaceParams(url, embedParams);
        } else {
            return appendEncodedParam(url, key, value);
        }
    }

    /**
     * Collects group 1 as key and group 2 as value for every regex match; a null or blank query
     * yields an empty map.
     */
    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<String, String>();
        if (query != null && query.trim().length() > 0) {
            String regex = decrypt_string.decrypt(new int[]{48622 , 198 , 181 , 176 , 200 , 179 , 196 , 199 , 181 , 211 , 179 , 198 , 181 , 176 , 200 , 179 , 196 , 199});
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(query);
            while (m.find()) {
                String key = m.group(1);
                String value = m.group(2);
                // A HashMap keeps only the last value for a repeated key and loses source order,
                // so embedded pairs are later appended in hash order.
                params.put(key, value);
            }
        }

        return params;
    }

    /**
     * Mutates the caller's map in place; a null map is ignored.
     */
    public static void fillCommonParams(Map<String, String> params) {
        if (params == null) {
            return;
        }

        // One try covers every put, so an exception partway prints the trace and leaves only the
        // entries added before it.
        try {
            // Common params go in first, so any later put with the same key replaces them.
            params.putAll(ComponentJsonUtils.getCommonParams());
            // Values built from free-form strings pass through urlEncode; some others, such as the
            // product name below, are stored as returned.
            params.put(decrypt_string.decrypt(new int[]{7015 , 6 , 9}), urlEncode(Build.VERSION.RELEASE));
            params.put(decrypt_string.decrypt(new int[]{41971 , 146 , 133}), urlEncode(String.valueOf(Build.VERSION.SDK_INT)));
            params.put(decrypt_string.decrypt(new int[]{60923 , 150 , 154 , 144 , 158}), urlEncode(String.valueOf(Build.MANUFACTURER)));
            params.put(decrypt_string.decrypt(new int[]{38193 , 69 , 88 , 92 , 84 , 66 , 69 , 80 , 92 , 65}), urlEncode(String.valueOf(System.currentTimeMillis())));
            params.put(decrypt_string.decrypt(new int[]{33909 , 24 , 26 , 17 , 16 , 25}), SystemUtils.getProductName());

            // Every value that needs a Context is added only when the helper has one; without it
            // the map lacks all of them.
            Context context = VivoAdHelper.from().getContext();
            if (context != null) {
                params.put(decrypt_string.decrypt(new int[]{52914 , 211 , 194 , 194 , 228 , 215 , 192 , 193 , 219 , 221 , 220}), urlEncode(String.valueOf(DeviceInfo.getInstance(context).getVersionCode())));
                params.put(decrypt_string.decrypt(new int[]{32584 , 41 , 56 , 56 , 30 , 45 , 58 , 59 , 33 , 39 , 38 , 6 , 41 , 37 , 45}), urlEncode(String.valueOf(DeviceInfo.getInstance(context).getVersionName())));
                params.put(decrypt_string.decrypt(new int[]{1580 , 77 , 92 , 92 , 124 , 77 , 79 , 71 , 77 , 75 , 73}), urlEncode(DeviceInfo.getInstance(context).getPackageName()));
                params.put(decrypt_string.decrypt(new int[]{9047 , 54 , 39 , 39 , 36 , 35 , 56 , 37 , 50 , 1 , 50 , 37 , 36 , 62 , 56 , 57}), String.valueOf(DeviceInfo.getInstance(context).getPlatformVersion()));

                params.put(decrypt_string.decrypt(new int[]{27453 , 90 , 92 , 80 , 88 , 94 , 88 , 83 , 73 , 88 , 79 , 107 , 88 , 79 , 78 , 84 , 82 , 83}), String.valueOf(DeviceInfo.getInstance(context).getTargetVersion()));
                String net = urlEncode(String.valueOf(NetUtils.getNetworkType(VivoAdHelper.from().getContext())));
                params.put(decrypt_string.decrypt(new int[]{2358 , 85 , 89 , 88 , 88 , 83 , 85 , 66 , 98 , 79 , 70 , 83}), net);

                params.put(decrypt_string.decrypt(new int[]{55771 , 168 , 184 , 169 , 190 , 190 , 181 , 168 , 178 , 161 , 190}), urlEncode(DeviceInfo.getInstance(context).getModel()));
                params.put(decrypt_string.decrypt(new int[]{27835 , 216 , 218 , 201 , 201 , 210 , 222 , 201}), SettingsManager.getInstance().getChannel());
                String osVer = DeviceInfo.getInstance(context).getOsVersion();
                if (!TextUtils.isEmpty(osVer)) {
                    params.put(decrypt_string.decrypt(new int[]{2251 , 167 , 170 , 165 , 172 , 190 , 170 , 172 , 174}), urlEncode(osVer));
                }

                String os = SettingsManager.getInstance().getOs();
                if (!TextUtils.isEmpty(os)) {
                    params.put(decrypt_string.decrypt(new int[]{19408 , 189 , 177 , 179}), urlEncode(os));
                }

                params.put(decrypt_string.decrypt(new int[]{34374 , 36 , 39 , 50 , 50 , 35 , 52 , 63 , 10 , 35 , 48 , 35 , 42}), DeviceInfo.getInstance(context).getBrand());
                params.put(decrypt_string.decrypt(new int[]{37686 , 83 , 90 , 87 , 70 , 69 , 83 , 98 , 95 , 91 , 83}), String.valueOf(DeviceInfo.getInstance(context).getScreenDensity()));

                params.put(decrypt_string.decrypt(new int[]{27964 , 79 , 95 , 78 , 89 , 89 , 82 , 126 , 78 , 85 , 91 , 84 , 72 , 82 , 89 , 79 , 79}), String.valueOf(DeviceInfo.getInstance(context).getScreenWidth()));
                params.put(decrypt_string.decrypt(new int[]{31618 , 241 , 251 , 241 , 212 , 231 , 240 , 241 , 235 , 237 , 236}), DeviceInfo.getInstance(context).getResolution());
                params.put(decrypt_string.decrypt(new int[]{24251 , 215 , 212 , 216 , 218 , 207 , 210 , 212 , 213 , 233 , 222 , 200 , 206 , 215 , 207}), String.valueOf(checkNetworkState(context)));
            }

            // Fixed values, added whether or not a Context exists.
            params.put(decrypt_string.decrypt(new int[]{6464 , 51 , 54}), String.valueOf(6274));
            params.put(decrypt_string.decrypt(new int[]{47823 , 188 , 185 , 161}), decrypt_string.decrypt(new int[]{52793 , 15 , 23 , 11 , 23 , 14 , 23 , 13}));
            params.put(decrypt_string.decrypt(new int[]{59526 , 245 , 242 , 255 , 234 , 227 , 213 , 240}), String.valueOf(5));
            params.put(decrypt_string.decrypt(new int[]{65411 , 240 , 231 , 232 , 215 , 250 , 243 , 230}), decrypt_string.decrypt(new int[]{7744 , 115}));

            params.put(decrypt_string.decrypt(new int[]{9283 , 46 , 38 , 39 , 42 , 34 , 10 , 39}), urlEncode(String.valueOf(VivoAdHelper.from().getAppId())));
            // Without a Context the uuid is a fixed string instead of the stored one.
            String uuid = context != null?SettingsManager.getInstance().getUuid():decrypt_string.decrypt(new int[]{33328});
            // The permission flag is written only when the uuid is empty or equals a fixed string
            // and a Context exists; it is 1 if granted and 0 otherwise.
            if(TextUtils.isEmpty(uuid) || decrypt_string.decrypt(new int[]{4948 , 101 , 102 , 103 , 96 , 97 , 98 , 99 , 108 , 109 , 100 , 101 , 102 , 103 , 96 , 97}).equals(uuid)) {
                if (context != null) {
                    // From API 23 (M) checkSelfPermission is used; older releases fall back to
                    // checkPermission with this process's pid and uid.
                    if (PackageManager.PERMISSION_GRANTED == (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M?context.checkSelfPermission(decrypt_string.decrypt(new int[]{43417 , 248 , 247 , 253 , 235 , 246 , 240 , 253 , 183 , 233 , 252 , 235 , 244 , 240 , 234 , 234 , 240 , 246 , 247 , 183 , 203 , 220 , 216 , 221 , 198 , 201 , 209 , 214 , 215 , 220 , 198 , 202 , 205 , 216 , 205 , 220})):context.checkPermission(decrypt_string.decrypt(new int[]{43417 , 248 , 247 , 253 , 235 , 246 , 240 , 253 , 183 , 233 , 252 , 235 , 244 , 240 , 234 , 234 , 240 , 246 , 247 , 183 , 203 , 220 , 216 , 221 , 198 , 201 , 209 , 214 , 215 , 220 , 198 , 202 , 205 , 216 , 205 , 220}), Process.myPid(), Process.myUid()))) {
                        params.put(decrypt_string.decrypt(new int[]{30467 , 106 , 103 , 102 , 109 , 119 , 106 , 101 , 106 , 102 , 113 , 83 , 102 , 113 , 110 , 106 , 112 , 112 , 106 , 108 , 109}), String.valueOf(1));
                    } else {
                        params.put(decrypt_string.decrypt(new int[]{30467 , 106 , 103 , 102 , 109 , 119 , 106 , 101 , 106 , 102 , 113 , 83 , 102 , 113 , 110 , 106 , 112 , 112 , 106 , 108 , 109}), String.valueOf(0));
                    }
                }
            }

            // Server time is sent only when non-zero; it is read once for the test and again for
            // the value.
            if (TimeUtils.getServerTime() != 0) {
                params.put(decrypt_string.decrypt(new int[]{18157 , 157 , 157 , 132}), String.valueOf(TimeUtils.getServerTime()));
            }
            String ie = SettingsManager.getInstance().getIe();
            // The dpi value is tied to ie: it is added only when ie is non-empty and a Context
            // exists.
            if(!TextUtils.isEmpty(ie)) {
                params.put(decrypt_string.decrypt(new int[]{56959 , 19 , 16 , 28 , 30 , 11 , 22 , 16 , 17}), urlEncode(ie));
                if (context != null) {
                    params.put(decrypt_string.decrypt(new int[]{42974 , 189 , 177 , 177 , 172 , 186 , 138 , 183 , 179 , 187}), String.valueOf(DeviceInfo.getInstance(context).getDpi()));
                }
            }

            params.put(decrypt_string.decrypt(new int[]{24766 , 209 , 223 , 215 , 218 , 237 , 202 , 223 , 202 , 203 , 205}), SettingsManager.getInstance().getConfigVersion());
            params.put(decrypt_string.decrypt(new int[]{4210 , 29 , 19 , 27 , 22 , 33 , 6 , 19 , 6 , 7 , 1 , 63 , 23 , 22 , 27 , 19}), String.valueOf(SettingsManager.getInstance().getConfigStatus()));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Encodes with the decoded charset; any exception returns s unchanged.
     */
    private static String urlEncode(String s) {
        String charset = decrypt_string.decrypt(new int[]{63391 , 202 , 203 , 217 , 178 , 167});
        try {
            return URLEncoder.encode(s, charset);
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * 检查网络访问状态，返回对应的状态码
     */
    private static int checkNetworkState(Context context) {
        // Checks run in a fixed order and the first match decides the code, each logged under the
        // same tag. It returns 0 when network checking is enabled but background network use is
        // not allowed.
        if (SettingsManager.getInstance().isNetworkCheckEnabled() && !SettingsManager.getInstance().isBackgroundNetworkAllowed()) {
            VADLog.d(decrypt_string.decrypt(new int[]{48112 , 165 , 130 , 156 , 184 , 149 , 156 , 128 , 149 , 130 , 131}), decrypt_string.decrypt(new int[]{59933 , 45 , 48 , 110735 , 107854 , 107962 , 100813 , 107910 , 110983 , 107856}));
            return 0;
        }
        // Returns 1 only on API 23 and above when both permissions are denied; below API 23 this
        // check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PackageManager.PERMISSION_DENIED ==
                context.checkSelfPermission(decrypt_string.decrypt(new int[]{19577 , 24 , 23 , 29 , 11 , 22 , 16 , 29 , 87 , 9 , 28 , 11 , 20 , 16 , 10 , 10 , 16 , 22 , 23 , 87 , 56 , 58 , 58 , 60 , 42 , 42 , 38 , 63 , 48 , 55 , 60 , 38 , 53 , 54 , 58 , 56 , 45 , 48 , 54 , 55})) &&
                PackageManager.PERMISSION_DENIED ==
                        context.checkSelfPermission(decrypt_string.decrypt(new int[]{32399 , 238 , 225 , 235 , 253 , 224 , 230 , 235 , 161 , 255 , 234 , 253 , 226 , 230 , 252 , 252 , 230 , 224 , 225 , 161 , 206 , 204 , 204 , 202 , 220 , 220 , 208 , 204 , 192 , 206 , 221 , 220 , 202 , 208 , 195 , 192 , 204 , 206 , 219 , 198 , 192 , 193}))) {
            VADLog.d(decrypt_string.decrypt(new int[]{48112 , 165 , 130 , 156 , 184 , 149 , 156 , 128 , 149 , 130 , 131}), decrypt_string.decrypt(new int[]{58356 , 197 , 217 , 99550 , 98428 , 99511 , 112750 , 109753 , 99511 , 95652}));
            return 1;
        }
        // Returns 2 when NetworkHelper reports the network disabled and 3 when it lists no
        // available networks.
        if (NetworkHelper.isNetworkDisabled(context)) {
            VADLog.d(decrypt_string.decrypt(new int[]{48112 , 165 , 130 , 156 , 184 , 149 , 156 , 128 , 149 , 130 , 131}), decrypt_string.decrypt(new int[]{59456 , 114 , 109 , 102250 , 112448 , 113775 , 91134 , 104238 , 96652 , 106180 , 111578 , 108301 , 102221 , 113377}));
            return 2;
        }
        if (NetworkHelper.getAvailableNetworks(context).isEmpty()) {
            VADLog.d(decrypt_string.decrypt(new int[]{48112 , 165 , 130 , 156 , 184 , 149 , 156 , 128 , 149 , 130 , 131}), decrypt_string.decrypt(new int[]{18577 , 162 , 188 , 77755 , 71569 , 72894 , 214 , 193 , 194 , 76423 , 79808 , 79437 , 70411 , 67548}));
            return 3;
        }
        // networkState is a shared static field; 4 is returned on every call while it holds that
        // value.
        int state = NetworkHelper.networkState;
        if (state == 4) {
            VADLog.d(decrypt_string.decrypt(new int[]{48112 , 165 , 130 , 156 , 184 , 149 , 156 , 128 , 149 , 130 , 131}), decrypt_string.decrypt(new int[]{50987 , 31 , 6 , 105649 , 100454 , 100614}));
            return 4;
        }
        // Returns 5 or 6 once per change because stateChanged is cleared here. With state 5 and
        // the flag set, the first call returns 5 and the next returns 7 until NetworkHelper sets
        // the flag again.
        if ((state == 5 || state == 6)
                && NetworkHelper.stateChanged) {
            NetworkHelper.stateChanged = false;
            VADLog.d(decrypt_string.decrypt(new int[]{48112 , 165 , 130 , 156 , 184 , 149 , 156 , 128 , 149 , 130 , 131}), NetworkHelper.networkState == 5?decrypt_string.decrypt(new int[]{49441 , 20 , 12 , 105147 , 101996 , 104464 , 84996}):decrypt_string.decrypt(new int[]{4526 , 152 , 131 , 84532 , 89827 , 95166 , 82737}));
            // The return value is read from the field again, not from the local state.
            return NetworkHelper.networkState;
        }
        // Returns 7 in every other case, including 5 or 6 after the flag was cleared.
        VADLog.d(decrypt_string.decrypt(new int[]{48112 , 165 , 130 , 156 , 184 , 149 , 156 , 128 , 149 , 130 , 131}), decrypt_string.decrypt(new int[]{7943 , 48 , 42 , 86136 , 92719 , 84 , 67 , 76 , 83101 , 86090 , 90132 , 83039}));
        return 7;
    }
}
