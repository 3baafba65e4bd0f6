package com.valtevio.oaid;

import android.content.Context;

/**
 * Asks the MSA identifier SDK for the device's ids and hands them on as a JSON string. That SDK is
 * not part of this app, so there are no ids to hand on and the answer is empty, which sends
 * OaidSDK to its other lookup.
 */
public class MiitHelper {
    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }

    private final AppIdsUpdater listener;

    public MiitHelper(AppIdsUpdater listener) {
        this.listener = listener;
    }

    public void getDeviceIds(Context context) {
        if (listener != null) {
            listener.OnIdsAvalid("");
        }
    }
}
