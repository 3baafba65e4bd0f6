package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.app.Activity;
import android.app.Dialog;

import com.bytedance.sdk.openadsdk.core.dislike.AdDislike;
import com.bytedance.sdk.openadsdk.core.dislike.DislikeInteractionCallback;
import com.bytedance.sdk.openadsdk.core.download.api.DownloadStatusListener;
import com.bytedance.sdk.openadsdk.interaction.api.feed.listener.ExpressAdInteractionListener;

/**
 * A feed ad rendered from its template (banner, feed or draw): render() starts the render, whose
 * result and later clicks and show go to the interaction listener.
 */
public interface ExpressRenderView {
    void render();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setDownloadListener(DownloadStatusListener listener);

    /** The dislike dialog of the rendered ad, shown over the activity. */
    AdDislike getDislikeDialog(Activity activity);

    void setDislikeCallback(Activity activity, DislikeInteractionCallback callback);

    /** The app's own dislike dialog, with the indexes of its buttons. */
    void setDislikeDialog(Dialog dialog, int[] buttonIndex);

    /** The activity that the ad's download dialogs open from. */
    void setActivityForDownloadApp(Activity activity);

    void destroy();
}
