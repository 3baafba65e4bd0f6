package com.bykv.vk.openvk.component.video.api.renderview;

import android.content.Context;
import android.view.TextureView;

/**
 * A render view on a TextureView: the player draws on its SurfaceTexture.
 */
public class SSRenderTextureView extends TextureView implements RenderView {

    public SSRenderTextureView(Context context) {
        super(context);
    }
}
