package com.vivo.mobilead.oaid.request;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.provider.DeviceInfo;
import com.vivo.mobilead.util.thread.TaskExecutor;

/**
 * Reads the OAID from the phone's id service on a background thread and tells the listener.
 */
public final class OaidRequester {

    private OaidRequester() {
    }

    public static void request(final Context context, final OaidListener listener) {
        if (context == null || listener == null) return;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String oaid;
                try {
                    oaid = DeviceInfo.getOaid(context);
                } catch (Exception e) {
                    listener.onFailure(e);
                    return;
                }
                LogUtil2.logDebug(oaid);
                if (TextUtils.isEmpty(oaid)) {
                    listener.onFailure(new IllegalStateException("the id service gave no OAID"));
                } else {
                    listener.onSuccess(oaid);
                }
            }
        });
    }
}
