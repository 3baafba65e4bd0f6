/*
 * Moves a login cookie between encrypted app storage and the WebView cookie store. saveCookie
 * encrypts a cookie string under an account's display id through CookieEncryptUtil and records
 * that account as the last one. syncCookies finds the account for a fixed URL, decrypts its stored
 * string, splits it with parseCookies and writes each pair into CookieManager. Every method works
 * through the static appContext, which getInstance sets, so getInstance must be called before any
 * of them.
 */
package com.vivo.unionsdk.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.common.decrypt_string;
import com.vivo.sdkplugin.account.AccountDetail;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class CookieSync {
    private static final class InstanceHolder {
        private static final CookieSync instance = new CookieSync();
    }

    /**
     * Overwritten with the application context on every getInstance call and shared by all
     * methods.
     */
    private static Context appContext;

    public static CookieSync getInstance(Context context) {
        appContext = context.getApplicationContext();
        return InstanceHolder.instance;
    }

    private CookieSync() {

    }

    /**
     * Returns an empty map for null or empty input. The string is split into pairs, and each pair
     * into name and value. A pair that splits into other than two parts is dropped, the name is
     * trimmed but the value is not, and a repeated name keeps its last value.
     */
    private static Map<String, String> parseCookies(String value) {
        Map<String, String> cookies = new HashMap<>();

        if (TextUtils.isEmpty(value)) {
            return cookies;
        }

        String[] cookiePairs = value.split(decrypt_string.decrypt(new int[]{56671, 100}));
        for (String cookiePair : cookiePairs) {
            if (!TextUtils.isEmpty(cookiePair)) {
                String[] parts = cookiePair.split(decrypt_string.decrypt(new int[]{26934, 11}));
                if (parts.length == 2) {
                    cookies.put(parts[0].trim(), parts[1]);
                }
            }
        }

        return cookies;
    }

    /**
     * Stores the encrypted cookie under the account's display id and remembers it as the last account.
     */
    public boolean saveCookie(AccountDetail accountDetail, String cookieString) {
        // False is returned for a null account, an empty display id, an empty cookie, or any
        // exception.
        boolean res = false;
        String displayId = (null != accountDetail) ? accountDetail.getDisplayId() : null;

        if (TextUtils.isEmpty(displayId) || TextUtils.isEmpty(cookieString)) {
            return res;
        }

        try {
            boolean encrypted = CookieEncryptUtil.encrypt(appContext, displayId, cookieString);
            // Runs even when encrypt returns false, but is skipped if encrypt throws.
            CookieEncryptUtil.updateLastAccount(appContext, displayId);
            res = encrypted;
        } catch (Exception e) {
            String msg = decrypt_string.decrypt(new int[]{
                            64515,
                            118,
                            115,
                            103,
                            98,
                            119,
                            102,
                            80,
                            107,
                            98,
                            113,
                            102,
                            64,
                            108,
                            108,
                            104,
                            106,
                            102,
                            35,
                            101,
                            98,
                            106,
                            111,
                            102,
                            103,
                            35,
                            102,
                            113,
                            113,
                            108,
                            113,
                            35,
                            62,
                            35}) + e.toString();
            LOG.i(decrypt_string.decrypt(new int[]{
                            21214,
                            157,
                            177,
                            177,
                            181,
                            183,
                            187,
                            141,
                            182,
                            191,
                            172,
                            187,
                            147,
                            191,
                            176,
                            191,
                            185,
                            187,
                            172}), msg);
        }

        return res;
    }

    /**
     * Restores the stored cookies of the current (or last) account into the WebView cookie store,
     * then notifies the callback.
     */
    public void syncCookies(CookieSyncCallback callback) {
        if (null == callback) {
            return;
        }

        String accountName = null;
        String url = decrypt_string.decrypt(
                new int[]{42869, 91, 3, 28, 3, 26, 91, 22, 26, 24, 91, 22, 27});

        // A null result leaves accountName null, so the sync ends below without touching cookies;
        // the last-account fallback applies only when an account is found with an empty display
        // id.
        AccountDetail accountDetail = CookieHelper.getPayOrderInfo(url);
        String logTag =
                decrypt_string.decrypt(new int[]{13226, 233, 197, 197, 193, 195, 207, 249, 194, 203, 216, 207, 231, 203, 196, 203, 205, 207, 216});
        if (null != accountDetail) {
            accountName = accountDetail.getDisplayId();
            if (TextUtils.isEmpty(accountName)) {
                accountName = CookieEncryptUtil.getLastAccount(appContext);
                LOG.i(logTag, decrypt_string.decrypt(
                        new int[]{15295, 204, 198, 209, 220, 236, 215, 222, 205, 218, 252, 208, 208, 212, 214, 218, 159, 208, 203, 215, 218, 205, 159, 210, 222, 214, 209, 240, 207, 218, 209, 246, 219, 159, 130, 159}) + accountName);
                AccountManager.getInstance().showTip(accountName);
            }
        }
        // The callback is invoked directly here because this return lies outside the try block.
        if (TextUtils.isEmpty(accountName)) {
            LOG.i(logTag, decrypt_string.decrypt(
                    new int[]{3067, 136, 130, 149, 152, 168, 147, 154, 137, 158, 184, 148, 148, 144, 146, 158, 219, 150, 154, 146, 149, 180, 139, 158, 149, 178, 159, 219, 146, 136, 219, 158, 150, 139, 143, 130, 219, 218}));
            callback.onSyncFinished();
            return;
        }

        String cookie;
        try {
            cookie = CookieEncryptUtil.decrypt(appContext, accountName);
            if (TextUtils.isEmpty(cookie)) {
                // This return still passes through finally, so the callback fires; every path
                // after the null check notifies it exactly once.
                return;
            }

            CookieManager.getInstance().setAcceptCookie(true);
            Map<String, String> cookies = parseCookies(cookie);
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                // Each pair is written back as name, separator and value under the same URL used
                // for the lookup.
                CookieManager.getInstance().setCookie(url,
                        entry.getKey() + decrypt_string.decrypt(new int[]{28034, 191}) + entry.getValue());
            }

            // flush exists from API 21 and writes the cookies to persistent storage; older
            // versions skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            LOG.e(logTag, decrypt_string.decrypt(
                    new int[]{24494, 221, 203, 218, 142, 205, 193, 193, 197, 199, 203, 142, 203, 220, 220, 193, 220, 142, 147, 142}) + e.toString());
        } finally {
            callback.onSyncFinished();
        }
    }

    public String getLastAccount() {
        return CookieEncryptUtil.getLastAccount(appContext);
    }
}
