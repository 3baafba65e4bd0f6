/*
 * Holds the listener set for a video player controller and delivers callbacks so that a listener's
 * exception never reaches the caller. Subclasses call the protected notify methods to report
 * state, completion, progress, errors and render size. They call the intercept methods to let a
 * touch or event listener consume input. The setters are final and only store the reference; reset
 * clears all seven listener slots at once but leaves the muted flag as it is. Each delivery reads
 * its listener field into a local once, so a reset on another thread between the null check and
 * the call cannot cause a NullPointerException.
 */
package com.bykv.vk.openvk.component.video.player.base;

import com.bykv.vk.openvk.component.video.api.util.VideoLog;
import com.common.decrypt_string;

public abstract class BaseVideoController implements PlayerCallbacks {
    /**
     * Exposed to subclasses so they can apply the flag set through setMuted to their player.
     */
    protected boolean muted = false;
    /**
     * Each slot holds at most one listener: setting a new one replaces the previous one, and null
     * turns that callback off.
     */
    private StateListener stateListener;
    private CompletionListener completionListener;
    private ProgressListener progressListener;
    private ErrorListener errorListener;
    private TouchInterceptor touchListener;
    private EventInterceptor eventInterceptor;
    private RenderListener renderListener;

    @Override
    public final void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    @Override
    public final void setCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public final void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    public final void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public final void setTouchListener(TouchInterceptor listener) {
        this.touchListener = listener;
    }

    @Override
    public final void setEventInterceptor(EventInterceptor listener) {
        this.eventInterceptor = listener;
    }

    @Override
    public final void setRenderListener(RenderListener listener) {
        this.renderListener = listener;
    }

    /**
     * With every slot cleared, each notify call does nothing and both intercept methods return
     * false until new listeners are set.
     */
    public void reset() {
        stateListener = null;
        progressListener = null;
        completionListener = null;
        errorListener = null;
        renderListener = null;
        touchListener = null;
        eventInterceptor = null;
    }


    protected final void notifyStateChanged() {
        // Catching Throwable rather than only Exception means even an Error thrown by the listener
        // is logged here. It does not propagate into the playback code that reported the change.
        try {
            StateListener listener = stateListener;
            if (listener != null) {
                listener.onStateChanged(this);
            }
        } catch (Throwable e) {
            VideoLog.error(decrypt_string.decrypt(new int[]{7951, 78, 109, 124, 123, 125,
                    110, 108, 123, 66, 106, 107, 102, 110, 95, 99, 110, 118, 106, 125}),
                    decrypt_string.decrypt(new int[]{45446, 199, 228, 245, 242, 244, 231, 229, 242, 203, 227, 226, 239,
                            231, 214, 234, 231, 255, 227, 244, 168, 232, 233, 242, 239, 224, 255, 201, 232, 214, 244,
                            227, 246, 231, 244, 227, 226, 166, 227, 244, 244, 233, 244, 188, 166}), e);
        }
    }

    protected final void notifyCompletion() {
        try {
            CompletionListener listener = completionListener;
            if (listener != null) {
                listener.onCompletion(this);
            }
        } catch (Throwable e) {
            VideoLog.error(decrypt_string.decrypt(new int[]{25228, 205, 238, 255, 248,
                    254, 237, 239, 248, 193, 233, 232, 229, 237, 220, 224, 237, 245, 233, 254}),
                    decrypt_string.decrypt(new int[]{32236, 173, 142, 159, 152, 158, 141, 143, 152, 161, 137, 136, 133,
                            141, 188, 128, 141, 149, 137, 158, 194, 130, 131, 152, 133, 138, 149, 163, 130, 175, 131,
                            129, 156, 128, 137, 152, 133, 131, 130, 204, 137, 158, 158, 131, 158, 214, 204}), e);
        }
    }

    /**
     * The position is forwarded exactly as given; no range check is made here.
     */
    protected final void notifyProgress(int position) {
        try {
            ProgressListener listener = progressListener;
            if (listener != null) {
                listener.onProgress(this, position);
            }
        } catch (Throwable e) {
            VideoLog.error(decrypt_string.decrypt(new int[]{16910, 79, 108, 125, 122,
                    124, 111, 109, 122, 67, 107, 106, 103, 111, 94, 98, 111, 119, 107, 124}),
                    decrypt_string.decrypt(new int[]{12003, 162, 129, 144, 151, 145, 130, 128, 151, 174, 134, 135, 138,
                            130, 179, 143, 130, 154, 134, 145, 205, 141, 140, 151, 138, 133, 154, 172, 141, 161, 150,
                            133, 133, 134, 145, 138, 141, 132, 182, 147, 135, 130, 151, 134, 195, 134, 145, 145, 140,
                            145, 217, 195}), e);
        }
    }

    protected final void notifyError() {
        try {
            ErrorListener listener = errorListener;
            if (listener != null) {
                listener.onError(this);
            }
        } catch (Throwable e) {
            VideoLog.error(decrypt_string.decrypt(new int[]{63446, 151, 180, 165, 162,
                    164, 183, 181, 162, 155, 179, 178, 191, 183, 134, 186, 183, 175, 179, 164}),
                    decrypt_string.decrypt(new int[]{40520, 9, 42, 59, 60, 58, 41, 43, 60, 5, 45, 44, 33, 41, 24, 36,
                            41, 49, 45, 58, 102, 38, 39, 60, 33, 46, 49, 7, 38, 27, 45, 45, 35, 11, 39, 37, 56, 36, 45,
                            60, 45, 104, 45, 58, 58, 39, 58, 114, 104}), e);
        }
    }

    /**
     * Width, height, x and y are forwarded unchanged, together with this controller.
     */
    protected final void notifyRender(int width, int height, int x, int y) {
        try {
            RenderListener listener = renderListener;
            if (listener != null) {
                listener.onRender(this, width, height, x, y);
            }
        } catch (Throwable e) {
            VideoLog.error(decrypt_string.decrypt(new int[]{28085, 244, 215, 198, 193,
                    199, 212, 214, 193, 248, 208, 209, 220, 212, 229, 217, 212, 204, 208, 199}),
                    decrypt_string.decrypt(new int[]{43220, 149, 182, 167, 160, 166, 181, 183, 160, 153, 177, 176, 189,
                            181, 132, 184, 181, 173, 177, 166, 250, 186, 187, 160, 189, 178, 173, 155, 186, 130,
                            189, 176, 177, 187, 135, 189, 174, 177, 151, 188, 181, 186, 179, 177, 176, 244, 177,
                            166, 166, 187, 166, 238, 244}), e);
        }
    }

    protected final boolean interceptTouch(int type, int scene) {
        try {
            TouchInterceptor listener = touchListener;
            // Short-circuit evaluation means that with no listener, onTouch is never called and
            // the result is false, so the touch counts as not consumed.
            return listener != null && listener.onTouch(this, type, scene);
        } catch (Throwable e) {
            VideoLog.error(decrypt_string.decrypt(new int[]{40543, 30, 61, 44, 43, 45,
                    62, 60, 43, 18, 58, 59, 54, 62, 15, 51, 62, 38, 58, 45}),
                    decrypt_string.decrypt(new int[]{64585, 8, 43, 58, 61, 59, 40, 42, 61, 4, 44, 45, 32, 40, 25, 37,
                            40, 48, 44, 59, 103, 39, 38, 61, 32, 47, 48, 6, 39, 12, 59, 59, 38, 59, 105, 44, 59, 59, 38,
                            59, 115, 105}), e);
        }
        // Reached only when the listener threw, so a failing interceptor counts as not consuming
        // the touch.
        return false;
    }

    protected final boolean interceptEvent(int what, int flags) {
        try {
            EventInterceptor listener = eventInterceptor;
            // A true from onEvent is the only way to return true. A false from the listener, no
            // listener at all, or an exception all fall through to false.
            if (listener != null && listener.onEvent(this, what, flags)) {
                return true;
            }
        } catch (Throwable e) {
            VideoLog.error(decrypt_string.decrypt(new int[]{25544, 137, 170, 187, 188,
                    186, 169, 171, 188, 133, 173, 172, 161, 169, 152, 164, 169, 177, 173, 186}),
                    decrypt_string.decrypt(new int[]{38007, 54, 21, 4, 3, 5, 22, 20, 3, 58, 18, 19, 30, 22, 39, 27, 22,
                            14, 18, 5, 89, 25, 24, 3, 30, 17, 14, 56, 25, 62, 25, 17, 24, 87, 18, 5, 5, 24, 5, 77, 87}), e);
        }
        return false;
    }

    @Override
    public void setMuted(boolean muted) {
        // This only stores the flag; nothing here applies it to playback, and reset does not clear
        // it.
        this.muted = muted;
    }
}
