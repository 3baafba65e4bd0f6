/*
 * Builds, writes and reads back WebView cookies through the process-wide CookieManager, which
 * holds all the state these methods share. syncCookies reads the cookie string already stored for
 * a URL and pulls out two named values. It then rebuilds a signed parameter set with
 * buildCookieParams and stores it through writeCookies. addDeviceCookies adds platform, package,
 * version and channel entries on top of that, and writes the result both to the URL and to a fixed
 * domain. getLoginInfo and getPayOrderInfo turn the stored cookie string into a lookup map with
 * parseCookieMap and read fields from it. Both public methods that write check the URL with
 * UrlValidator.isTrustedUrl before any cookie is written.
 */
package com.vivo.unionsdk.cookie;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.common.decrypt_string;
import com.vivo.sdkplugin.account.AccountDetail;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config.DeviceIdInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.pay.LoginInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

public class CookieHelper {
    /**
     * Returns true only when context is non-null, the URL passes isTrustedUrl and a non-empty
     * cookie string is already stored for it; in that case it has also written the rebuilt, signed
     * parameter set.
     */
    public static boolean syncCookies(Context context, String url) {
        if (context != null && UrlValidator.isTrustedUrl(url)) {
            String cookie = CookieManager.getInstance().getCookie(url);
            if (TextUtils.isEmpty(cookie)) {
                return false;
            }

            // The cookie string is split into parts on one decrypted separator and each part on
            // another; split treats both as regular expressions. Only parts that split into
            // exactly two pieces count, so a part with no separator, with extra separators, or
            // with nothing after the separator is skipped.
            String[] parts = cookie.split(decrypt_string.decrypt(new int[]{25250, 153}));
            String token = decrypt_string.decrypt(new int[]{29945});
            // token and account start from the same decrypted default and keep it when their key
            // is absent.
            String account = token;
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                if (!TextUtils.isEmpty(part)) {
                    String[] pair = part.split(decrypt_string.decrypt(new int[]{56071, 58}));
                    if (pair.length == 2) {
                        // Keys are matched after trim, values are used untrimmed; if a key appears
                        // twice, the later part wins.
                        if (TextUtils.equals(pair[0].trim(), decrypt_string.decrypt(new int[]{23492, 178, 173, 178, 171, 155, 165, 167, 167, 171, 177, 170, 176, 155, 167, 171, 171, 175, 173, 161, 155, 173, 181, 171, 171, 155, 178, 173, 178, 171, 176, 171, 175, 161, 170}))) {
                            token = pair[1];
                        } else if (TextUtils.equals(pair[0].trim(), decrypt_string.decrypt(new int[]{27456, 54, 41, 54, 47, 31, 33, 35, 35, 47, 53, 46, 52, 31, 35, 47, 47, 43, 41, 37, 31, 41, 49, 47, 47, 31, 47, 48, 37, 46, 41, 36}))) {
                            account = pair[1];
                        }
                    }
                }
            }

            // contains is a plain substring test on the whole URL, so text matching anywhere in
            // the path or query also selects the shared domain.
            String cookieDomain = decrypt_string.decrypt(new int[]{60037, 171, 243, 236, 243, 234, 171, 230, 234, 232, 171, 230, 235});
            // Cookies go to the shared domain when the URL belongs to it, otherwise to the URL itself.
            writeCookies(url.contains(cookieDomain) ? cookieDomain : url, buildCookieParams(context, token, account));
            return true;
        }

        return false;
    }

    /**
     * When syncCookies succeeds it has already written the signed base set, and params stays
     * empty, so only the extra entries below are written. Otherwise the signed base set is built
     * here and extended. Either way the signature covers only the base entries, because it is
     * computed before these puts.
     */
    public static void addDeviceCookies(Context context, String url) {
        if (context != null) {
            if (UrlValidator.isTrustedUrl(url)) {
                HashMap params = new HashMap();
                // syncCookies has to run first because its return value decides whether the base
                // set must be built here.
                if (!syncCookies(context, url)) {
                    params = buildCookieParams(context, null, null);
                }

                String value = String.valueOf(Build.VERSION.SDK_INT);
                params.put(decrypt_string.decrypt(new int[]{18019, 21, 21, 0, 60, 2, 21}), value);
                value = Build.VERSION.RELEASE;
                params.put(decrypt_string.decrypt(new int[]{8899, 181, 181, 160, 156, 162, 173}), value);
                value = context.getPackageName();
                String packageKey = decrypt_string.decrypt(new int[]{3560, 158, 158, 139, 183, 152, 134});
                params.put(packageKey, value);
                // The package entry defaults to the app's own package name. It is replaced when
                // the URL text contains the query key and the parsed query map has that key. For
                // example, a URL carrying that parameter with value "x" stores "x" under
                // packageKey.
                if (!TextUtils.isEmpty(url)) {
                    String queryKey = decrypt_string.decrypt(new int[]{25596, 140, 157, 159, 151, 157, 155, 153, 178, 157, 145, 153});
                    if (url.contains(queryKey)) {
                        Map queryMap = UrlHelpers.getUriQueryMap(url);
                        if (queryMap != null && queryMap.containsKey(queryKey)) {
                            params.put(packageKey, queryMap.get(queryKey));
                        }
                    }
                }

                // This entry is always the string "0".
                value = String.valueOf(0);
                params.put(decrypt_string.decrypt(new int[]{4708, 18, 18, 7, 59, 11, 22, 13, 3, 13, 10}), value);
                value = Helpers.formatPackageVersion(context);
                params.put(decrypt_string.decrypt(new int[]{29297, 7, 7, 18, 46, 2, 21, 26, 7, 20, 3, 2, 24, 30, 31}), value);
                value = ChannelInfoManager.getInstance().getChannel();
                params.put(decrypt_string.decrypt(new int[]{42673, 199, 199, 210, 238, 210, 217, 208, 223, 223, 212, 221, 238, 216, 223, 215, 222}), value);
                boolean vivoMobile = Helpers.isVivoMobile();
                // trueFlag is computed once and reused for the final entry, which holds it
                // whatever the device check returns.
                String trueFlag = decrypt_string.decrypt(new int[]{47122, 35});
                if (vivoMobile) {
                    value = trueFlag;
                } else {
                    value = decrypt_string.decrypt(new int[]{24315, 203});
                }

                params.put(decrypt_string.decrypt(new int[]{6998, 32, 32, 53, 9, 63, 37, 9, 32, 63, 32, 57}), value);
                params.put(decrypt_string.decrypt(new int[]{38891, 157, 157, 136, 180, 152, 143, 128, 180, 152, 158, 155, 155, 132, 153, 159}), trueFlag);
                // The same map is written twice, to the URL and to the fixed domain, and each
                // writeCookies call syncs on its own.
                writeCookies(url, params);
                writeCookies(decrypt_string.decrypt(new int[]{37749, 91, 3, 28, 3, 26, 91, 22, 26, 24, 91, 22, 27}), params);
            }
        }
    }

    /**
     * Missing keys give null fields, because HashMap.get returns null; with no stored cookie all
     * three fields are null.
     */
    public static LoginInfo getLoginInfo(String url) {
        Map<String, String> cookies = parseCookieMap(url);
        String first = cookies.get(decrypt_string.decrypt(new int[]{48820, 194, 221, 194, 219, 235, 213, 215, 215, 219, 193, 218, 192, 235, 215, 219, 219, 223, 221, 209, 235, 221, 197, 219, 219, 235, 219, 196, 209, 218, 221, 208}));
        String second = cookies.get(decrypt_string.decrypt(new int[]{13915, 45, 45, 61, 4, 40, 46, 57, 52, 43, 62, 53, 50, 63}));
        String third = cookies.get(decrypt_string.decrypt(new int[]{29336, 238, 241, 238, 247, 199, 249, 251, 251, 247, 237, 246, 236, 199, 251, 247, 247, 243, 241, 253, 199, 241, 233, 247, 247, 199, 238, 241, 238, 247, 236, 247, 243, 253, 246}));
        return new LoginInfo(first, second, third);
    }

    /**
     * The sub open id is set only when it differs from the open id. TextUtils.equals treats two
     * nulls as equal, so when both are absent it stays unset.
     */
    public static AccountDetail getPayOrderInfo(String url) {
        Map<String, String> cookies = parseCookieMap(url);
        String authToken = cookies.get(decrypt_string.decrypt(new int[]{26830, 184, 167, 184, 161, 145, 175, 173, 173, 161, 187, 160, 186, 145, 173, 161, 161, 165, 167, 171, 145, 167, 191, 161, 161, 145, 184, 167, 184, 161, 186, 161, 165, 171, 160}));
        String uuid = cookies.get(decrypt_string.decrypt(new int[]{28414, 136, 136, 152, 161, 145, 142, 155, 144, 138, 145, 149, 155, 144}));
        String openId = cookies.get(decrypt_string.decrypt(new int[]{58002, 228, 228, 244, 205, 225, 231, 240, 253, 226, 247, 252, 251, 246}));
        String accountName = cookies.get(decrypt_string.decrypt(new int[]{52100, 242, 242, 226, 219, 244, 236, 235, 234, 225}));
        String subOpenId = cookies.get(decrypt_string.decrypt(new int[]{20309, 35, 60, 35, 58, 10, 52, 54, 54, 58, 32, 59, 33, 10, 54, 58, 58, 62, 60, 48, 10, 60, 36, 58, 58, 10, 58, 37, 48, 59, 60, 49}));
        AccountDetail detail = new AccountDetail();
        detail.setAccountName(accountName);
        detail.setOpenId(openId);
        detail.setUuid(uuid);
        detail.setAuthToken(authToken);
        if (!TextUtils.equals(subOpenId, openId)) {
            detail.setSubOpenId(subOpenId);
        }

        return detail;
    }

    /**
     * The order of the puts matters: device ids, product name, account, token and elapsed realtime
     * all go in first. signRequest then signs the values present at that point, and the signature
     * is added last so it is not part of its own input. The elapsed realtime value makes each
     * build differ, so repeated builds yield different signatures.
     */
    private static HashMap<String, String> buildCookieParams(Context context, String token, String account) {
        HashMap<String, String> params = new HashMap<>();
        putDeviceIds(params, context);
        String value = SdkConfig.formatCookieValue(Device.getProductName());
        params.put(decrypt_string.decrypt(new int[]{36166, 48, 48, 37, 25, 43, 41, 34, 35, 42}), value);
        value = SdkConfig.formatCookieValue(account);
        params.put(decrypt_string.decrypt(new int[]{7477, 67, 67, 86, 106, 90, 69, 80, 91, 92, 81}), value);
        value = SdkConfig.formatCookieValue(token);
        params.put(decrypt_string.decrypt(new int[]{2823, 113, 113, 100, 88, 117}), value);
        value = SdkConfig.formatCookieValue(String.valueOf(SystemClock.elapsedRealtime()));
        params.put(decrypt_string.decrypt(new int[]{50277, 19, 19, 6, 58, 0, 9, 4, 21, 22, 0, 1, 17, 12, 8, 0}), value);
        String signature = ParamSigner.signRequest(context, params);
        params.put(decrypt_string.decrypt(new int[]{25650, 68, 68, 81, 109, 65}), signature);
        return params;
    }

    /**
     * Always returns a mutable map, empty when no cookie is stored. Keys are trimmed and values
     * are not; duplicate keys keep the last value, and parts that do not split into exactly two
     * pieces are dropped.
     */
    private static Map<String, String> parseCookieMap(String url) {
        String cookie = CookieManager.getInstance().getCookie(url);
        Map<String, String> cookies = new HashMap<>();
        if (TextUtils.isEmpty(cookie)) {
            return cookies;
        }

        for (String part : cookie.split(decrypt_string.decrypt(new int[]{53954, 249}))) {
            if (!TextUtils.isEmpty(part)) {
                String[] pair = part.split(decrypt_string.decrypt(new int[]{21872, 77}));
                if (pair.length == 2) {
                    cookies.put(pair[0].trim(), pair[1]);
                }
            }
        }

        return cookies;
    }

    /**
     * Adds nothing when Device.isSupportVaid() is false; otherwise it always writes both keys. The
     * id key gets a real value only when the returned IdInfo is a DeviceIdInfo, and the decrypted
     * empty value in every other case.
     */
    private static void putDeviceIds(HashMap<String, String> params, Context context) {
        if (Device.isSupportVaid()) {
            IdInfo idInfo = Device.getDeviceAvalidIds(context);
            String vaidKey = decrypt_string.decrypt(new int[]{46468, 242, 242, 231, 219, 242, 229, 237, 224});
            String emptyValue = decrypt_string.decrypt(new int[]{3835});
            String idKey = decrypt_string.decrypt(new int[]{40006, 48, 48, 37, 25, 41, 39, 47, 34});
            if (idInfo != null) {
                if (idInfo instanceof DeviceIdInfo) {
                    params.put(idKey, SdkConfig.formatCookieValue(((DeviceIdInfo) idInfo).getValue()));
                } else {
                    params.put(idKey, emptyValue);
                }

                params.put(vaidKey, SdkConfig.formatCookieValue(idInfo.getVaid()));
            } else {
                params.put(idKey, emptyValue);
                params.put(vaidKey, emptyValue);
            }

        }
    }

    /**
     * Does nothing for a null URL or a null or empty map. Each entry becomes its own setCookie
     * call, built as key, decrypted separator, value and a decrypted suffix. Any Throwable is
     * printed and swallowed, so a failure partway through can leave only some entries written.
     */
    private static void writeCookies(String url, Map<String, String> params) {
        if (url != null && params != null && params.size() > 0) {
            try {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    StringBuilder builder = new StringBuilder().append(key);
                    builder.append(decrypt_string.decrypt(new int[]{63197, 224})).append(value);
                    builder.append(decrypt_string.decrypt(new int[]{55281, 202, 129, 144, 133, 153, 204, 222, 202}));
                    cookieManager.setCookie(url, builder.toString());
                }
                // Sync runs once, after all entries are set, rather than once per entry.
                CookieSyncManager.getInstance().sync();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // API level 21 introduced removeAllCookies, which takes an optional callback, and flush.
        // Null means no completion notice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            // Older API levels use the deprecated synchronous call, which has no separate flush
            // step.
            cookieManager.removeAllCookie();
        }
    }

    /**
     * Returns the raw stored string without the trust check or any parsing, and may be null when
     * nothing is stored.
     */
    public static String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }
}
