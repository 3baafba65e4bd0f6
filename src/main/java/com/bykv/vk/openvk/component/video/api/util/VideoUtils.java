package com.bykv.vk.openvk.component.video.api.util;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.AppContext;

/**
 * Start-up of the video component.
 */
public class VideoUtils {

    /** Keeps the application context for the component. */
    public static void init(Context context) {
        if (context != null) {
            AppContext.setContext(context.getApplicationContext());
        }
    }
}
