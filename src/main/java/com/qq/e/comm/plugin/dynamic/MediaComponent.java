/*
 * Hosts one square media view inside a FrameLayout container, chosen by a media-type string that
 * arrives as an action. processAction only stores the type. refresh always rebuilds the media, and
 * onRefresh rebuilds only while content is not ready. Each rebuild unregisters the previous media
 * view from the ad context's processor, then creates and registers the new one. The container
 * forwards visibility changes back to its owning component. setOwner must run before any rebuild,
 * because rebuildMedia dereferences owner without a null check.
 */
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.common.decrypt_string;

import com.qq.e.comm.plugin.dl.media.AudioView;
import com.qq.e.comm.plugin.dl.media.ImageView2;
import com.qq.e.comm.plugin.dl.media.MediaView;
import com.qq.e.comm.plugin.dl.media.PlaceholderView;
import com.qq.e.comm.plugin.dl.media.VideoView;
import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.expr.Evaluable;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.ViewComponent;
import com.qq.e.dl.factory.ViewOwner;

class MediaComponent extends ViewComponent<MediaComponent.MediaContainer> {
    private String mediaType;

    static class MediaContainer extends FrameLayout implements ViewOwner<MediaComponent> {

        private MediaComponent owner;
        private MediaView mediaView;

        public MediaContainer(Context context) {
            this(context, null);
        }

        public MediaContainer(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public MediaContainer(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        // Replaces the current media view according to the owner's media type
        private void rebuildMedia() {
            // Children are cleared and the old view is unregistered first, so the processor never
            // keeps driving a view that is no longer attached.
            removeAllViews();
            if (mediaView != null) {
                owner.getAdContext().getProcessor().unregister(mediaView);
                mediaView = null;
            }
            // The view is a square whose side is the smaller cached dimension. For example, width
            // 300 and height 200 give a 200x200 view centered in the container.
            int size = Math.min(owner.getActionCache().getWidth(), owner.getActionCache().getHeight());
            LayoutParams layout = new LayoutParams(size, size);
            layout.gravity = Gravity.CENTER;
            // The first type puts a PlaceholderView behind the media view. A null or unrecognised
            // mediaType matches no branch, and the container is left empty.
            if (decrypt_string.decrypt(new int[]{39290, 30, 21, 15, 24, 22, 31, 59, 8, 8, 21, 13}).equals(owner.mediaType)) {
                addView(new PlaceholderView(getContext(), size), layout);
                mediaView = new VideoView(getContext(), size);
                owner.getAdContext().getProcessor().register(mediaView);
            } else if (decrypt_string.decrypt(new int[]{58236, 79, 24}).equals(owner.mediaType)) {
                // This type gets no placeholder; only the media view itself is added.
                mediaView = new ImageView2(getContext(), size);
                owner.getAdContext().getProcessor().register(mediaView);
            } else if (decrypt_string.decrypt(new int[]{46087, 99, 104, 114, 101, 107, 98, 75, 110, 105, 98}).equals(owner.mediaType)) {
                addView(new PlaceholderView(getContext(), size), layout);
                mediaView = new AudioView(getContext(), size);
                owner.getAdContext().getProcessor().register(mediaView);
                // Only this branch also starts the processor after registering.
                owner.getAdContext().getProcessor().start();
            } else {
                return;
            }
            // The media view is added after any placeholder, so the FrameLayout draws it on top.
            addView((View) mediaView, layout);
        }

        @Override
        public void setOwner(MediaComponent component) {
            owner = component;
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            // Visibility callbacks can arrive before setOwner, so they are dropped until an owner
            // exists.
            if (owner != null) {
                owner.dispatchVisibility(changedView, visibility);
            }
        }
    }

    public MediaComponent(AnimationContext ctx) {
        super(ctx);
    }

    @Override
    protected boolean processAction(String key, Evaluable val) {
        // The value is only stored here and takes effect at the next rebuild. Any other key is
        // passed to the base class.
        if (key.equals(decrypt_string.decrypt(new int[]{59206, 50, 49, 47, 53, 50, 18, 63, 54, 35}))) {
            mediaType = val.toString();
            return true;
        }
        return super.processAction(key, val);
    }

    @Override
    protected MediaContainer createView(AnimationContext ctx) {
        MediaContainer container = new MediaContainer(ctx.getContext());
        return container;
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // A view whose content already reports ready is kept; refresh, by contrast, rebuilds
        // unconditionally.
        if (!content.isReady()) {
            view.rebuildMedia();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        view.rebuildMedia();
    }

    public static class MediaFactory implements BaseComponent.Factory {

        @Override
        public BaseComponent create(AnimationContext context) {
            return new MediaComponent(context);
        }
    }

}
