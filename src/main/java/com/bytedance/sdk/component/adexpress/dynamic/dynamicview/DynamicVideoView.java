package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.VideoView;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;

/**
 * A widget that plays the ad's video, its address being the element's value, in a loop; its root
 * view pauses, resumes and mutes it.
 */
public class DynamicVideoView extends DynamicBaseWidgetImp {
    private MediaPlayer player;
    private boolean soundMute;

    public DynamicVideoView(Context context, DynamicRootView rootView, LayoutNode2 layoutNode) {
        super(context, rootView, layoutNode);
        VideoView videoView = new VideoView(context);
        setContentView(videoView);
        String url = layoutNode.getStyleInfo().getName();
        if (!TextUtils.isEmpty(url)) {
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    player = mediaPlayer;
                    mediaPlayer.setLooping(true);
                    setSoundMute(soundMute);
                }
            });
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }

    private VideoView getVideoView() {
        return (VideoView) contentView;
    }

    public void pause() {
        getVideoView().pause();
    }

    public void resume() {
        getVideoView().start();
    }

    public void setSoundMute(boolean soundMute) {
        this.soundMute = soundMute;
        if (player != null) {
            float volume = soundMute ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }
}
