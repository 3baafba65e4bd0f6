/*
 * Holds the shared account fields and moves them between an object and a string map. fillMap
 * writes each non-empty field into a map, and applyMap reads them back through the setters. Scopes
 * are packed into one string by joinScopes and unpacked by splitScopes. resolveNickName and
 * resolveCountry first consult the account that AccountManager holds under this record's account
 * key, then fall back to this record's own values.
 */
package com.vivo.sdkplugin.account;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class AccountInfo {
    protected String phone;
    protected String userId;
    protected String ssoId;
    protected String token;
    protected String nickName;
    protected String avatarUrl;
    protected String country;
    protected String openId;
    protected String displayName;
    protected String email;
    protected String userName;
    /**
     * fillMap packs this into a single map value. applyMap replaces it only when the packed text
     * yields at least one entry.
     */
    protected ArrayList<String> scopes;
    /**
     * The resolve methods use this as the lookup key into AccountManager's stored accounts.
     */
    protected String accountKey;


    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getToken() {
        return this.ssoId;
    }

    public void setToken(String token) {
        this.ssoId = token;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Null or empty input is ignored, so an earlier URL is kept rather than cleared. The other
     * setters here overwrite unconditionally.
     */
    public void setAvatarUrl(String avatarUrl) {
        if (TextUtils.isEmpty(avatarUrl)) {
            return;
        }
        this.avatarUrl = avatarUrl;
    }

    public void setUserName(String userName) {
        this.token = userName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setSsoId(String ssoId) {
        this.userId = ssoId;
    }

    /**
     * Adds one entry per non-empty field and never removes entries, so keys already in the map
     * stay unless overwritten. Nothing is added for null or empty fields, which lets applyMap
     * treat a missing key the same as an empty one.
     */
    protected void fillMap(Map<String, String> data) {
        String value;
        if (!TextUtils.isEmpty(this.phone)) {
            value = this.phone;
            int[] arr = new int[7];
            arr[0] = 46810;
            arr[1] = 181;
            arr[2] = 170;
            arr[3] = 191;
            arr[4] = 180;
            arr[5] = 147;
            arr[6] = 190;
            data.put(decrypt_string.decrypt(arr), value);
        }
        if (!TextUtils.isEmpty(this.accountKey)) {
            value = this.accountKey;
            data.put(decrypt_string.decrypt(new int[]{13563, 139, 154, 137, 158, 149, 143, 180, 139, 158, 149, 178, 159}), value);
        }
        if (!TextUtils.isEmpty(this.userId)) {
            value = this.userId;
            data.put(decrypt_string.decrypt(new int[]{29252, 49, 49, 45, 32}), value);
        }
        if (!TextUtils.isEmpty(this.token)) {
            value = this.token;
            data.put(decrypt_string.decrypt(new int[]{52990, 139, 141, 155, 140, 183, 154}), value);
        }
        if (!TextUtils.isEmpty(this.nickName)) {
            value = this.nickName;
            data.put(decrypt_string.decrypt(new int[]{62163, 178, 166, 167, 187, 135, 188, 184, 182, 189}), value);
        }
        if (!TextUtils.isEmpty(this.avatarUrl)) {
            value = this.avatarUrl;
            data.put(decrypt_string.decrypt(new int[]{17706, 89, 65}), value);
        }
        if (!TextUtils.isEmpty(this.country)) {
            value = this.country;
            data.put(decrypt_string.decrypt(new int[]{65100, 57, 63, 41, 62, 2, 45, 33, 41}), value);
        }
        if (!TextUtils.isEmpty(this.openId)) {
            value = this.openId;
            data.put(decrypt_string.decrypt(new int[]{17557, 229, 226, 241}), value);
        }
        if (!TextUtils.isEmpty(this.displayName)) {
            value = this.displayName;
            data.put(decrypt_string.decrypt(new int[]{19981, 99, 100, 110, 102, 67, 108, 96, 104}), value);
        }
        if (!TextUtils.isEmpty(this.email)) {
            value = this.email;
            data.put(decrypt_string.decrypt(new int[]{57905, 97, 89, 94, 95, 84, 127, 68, 92}), value);
        }
        if (!TextUtils.isEmpty(this.userName)) {
            value = this.userName;
            data.put(decrypt_string.decrypt(new int[]{9231, 106, 98, 110, 102, 99}), value);
        }
        // joinScopes returns null for a null or empty list, and an empty string when every scope
        // is empty. Both results are skipped here.
        value = joinScopes(this.scopes);
        if (!TextUtils.isEmpty(value)) {
            data.put(decrypt_string.decrypt(new int[]{22, 103, 99, 115, 101, 98, 127, 121, 120, 101}), value);
        }
        if (!TextUtils.isEmpty(this.ssoId)) {
            value = this.ssoId;
            data.put(decrypt_string.decrypt(new int[]{57751, 248, 231, 242, 249, 227, 248, 252, 242, 249}), value);
        }
    }

    /**
     * Uses the stored account's nickname only when the account key is non-empty, an account is
     * stored under it, and that nickname is non-empty. In every other case it returns this
     * record's own nickname, which may be null.
     */
    public String resolveNickName() {
        if (!TextUtils.isEmpty(this.accountKey)) {
            AccountInfo accountInfo = AccountManager.getInstance().getAccount(this.accountKey);
            if (accountInfo != null) {
                String _nickName = accountInfo.getNickName();
                if (!TextUtils.isEmpty(_nickName)) {
                    return _nickName;
                }
            }
        }
        return this.nickName;
    }

    public void setUserId(String userId) {
        this.userName = userId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmail() {
        String _em = this.email;
        if (!TextUtils.isEmpty(_em)) {
            return _em;
        }
        return resolveCountry();
    }

    public String getAccountKey() {
        return this.accountKey;
    }

    /**
     * Unlike resolveNickName, a stored account found under the key wins even when its country is
     * null or empty. Only an empty key or a missing account falls back to this record's country.
     */
    public String resolveCountry() {
        if (!TextUtils.isEmpty(this.accountKey)) {
            AccountInfo accountInfo = AccountManager.getInstance().getAccount(this.accountKey);
            if (accountInfo != null) {
                return accountInfo.country;
            }
        }
        return this.country;
    }

    public void setScopes(ArrayList<String> list) {
        this.scopes = list;
    }

    /**
     * Does nothing for a null or empty map. Each non-empty value is passed to its setter, while
     * missing or empty values leave the target's fields untouched, so a partial map can be layered
     * over an existing record. info must be non-null whenever the map has entries.
     */
    public static void applyMap(Map<String, String> data, AccountInfo info) {
        if (data != null) {
            if (data.size() > 0) {
                String value;
                value = data.get(decrypt_string.decrypt(new int[]{45643, 36, 59, 46, 37, 2, 47}));
                if (!TextUtils.isEmpty(value)) {
                    info.setPhone(value);
                }
                value = data.get(decrypt_string.decrypt(new int[]{8166, 150, 135, 148, 131, 136, 146, 169, 150, 131, 136, 175, 130}));
                if (!TextUtils.isEmpty(value)) {
                    info.setAccountKey(value);
                }
                value = data.get(decrypt_string.decrypt(new int[]{14314, 159, 159, 131, 142}));
                if (!TextUtils.isEmpty(value)) {
                    info.setSsoId(value);
                }
                value = data.get(decrypt_string.decrypt(new int[]{46087, 114, 116, 98, 117, 78, 99}));
                if (!TextUtils.isEmpty(value)) {
                    info.setUserName(value);
                }
                value = data.get(decrypt_string.decrypt(new int[]{51443, 146, 134, 135, 155, 167, 156, 152, 150, 157}));
                if (!TextUtils.isEmpty(value)) {
                    info.setNickName(value);
                }
                value = data.get(decrypt_string.decrypt(new int[]{11303, 84, 76}));
                if (!TextUtils.isEmpty(value)) {
                    info.setAvatarUrl(value);
                }
                value = data.get(decrypt_string.decrypt(new int[]{48450, 55, 49, 39, 48, 12, 35, 47, 39}));
                if (!TextUtils.isEmpty(value)) {
                    info.setCountry(value);
                }
                value = data.get(decrypt_string.decrypt(new int[]{50485, 69, 66, 81}));
                if (!TextUtils.isEmpty(value)) {
                    info.setOpenId(value);
                }
                value = data.get(decrypt_string.decrypt(new int[]{53936, 222, 217, 211, 219, 254, 209, 221, 213}));
                if (!TextUtils.isEmpty(value)) {
                    info.setDisplayName(value);
                }
                value = data.get(decrypt_string.decrypt(new int[]{26798, 254, 198, 193, 192, 203, 224, 219, 195}));
                if (!TextUtils.isEmpty(value)) {
                    info.setEmail(value);
                }
                value = data.get(decrypt_string.decrypt(new int[]{16993, 4, 12, 0, 8, 13}));
                if (!TextUtils.isEmpty(value)) {
                    info.setUserId(value);
                }
                value = data.get(decrypt_string.decrypt(new int[]{1838, 95, 91, 75, 93, 90, 71, 65, 64, 93}));
                if (!TextUtils.isEmpty(value)) {
                    // splitScopes drops empty pieces, so text made only of separators gives an
                    // empty list and the existing scopes are kept.
                    ArrayList<String> scopes = splitScopes(value);
                    if (scopes != null) {
                        if (scopes.size() > 0) {
                            info.setScopes(scopes);
                        }
                    }
                }
                value = data.get(decrypt_string.decrypt(new int[]{59392, 111, 112, 101, 110, 116, 111, 107, 101, 110}));
                if (!TextUtils.isEmpty(value)) {
                    info.setToken(value);
                }
            }
        }
    }

    // joins the non-empty entries, each followed by the separator
    private static String joinScopes(ArrayList<String> scopeList) {
        // For ["a", "", "b"] the result is a, separator, b, separator, so the text ends with the
        // separator whenever any entry is non-empty. A null or empty list gives null.
        if (scopeList != null) {
            if (scopeList.size() > 0) {
                StringBuilder sb = new StringBuilder();
                Iterator it = scopeList.iterator();
                while (it.hasNext()) {
                    String scope = (String) it.next();
                    if (!TextUtils.isEmpty(scope)) {
                        sb.append(scope);
                        sb.append(decrypt_string.decrypt(new int[]{58064, 245, 235}));
                    }
                }
                return sb.toString();
            }
        }
        return null;
    }

    /**
     * Returns null for null or empty text, and otherwise a possibly empty list. String.split
     * treats the separator as a regular expression and drops trailing empty pieces, so the
     * trailing separator from joinScopes adds no entry. For example, the text joined from ["a",
     * "b"] splits back to ["a", "b"].
     */
    private static ArrayList<String> splitScopes(String rawScopes) {
        if (TextUtils.isEmpty(rawScopes)) {
            return null;
        }
        ArrayList<String> scopeList = new ArrayList();
        String[] scopeArray = rawScopes.split(decrypt_string.decrypt(new int[]{59834, 159, 129}));
        if (scopeArray != null) {
            if (scopeArray.length > 0) {
                for (String item : scopeArray) {
                    // Removes empty pieces left by doubled or leading separators.
                    if (!TextUtils.isEmpty(item)) {
                        scopeList.add(item);
                    }
                }
            }
        }
        return scopeList;
    }
}
