package com.qq.e.comm.plugin.y;

import android.content.Context;

/** The label showing the text that PluginLoader.a puts together for the ad. */
class c extends b {

    c(Context context, String text) {
        super(context);
        setText(text);
    }
}
