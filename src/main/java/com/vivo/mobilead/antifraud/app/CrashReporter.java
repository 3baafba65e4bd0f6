/*
 * Packages a Throwable into an encrypted crash report and returns it as JSON text. reportError
 * fills a ReportRequest with fixed event fields, the OS release, the device model, the app key and
 * id from the shared option when one is set, and the three identifiers held by DeviceIdCache, then
 * adds the flattened stack trace. The request is serialised to JSON, encrypted by CryptoUtil, and
 * wrapped in an outer JSONObject that also carries the device id, the version, the app id, a
 * constant 1 and two copies of one string constant. A single instance is created lazily through a
 * holder class.
 */
package com.vivo.mobilead.antifraud.app;

import android.os.Build;

import com.common.decrypt_string;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdCache;
import com.vivo.mobilead.antifraud.deviceid.ReportRequest;
import com.vivo.mobilead.antifraud.util.CryptoUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

/**
 * 描述：崩溃信息上报
 */

public final class CrashReporter {

    /**
     * Captured once, when the singleton is constructed; a later reassignment of
     * VivoAntiFraud.option is not seen here, and the value may be null, so each use checks it.
     */
    private VivoAntiFraud.VivoOption option = VivoAntiFraud.option;

    /**
     * The JVM initializes SingletonHolder once, on first access, so concurrent first calls all get
     * the same instance.
     */
    public static CrashReporter getInstance() {
        return CrashReporter.SingletonHolder.INSTANCE;
    }

    private CrashReporter() {

    }

    private static final class SingletonHolder {
        private static final CrashReporter INSTANCE = new CrashReporter();

        private SingletonHolder() {
        }
    }

    /**
     * Fills the same request fields that reportError sets inline, without a stack trace.
     */
    private ReportRequest buildRequest() {
        ReportRequest request = new ReportRequest();
        request.setEventType(decrypt_string.decrypt(new int[]{33838, 75, 86, 77, 75, 94, 90, 71, 65, 64}));
        request.setVersion(decrypt_string.decrypt(new int[]{1668, 229, 234, 224, 246, 235, 237, 224}));
        request.setOsName(decrypt_string.decrypt(new int[]{24544, 211, 206, 208, 206, 214}));
        request.setOsVersion(Build.VERSION.RELEASE);
        request.setModel(Build.MODEL);
        if (option != null) {
            request.setAppKey(option.getAppKey());
            request.setAppId(option.getAppId());
        }
        request.setHashedId(DeviceIdCache.getInstance().getHashedId());
        request.setFileId(DeviceIdCache.getInstance().getFileId());
        request.setBestId(DeviceIdCache.getInstance().getBestId());
        return request;
    }

    /**
     * Prints every throwable in the cause chain in turn, so a cause appears inside its parent's
     * "Caused by" section and again as its own trace. Null input or any exception yields the fixed
     * fallback string.
     */
    private static String stackTraceToString(Throwable throwable) {
        String message = decrypt_string.decrypt(new int[]{35167});

        if (throwable == null) return message;

        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);

            Throwable cause = throwable;
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }

            // Closing flushes the PrintWriter so the StringWriter holds all printed text before
            // toString.
            printWriter.close();
            String result = stringWriter.toString();

            // Caps the text at 4096 chars; a 5000-char trace keeps only its first 4096.
            if (result.length() > 4096) {
                result = result.substring(0, 4096);
            }

            return result;

        } catch (Exception e) {
            return message;
        }
    }

    /**
     * On any Throwable the catch returns t.toString() instead of JSON, so callers get a String
     * either way.
     */
    public final String reportError(Throwable throwable) {
        final String failed = decrypt_string.decrypt(new int[]{59276});
        String version = decrypt_string.decrypt(new int[]{50789, 4, 11, 1, 23, 10, 12, 1});

        try {
            ReportRequest request = new ReportRequest();
            request.setEventType(decrypt_string.decrypt(new int[]{29652, 177, 172, 183, 177, 164, 160, 189, 187, 186}));
            request.setVersion(version);
            request.setOsName(decrypt_string.decrypt(new int[]{56233, 154, 135, 153, 135, 159}));
            request.setOsVersion(Build.VERSION.RELEASE);
            request.setModel(Build.MODEL);
            if (option != null) {
                request.setAppKey(option.getAppKey());
                request.setAppId(option.getAppId());
            }
            request.setHashedId(DeviceIdCache.getInstance().getHashedId());
            request.setFileId(DeviceIdCache.getInstance().getFileId());
            request.setBestId(DeviceIdCache.getInstance().getBestId());

            // Set before serialisation so the trace ends up inside the encrypted payload, not in
            // the outer object.
            String stack = stackTraceToString(throwable);
            request.setStackTrace(stack);
            // Request to JSON text, to bytes in the platform default charset, then encrypted.
            String encrypted = CryptoUtil.encrypt(CryptoUtil.toJson(request).toString().getBytes());

            JSONObject result = new JSONObject();
            result.put(decrypt_string.decrypt(new int[]{17459, 92, 65, 84, 82, 93, 90, 73, 82, 71, 90, 92, 93}), request.getDeviceId());
            result.put(decrypt_string.decrypt(new int[]{31737, 150, 138}), version);

            // Without an option this key is left out of the outer object.
            if (option != null)
                result.put(decrypt_string.decrypt(new int[]{17636, 133, 148, 148, 173, 128}), option.getAppId());

            result.put(decrypt_string.decrypt(new int[]{49087, 218, 209, 220, 208, 219, 218}), 1);
            result.put(decrypt_string.decrypt(new int[]{12211, 215, 210, 199, 210}), encrypted);
            result.put(decrypt_string.decrypt(new int[]{61877, 193, 219}), failed);
            result.put(decrypt_string.decrypt(new int[]{20189, 184, 173}), failed);

            return result.toString();

        } catch (Throwable t) {
            return t.toString();
        }
    }
}
