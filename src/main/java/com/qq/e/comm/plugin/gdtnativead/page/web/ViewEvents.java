package com.qq.e.comm.plugin.gdtnativead.page.web;

import android.view.View;

/** Events that an ad's web page sends to whoever shows it. */
public interface ViewEvents {

    interface Listener {
        void onClick();

        /** The page sent a named callback from the given view. */
        void onCallback(View view, String tag);
    }
}
