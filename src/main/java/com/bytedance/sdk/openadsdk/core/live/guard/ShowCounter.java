/*
 * Keeps a per-ad-group counter in a lazily opened SharedPrefs store, keyed by a fixed prefix
 * joined with the ad group id. increment raises the counter, isUnderLimit compares it against 5,
 * and onShow notifies the host bridge and then zeroes it. The store is a static field shared by
 * every group. Each method that touches the store calls init first, so they may be called in any
 * order.
 */
package com.bytedance.sdk.openadsdk.core.live.guard;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.bridge.proto.value.builder.BridgeParamBuilder;
import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.common.decrypt_string;

/**
 * 展示计数器（ShowCounter）
 *
 * 存储结构（SharedPrefs）：
 *   key = 固定前缀 + adGroupId
 *   value = 累计次数（Int）
 *
 * 判定：isUnderLimit(adGroupId) → 累计次数 < 5
 *
 * onShow() 内部：
 *   1. notifyBridge() - 通知宿主
 *   2. reset(adGroupId) - 清零累计计数器
 */
public class ShowCounter {

    /**
     * Stays null until init succeeds. If getPrefs returns null, writes do nothing and isUnderLimit
     * reports true.
     */
    private static SharedPrefs store;

    private static void init() {
        if (store == null) {
            store = CacheFactory.getPrefs(decrypt_string.decrypt(new int[]{33789, 158, 142, 151, 162, 145, 148, 139, 152}));
        }
    }

    /**
     * 累计计数 +1
     *
     * @param adGroupId 单组 adGroupId
     */
    public static void increment(String adGroupId) {
        String key = decrypt_string.decrypt(new int[]{1692, 240, 245, 234, 249, 195, 245, 242, 245, 232, 195});
        init();
        try {
            if (store != null) {
                // A missing key reads as 0, so the first call stores 1. The group id is
                // concatenated as is, so a null id becomes the text "null" in the key.
                int cur = store.getInt(key + adGroupId, 0);
                store.putInt(key + adGroupId, cur + 1);
            }
        } catch (Throwable e) {
            // Failures are printed and not rethrown to the caller.
            e.printStackTrace();
        }
    }

    /**
     * 累计计数器置 0
     *
     * @param adGroupId 单组 adGroupId
     */
    public static void reset(String adGroupId) {
        init();
        try {
            if (store != null) {
                // Writes 0 instead of removing the key, so the entry stays in the store.
                store.putInt(decrypt_string.decrypt(new int[]{44318, 114, 119, 104, 123, 65, 119, 112, 119, 106, 65}) + adGroupId, 0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 判定累计次数是否 < 5
     *
     * @param adGroupId 单组 adGroupId
     * @return true = 累计次数 < 5
     */
    public static boolean isUnderLimit(String adGroupId) {
        init();
        int cur = 0;
        if (store != null) {
            cur = store.getInt(decrypt_string.decrypt(new int[]{56210, 254, 251, 228, 247, 205, 251, 252, 251, 230, 205}) + adGroupId, 0);
        }
        // After five increments cur is 5 and this returns false. A reset makes it true again.
        return cur < 5;
    }

    /**
     * 展示时调用：先通知宿主，再重置该组累计计数
     */
    public static void onShow(String adGroupId) {
        // A failing notification is caught inside notifyBridge, so the reset still runs
        // afterwards.
        notifyBridge();
        reset(adGroupId);
    }

    /**
     * 通过宿主 Bridge 发送通知
     */
    public static void notifyBridge() {
        try {
            Bridge bridge = AdSdkManager.getInstance().getBridge(4);
            // With no bridge available nothing is sent and no error is raised.
            if (bridge == null) return;
            BridgeParamBuilder builder = BridgeParamBuilder.create();
            bridge.call(100, builder.put(0, decrypt_string.decrypt(new int[]{12513, 130, 142, 140, 207, 131, 152, 149, 132, 133, 207, 141, 136, 151, 132, 207, 141, 136, 149, 132})).build(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
