/*
 * Process-wide registry of account details, reached through the getInstance singleton. register
 * stores details keyed by phone and maps the calling package name to the first detail's phone.
 * findAccount follows that package-to-phone mapping to a detail, and getAccount looks a detail up
 * by key directly. Both maps are guarded by locking on the accounts map, and init must run before
 * register, which reads the stored context.
 */
package com.vivo.sdkplugin.account;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class AccountManager {
    private static AccountManager instance;
    private Context context;

    private String appId;

    /**
     * Keyed by phone as stored in register; a later detail with the same phone replaces the
     * earlier one.
     */
    private HashMap<String, AccountDetail> accounts;
    /**
     * Maps a package name to the phone key of its first registered detail. It is locked together
     * with the accounts map, not on its own.
     */
    private HashMap<String, String> accountKeys;

    private AccountManager() {
        this.accountKeys = new HashMap();
        this.accounts = new HashMap();
    }

    /**
     * Creates the instance lazily on the first call; the class lock makes concurrent first calls
     * share one instance.
     */
    public static synchronized AccountManager getInstance() {
        AccountManager accountManager;
        synchronized (AccountManager.class) {
            if (instance == null) {
                instance = new AccountManager();
            }
            accountManager = instance;
        }
        return accountManager;
    }

    public AccountDetail getAccount(String key) {
        synchronized (accounts) {
            return accounts.get(key);
        }
    }
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }


    /**
     * Only the first call takes effect and keeps the application context; later calls are ignored.
     * ctx must be non-null on that first call.
     */
    public void init(Context ctx) {
        if(this.context != null){
            return;
        }
        this.context = ctx.getApplicationContext();
    }

    /**
     * Throws if init has not set the context. Registration happens only when packageName equals
     * this process's own package; other names are logged and ignored. detail1 must be non-null,
     * while detail2 may be null.
     */
    public void register(String packageName, AccountDetail detail1, AccountDetail detail2) {
        int[] arr = new int[35];
        arr[0] = 7303;
        arr[1] = 244;
        arr[2] = 227;
        arr[3] = 236;
        arr[4] = 167;
        arr[5] = 245;
        arr[6] = 226;
        arr[7] = 228;
        arr[8] = 226;
        arr[9] = 238;
        arr[10] = 241;
        arr[11] = 226;
        arr[12] = 167;
        arr[13] = 245;
        arr[14] = 226;
        arr[15] = 234;
        arr[16] = 232;
        arr[17] = 243;
        arr[18] = 226;
        arr[19] = 167;
        arr[20] = 235;
        arr[21] = 232;
        arr[22] = 224;
        arr[23] = 238;
        arr[24] = 233;
        arr[25] = 123787;
        arr[26] = 228;
        arr[27] = 235;
        arr[28] = 238;
        arr[29] = 215;
        arr[30] = 236;
        arr[31] = 224;
        arr[32] = 167;
        arr[33] = 186;
        arr[34] = 167;
        int[] arr2 = new int[13];
        arr2[0] = 33089;
        arr2[1] = 109;
        arr2[2] = 97;
        arr2[3] = 34;
        arr2[4] = 52;
        arr2[5] = 51;
        arr2[6] = 51;
        arr2[7] = 36;
        arr2[8] = 47;
        arr2[9] = 53;
        arr2[10] = 97;
        arr2[11] = 124;
        arr2[12] = 97;
        String s1 = decrypt_string.decrypt(arr) + packageName + decrypt_string.decrypt(arr2) + context.getPackageName();
        LOG.i(decrypt_string.decrypt(new int[]{17690, 79, 116, 115, 117, 116, 91, 121, 121, 117, 111, 116, 110, 87, 123, 116, 123, 125, 127, 104}), s1);
        if (context.getPackageName().equals(packageName)) {
            synchronized (accounts) {
                // If both details share a phone, detail2 replaces detail1 in the map, but the
                // package still points at that phone.
                accounts.put(detail1.getPhone(), detail1);
                if (detail2 != null) {
                    accounts.put(detail2.getPhone(), detail2);
                }
                accountKeys.put(packageName, detail1.getPhone());
            }
        }
    }

    public void unregister(String packageName, int userFlag) {
        synchronized (accounts) {
            // Drops only the package mapping, so findAccount stops finding the account while
            // getAccount can still reach the detail by phone.
            accountKeys.remove(packageName);
        }
    }


    /**
     * Looks uid up as a package name. Returns null for an empty uid or an unmapped package, and
     * otherwise the detail stored under the mapped phone, which may also be null.
     */
    public AccountDetail findAccount(String uid) {
        synchronized (accounts) {
            if (TextUtils.isEmpty(uid) || accountKeys.size() <= 0 || TextUtils.isEmpty(accountKeys.get(uid))) {
                return null;
            }
            return accounts.get(accountKeys.get(uid));
        }
    }
}
