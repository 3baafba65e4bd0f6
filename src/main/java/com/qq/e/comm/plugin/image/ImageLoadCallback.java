package com.qq.e.comm.plugin.image;

import android.widget.ImageView;

/** Hears how an image load ended. Both calls come on the main thread. */
public interface ImageLoadCallback {

    /** view is the view the image was put into, null when the load had none. */
    void onLoaded(String url, ImageView view, ImageLoadResult result);

    /** code is ImageLoader's reason: a bad address, a failed download or an undecodable file. */
    void onFailed(String url, int code, Exception error);
}
