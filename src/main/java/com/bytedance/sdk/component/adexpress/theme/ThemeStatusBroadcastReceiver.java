package com.bytedance.sdk.component.adexpress.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hears configuration changes and tells its listeners when the night mode changed. Listeners are
 * held weakly.
 */
public class ThemeStatusBroadcastReceiver extends BroadcastReceiver {
    private final CopyOnWriteArrayList<WeakReference<ThemeStatusListener>> listeners = new CopyOnWriteArrayList<>();
    private int nightMode = -1;

    public void register(ThemeStatusListener listener) {
        if (listener != null) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mode == nightMode) {
            return;
        }
        nightMode = mode;
        Iterator<WeakReference<ThemeStatusListener>> it = listeners.iterator();
        while (it.hasNext()) {
            WeakReference<ThemeStatusListener> ref = it.next();
            ThemeStatusListener listener = ref.get();
            if (listener == null) {
                listeners.remove(ref);
            } else {
                listener.onThemeChanged(mode);
            }
        }
    }
}
