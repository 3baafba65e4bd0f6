/*
 * Turns a live crash capture into an encoded report and saves it in the crash directory. handle
 * calls buildReportJson, which gathers app, ad session, device, runtime and exception sections,
 * each from its own helper. The JSON text is encoded with ReportEncoder and stored on the record's
 * data and file fields for later handlers. It is then written to a file named by the record's key.
 * Failures become stat events with their own event id and codes 0, 1 or 2.
 */
package com.qq.e.comm.plugin.crashreport;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.crash.AppEnv;
import com.qq.e.comm.plugin.crash.ReportEncoder;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.device.AdSession;
import com.qq.e.comm.plugin.charset.Charsets;
import com.qq.ads.comm.plugin.util.CpuAbiDetector;
import com.qq.ads.comm.plugin.util.ForegroundMonitor;
import com.qq.ads.comm.plugin.util.NetworkUtils;
import com.qq.ads.comm.plugin.util.TextHelper;
import com.qq.ads.comm.plugin.util.FileUtils2;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奔溃信息的构造者
 *
 */
class CrashReportWriter implements ReportHandler {

    /**
     * The settings key is kept encoded and Base64-decoded at run time. Any failure in decoding or
     * in the lookup falls back to a fixed string.
     */
    private String getAndroidId(Context context) {
        String id = decrypt_string.decrypt(new int[]{35394, 27, 47, 58, 115, 24, 26, 16, 52, 32, 113, 16, 45, 26, 112, 119, 42, 32, 21, 23, 127});
        try {
            id = TextHelper.base64Decode(id);
            return Settings.Secure.getString(context.getContentResolver(), id);
        } catch (Throwable ignore) {
        }
        return decrypt_string.decrypt(new int[]{36147});
    }

    /**
     * Emits one JSON object per frame, in order, or an empty array when the trace is null.
     */
    private JSONArray stackTraceToJson(StackTraceElement[] stackTrace) throws JSONException {
        JSONArray stack = new JSONArray();
        if (stackTrace == null) {
            return stack;
        }
        for (StackTraceElement stackTraceElement : stackTrace) {
            JSONObject stackInfo = new JSONObject();
            String fileName;
            // Native frames have no source file, so they get a fixed placeholder name; non-native
            // frames with no file name get a different placeholder.
            if (stackTraceElement.isNativeMethod()) {
                fileName = decrypt_string.decrypt(new int[]{5483, 37, 10, 31, 2, 29, 14, 75, 38, 14, 31, 3, 4, 15});
            } else {
                fileName = stackTraceElement.getFileName();
                if (fileName == null) {
                    fileName = decrypt_string.decrypt(new int[]{2572, 89, 98, 103, 98, 99, 123, 98, 44, 95, 99, 121, 126, 111, 105});
                }
            }

            stackInfo.put(decrypt_string.decrypt(new int[]{43781, 106, 103, 111, 96, 102, 113, 90, 107, 100, 104, 96}), fileName);

            // Class and method are joined into a single value with a fixed separator.
            String className = stackTraceElement.getClassName() + decrypt_string.decrypt(new int[]{31379, 189}) + stackTraceElement.getMethodName();
            stackInfo.put(decrypt_string.decrypt(new int[]{56468, 231, 237, 249, 246, 251, 248, 203, 250, 245, 249, 241}), className);
            int lineNumber = stackTraceElement.getLineNumber();
            // StackTraceElement uses -1 for an unknown line and -2 for native frames, so the line
            // field is left out for any negative value.
            if (lineNumber >= 0) {
                stackInfo.put(decrypt_string.decrypt(new int[]{58226, 1, 11, 31, 16, 29, 30, 45, 19, 22, 22, 0, 45, 29, 20, 20, 1, 23, 6}), lineNumber);
            }
            stack.put(stackInfo);
        }
        return stack;
    }

    private JSONObject buildAppInfo() throws JSONException {
        JSONObject appInfo = new JSONObject();
        String appId = AppEnv.getAppId();
        appInfo.put(decrypt_string.decrypt(new int[]{6295, 246, 231, 231, 222, 243}), appId);
        // The reused variable now holds the version name and code joined; for example, "1.2" and
        // 12 give the name, a separator, then 12. The code is also stored on its own under a
        // separate key.
        appId = AppEnv.getAppVersionName() + decrypt_string.decrypt(new int[]{26347, 197}) + AppEnv.getAppVersionCode();
        appInfo.put(decrypt_string.decrypt(new int[]{38694, 80, 67, 84}), appId);
        int versionCode = AppEnv.getAppVersionCode();
        appInfo.put(decrypt_string.decrypt(new int[]{23418, 10, 12}), versionCode);
        // The debug flag is added only in debug mode, so other reports omit the key entirely
        // rather than sending 0.
        if (AppEnv.isDebugMode()) {
            appInfo.put(decrypt_string.decrypt(new int[]{6605, 163, 189}), 1);
        }
        return appInfo;
    }

    private JSONObject buildAdInfo(AdSession adSession) throws JSONException {
        JSONObject adInfo = new JSONObject();
        String sessionId = adSession.getSessionId();
        adInfo.put(decrypt_string.decrypt(new int[]{51406, 190, 165, 169}), sessionId);
        String sdkVersion = adSession.getSdkVersion();
        adInfo.put(decrypt_string.decrypt(new int[]{47054, 184, 171, 188}), sdkVersion);
        return adInfo;
    }

    /**
     * Expects a record from the thread-and-throwable constructor, because thread and throwable are
     * dereferenced here. A file-loaded record makes this throw, and handle then reports code 0.
     */
    private JSONObject buildExceptionInfo(AdSession adSession, final CrashRecord crashRecord) throws JSONException {
        JSONObject exceptionInfo = new JSONObject();
        String crashId = crashRecord.uuid;
        exceptionInfo.put(decrypt_string.decrypt(new int[]{50909, 190, 175, 188, 174, 181, 148, 153}), crashId);
        String posId = adSession.getPosId();
        exceptionInfo.put(decrypt_string.decrypt(new int[]{41978, 138, 136, 149, 153, 159, 137, 137}), posId);
        exceptionInfo.put(decrypt_string.decrypt(new int[]{64135, 243, 239, 245, 226, 230, 227}), crashRecord.thread.getName());
        exceptionInfo.put(decrypt_string.decrypt(new int[]{53667, 202, 205, 199, 198, 219}), crashRecord.thread.getId());
        exceptionInfo.put(decrypt_string.decrypt(new int[]{42796, 88, 69, 65, 73}), crashRecord.timestamp);
        exceptionInfo.put(decrypt_string.decrypt(new int[]{34606, 90, 87, 94, 75}), decrypt_string.decrypt(new int[]{14142, 116, 95, 72, 95}));

        Throwable throwable = crashRecord.throwable;
        String type = throwable.getClass().getName();
        // A wrapped exception is replaced by its cause for type and message, unless its class name
        // starts with one of three fixed prefixes. For example, a wrapper outside those prefixes
        // that has a cause reports the cause's class name.
        if (throwable.getCause() != null) {
            if (type.startsWith(decrypt_string.decrypt(new int[]{32235, 129, 138, 157, 138}))
                    || type.startsWith(decrypt_string.decrypt(new int[]{43526, 103, 104, 98, 116, 105, 111, 98}))
                    || type.startsWith(decrypt_string.decrypt(new int[]{36540, 215, 211, 200, 208, 213, 210}))) {
                // 保留原异常
            } else {
                throwable = throwable.getCause();
                type = throwable.getClass().getName();
            }
        }

        exceptionInfo.put(decrypt_string.decrypt(new int[]{53820, 82, 93, 81, 89}), type);
        String exceptionMessage = throwable.getMessage();
        exceptionInfo.put(decrypt_string.decrypt(new int[]{37267, 225, 246, 242, 224, 252, 253}), exceptionMessage);
        // The frames always come from the record's own trace, which belongs to the outer
        // throwable, even when type and message were taken from its cause.
        JSONArray stack = stackTraceToJson(crashRecord.stackTrace);
        exceptionInfo.put(decrypt_string.decrypt(new int[]{56030, 173, 170, 191, 189, 181, 170, 172, 191, 189, 187}), stack);
        return exceptionInfo;
    }

    /**
     * Writer failures use event 9801002, separate from the uploader's 9801001. A message is
     * attached only when a throwable is passed.
     */
    private void reportError(int errorCode, Throwable t) {
        ReportEvent reportEvent = new ReportEvent(9801002);
        if (t != null) {
            ReportParams2 customInfo = new ReportParams2();
            customInfo.put(decrypt_string.decrypt(new int[]{46826, 133, 158}), t.getMessage());
            reportEvent.setExtraParams(customInfo);
        }
        reportEvent.setCode(errorCode);
        StatReporter.report(reportEvent);
    }

    private JSONObject buildDeviceInfo(Context context) throws JSONException {
        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put(decrypt_string.decrypt(new int[]{39436, 99, 127}), 2);
        int sdkInt = Build.VERSION.SDK_INT;
        deviceInfo.put(decrypt_string.decrypt(new int[]{41201, 158, 130, 167, 148, 131}), sdkInt);
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        deviceInfo.put(decrypt_string.decrypt(new int[]{50971, 111, 124, 111, 77, 126, 105}), targetSdkVersion);
        String androidId = getAndroidId(context);
        deviceInfo.put(decrypt_string.decrypt(new int[]{40476, 114, 125, 113, 121}), androidId);
        deviceInfo.put(decrypt_string.decrypt(new int[]{49806, 236, 252, 239, 224, 234}), Build.BRAND);
        deviceInfo.put(decrypt_string.decrypt(new int[]{24669, 48, 50, 57, 56, 49}), Build.MODEL);
        String cpuArch = CpuAbiDetector.getCpuArch();
        deviceInfo.put(decrypt_string.decrypt(new int[]{63234, 99, 112, 97, 106}), cpuArch);
        return deviceInfo;
    }

    /**
     * The ad session is read once and shared by the ad and exception sections, and any helper's
     * JSONException propagates to handle.
     */
    private JSONObject buildReportJson(final CrashRecord crashRecord) throws Throwable {
        final Context context = AppEnv.getAppContext();

        PluginManager plugin = PluginManager.getInstance();
        AdSession adSession = plugin.getPluginInfo();

        JSONObject json = new JSONObject();
        JSONObject appInfo = buildAppInfo();
        json.put(decrypt_string.decrypt(new int[]{25649, 66, 85, 90}), appInfo);

        JSONObject adInfo = buildAdInfo(adSession);
        json.put(decrypt_string.decrypt(new int[]{4257, 192, 209, 209}), adInfo);

        JSONObject deviceInfo = buildDeviceInfo(context);
        json.put(decrypt_string.decrypt(new int[]{30948, 128, 129, 146, 141, 135, 129}), deviceInfo);

        JSONObject runtimeInfo = buildRuntimeInfo(crashRecord);
        json.put(decrypt_string.decrypt(new int[]{21355, 24, 31, 10, 31, 14}), runtimeInfo);

        JSONObject exceptionInfo = buildExceptionInfo(adSession, crashRecord);
        json.put(decrypt_string.decrypt(new int[]{39980, 79, 94, 77, 95, 68}), exceptionInfo);

        return json;
    }

    private JSONObject buildRuntimeInfo(CrashRecord crashRecord) throws JSONException {
        JSONObject runtimeInfo = new JSONObject();
        // The foreground flag is written only while the app is in the foreground, never as 0.
        if (ForegroundMonitor.getInstance().isForeground()) {
            runtimeInfo.put(decrypt_string.decrypt(new int[]{1785, 159, 150, 139, 156, 158, 139, 150, 140, 151, 157}), 1);
        }
        runtimeInfo.put(decrypt_string.decrypt(new int[]{1034, 99, 126}), AppEnv.getStartTime());
        String currentNetwork = NetworkUtils.getCurrentNetworkType().getTypeName();
        runtimeInfo.put(decrypt_string.decrypt(new int[]{21361, 31, 20, 5}), currentNetwork);
        // elapsedTime was fixed at capture, so it measures start to crash, not start to report.
        runtimeInfo.put(decrypt_string.decrypt(new int[]{52201, 133, 128, 143, 140}), crashRecord.elapsedTime);
        return runtimeInfo;
    }


    @Override
    public boolean handle(final CrashRecord crashRecord) {
        // Returns true only when the JSON or the encoded bytes come out empty. A saved report and
        // any caught exception both return false.
        try {
            JSONObject json = buildReportJson(crashRecord);
            if (json.length() == 0) {
                reportError(1, null);
                return true;
            }
            byte[] reportData = ReportEncoder.encode(json.toString().getBytes(Charsets.charset));
            if (reportData == null || reportData.length == 0) {
                reportError(2, null);
                return true;
            }
            // data and file are set before the write, so the uploader can take the bytes from
            // memory and delete this same file after a successful upload.
            crashRecord.data = reportData;
            File file = new File(AppEnv.getCrashDir(), crashRecord.reportKey);
            crashRecord.file = file;
            FileUtils2.writeBytesSafely(file, reportData);
        } catch (Throwable e) {
            reportError(0, e);
        }
        return false;
    }
}
