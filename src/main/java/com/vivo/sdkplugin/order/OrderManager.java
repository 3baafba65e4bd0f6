/*
 * Tracks the transaction numbers of orders the server reports and passes those orders to a
 * MissOrderEventHandler. reportOrderStatus posts device and account data to SdkConfig.orderUrl,
 * and its parser hands the returned JSON array, as text, to handleOrderResults. handleOrderResults
 * turns each entry into an OrderResultInfo, sends a stats event, stores the numbers with
 * setTransNos and then calls handler.process. The stored list is the only shared state:
 * isOverlapping compares against it, and setTransNos replaces it whole. sendCompleteOrder and
 * reportTransNos both send numbers joined by joinTransNos, one through CommandClient and one as an
 * HTTP report.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.account.AccountDetail;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.manager.AccountManager;
import com.vivo.unionsdk.media.BaseParser;
import com.vivo.unionsdk.media.DataLoadListener;
import com.vivo.unionsdk.media.DataLoader;
import com.vivo.unionsdk.media.ParsedData;
import com.vivo.unionsdk.media.TaskInfo;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.DeviceInfoManager;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManager {

    private Context context;
    private MissOrderEventHandler handler;

    /**
     * Filled only by setTransNos, which handleOrderResults calls. The reference is final, so the
     * list is changed in place and never reassigned.
     */
    private final List<String> transNos = new ArrayList<String>();

    public OrderManager(Context context, MissOrderEventHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Returns null for a null or empty list. Otherwise it joins up to the first 100 entries, skips
     * empty ones, and can return "" if every entry is empty, so callers test the result with
     * TextUtils.isEmpty.
     */
    private String joinTransNos(List<String> transNos) {
        if (transNos == null || transNos.isEmpty()) {
            return null;
        }
        // 最多取出100条订单号
        int size = Math.min(transNos.size(), 100);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < size; i++) {
            if (!TextUtils.isEmpty(transNos.get(i))) {
                // The separator goes in only once the buffer holds something, so ["a", "", "b"]
                // gives "a", the separator, then "b", with no leading or doubled separator. Empty
                // entries still count toward the 100.
                if (buffer.length() > 0) {
                    buffer.append(decrypt_string.decrypt(new int[]{64638, 2}));
                }
                buffer.append(transNos.get(i));
            }
        }
        return buffer.toString();
    }


    /**
     * order状态是否有交集
     */
    public boolean isOverlapping(List<String> list) {
        // False when nothing is stored or the argument is null or empty. Otherwise the lists
        // overlap if they share any element: stored [A, B] and argument [B, C] give true.
        if (this.transNos.size() != 0 && list != null && list.size() != 0) {
            try {
                return !Collections.disjoint(list, this.transNos);
            } catch (Exception e) {
                LOG.e(decrypt_string.decrypt(new int[]{11577, 107, 92, 118, 75, 93, 92, 75, 113, 92, 85, 73, 92, 75}), decrypt_string.decrypt(new int[]{54953, 193, 200, 218, 228, 192, 209, 204, 205, 236, 197, 204, 196, 204, 199, 221, 218}), e);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 发送order已经完成
     *
     * @param transNos
     */
    public void sendCompleteOrder(List<String> transNos) {
        // No command is sent when the joined string is null or empty. Skipped entries and the
        // 100-entry cap apply here too.
        String params = joinTransNos(transNos);
        if (!TextUtils.isEmpty(params)) {
            SendCompleteOrderCommand packet = new SendCompleteOrderCommand();
            packet.setParams(params);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), packet);
        }
    }

    /**
     * 设置从Server返回的orders
     *
     * @param transNos
     */
    public void setTransNos(List<String> transNos) {
        // A null argument leaves the stored numbers as they are. A non-null list, even an empty
        // one, replaces the whole contents.
        try {
            if (transNos == null) {
                return;
            }
            this.transNos.clear();
            this.transNos.addAll(transNos);
        } catch (Exception e) {
            LOG.e(decrypt_string.decrypt(new int[]{43770, 168, 159, 181, 136, 158, 159, 136, 178, 159, 150, 138, 159, 136}), decrypt_string.decrypt(new int[]{60733, 78, 88, 73, 126, 72, 79, 79, 88, 83, 73, 114, 79, 89, 88, 79, 113, 84, 78, 73}), e);
        }
    }

    /**
     * Builds the request from device ids, package version, package name, product name, the joined
     * numbers and the status. The display id comes from the cookie-held pay order account, unlike
     * reportOrderStatus, which asks AccountManager. Nothing is sent when the joined string is
     * empty.
     */
    public void reportTransNos(List<String> transNos, String status) {
        String params = joinTransNos(transNos);
        if (TextUtils.isEmpty(params)) {
            return;
        }
        HashMap<String, String> reportParams = new HashMap<String, String>();
        DeviceInfoManager.appendDeviceIds(reportParams, context);
        String pkgVersion = Helpers.formatPackageVersion(context);
        reportParams.put(decrypt_string.decrypt(new int[]{48251, 8, 31, 16, 45, 30, 9, 8, 18, 20, 21}), pkgVersion);
        reportParams.put(decrypt_string.decrypt(new int[]{59415, 118, 103, 124, 65, 114, 101, 100, 126, 120, 121}), decrypt_string.decrypt(new int[]{37830, 167, 182, 173, 153, 162, 163, 160, 167, 179, 170, 178}));
        String pkgName = context.getPackageName();
        reportParams.put(decrypt_string.decrypt(new int[]{6516, 4, 21, 23, 31, 21, 19, 17, 58, 21, 25, 17}), pkgName);
        String phone = Device.getProductName();
        reportParams.put(decrypt_string.decrypt(new int[]{38616, 181, 183, 188, 189, 180}), phone);
        reportParams.put(decrypt_string.decrypt(new int[]{49675, 100, 121, 111, 110, 121, 69, 126, 102, 105, 110, 121}), params);
        AccountDetail account = CookieHelper.getPayOrderInfo(SdkConfig.ACCOUNT_URL);
        // The display id is left out when no account can be read, so the request still goes out
        // without it.
        if (account != null) {
            String openId = account.getDisplayId();
            reportParams.put(decrypt_string.decrypt(new int[]{11777, 110, 113, 100, 111, 104, 101}), openId);
        }
        reportParams.put(decrypt_string.decrypt(new int[]{23979, 202, 219, 219, 226, 207}), status);
        // Both callbacks only log. The parser ignores the response body and returns an empty
        // ParsedData, so this report never changes any state here.
        DataLoader.load(SdkConfig.reportUrl, reportParams, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(TaskInfo task) {
                LOG.d(decrypt_string.decrypt(new int[]{51283, 1, 54, 28, 33, 55, 54, 33, 27, 54, 63, 35, 54, 33}), decrypt_string.decrypt(new int[]{5774, 254, 225, 253, 250, 174, 225, 252, 234, 235, 252, 174, 232, 239, 231, 226}));
            }

            @Override
            public void onDataLoadSucceeded(ParsedData data) {
                LOG.d(decrypt_string.decrypt(new int[]{23713, 243, 196, 238, 211, 197, 196, 211, 233, 196, 205, 209, 196, 211}), decrypt_string.decrypt(new int[]{39508, 36, 59, 39, 32, 116, 59, 38, 48, 49, 38, 116, 39, 33, 55, 55, 49, 39, 39}));
            }
        }, new BaseParser() {
            @Override
            protected ParsedData parseData(JSONObject obj) {
                ParsedData data = new ParsedData();
                return data;
            }
        });
    }

    /**
     * Sends a QueryOrderCommand with no parameters set, addressed by this app's package name.
     */
    public void queryOrder() {
        QueryOrderCommand packet = new QueryOrderCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), packet);
    }

    public void reportOrderStatus(String transNO, String status) {
        HashMap<String, String> reportParams = new HashMap<String, String>();
        DeviceInfoManager.appendDeviceIds(reportParams, context);
        String pkgVersion = Helpers.formatPackageVersion(context);
        reportParams.put(decrypt_string.decrypt(new int[]{22871, 36, 51, 60, 1, 50, 37, 36, 62, 56, 57}), pkgVersion);
        reportParams.put(decrypt_string.decrypt(new int[]{29820, 29, 12, 23, 42, 25, 14, 15, 21, 19, 18}), decrypt_string.decrypt(new int[]{24852, 117, 100, 127, 75, 112, 113, 114, 117, 97, 120, 96}));
        String pkgName = context.getPackageName();
        reportParams.put(decrypt_string.decrypt(new int[]{17939, 99, 114, 112, 120, 114, 116, 118, 93, 114, 126, 118}), pkgName);
        String phone = Device.getProductName();
        reportParams.put(decrypt_string.decrypt(new int[]{40613, 200, 202, 193, 192, 201}), phone);
        // The account comes from AccountManager, and its display id is added only when one exists.
        AccountDetail account = AccountManager.getInstance().getAccount();
        if (account != null) {
            String openId = account.getDisplayId();
            reportParams.put(decrypt_string.decrypt(new int[]{50799, 0, 31, 10, 1, 6, 11}), openId);
        }
        reportParams.put(decrypt_string.decrypt(new int[]{46223, 238, 255, 255, 198, 235}), status);
        // The response is handled in parseData below. handleOrderResults runs only when that parse
        // succeeds.
        DataLoader.load(SdkConfig.orderUrl, reportParams, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(TaskInfo task) {
                LOG.d(decrypt_string.decrypt(new int[]{40276, 6, 49, 27, 38, 48, 49, 38, 28, 49, 56, 36, 49, 38}), decrypt_string.decrypt(new int[]{19600, 225, 229, 245, 226, 233, 176, 255, 226, 244, 245, 226, 176, 246, 241, 249, 252}));
            }

            @Override
            public void onDataLoadSucceeded(ParsedData data) {
                LOG.d(decrypt_string.decrypt(new int[]{39348, 230, 209, 251, 198, 208, 209, 198, 252, 209, 216, 196, 209, 198}), decrypt_string.decrypt(new int[]{16957, 76, 72, 88, 79, 68, 29, 82, 79, 89, 88, 79, 29, 78, 72, 94, 94, 88, 78, 78}));
            }
        }, new BaseParser() {
            @Override
            protected ParsedData parseData(JSONObject obj) {
                try {
                    // org.json's getJSONArray throws JSONException when the field is missing or is
                    // not an array. sneakyThrow rethrows that exception instead of returning.
                    JSONArray orderArry = obj.getJSONArray(decrypt_string.decrypt(new int[]{22961, 213, 208, 197, 208}));
                    if (orderArry == null) {
                        LOG.e(decrypt_string.decrypt(new int[]{35733, 199, 240, 218, 231, 241, 240, 231, 221, 240, 249, 229, 240, 231}), decrypt_string.decrypt(new int[]{61797, 11, 10, 69, 1, 4, 17, 4, 69, 23, 0, 22, 21, 10, 11, 22, 0, 75}));
                        return null;
                    }
                    // The array is turned back into text and parsed again by handleOrderResults,
                    // which also serves callers that already hold the raw string.
                    handleOrderResults(orderArry.toString());
                    return null;
                } catch (JSONException e) {
                    throw sneakyThrow(e);
                }
            }

            // Rethrows the checked exception unchanged without declaring it
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    /**
     * Does nothing when the string is empty or no handler is set. Each entry must be an object
     * holding both string fields. A missing field throws JSONException, which ends the whole batch
     * with only a log, so the handler gets no partial list.
     */
    public void handleOrderResults(String orderInfo) {
        final String TRANS_NO = decrypt_string.decrypt(new int[]{41737, 102, 123, 109, 108, 123, 71, 124, 100, 107, 108, 123});
        if (TextUtils.isEmpty(orderInfo)) {
            return;
        }
        if (handler != null) {
            try {
                List<OrderResultInfo> orders = new ArrayList<OrderResultInfo>();
                List<String> transNOs = new ArrayList<String>();
                JSONArray orderArray = new JSONArray(orderInfo);
                StringBuilder trans_nos = new StringBuilder();
                for (int i = 0; i < orderArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) orderArray.get(i);
                    OrderResultInfo localOrder = new OrderResultInfo.Builder().cpOrderNumber(jsonObject.getString(decrypt_string.decrypt(new int[]{60343, 212, 199, 248, 197, 211, 210, 197, 249, 194, 218, 213, 210, 197}))).transNo(jsonObject.getString(TRANS_NO)).build();
                    orders.add(localOrder);
                    transNOs.add(localOrder.getTransNo());
                    // Unlike joinTransNos, this has no 100-entry cap and does not skip empty
                    // numbers. A separator follows every entry except the last, so three orders
                    // give t1, sep, t2, sep, t3.
                    trans_nos.append(jsonObject.getString(TRANS_NO));
                    if (i < orderArray.length() - 1) {
                        trans_nos.append(decrypt_string.decrypt(new int[]{24507, 151}));
                    }
                }
                // An empty array returns early: no stats event, and the stored numbers are kept.
                if (orders.isEmpty()) {
                    return;
                }
                StatsReporter.reportEvent(context, decrypt_string.decrypt(new int[]{65464, 129, 136, 138, 129}), trans_nos.toString());
                // The numbers are stored before handler.process runs, so isOverlapping already
                // sees this batch while the handler works.
                setTransNos(transNOs);
                handler.process(orders);
            } catch (JSONException e) {
                LOG.e(decrypt_string.decrypt(new int[]{52567, 5, 50, 24, 37, 51, 50, 37, 31, 50, 59, 39, 50, 37}), e.getMessage());
            }
        }
    }

}
