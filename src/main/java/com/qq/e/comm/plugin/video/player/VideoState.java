package com.qq.e.comm.plugin.video.player;

import android.content.Context;

import com.qq.e.comm.plugin.player.loading.LoadingView;

/** The controls of a dynamic layout's video, as its presenter hands them to the video ad's view. */
public class VideoState extends LoadingView {

    public VideoState(Context context) {
        super(context);
    }
}
