/*
 * Builds a pay page URL from a VivoPayInfo plus account and mode parameters, opens it through
 * AccountManager, and reports the outcome to the caller's VivoPayCallback. One payment at a time
 * is held in the singleton: startPay or startPayWithType reset and fill it, resumePay reopens the
 * stored URL and counts reopens, setPayResult records the page's result, and finishPay either
 * consumes one reopen or delivers the result, caches success or failure and resets. Account
 * credentials from setChannel or setPluginChannel outlive reset and stay until release clears them
 * or they are set again.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.account.AccountDetail;
import com.vivo.unionsdk.cache.PayResultCache;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.manager.AccountManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

/**
 * Starts vivo pay pages and delivers their results.
 */
public class PayManager {

    /**
     * Created lazily under the class lock in getInstance; the instance methods themselves are not
     * synchronized.
     */
    private static PayManager mInstance;

    /**
     * Selects which of two flag values goes into the test-mode request parameter.
     */
    private boolean mTestMode;

    /**
     * Number of resumePay reopens not yet matched by a finishPay; while it is positive, finishPay
     * only decrements it instead of delivering a result.
     */
    private int mPayCount;

    /**
     * Credentials appended to every pay request; null means the request carries no account
     * parameters.
     */
    private LoginInfo mPluginAccountInfo;

    /**
     * True from the moment a pay page is opened until reset; isPaying reports it.
     */
    private boolean mPayStart;

    private VivoPayCallback mVivoPayCallback;

    private VivoPayInfo mVivoPayInfo;

    /**
     * Result recorded by setPayResult; if still null at finishPay, a result with code -1 is built
     * from the request instead.
     */
    private OrderResultInfo mOrderResultInfo;

    public static synchronized PayManager getInstance() {
        if (mInstance == null) {
            mInstance = new PayManager();
        }
        return mInstance;
    }

    /**
     * Clears only per-payment state; the callback and account credentials are left as they are.
     */
    private void reset() {
        mPayStart = false;
        mOrderResultInfo = null;
        mPayUrl = null;
        mVivoPayInfo = null;
        mPayCount = 0;
    }

    public boolean isPaying() {
        return mPayStart;
    }

    /**
     * release
     */
    public void release() {
        // Unlike reset, also drops the account credentials, so later requests carry no account
        // parameters until one is set again.
        reset();
        mPluginAccountInfo = null;
    }

    /**
     * Set loginToken.
     */
    public void setChannel(String loginToken) {
        // Replaces any account set through setPluginChannel; whatever CookieHelper returns is used
        // as-is by appendChannelParams.
        mPluginAccountInfo = CookieHelper.getLoginInfo(loginToken);
    }

    public void setPluginChannel(AccountDetail account) {
        // A null account leaves the previous credentials in place.
        if (account == null) {
            return;
        }
        // The open id fills both id fields.
        mPluginAccountInfo = new LoginInfo(account.getOpenId(), account.getOpenId(), account.getToken());
        // Besides updating the credentials used here, the account is registered with
        // AccountManager.
        AccountManager.getInstance().setAccount(account);
    }

    /**
     * startPay
     */
    public void startPay(Activity activity, VivoPayInfo vivoPay, VivoPayCallback vivoPayCallback) {
        // Resets any previous payment first, so a still-open earlier payment loses its recorded
        // result and reopen count; uid is reported through notifyTransNo after the page opens.
        reset();
        mVivoPayCallback = vivoPayCallback;
        mVivoPayInfo = vivoPay;
        String uid = null;
        if (mVivoPayInfo != null) {
            uid = mVivoPayInfo.getExtUid();
        } else {
            uid = decrypt_string.decrypt(new int[]{44730});
        }

        // Pay info is reported before the request parameters are built.
        StatsReporter.reportPayInfo(activity, vivoPay);

        Map<String, String> data = vivoPay.toMapParams();
        data.put(decrypt_string.decrypt(new int[]{3959, 30, 4, 51, 30, 5, 18, 20, 3, 39, 22, 14}), decrypt_string.decrypt(new int[]{52570, 106}));
        data.put(decrypt_string.decrypt(new int[]{18439, 104, 117, 99, 98, 117, 70, 106, 104, 114, 105, 115}), vivoPay.getOrderAmount());
        data.put(decrypt_string.decrypt(new int[]{59844, 180, 182, 171, 160, 177, 167, 176, 128, 161, 183, 167}), vivoPay.getProductDesc());
        data.put(decrypt_string.decrypt(new int[]{28036, 247, 237, 227, 234, 201, 225, 240, 236, 235, 224}), decrypt_string.decrypt(new int[]{35451, 54, 63, 78}));
        // One flag value is sent when the caller supplied no transNo and the other when it did.
        if (TextUtils.isEmpty(vivoPay.getTransNo())) {
            data.put(decrypt_string.decrypt(new int[]{61541, 21, 16, 22, 13, 39, 28, 54, 1, 14}), decrypt_string.decrypt(new int[]{62711, 198}));
        } else {
            data.put(decrypt_string.decrypt(new int[]{61541, 21, 16, 22, 13, 39, 28, 54, 1, 14}), decrypt_string.decrypt(new int[]{52570, 106}));
        }
        // Adds token and id parameters only when credentials are known.
        appendChannelParams(data);
        String packageId = Helpers.formatPackageVersion(activity);
        data.put(decrypt_string.decrypt(new int[]{44931, 240, 231, 232, 213, 230, 241, 240, 234, 236, 237}), packageId);
        data.put(decrypt_string.decrypt(new int[]{64003, 98, 115, 104, 85, 102, 113, 112, 106, 108, 109}), decrypt_string.decrypt(new int[]{25091, 98, 115, 104, 92, 103, 102, 101, 98, 118, 111, 119}));
        String testMode = mTestMode ? decrypt_string.decrypt(new int[]{62711, 198}) : decrypt_string.decrypt(new int[]{52570, 106});
        data.put(decrypt_string.decrypt(new int[]{18148, 140, 133, 151, 165, 135, 135, 129, 151, 151, 168, 139, 151, 129}), testMode);

        // Forward one extra value when the caller supplied it.
        Map<String, String> extraInfoMap = vivoPay.getExtraMap();
        if (extraInfoMap != null) {
            // Only this one key of the extra map is forwarded, under a different parameter name;
            // other entries are not copied here.
            String extraKey = decrypt_string.decrypt(new int[]{29740, 95, 89, 78, 124, 71, 75, 98, 77, 65, 73});
            if (extraInfoMap.containsKey(extraKey)) {
                String extraValue = extraInfoMap.get(extraKey);
                data.put(decrypt_string.decrypt(new int[]{14491, 235, 250, 248, 240, 250, 252, 254, 213, 250, 246, 254}), extraValue);
            }
        }
        // The full URL is kept in mPayUrl so resumePay can reopen the same page with the same
        // parameters.
        String requestUrl = mPayUrl = UrlHelpers.appendParams(decrypt_string.decrypt(new int[]{11502, 134, 154, 154, 158, 157, 212, 193, 193, 158, 143, 151, 192, 152, 135, 152, 129, 192, 141, 129, 131, 192, 141, 128, 193, 152, 141, 129, 135, 128, 193, 153, 143, 158, 193, 141, 143, 157, 134, 135, 139, 156, 205}), data);

        // Set before the page opens so isPaying already reports true while the page is shown.
        mPayStart = true;
        AccountManager.getInstance().openUrlPage(activity, requestUrl, 1);
        notifyTransNo(activity.getApplicationContext(), uid);
    }

    /**
     * Writes token, open id and user id; with credentials from setPluginChannel the open id fills
     * both id fields, so two parameters carry the same value.
     */
    private void appendChannelParams(Map<String, String> data) {
        if (data == null || mPluginAccountInfo == null) {
            return;
        }
        data.put(decrypt_string.decrypt(new int[]{2698, 229, 250, 239, 228, 227, 238}), mPluginAccountInfo.getToken());
        data.put(decrypt_string.decrypt(new int[]{54837, 80, 77, 65, 64, 92, 81}), mPluginAccountInfo.getOpenId());
        data.put(decrypt_string.decrypt(new int[]{10039, 67, 88, 92, 82, 89}), mPluginAccountInfo.getUserId());
    }

    /**
     * startPay
     */
    public void startPayWithType(Activity activity, VivoPayInfo vivoPay, VivoPayCallback vivoPayCallback, int fromType) {
        // Same flow as startPay, but also sends fromType as a decimal string and does not forward
        // any extra-map value.
        reset();
        mVivoPayCallback = vivoPayCallback;
        mVivoPayInfo = vivoPay;
        String uid = null;
        if (mVivoPayInfo != null) {
            uid = mVivoPayInfo.getExtUid();
        } else {
            uid = decrypt_string.decrypt(new int[]{3939});
        }

        StatsReporter.reportPayInfo(activity, vivoPay);

        Map<String, String> data = vivoPay.toMapParams();
        data.put(decrypt_string.decrypt(new int[]{47369, 96, 122, 77, 96, 123, 108, 106, 125, 89, 104, 112}), decrypt_string.decrypt(new int[]{30785, 112}));
        data.put(decrypt_string.decrypt(new int[]{3669, 37, 52, 44, 22, 61, 52, 59, 59, 48, 57}), String.valueOf(fromType));
        data.put(decrypt_string.decrypt(new int[]{18856, 199, 218, 204, 205, 218, 233, 197, 199, 221, 198, 220}), vivoPay.getOrderAmount());
        data.put(decrypt_string.decrypt(new int[]{37025, 209, 211, 206, 197, 212, 194, 213, 229, 196, 210, 194}), vivoPay.getProductDesc());
        data.put(decrypt_string.decrypt(new int[]{7762, 33, 59, 53, 60, 31, 55, 38, 58, 61, 54}), decrypt_string.decrypt(new int[]{53006, 67, 74, 59}));
        if (TextUtils.isEmpty(vivoPay.getTransNo())) {
            data.put(decrypt_string.decrypt(new int[]{57223, 247, 242, 244, 239, 197, 254, 212, 227, 236}), decrypt_string.decrypt(new int[]{30785, 112}));
        } else {
            data.put(decrypt_string.decrypt(new int[]{57223, 247, 242, 244, 239, 197, 254, 212, 227, 236}), decrypt_string.decrypt(new int[]{38444, 28}));
        }
        appendChannelParams(data);
        String packageId = Helpers.formatPackageVersion(activity);
        data.put(decrypt_string.decrypt(new int[]{27805, 238, 249, 246, 203, 248, 239, 238, 244, 242, 243}), packageId);
        data.put(decrypt_string.decrypt(new int[]{30627, 194, 211, 200, 245, 198, 209, 208, 202, 204, 205}), decrypt_string.decrypt(new int[]{20905, 200, 217, 194, 246, 205, 204, 207, 200, 220, 197, 221}));
        String testMode = mTestMode ? decrypt_string.decrypt(new int[]{30785, 112}) : decrypt_string.decrypt(new int[]{38444, 28});
        data.put(decrypt_string.decrypt(new int[]{3603, 123, 114, 96, 82, 112, 112, 118, 96, 96, 95, 124, 96, 118}), testMode);
        String requestUrl = mPayUrl = UrlHelpers.appendParams(decrypt_string.decrypt(new int[]{47310, 166, 186, 186, 190, 189, 244, 225, 225, 190, 175, 183, 224, 184, 167, 184, 161, 224, 173, 161, 163, 224, 173, 160, 225, 184, 173, 161, 167, 160, 225, 185, 175, 190, 225, 173, 175, 189, 166, 167, 171, 188, 237}), data);

        mPayStart = true;
        AccountManager.getInstance().openUrlPage(activity, requestUrl, 1);
        notifyTransNo(activity.getApplicationContext(), uid);
    }


    /**
     * resume After pay result.
     */
    public void resumePay(Activity activity) {
        // Nothing to resume before any startPay or after reset clears the URL and info. Each
        // reopen adds one to mPayCount so the finishPay of the replaced page is absorbed: start,
        // resume once gives count 1; the first finishPay drops it to 0 and returns, the second
        // delivers.
        if (TextUtils.isEmpty(mPayUrl) || mVivoPayInfo == null) {
            // No pay url or pay info.
            return;
        }
        mPayCount++;
        AccountManager.getInstance().openUrlPage(activity, mPayUrl, 1);
    }

    /**
     * Pay result.
     */
    public void setPayResult(int resultCode, String cpOrder, String orderNo) {
        // Ignored when no payment is active; repeated calls overwrite the earlier result until
        // finishPay delivers it.
        if (mVivoPayInfo == null || mVivoPayCallback == null) {
            return;
        }
        LOG.d(decrypt_string.decrypt(new int[]{3023, 159, 174, 182, 130, 174, 161, 174, 168, 170, 189}), decrypt_string.decrypt(new int[]{2940, 19, 18, 44, 29, 5, 46, 25, 15, 9, 16, 8, 80, 92, 14, 25, 15, 9, 16, 8, 65}) + resultCode + decrypt_string.decrypt(new int[]{23533, 193, 205, 142, 157, 153, 208}) + cpOrder + decrypt_string.decrypt(new int[]{63099, 87, 91, 15, 70}) + orderNo);
        // The price comes from the requested order amount, not from the page's result.
        mOrderResultInfo = new OrderResultInfo.Builder().transNo(orderNo).cpOrderNumber(cpOrder).productPrice(mVivoPayInfo.getOrderAmount()).resultCode(resultCode).build();
    }

    /**
     * Finish pay page.
     */
    public void finishPay(Context context) {
        // Absorbs the finish of a page that resumePay replaced; see mPayCount.
        if (mPayCount > 0) {
            mPayCount--;
            return;
        }
        if (mOrderResultInfo == null) {
            // No result was recorded, so the transNo, order number and amount come from the
            // request and the code is -1.
            mOrderResultInfo = new OrderResultInfo.Builder().transNo(mVivoPayInfo.getTransNo()).cpOrderNumber(mVivoPayInfo.getCpOrderNo()).productPrice(mVivoPayInfo.getOrderAmount()).resultCode(-1).build();
        }
        mVivoPayCallback.onVivoPayResult(mOrderResultInfo.getResultCode(), mOrderResultInfo);
        notifyResult(context, mOrderResultInfo.getResultCode(), mVivoPayInfo.getTransNo());
        String info = decrypt_string.decrypt(new int[]{16023, 248, 249, 199, 246, 238, 209, 254, 249, 254, 228, 255, 242, 243, 187, 183, 229, 242, 228, 226, 251, 227, 170}) + mOrderResultInfo.getResultCode() + decrypt_string.decrypt(new int[]{52536, 20, 24, 76, 5}) + mOrderResultInfo.getTransNo();

        LOG.d(decrypt_string.decrypt(new int[]{5923, 115, 66, 90, 110, 66, 77, 66, 68, 70, 81}), info);
        // Any non-zero code is saved as true; only code 0 is saved as false.
        PayResultCache.savePayResult((mOrderResultInfo.getResultCode() == 0) ? false : true, context);
        // Clears per-payment state after delivery; the callback reference is kept until the next
        // payment replaces it.
        reset();
    }

    /**
     * Reports an event with a fixed marker and the caller's external uid once the pay page has
     * been opened.
     */
    private void notifyTransNo(Context context, String externalTxno) {
        String[] param = {decrypt_string.decrypt(new int[]{21311, 14}), externalTxno};
        StatsReporter.reportEvent(context, decrypt_string.decrypt(new int[]{28222, 15, 7, 6}), param);
    }

    /**
     * Reports an event with a fixed marker, the result code as a decimal string and the request's
     * transNo.
     */
    private void notifyResult(Context context, int resultCode, String txno) {
        String[] param = {decrypt_string.decrypt(new int[]{27470, 127}), String.valueOf(resultCode), txno};
        StatsReporter.reportEvent(context, decrypt_string.decrypt(new int[]{9308, 109, 101, 101}), param);
    }

    /**
     * Read only when a request is built, so it affects payments started after this call.
     */
    public void setTestMode(boolean testMode) {
        mTestMode = testMode;
    }

    /**
     * URL of the current pay page as built by startPay or startPayWithType; null after reset.
     */
    private String mPayUrl;

}
