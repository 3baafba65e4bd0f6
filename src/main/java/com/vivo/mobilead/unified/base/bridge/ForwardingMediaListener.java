/*
 * Wraps another MediaListener and passes each video callback on to a delegate set through
 * setListener. With no delegate set, the callbacks do nothing. Any exception the delegate throws
 * is caught and written to a debug log instead of reaching the caller. Progress updates are not
 * forwarded.
 */
package com.vivo.mobilead.unified.base.bridge;

import com.common.decrypt_string;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.VOpenLog;

public class ForwardingMediaListener implements MediaListener {
    /**
     * The delegate that receives forwarded callbacks. It may be null, and subclasses can read it
     * directly.
     */
    protected MediaListener listener;


    /**
     * Replaces any earlier delegate. Passing null turns every forwarding callback into a no-op.
     */
    public void setListener(MediaListener listener) {
        this.listener = listener;
    }


    @Override
    public void onVideoCached() {
        try {
            if (listener != null) {
                listener.onVideoCached();
            }
        } catch (Exception e) {
            // The delegate's exception is logged with its message and swallowed, so a failing
            // delegate cannot break the code that raised the event. The other callbacks follow the
            // same pattern.
            VOpenLog.d(decrypt_string.decrypt(new int[]{54397, 62, 8, 14, 9, 18, 16, 48, 24, 25, 20, 28, 49, 20, 14, 9, 24, 19, 24, 15}),
                    decrypt_string.decrypt(new int[]{12984}) + e.getMessage());
        }
    }

    @Override
    public void onVideoStart() {
        try {
            if (listener != null) {
                listener.onVideoStart();
            }
        } catch (Exception e) {
            VOpenLog.d(decrypt_string.decrypt(new int[]{41289, 10, 60, 58, 61, 38, 36, 4, 44, 45, 32, 40, 5, 32, 58, 61, 44, 39, 44, 59}),
                    decrypt_string.decrypt(new int[]{31367}) + e.getMessage());
        }
    }

    @Override
    public void onVideoPause() {
        try {
            if (listener != null) {
                listener.onVideoPause();
            }
        } catch (Exception e) {
            VOpenLog.d(decrypt_string.decrypt(new int[]{29889, 130, 180, 178, 181, 174, 172, 140, 164, 165, 168, 160, 141, 168, 178, 181, 164, 175, 164, 179}),
                    decrypt_string.decrypt(new int[]{64984}) + e.getMessage());
        }
    }

    @Override
    public void onVideoPlay() {
        try {
            if (listener != null) {
                listener.onVideoPlay();
            }
        } catch (Exception e) {
            VOpenLog.d(decrypt_string.decrypt(new int[]{49559, 212, 226, 228, 227, 248, 250, 218, 242, 243, 254, 246, 219, 254, 228, 227, 242, 249, 242, 229}),
                    decrypt_string.decrypt(new int[]{51904}) + e.getMessage());
        }
    }

    /**
     * This method has an empty body, so progress ticks end here and never reach the delegate
     * unless a subclass overrides it.
     */
    public void onProgress(long curr, long duration) {

    }

    @Override
    public void onVideoCompletion() {
        try {
            if (listener != null) {
                listener.onVideoCompletion();
            }
        } catch (Exception e) {
            VOpenLog.d(decrypt_string.decrypt(new int[]{20645, 230, 208, 214, 209, 202, 200, 232, 192, 193, 204, 196, 233, 204, 214, 209, 192, 203, 192, 215}),
                    decrypt_string.decrypt(new int[]{14758}) + e.getMessage());
        }
    }


    @Override
    public void onVideoError(VivoAdError error) {
        try {
            if (listener != null) {
                // The error object is handed over unchanged, including when it is null.
                listener.onVideoError(error);
            }
        } catch (Exception e) {
            VOpenLog.d(decrypt_string.decrypt(new int[]{3015, 132, 178, 180, 179, 168, 170, 138, 162, 163, 174, 166, 139, 174, 180, 179, 162, 169, 162, 181}),
                    decrypt_string.decrypt(new int[]{55783}) + e.getMessage());
        }
    }


}
