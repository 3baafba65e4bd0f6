/*
 * Collects device traits as text: the value of one secure setting joined with the installed input
 * methods (as package names or as APK source paths), and a JSON array of at most ten Wi-Fi scan
 * results. Both input-method methods seed a StringBuilder with getSecureSettingValue and then
 * append only methods not already mentioned, so the setting value always comes first. Every
 * Throwable is swallowed, and the text gathered before a failure is what gets returned.
 */
package device.probe;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.common.decrypt_string;

import ms.sdk.device.core.probe.ByteCodec;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    /**
     * 获取已安装的输入法应用路径拼接
     */
    public static String getInputMethodPackages(Context context) {
        if (context == null) {
            return null;
        }
        StringBuilder paths = new StringBuilder(getSecureSettingValue(context));
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(decrypt_string.decrypt(new int[]{}));
            List<InputMethodInfo> inputMethods = imm.getInputMethodList();
            for (InputMethodInfo imi : inputMethods) {
                String packageName = imi.getPackageName();
                // getApplicationInfo throws for a package it cannot find, and the outer catch then
                // ends the whole loop, keeping the entries already appended.
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
                String appPath = appInfo.sourceDir;
                // indexOf is a substring test over everything built so far, setting value
                // included, so a package whose name occurs anywhere in that text is skipped.
                if (!TextUtils.isEmpty(packageName) && paths.indexOf(packageName) < 0) {
                    String a = decrypt_string.decrypt(new int[]{});
                    paths.append(a).append(appPath);
                }
            }
        } catch (Throwable t) {

        }

        return paths.toString();
    }

    /**
     * Keeps only the text before the first separator, and split treats the separator as a regular
     * expression. A null or empty setting gives the fallback. An exception gives the fallback plus
     * the exception message, or plus "null" when the message is absent.
     */
    private static String getSecureSettingValue(Context context) {
        String separator = decrypt_string.decrypt(new int[]{});
        String fallback = decrypt_string.decrypt(new int[]{});
        String ime;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String id = decrypt_string.decrypt(new int[]{});
            ime = Settings.Secure.getString(contentResolver, id);
            if (!TextUtils.isEmpty(ime)) {
                if (ime.contains(separator)) {
                    ime = ime.split(separator)[0];
                }
            } else {
                return fallback;
            }
        } catch (Throwable ex) {
            try {
                ime = fallback + ex.getMessage();
            } catch (Throwable ignored) {
                ime = fallback;
            }
        }
        return ime;
    }

    public static String getInputMethodPackageNames(Context context) {
        if (context == null) {
            return null;
        }
        StringBuilder paths = new StringBuilder(getSecureSettingValue(context));
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(decrypt_string.decrypt(new int[]{}));
            List<InputMethodInfo> inputMethods = imm.getInputMethodList();
            for (InputMethodInfo imi : inputMethods) {
                String packageName = imi.getPackageName();
                if (!TextUtils.isEmpty(packageName) && paths.indexOf(packageName) < 0) {
                    String a = decrypt_string.decrypt(new int[]{});
                    // Package names are appended directly, so unlike the path variant no package
                    // lookup can end the loop early.
                    paths.append(a).append(packageName);
                }
            }
        } catch (Throwable ex) {
        }
        return paths.toString();
    }


    /**
     * wifi扫描
     *
     * @return 最多返回10条wifi数据，json形式
     */
    public static String getWifiScanJson(Context context) {
        // This empty array serves as the "[]" result for a null context and for a null or empty
        // scan list.
        JSONArray jsonArray = new JSONArray();
        if (context == null) {
            return jsonArray.toString();
        }
        String result = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(decrypt_string.decrypt(new int[]{}));
            Class<?> wifiManagerClz = wifiManager.getClass();
            // getDeclaredMethod throws when the runtime class declares no such method, which lands
            // in the outer catch and the fallback return.
            Method getScanResults = wifiManagerClz.getDeclaredMethod(new String(ByteCodec.decode(decrypt_string.decrypt(new int[]{}))));
            List<ScanResult> scanResults = null;
            if (getScanResults != null) {
                scanResults = (List<ScanResult>) getScanResults.invoke(wifiManager);
            }
            if (scanResults != null && scanResults.size() > 0) {
                // The list is sorted in place before the cap, so the comparator decides which
                // results are kept; with 15 results, indices 0 to 9 are written and the rest
                // dropped.
                Collections.sort(scanResults, new ScanResultComparator());
                for (int i = 0; i < scanResults.size() && i < 10; ++i) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(decrypt_string.decrypt(new int[]{}), StringSanitizer.sanitize(scanResults.get(i).SSID));
                    } catch (JSONException e) {
                        // A failed put skips only this result, so fewer than ten objects can
                        // appear even when more results exist.
                        continue;
                    }
                    try {
                        jsonObject.put(decrypt_string.decrypt(new int[]{}), StringSanitizer.sanitize(scanResults.get(i).BSSID));
                    } catch (JSONException e) {
                        continue;
                    }
                    jsonArray.put(jsonObject);
                }
                result = jsonArray.toString();
            } else {
                return jsonArray.toString();
            }
        } catch (Throwable ignored) {

        }
        // result is still null only if something threw before serialization, so a failure returns
        // the decoded fallback rather than partial JSON.
        return result == null ? decrypt_string.decrypt(new int[]{}) : result.trim();
    }
}
