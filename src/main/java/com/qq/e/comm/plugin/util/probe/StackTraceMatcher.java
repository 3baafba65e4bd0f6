/*
 * Turns a stack trace array into one string, searches it for a configured substring and reports
 * the hit with the caller's method name and code. Subclasses supply the substring-to-code table
 * and the report id. The constructor takes both once by calling getId and getCodeMap, before the
 * subclass constructor runs.
 */
package com.qq.e.comm.plugin.util.probe;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.Map;
import java.util.Set;

abstract class StackTraceMatcher {
    protected String tag = getClass().getSimpleName();

    private final Map<String, Integer> codeMap;
    private final boolean enabled;
    private final int reportId;


    public StackTraceMatcher(boolean enabled) {
        this.enabled = enabled;
        this.reportId = getId();
        this.codeMap = getCodeMap();
    }

    private void report(String key, String stackTrace, String methodName, int code) {
        ReportParams rp = new ReportParams();
        rp.setMethodName(methodName);

        ReportParams2 params = new ReportParams2()
                .put(decrypt_string.decrypt(new int[]{59774, 14, 31, 29, 21, 31, 25, 27}), key)
                .put(decrypt_string.decrypt(new int[]{30605, 249, 255, 236, 238, 232}), stackTrace);
        StatReporter.report(reportId, rp, code, params);

    }

    abstract protected int getId();

    abstract protected Map<String, Integer> getCodeMap();

    /**
     * Returns -1 when disabled, when the array is null, or when the built string is empty. On a
     * match it reports defCode, not the matched code, and returns the matched code to the caller.
     */
    int match(StackTraceElement[] stackTraceElements, String methodName, int defCode) {
        if (!enabled) {
            Logger2.log(tag, decrypt_string.decrypt(new int[]{34936, 27, 23, 22, 12, 10, 23, 20, 88, 11, 29, 10, 14, 29, 10, 88, 17, 11, 88, 23, 30, 30}));
            return -1;
        }
        if (stackTraceElements == null) {
            Logger2.log(tag, decrypt_string.decrypt(new int[]{27713, 36, 45, 36, 44, 36, 47, 53, 50, 97, 40, 50, 97, 47, 52, 45, 45}));
            return -1;
        }
        String stackTrace = buildStackTrace(stackTraceElements);
        if (TextUtils.isEmpty(stackTrace)) {
            Logger2.log(tag, decrypt_string.decrypt(new int[]{62953, 140, 133, 140, 132, 140, 135, 157, 154, 201, 154, 157, 155, 128, 135, 142, 201, 128, 154, 201, 135, 156, 133, 133}));
            return -1;
        }

        Pair<String, Integer> match = findMatch(stackTrace);
        if (match != null) {
            report(match.first, stackTrace, methodName, defCode);
            return match.second;
        }
        return -1;
    }

    /**
     * When several keys occur in the trace, the winner depends on key-set iteration order, not on
     * position in the trace. The HashMap both subclasses build gives no defined order.
     */
    protected Pair<String, Integer> findMatch(String stackTrace) {
        if (codeMap.isEmpty()) {
            return null;
        }
        Set<String> keys = codeMap.keySet();
        for (String key : keys) {
            if (stackTrace.contains(key)) {
                return new Pair<>(key, codeMap.get(key));
            }
        }
        return null;
    }


    /**
     * Null elements are skipped, and each remaining element is prefixed with the same short
     * separator. The result is empty only when the array is empty or every element is null.
     */
    String buildStackTrace(StackTraceElement[] stackTraceElements) {
        StringBuilder stackTraceStr = new StringBuilder();
        for (StackTraceElement element : stackTraceElements) {
            if (element == null) {
                continue;
            }
            stackTraceStr.append(decrypt_string.decrypt(new int[]{16324, 205}))
                    .append(element);
        }

        String ret = stackTraceStr.toString();
        Logger2.log(tag, decrypt_string.decrypt(new int[]{13798, 149, 146, 135, 133, 141, 198, 143, 149, 220, 198}) + ret);
        return ret;
    }
}
