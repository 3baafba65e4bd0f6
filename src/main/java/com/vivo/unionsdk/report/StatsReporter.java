/*
 * Static facade for analytics reports. The event, result and option variants all funnel into
 * DeviceInfoManager.report, which adds common fields and sends the map. reportEvent numbers its
 * values as indexed keys and derives the report type, account id and app type from the caller's
 * own package. reportPayInfo builds its own map, posts it to SdkConfig.payReportUrl with a parser
 * for the reply, and then reports the outcome as an event through reportResult, so one pay report
 * triggers a second ordinary report.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.account.AccountDetail;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.manager.SdkManager;
import com.vivo.unionsdk.media.BaseParser;
import com.vivo.unionsdk.media.DataLoadListener;
import com.vivo.unionsdk.media.DataLoader;
import com.vivo.unionsdk.media.ParsedData;
import com.vivo.unionsdk.media.TaskInfo;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StatsReporter {
    /**
     * Accepts its arguments and does nothing.
     */
    public static void reportEmpty(Context context, String str) {
    }

    /**
     * Creating the singleton early starts its worker thread and captures the application context
     * before any report is sent.
     */
    public static void init(Context context) {
        DeviceInfoManager.getInstance(context);
    }

    /**
     * Packs four positional values for reportEvent: the app version name, an encoded success or
     * failure flag, the detail text and the current connection type. Any exception is swallowed,
     * so a failing report of a pay result cannot propagate into the DataLoader callbacks that call
     * this.
     */
    private static void reportResult(Context context, boolean success, String detail) {
        String result;
        try {
            String event = decrypt_string.decrypt(new int[]{14928, 105, 96, 100, 99});
            String[] params = new String[4];
            params[0] = Helpers.getAppVersionName(context, context.getPackageName());
            if (success) {
                result = decrypt_string.decrypt(new int[]{32415, 174});
            } else {
                result = decrypt_string.decrypt(new int[]{44720, 128});
            }
            params[1] = result;
            params[2] = detail;
            params[3] = NetworkUnit.getConnectionType(context);
            reportEvent(context, event, params);
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when the event name is empty or context is null. The name goes under one
     * encoded key, and each value under an encoded prefix plus its 1-based position. With the four
     * values from reportResult, the keys end in 1, 2, 3 and 4. Null values are stored as they are.
     */
    public static void reportEvent(Context context, String eventName, String... values) {
        if (!TextUtils.isEmpty(eventName) && context != null) {
            HashMap params = new HashMap();
            params.put(decrypt_string.decrypt(new int[]{44124, 55, 57, 37}), eventName);
            int i = 1;
            for (String value : values) {
                int nextIndex = i + 1;
                params.put(decrypt_string.decrypt(new int[]{27442, 81, 71, 65, 70, 93, 95}) + i, value);
                i = nextIndex;
            }
            reportWithPackage(params, context);
        }
    }

    public static void reportWithPackage(Map<String, String> params, Context context) {
        // A HashMap argument is reused and therefore modified; any other Map is copied first,
        // leaving the caller's map untouched.
        HashMap<String, String> paramMap = params instanceof HashMap ? (HashMap<String, String>) params : new HashMap<>(params);
        String appType;
        String packageName = context.getPackageName();
        // A missing account leaves accountId null here, and fillReportParams then repeats the
        // lookup and falls back to the account manager's app id.
        AccountDetail account = AccountManager.getInstance().findAccount(packageName);
        String accountId = null;
        if (account != null) {
            accountId = account.getDisplayId();
            appType = account.getAppType();
        } else {
            appType = null;
        }
        // The report type comes from SdkManager.queryAppType for this package, so the endpoint
        // DeviceInfoManager picks depends on that value. The channel is always included.
        reportWithOptions(paramMap, context, SdkManager.queryAppType(context, packageName), packageName, accountId, appType, true);
    }

    /**
     * Shortcut that always includes the channel and passes no app type.
     */
    public static void reportWithCode(HashMap<String, String> params, Context context, int reportType, String packageName, String accountId) {
        reportWithCodeFlag(params, context, reportType, packageName, accountId, true);
    }

    public static void reportWithCodeAndExtra(HashMap<String, String> params, Context context, int reportType, String packageName, String accountId, String appType) {
        reportWithOptions(params, context, reportType, packageName, accountId, appType, true);
    }

    /**
     * Passes a null appType, so the app type is set only when fillReportParams has to look up the
     * account itself.
     */
    public static void reportWithCodeFlag(HashMap<String, String> params, Context context, int reportType, String packageName, String accountId, boolean withChannel) {
        DeviceInfoManager.report(params, context, reportType, packageName, accountId, null, withChannel);
    }

    public static void reportWithOptions(HashMap<String, String> params, Context context, int reportType, String packageName, String accountId, String appType, boolean withChannel) {
        DeviceInfoManager.report(params, context, reportType, packageName, accountId, appType, withChannel);
    }

    /**
     * Builds the pay report map without fillReportParams. It adds device IDs first, then the
     * product name, fixed encoded pairs, the app id, the transaction and CP order numbers (only
     * when non-empty) and the channel. vivoPayInfo must be non-null, since its getters are called
     * directly.
     */
    public static void reportPayInfo(Context context, VivoPayInfo vivoPayInfo) {
        HashMap<String, String> params = new HashMap<>();
        // On this empty map the encoded lookup value is null, which never counts as excluded.
        DeviceInfoManager.appendDeviceIds(params, context);
        params.put(decrypt_string.decrypt(new int[]{26251, 230, 228, 239, 238, 231}), Device.getProductName());
        params.put(decrypt_string.decrypt(new int[]{62776, 78, 93, 74, 75, 81, 87, 86}), decrypt_string.decrypt(new int[]{48893, 204, 211, 205, 211, 205}));
        params.put(decrypt_string.decrypt(new int[]{60170, 107, 122, 122, 99, 110}), vivoPayInfo.getAppId());
        if (!TextUtils.isEmpty(vivoPayInfo.getTransNo())) {
            params.put(decrypt_string.decrypt(new int[]{65420, 227, 254, 232, 233, 254, 194, 249, 225, 238, 233, 254}), vivoPayInfo.getTransNo());
        }
        if (!TextUtils.isEmpty(vivoPayInfo.getCpOrderNo())) {
            params.put(decrypt_string.decrypt(new int[]{61260, 47, 60, 3, 62, 40, 41, 62, 2, 57, 33, 46, 41, 62}), vivoPayInfo.getCpOrderNo());
        }
        params.put(decrypt_string.decrypt(new int[]{22454, 213, 222, 215, 216, 216, 211, 218, 255, 216, 208, 217}), ChannelInfoManager.getInstance().getChannel());
        params.put(decrypt_string.decrypt(new int[]{35970, 241, 230, 233, 244, 231, 240, 241, 235, 237, 236}), decrypt_string.decrypt(new int[]{14364, 40, 50, 36, 50, 43, 50, 44}));
        // Success is reported only when a parsed reply has code 200. Otherwise the failure detail
        // is the task name on load failure, the parsed message, or an encoded fallback when
        // nothing was parsed.
        DataLoader.load(SdkConfig.payReportUrl, params, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(TaskInfo taskInfo) {
                StatsReporter.reportResult(context, false, taskInfo.getName());
            }

            @Override
            public void onDataLoadSucceeded(ParsedData parsedData) {
                if (parsedData != null && parsedData.getCode() == 200) {
                    StatsReporter.reportResult(context, true, ChannelInfoManager.getInstance().getChannel());
                } else {
                    StatsReporter.reportResult(context, false, parsedData == null ? decrypt_string.decrypt(new int[]{37292}) : parsedData.getMessage());
                }
            }
        }, new BaseParser() {
            @Override
            protected ParsedData parseData(JSONObject json) {
                // Builds ParsedData only from a non-null JSON object, and sets the message and
                // code only when their encoded keys are present. A null object yields null, which
                // the listener treats as a failure.
                try {
                    if (json != null) {
                        ParsedData parsedData = new ParsedData();
                        String messageKey = decrypt_string.decrypt(new int[]{16959, 77, 90, 76, 79, 114, 76, 88});
                        if (json.has(messageKey)) {
                            parsedData.setMessage(json.getString(messageKey));
                        }
                        String codeKey = decrypt_string.decrypt(new int[]{30532, 54, 33, 55, 52, 7, 43, 32, 33});
                        if (json.has(codeKey)) {
                            parsedData.setCode(json.getInt(codeKey));
                        }
                        return parsedData;
                    }
                    return null;
                } catch (Throwable thrown) {
                    // Any exception from the JSON getters leaves through the helper below,
                    // unchanged and undeclared; this throw statement itself is never reached.
                    throw rethrowUnchecked(thrown);
                }
            }

            // Rethrows checked exceptions without declaring them
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                // The cast to T is erased at runtime, so no ClassCastException occurs and the
                // original throwable is thrown as is.
                throw (T) thrown;
            }
        });
    }
}
