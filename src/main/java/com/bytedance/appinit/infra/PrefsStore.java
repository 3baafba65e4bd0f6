/*
 * Persists one string in a private SharedPreferences file and reads it back. A value from
 * AppDispatcher's info provider takes precedence when it is present.
 */
package com.bytedance.appinit.infra;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.appinit.AppDispatcher;
import com.common.decrypt_string;

public final class PrefsStore {
    private SharedPreferences prefs;

    public PrefsStore(Context context) {
        this.prefs = context.getSharedPreferences(decrypt_string.decrypt(new int[]{30271, 81, 79, 75, 87}), Context.MODE_PRIVATE);
    }

    public void saveValue(String value) {
        // apply writes to disk asynchronously, but the in-memory preferences update at once.
        prefs.edit().putString(decrypt_string.decrypt(new int[]{11321, 93, 92, 79, 80, 90, 92, 102, 80, 93}), value).apply();
    }

    public String loadValue() {
        String sys = AppDispatcher.getInfoProvider().getUpdateVersion();
        String fallback = decrypt_string.decrypt(new int[]{14108, 44});
        // The provider's value is used unless it is empty or equal to the fallback. Otherwise the
        // stored value is returned, or the fallback when nothing is stored.
        if (!TextUtils.isEmpty(sys) && !fallback.equals(sys)) {
            return sys;
        }
        return prefs.getString(decrypt_string.decrypt(new int[]{57670, 34, 35, 48, 47, 37, 35, 25, 47, 34}), fallback);
    }
}
