package com.qq.e.comm.plugin.y;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** The ad's one-line label that PluginLoader.a builds, PluginLoader.a_5 high. */
public abstract class b extends TextView {

    b(Context context) {
        super(context);
        setSingleLine(true);
        setGravity(Gravity.CENTER);
        setHeight(PluginLoader.a_5);
    }
}
