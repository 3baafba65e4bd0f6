package com.qq.e.comm.plugin.video;

import android.app.Activity;
import android.view.View;

/** A video ad's view: loaded once, then driven through the player it hands to its callback. */
public interface VideoView {

    /** Hears how a load ended: an error code, or the player of the loaded view. */
    interface Callback {
        void onResult(int errorCode);

        void onResult(VideoPlayer player);
    }

    View getView();

    void setActivity(Activity activity);

    void load(boolean autoStart);

    VideoPlayer getPresenter();

    void destroy();
}
