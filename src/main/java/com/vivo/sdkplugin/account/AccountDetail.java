/*
 * Extends the base account record with a logged-in flag, a session token and extra login fields,
 * and converts it to and from a string map. fromMap builds a detail from a map: it reads the flag
 * and session token itself and hands the shared fields to AccountInfo.applyMap. toMap goes the
 * other way, writing its own two entries before AccountInfo.fillMap adds the rest. Id and app
 * lookups use the inherited fields and the AccountManager singleton.
 */
package com.vivo.sdkplugin.account;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class AccountDetail extends AccountInfo {

    /**
     * toMap writes this only when it is non-empty. fromMap leaves it null when the map's value is
     * missing or empty.
     */
    private String sessionToken;

    /**
     * Starts false and stays false after fromMap unless the map holds exactly "1". Any other
     * non-empty text, such as "true", sets it to false.
     */
    protected boolean loggedIn = false;

    /** Filled from the account cookies of the web login. */
    private String accountName;
    private String uuid;
    private String authToken;
    private String subOpenId;
    /** The app type the account was registered with, when it came with one. */
    private String appType;

    /**
     * Logs an error and returns null when the map is null or has no entries, so callers must check
     * the result. Keys whose values are missing or empty leave the matching field at its default.
     */
    public static AccountDetail fromMap(Map<String, String> data) {
        int[] arr = new int[8];
        arr[0] = 959;
        arr[1] = 201;
        arr[2] = 214;
        arr[3] = 204;
        arr[4] = 214;
        arr[5] = 203;
        arr[6] = 208;
        arr[7] = 205;

        if (data != null) {
            if (data.size() > 0) {
                AccountDetail detail = new AccountDetail();
                String v = data.get(decrypt_string.decrypt(arr));
                if (!TextUtils.isEmpty(v)) {
                    detail.setLoggedIn(String.valueOf(1).equals(v));
                }
                v = data.get(decrypt_string.decrypt(new int[]{54801, 125, 126, 118, 120, 127, 69, 120, 124, 116}));
                if (!TextUtils.isEmpty(v)) {
                    detail.setSessionToken(v);
                }
                // Runs after the detail-only fields so the shared fields come from the same map.
                // applyMap also skips empty values.
                applyMap(data, detail);
                return detail;
            }
        }


        int[] arr2 = new int[40];

        arr2[0] = 46503;
        arr2[1] = 201;
        arr2[2] = 194;
        arr2[3] = 208;
        arr2[4] = 242;
        arr2[5] = 212;
        arr2[6] = 194;
        arr2[7] = 213;
        arr2[8] = 238;
        arr2[9] = 201;
        arr2[10] = 193;
        arr2[11] = 200;
        arr2[12] = 225;
        arr2[13] = 213;
        arr2[14] = 200;
        arr2[15] = 202;
        arr2[16] = 237;
        arr2[17] = 212;
        arr2[18] = 200;
        arr2[19] = 201;
        arr2[20] = 135;
        arr2[21] = 194;
        arr2[22] = 213;
        arr2[23] = 213;
        arr2[24] = 200;
        arr2[25] = 213;
        arr2[26] = 139;
        arr2[27] = 135;
        arr2[28] = 202;
        arr2[29] = 198;
        arr2[30] = 215;
        arr2[31] = 135;
        arr2[32] = 206;
        arr2[33] = 212;
        arr2[34] = 135;
        arr2[35] = 201;
        arr2[36] = 210;
        arr2[37] = 203;
        arr2[38] = 203;
        arr2[39] = 134;
        LOG.e(decrypt_string.decrypt(new int[]{28613, 144, 182, 160, 183, 140, 171, 163, 170}), decrypt_string.decrypt(arr2));

        return null;
    }

    /**
     * Prefers the account key and falls back to the phone when the key is null or empty. For
     * example, key "" and phone "p" gives "p". Returns null when both are unset.
     */
    public String getDisplayId() {
        if (!TextUtils.isEmpty(accountKey)) {
            return accountKey;
        }
        return phone;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * The text form used by the client service: only "1" means logged in, as in fromMap.
     */
    public void setLoggedIn(String loggedIn) {
        setLoggedIn(String.valueOf(1).equals(loggedIn));
    }

    public String getOpenId() {
        return openId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The id the account is known by in logs and reports: its display id.
     */
    public String getAccountId() {
        return getDisplayId();
    }

    /**
     * The app id accounts are registered under in this process.
     */
    public String getAppId() {
        // Read from the singleton on each call, so it reflects the last AccountManager.setAppId
        // and not a value stored on this account.
        return AccountManager.getInstance().getAppId();
    }

    public String getAppType() {
        return appType;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setSubOpenId(String subOpenId) {
        this.subOpenId = subOpenId;
    }

    /**
     * The token from the web login cookies; empty for accounts from the client service.
     */
    public String getAccessToken() {
        return authToken;
    }

    /**
     * Used when there is no access token: the account's own token.
     */
    public String getFallbackToken() {
        // Returns whatever AccountInfo.getToken returns; no field declared in this class is
        // involved.
        return getToken();
    }

    public Map<String, String> toMap() {
        Map<String, String> data = new HashMap();
        // The flag is always written, as "1" or "0", so a map produced here always has at least
        // one entry.
        String value = String.valueOf(loggedIn ? 1 : 0);
        data.put(decrypt_string.decrypt(new int[]{59649, 119, 104, 114, 104, 117, 110, 115}), value);
        if (!TextUtils.isEmpty(sessionToken)) {
            value = sessionToken;
            data.put(decrypt_string.decrypt(new int[]{12326, 74, 73, 65, 79, 72, 114, 79, 75, 67}), value);
        }
        // Adds the base fields after the detail entries. fillMap skips null or empty values in the
        // same way.
        fillMap(data);
        return data;
    }

    public boolean hasAccountKey() {
        return !TextUtils.isEmpty(accountKey);
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    @Override
    public String toString() {
        // Field values, including the session token, appear in the text only when LOG.DEBUG is
        // set. Otherwise the default Object text is returned, since AccountInfo does not override
        // toString.
        if (LOG.DEBUG) {
            return decrypt_string.decrypt(new int[]{21701, 144, 182, 160, 183, 140, 171, 163, 170, 190, 168, 147, 172, 182, 172, 177, 170, 183, 248}) + loggedIn + decrypt_string.decrypt(new int[]{63596, 64, 76, 1, 32, 3, 11, 5, 2, 56, 5, 1, 9, 81, 75}) + sessionToken + "'" + decrypt_string.decrypt(new int[]{29600, 140, 128, 205, 239, 208, 197, 206, 233, 196, 157, 135}) + phone + "'" + decrypt_string.decrypt(new int[]{43259, 215, 219, 150, 171, 154, 137, 158, 149, 143, 180, 139, 158, 149, 178, 159, 198, 220}) + accountKey + "'" + decrypt_string.decrypt(new int[]{28992, 108, 96, 45, 21, 53, 41, 36, 125, 103}) + userId + "'" + decrypt_string.decrypt(new int[]{50088, 132, 136, 197, 253, 219, 205, 218, 225, 236, 149, 143}) + token + "'" + decrypt_string.decrypt(new int[]{34094, 2, 14, 67, 111, 91, 90, 70, 122, 65, 69, 75, 64, 19, 9}) + nickName + "'" + decrypt_string.decrypt(new int[]{45083, 55, 59, 118, 72, 80, 38, 60}) + avatarUrl + "'" + decrypt_string.decrypt(new int[]{64087, 123, 119, 58, 2, 36, 50, 37, 25, 54, 58, 50, 106, 112}) + country + "'" + decrypt_string.decrypt(new int[]{49061, 137, 133, 200, 245, 210, 193, 152, 130}) + openId + "'" + decrypt_string.decrypt(new int[]{45892, 104, 100, 41, 10, 45, 39, 47, 10, 37, 41, 33, 121, 99}) + displayName + "'" + decrypt_string.decrypt(new int[]{56279, 251, 247, 186, 135, 191, 184, 185, 178, 153, 162, 186, 234, 240}) + email + "'" + decrypt_string.decrypt(new int[]{15715, 79, 67, 14, 38, 14, 2, 10, 15, 94, 68}) + userName + "'" + decrypt_string.decrypt(new int[]{16353, 205, 193, 140, 176, 148, 132, 146, 149, 136, 142, 143, 146, 220}) + scopes + decrypt_string.decrypt(new int[]{55717, 137, 133, 200, 234, 213, 192, 203, 241, 202, 206, 192, 203, 152, 130}) + ssoId + "'}";
        }
        return super.toString();
    }
}
