package com.bykv.vk.openvk.component.video.player.base;

/**
 * A video player's listener slots: one listener of each kind, each told about the player that
 * raised the event.
 */
public interface PlayerCallbacks {

    interface StateListener {
        void onStateChanged(PlayerCallbacks player);
    }

    interface CompletionListener {
        void onCompletion(PlayerCallbacks player);
    }

    interface ProgressListener {
        void onProgress(PlayerCallbacks player, int position);
    }

    interface ErrorListener {
        void onError(PlayerCallbacks player);
    }

    interface RenderListener {
        void onRender(PlayerCallbacks player, int width, int height, int x, int y);
    }

    /** Returns true when it handled the touch. */
    interface TouchInterceptor {
        boolean onTouch(PlayerCallbacks player, int type, int scene);
    }

    /** Returns true when it consumed the event. */
    interface EventInterceptor {
        boolean onEvent(PlayerCallbacks player, int what, int flags);
    }

    void setStateListener(StateListener listener);

    void setCompletionListener(CompletionListener listener);

    void setProgressListener(ProgressListener listener);

    void setErrorListener(ErrorListener listener);

    void setTouchListener(TouchInterceptor listener);

    void setEventInterceptor(EventInterceptor listener);

    void setRenderListener(RenderListener listener);

    void setMuted(boolean muted);
}
