package com.qq.e.comm.plugin.player.loading;

import android.content.Context;

import com.qq.e.comm.plugin.gdtnativead.view.NativeVideoController;

/** The controls over a video ad's player, under the name that the video ad's view gives them. */
public class LoadingView extends NativeVideoController {

    public LoadingView(Context context) {
        super(context);
    }
}
