package com.vivo.unionsdk.cache;

import android.content.Context;

import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.utils.LOG;

/**
 * Keeps the remote config fresh around logins and web pages: it is fetched when it never was or
 * when a page needs it, and marked stale after a failed login or client check so the next request
 * fetches again. Calls with a null context do nothing.
 */
public class RemoteConfigCache {

    private static final String TAG = "RemoteConfigCache";

    private static void refresh(Context context, boolean onlyWhenNeverFetched) {
        if (context == null) {
            return;
        }
        if (onlyWhenNeverFetched && ChannelStore.getInstance(context).getConfigUpdateTime() != 0L) {
            return;
        }
        try {
            ConfigManager.getInstance().requestConfig(context.getPackageName(), null);
        } catch (RuntimeException e) {
            // The config manager is not initialised yet; the next init fetches anyway.
            LOG.w(TAG, "config not ready: " + e);
        }
    }

    public static void ensureKeysLoaded(Context context) {
        refresh(context, true);
    }

    public static void initRemoteAppKeys(Context context) {
        refresh(context, true);
    }

    /** Before the login page. */
    public static void loadPrimaryKeys(Context context) {
        refresh(context, false);
    }

    /** Before the pay page. */
    public static void loadSecondaryKeys(Context context) {
        refresh(context, false);
    }

    /**
     * With stale set, the cached config counts as expired from now on.
     */
    public static void clearCache(boolean stale, Context context) {
        if (context != null && stale) {
            ChannelStore.getInstance(context).setConfigUpdateTime(0L);
        }
    }

    public static void resetAndReport(boolean failed, Context context) {
        LOG.d(TAG, "login result failed=" + failed);
        clearCache(failed, context);
    }
}
