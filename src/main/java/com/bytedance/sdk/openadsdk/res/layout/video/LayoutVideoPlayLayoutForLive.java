package com.bytedance.sdk.openadsdk.res.layout.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.bykv.vk.openvk.component.video.api.renderview.SSRenderTextureView;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.res.layout.LayoutFactory;

/**
 * Builds the video player's layout: the render view, a cover, the loading spinner, a play and
 * pause button, a seek bar at the bottom.
 */
public class LayoutVideoPlayLayoutForLive implements LayoutFactory {
    public static final int ID_RENDER_VIEW = 2114388001;
    public static final int ID_COVER = 2114388002;
    public static final int ID_LOADING = 2114388003;
    public static final int ID_PLAY_BUTTON = 2114388004;
    public static final int ID_SEEK_BAR = 2114388005;

    private final Context context;

    public LayoutVideoPlayLayoutForLive(Context context) {
        this.context = context;
    }

    /**
     * Builds the tree with the context given at construction; the argument is used only when
     * none was given.
     */
    @Override
    public View createView(Context ctx) {
        Context c = context != null ? context : ctx;
        FrameLayout root = new FrameLayout(c);
        root.setBackgroundColor(Color.BLACK);

        SSRenderTextureView renderView = new SSRenderTextureView(c);
        renderView.setId(ID_RENDER_VIEW);
        root.addView(renderView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));

        ImageView cover = new ImageView(c);
        cover.setId(ID_COVER);
        cover.setBackgroundColor(Color.DKGRAY);
        cover.setVisibility(View.GONE);
        root.addView(cover, new FrameLayout.LayoutParams(-1, -1));

        ProgressBar loading = new ProgressBar(c);
        loading.setId(ID_LOADING);
        loading.setVisibility(View.GONE);
        int spinner = DisplayUtils.dpToPx(c, 40.0f);
        root.addView(loading, new FrameLayout.LayoutParams(spinner, spinner, Gravity.CENTER));

        ImageView play = new ImageView(c);
        play.setId(ID_PLAY_BUTTON);
        play.setImageResource(android.R.drawable.ic_media_play);
        play.setVisibility(View.GONE);
        int button = DisplayUtils.dpToPx(c, 48.0f);
        root.addView(play, new FrameLayout.LayoutParams(button, button, Gravity.CENTER));

        SeekBar seekBar = new SeekBar(c);
        seekBar.setId(ID_SEEK_BAR);
        seekBar.setMax(100);
        seekBar.setVisibility(View.GONE);
        root.addView(seekBar, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));

        return root;
    }
}
