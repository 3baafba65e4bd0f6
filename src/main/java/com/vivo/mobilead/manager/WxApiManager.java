package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Whether the WeChat app needed by a mini-program ad is installed on the device.
 */
public class WxApiManager {

    static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static volatile WxApiManager instance;
    private final Context context;

    private WxApiManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static WxApiManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WxApiManager.class) {
                if (instance == null) instance = new WxApiManager(context);
            }
        }
        return instance;
    }

    /** True when WeChat is installed; the subject (the mini program's id) must be given. */
    public boolean isSupportApi(String subject) {
        if (TextUtils.isEmpty(subject)) return false;
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
