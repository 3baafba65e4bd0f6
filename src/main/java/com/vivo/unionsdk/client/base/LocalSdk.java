/*
 * Implements the SDK client without a separate service: it shows its own exit dialog, routes
 * payments to PayManager, reports orders through an OrderManager and fetches real-name data with
 * DataLoader, while several queries get fixed answers. Calls share state that must be set in
 * order. initSdk stores the context, app id and start time, which the stats reports, toast and
 * order code use. registerOrderResultEventHandler needs that context and creates orderReporter.
 * queryOrderResult throws until orderReporter exists, and reportOrderComplete does nothing until
 * then. When otherProcess is set, initSdk returns early and none of this state is filled in.
 */
package com.vivo.unionsdk.client.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.sdkplugin.account.AccountDetail;
import com.vivo.sdkplugin.order.OrderManager;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.manager.AccountManager;
import com.vivo.unionsdk.media.BaseParser;
import com.vivo.unionsdk.media.DataLoadListener;
import com.vivo.unionsdk.media.DataLoader;
import com.vivo.unionsdk.media.ParsedData;
import com.vivo.unionsdk.media.TaskInfo;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LocalSdk extends BaseSdkClient {

    /**
     * Set only by initSdk in the main process. It stays null if initSdk returned early or was
     * never called, and then stats reporting, jumpTo and registerOrderResultEventHandler have no
     * context.
     */
    private Context appContext2;
    private String appId;
    /**
     * Epoch milliseconds taken at initSdk. The exit confirm handler subtracts it to report how
     * long the session ran. If initSdk never set it, it is 0, so the reported duration equals the
     * current epoch time.
     */
    private long startTime;
    /**
     * Null until registerOrderResultEventHandler runs. queryOrderResult throws while it is null,
     * and reportOrderComplete quietly returns.
     */
    private OrderManager orderReporter;

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        // Never queries the device and always reports status 3.
        callback.onReceivedVibrateStatus(3);
    }

    @Override
    public void initSdk(Context context, String appId, Map<String, String> configInfo, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        super.initSdk(context, appId, configInfo, sdkInitCallback, initCallback);
        // Returns before any field is set, so in this case appContext2, appId and startTime keep
        // their defaults.
        if (otherProcess) {
            LOG.d(decrypt_string.decrypt(new int[]{26678, 116, 87, 69, 83, 117, 90, 95, 83, 88, 66}), decrypt_string.decrypt(new int[]{26548, 221, 211, 218, 219, 198, 209, 148, 221, 218, 221, 192, 148, 210, 219, 198, 148, 219, 192, 220, 209, 198, 148, 196, 198, 219, 215, 209, 199, 199}));
            return;
        }
        // Two different AccountManager singletons are initialised. The unionsdk one gets the
        // configInfo stored by super.initSdk, and the sdkplugin one gets only the context.
        AccountManager.getInstance().init(context, this.configInfo);
        appContext2 = context;
        this.appId = appId;
        com.vivo.sdkplugin.account.AccountManager.getInstance().init(appContext2);

        // report statistics
        startTime = System.currentTimeMillis();
        // Builds the startup stats event: a timestamp entry holding startTime plus two fixed
        // pairs, sent with code 1 and this app's package name.
        HashMap<String, String> params = new HashMap<String, String>();
        String currentTime = String.valueOf(startTime);
        params.put(decrypt_string.decrypt(new int[]{17006, 29, 26, 15, 28, 26, 58, 7, 3, 11}), currentTime);
        params.put(decrypt_string.decrypt(new int[]{44, 71, 73, 85}), decrypt_string.decrypt(new int[]{24016, 225, 224, 232}));
        params.put(decrypt_string.decrypt(new int[]{46207, 9, 30, 19, 10, 26}), decrypt_string.decrypt(new int[]{45293, 192, 192}));
        StatsReporter.reportWithCode(params, appContext2, 1, appContext2.getPackageName(), null);
    }

    @Override
    public void exit(final Activity activity, final VivoExitCallback exitCallback) {
        // With a null activity or callback no dialog is shown and the callback is never called.
        if (activity == null || exitCallback == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(decrypt_string.decrypt(new int[]{57370, 104564, 113536, 92571, 94234, 111072, 101922, 98837, 111629, 73477}));
        builder.setNegativeButton(decrypt_string.decrypt(new int[]{21289, 65791, 81569}), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only closes the dialog and tells the callback; nothing is released or
                // reported.
                dialog.cancel();
                exitCallback.onExitCancel();
            }
        });
        builder.setPositiveButton(decrypt_string.decrypt(new int[]{368, 96542, 101076, 102768, 86154}), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // The callback hears the confirm first, then PayManager is released, then the
                // session length is reported. Example: startTime 1,000,000 and a confirm at
                // 1,060,000 give useTime 60000.
                exitCallback.onExitConfirm();

                //release
                PayManager.getInstance().release();

                // report statistics
                long useTime = System.currentTimeMillis() - startTime;
                HashMap<String, String> params = new HashMap<String, String>();
                String currentTime = String.valueOf(System.currentTimeMillis());
                params.put(decrypt_string.decrypt(new int[]{2646, 37, 34, 55, 36, 34, 2, 63, 59, 51}), currentTime);
                params.put(decrypt_string.decrypt(new int[]{1143, 28, 18, 14}), decrypt_string.decrypt(new int[]{9171, 226, 227, 234}));
                String expiredTime = String.valueOf(useTime);
                params.put(decrypt_string.decrypt(new int[]{52068, 18, 5, 8, 17, 1}), expiredTime);
                StatsReporter.reportWithCode(params, appContext2, 1, appContext2.getPackageName(), null);
            }
        });
        // Back-key cancel and outside touches are both disabled, so the dialog closes only through
        // one of its two buttons.
        AlertDialog alertDialog = builder.setCancelable(false).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        PayManager.getInstance().startPay(activity, payInfo, payCallback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int payType) {
        PayManager.getInstance().startPayWithType(activity, payInfo, payCallback, payType);
    }

    @Override
    public void queryOrderResult(final String transNo) {
        // Requires registerOrderResultEventHandler to have run first, otherwise it throws a
        // RuntimeException.
        if (orderReporter == null) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{42925, 224, 216, 222, 217, 141, 206, 204, 193, 193, 141, 223, 200, 202, 196, 222, 217, 200, 223, 226, 223, 201, 200, 223, 255, 200, 222, 216, 193, 217, 232, 219, 200, 195, 217, 229, 204, 195, 201, 193, 200, 223, 141, 203, 196, 223, 222, 217}));
        }
        // The order status report is posted to the UI thread inside a SafetyTask. The stats event
        // below is sent on the caller's thread without waiting for it.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                orderReporter.reportOrderStatus(transNo, appId);
            }
        });
        // report statistics
        String[] params = {decrypt_string.decrypt(new int[]{8687, 222})};
        StatsReporter.reportEvent(appContext2, decrypt_string.decrypt(new int[]{17573, 156, 149, 151, 157}), params);
    }

    @Override
    public void login(Activity activity) {
        // The login work runs on a worker thread, so this returns right away.
        ThreadUtils.runOnWorkerThread(new LoginEntry(this, activity));
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        // Ignores jumpType and shows a short toast on appContext2, which must already be set by
        // initSdk.
        Toast.makeText(appContext2, decrypt_string.decrypt(new int[]{10582, 114184, 32, 63, 32, 57, 84765, 85612, 85972, 91995, 85113, 84567, 82482, 97225, 108971}), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler secretaryHandler) {
        // A null handler throws. Any other handler is told at once that the secretary is off, with
        // code 4.
        if (secretaryHandler == null) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{28968, 123, 77, 75, 90, 77, 92, 73, 90, 81, 125, 70, 90, 77, 73, 76, 96, 73, 70, 76, 68, 77, 90, 8, 70, 71, 92, 8, 70, 93, 68, 68}));
        }
        secretaryHandler.onSecretaryEnable(false, 4);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler missOrderEventHandler) {
        // The context check runs before the otherProcess check. In a process where initSdk
        // returned early, appContext2 is still null, so this throws instead of returning.
        if (appContext2 == null) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{50008, 21, 45, 43, 44, 120, 59, 57, 52, 52, 120, 49, 54, 49, 44, 11, 60, 51, 120, 62, 49, 42, 43, 44}));
        }
        if (otherProcess) {
            return;
        }
        // Each call replaces any earlier OrderManager with one bound to the new handler, and also
        // puts PayManager in test mode.
        orderReporter = new OrderManager(appContext2, missOrderEventHandler);
        PayManager.getInstance().setTestMode(true);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        AccountManager.getInstance().registerCallback(activity, callback);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback payCallback) {
        // Always answers with result code -11 and null data, without starting any payment.
        payCallback.onVivoPayResult(-11, null);
    }

    @Override
    public void reportOrderComplete(final List<String> orderIds, boolean report) {
        // Unlike queryOrderResult, this does nothing and raises no error before a handler is
        // registered.
        if (orderReporter == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                orderReporter.reportTransNos(orderIds, appId);
            }
        });
        // report statistics
        String list = "";
        // Joins the ids with a separator between them, not after the last one. For example,
        // ["a","b"] becomes a, separator, b. An empty list yields an empty string, so no stats
        // event is sent, though reportTransNos is still posted.
        for (int i = 0; i < orderIds.size(); i++) {
            list += orderIds.get(i);
            if (i < orderIds.size() - 1) {
                list += decrypt_string.decrypt(new int[]{29877, 153});
            }
        }
        // The overlap result chooses which of two flag values leads the stats params. It is
        // computed even when the list is empty.
        boolean inTimeGetOrd = orderReporter.isOverlapping(orderIds);

        if (!TextUtils.isEmpty(list)) {
            String[] params = {inTimeGetOrd ? decrypt_string.decrypt(new int[]{1756, 237}) : decrypt_string.decrypt(new int[]{43293, 45}), list};
            StatsReporter.reportEvent(appContext2, decrypt_string.decrypt(new int[]{18921, 208, 217, 218, 217}), params);
        }
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        // Always reports failure, passing the same string for both detail arguments.
        callback.onCommunityResult(false, decrypt_string.decrypt(new int[]{57796}), decrypt_string.decrypt(new int[]{57796}));
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback fillRealNameCallback) {
        // do nothing
    }

    @Override
    public void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback getInfoCallback) {
        // 构造参数
        Map<String, String> params = new HashMap<String, String>();
        AccountDetail accountDetail = CookieHelper.getPayOrderInfo(SdkConfig.ACCOUNT_URL);
        // An empty display id fails the callback at once, with no network request.
        if (TextUtils.isEmpty(accountDetail.getDisplayId())) {
            getInfoCallback.onGetRealNameInfoFailed();
            return;
        }
        String openId = accountDetail.getDisplayId();
        // Sends the display id and the user id under separate keys, then adds the general account
        // params taken from the activity.
        params.put(decrypt_string.decrypt(new int[]{15458, 13, 18, 7, 12, 11, 6}), openId);
        String userName = accountDetail.getUserId();
        params.put(decrypt_string.decrypt(new int[]{16393, 127, 96, 127, 102, 125, 102, 98, 108, 103}), userName);
        UrlHelpers.appendAccountGeneralParams(activity, params);

        DataLoadListener dataLoadListener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(TaskInfo taskInfo) {
                getInfoCallback.onGetRealNameInfoFailed();
            }

            @Override
            public void onDataLoadSucceeded(ParsedData parsedData) {
                // The parser below always builds a RealNameResult, so this cast matches what it
                // returns.
                RealNameResult realNameResult = ((RealNameResult) parsedData);
                int age = realNameResult.getAge();
                // Success passes true and the age from the response. Any other outcome gets the
                // failure callback, with no detail.
                if (realNameResult.isSuccess()) {
                    getInfoCallback.onGetRealNameInfoSucc(true, age);
                } else {
                    getInfoCallback.onGetRealNameInfoFailed();
                }
            }
        };

        BaseParser baseParser = new BaseParser() {
            @Override
            protected boolean ignorResultCodeCheck() {
                return true;
            }

            @Override
            protected ParsedData parseData(JSONObject json) {
                RealNameResult result = new RealNameResult();
                // Reads two integers from the response JSON, the result code and the age, into the
                // new result object.
                result.setResultCode(JsonParser.getInt(json, decrypt_string.decrypt(new int[]{25458, 1, 6, 19, 6})));
                result.setAge(JsonParser.getInt(json, decrypt_string.decrypt(new int[]{43569, 80, 86, 84})));
                return result;
            }
        };
        // Starts the request with the built params. The listener above gets either the parsed
        // RealNameResult or a load failure.
        DataLoader.load(decrypt_string.decrypt(new int[]{24985, 241, 237, 237, 233, 234, 163, 182, 182, 236, 234, 235, 234, 224, 234, 243, 246, 240, 247, 237, 183, 239, 240, 239, 246, 183, 250, 246, 244, 183, 250, 247, 182, 235, 252, 248, 245, 215, 248, 244, 252, 216, 236, 237, 241, 182, 240, 234, 216, 236, 237, 241, 252, 253}), params, dataLoadListener, baseParser);
    }

    /**
     * Holds the two response values. isSuccess combines them into a single pass or fail.
     */
    private static class RealNameResult extends ParsedData {

        int resultCode;
        int age;

        // an age of -1 counts as a failed lookup
        public boolean isSuccess() {
            // Examples: code 200 with age 18 passes; code 200 with age -1 fails; any code other
            // than 200 fails, whatever the age.
            return resultCode == 200 && age != -1;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getAge() {
            return age;
        }
    }
}
