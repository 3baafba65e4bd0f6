/*
 * Reads a text file from a fixed app data directory. When debug logging and the SDK's detect
 * switch are both on, it also tags outgoing requests with the Android ID, as query parameters or
 * headers. isEnabled gates appendQueryParam and addHeaders, and getCachedValue supplies the query
 * key that appendQueryParam uses. replacePlaceholder swaps a fixed URL token for a device ID
 * without that gate.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Map;

public class TrackUtils {

    /**
     * Query-parameter name, decoded once from Base64 by getCachedValue and kept for the process.
     */
    private static String cachedValue;

    /**
     * Returns null when the file is absent. Otherwise it returns the lines joined with their
     * terminators removed, so a file holding "a", newline, "b" yields "ab".
     */
    public static String readFile(String fileName) {
        BufferedReader bufferedReader = null;
        StringBuilder stringBuilder = new StringBuilder();
        String subPath = decrypt_string.decrypt(new int[]{53194, 169, 165, 167, 228, 191, 164, 163, 165, 164, 149, 190, 175, 185, 190, 228, 190, 165, 191, 190, 163, 171, 165});
        FileReader fileReader = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{54561, 69, 64, 85, 64, 14, 69, 64, 85, 64, 14}));
            sb.append(subPath);
            sb.append(decrypt_string.decrypt(new int[]{60019, 92}));
            sb.append(fileName);
            String path = sb.toString();
            // The path is the fixed prefix, subPath, a separator string, then fileName.
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuilder.append(readLine);
            }
            String result = stringBuilder.toString();
            if (fileReader != null) {
                try{
                    fileReader.close();
                } catch (Throwable ignored){}
            }
            if (bufferedReader != null) {
                try{
                    bufferedReader.close();
                }catch (Throwable ignored){}
            }
            return result;
        } catch (Exception e2) {
            // An Exception while reading is printed, and the method falls through to return
            // whatever was collected so far, possibly an empty string.
            e2.printStackTrace();
            if (fileReader != null) {
                try{
                    fileReader.close();
                }catch (Throwable ignored){}
            }
            if (bufferedReader != null) {
                try{
                    bufferedReader.close();
                }catch (Throwable ignored){}
            }
        } catch (Throwable e) {
            // Throwables that are not Exceptions, such as Errors, close the readers and propagate
            // to the caller.
            if (fileReader != null) {
                try{
                    fileReader.close();
                }catch (Throwable ignored){}
            }
            if (bufferedReader != null) {
                try{
                    bufferedReader.close();
                }catch (Throwable ignored){}
            }
            throw e;
        }
        return stringBuilder.toString();
    }

    /**
     * 是否开启检测
     */
    public static boolean isEnabled() {
        // Debug logging is checked first; without it the SDK's detect switch is not consulted.
        if (!Logger2.isDebug()) {
            return false;
        }
        return AdSdkManager.getInstance().isDetectEnabled();
    }

    /**
     * Replaces every occurrence of the token. A null url throws, and a null deviceId throws when
     * the token is present.
     */
    public static String replacePlaceholder(String url, String deviceId) {
        String key = decrypt_string.decrypt(new int[]{34897, 57, 37, 37, 33, 34, 107, 126, 126, 48, 33, 56, 124, 48, 50, 50, 52, 34, 34, 127, 33, 48, 63, 54, 62, 61, 56, 63, 124, 34, 53, 58, 124, 37, 62, 36, 37, 56, 48, 62, 127, 50, 62, 60});
        if (url.contains(key)) {
            url = url.replace(key, deviceId);
        }
        return url;
    }

    /**
     * Returns the URL unchanged when disabled, when no Android ID is available, or if parsing or
     * building throws. Otherwise it appends the Android ID under the cached key plus one more
     * constant parameter; existing parameters are kept because buildUpon starts from the parsed
     * URI.
     */
    public static String appendQueryParam(String url) {
        try {
            if (!isEnabled()) {
                return url;
            }
            String androidId = AdSdkManager.getInstance().getAndroidId();
            if (TextUtils.isEmpty(androidId)) {
                return url;
            }
            String key = getCachedValue();
            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter(key, androidId);
            String keyC = decrypt_string.decrypt(new int[]{34871, 86, 94, 83});
            
            String valA = decrypt_string.decrypt(new int[]{30395, 142, 139, 139, 138, 138, 137, 138});
            builder.appendQueryParameter(keyC, valA);
            return builder.toString();
        } catch (Throwable ignore) {
        }
        return url;
    }

    public static void addHeaders(Map<String, String> header) {
        // Modifies the caller's map in place. When enabled, the first header is always set, and
        // the Android ID header only when the ID is non-empty; a null map throws.
        if (isEnabled()) {
            String keyB = decrypt_string.decrypt(new int[]{12097, 57, 108, 32, 49, 49, 108, 40, 37});
            String valB = decrypt_string.decrypt(new int[]{23608, 13, 8, 8, 9, 9, 10, 9});
            header.put(keyB, valB);
            String keyC = decrypt_string.decrypt(new int[]{16171, 83, 6, 79, 78, 93, 66, 72, 78, 6, 66, 79});
            String androidId = AdSdkManager.getInstance().getAndroidId();
            if (!TextUtils.isEmpty(androidId)) {
                header.put(keyC, androidId);
            }
        }
    }

    public static String getCachedValue() {
        // Decoded on the first call and cached; the test is emptiness, so an empty decode result
        // is redone on each call.
        if (TextUtils.isEmpty(cachedValue)) {
            cachedValue = new String(Base64.decode(decrypt_string.decrypt(new int[]{43230, 132, 153, 136, 236, 191, 137, 144, 178, 134, 236, 178, 181}), Base64.DEFAULT));
        }
        return cachedValue;
    }

}
