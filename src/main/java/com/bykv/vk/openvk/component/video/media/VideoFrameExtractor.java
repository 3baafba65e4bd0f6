/*
 * Grabs one video frame as a Bitmap on a background task and hands it to a callback. loadFrame
 * starts a FrameTask with the path as its only parameter. doInBackground opens that path with
 * MediaMetadataRetriever and reads the frame at the stored millisecond position. onPostExecute
 * then passes the result, which may be null, to the callback.
 */
package com.bykv.vk.openvk.component.video.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.bykv.vk.openvk.component.video.api.util.VideoLog;
import com.common.decrypt_string;

import java.util.HashMap;

public class VideoFrameExtractor {

  public static class FrameTask extends com.bytedance.sdk.component.thread.task.BackgroundTask {
    private long positionMs = 0;
    private FrameCallback callback;

    public FrameTask(FrameCallback frameCallback, long positionMs) {
      this.callback = frameCallback;
      this.positionMs = positionMs;
    }

    @Override // com.bytedance.sdk.component.thread.task.BackgroundTask
    protected Object doInBackground(Object[] params) {
      return extractFrame((String[]) params);
    }

    @Override // com.bytedance.sdk.component.thread.task.BackgroundTask
    protected void onPostExecute(Object result) {
      deliverFrame((Bitmap) result);
    }

    /**
     * Only paths[0] is read, and the retriever is released on both the success and the failure
     * path. On any Throwable the error is logged and bitmap is returned as it stands: null, unless
     * the frame was already read and the failure came from release.
     */
    protected Bitmap extractFrame(String... paths) {
      Bitmap bitmap = null;
      MediaMetadataRetriever mediaMetadataRetriever = null;
      try {
        mediaMetadataRetriever = new MediaMetadataRetriever();
        String path = paths[0];
        // A path with the given prefix uses the overload that also takes a headers map, passed
        // empty here; any other path uses the plain overload.
        if (path.startsWith(decrypt_string.decrypt(new int[]{12630, 62, 34, 34, 38}))) {
          mediaMetadataRetriever.setDataSource(path, new HashMap());
        } else {
          mediaMetadataRetriever.setDataSource(path);
        }
        // The retriever expects microseconds, so the millisecond position is scaled by 1000; for
        // example, 2500 ms becomes 2,500,000 µs.
        bitmap = mediaMetadataRetriever.getFrameAtTime(this.positionMs * 1000, 3);
        mediaMetadataRetriever.release();
        return bitmap;
      } catch (Throwable t) {
        VideoLog.error(decrypt_string.decrypt(new int[]{
            7505,
            28,
            52,
            53,
            56,
            48,
            4,
            37,
            56,
            61,
            34
        }),
            decrypt_string.decrypt(new int[]{
                55397,
                40,
                0,
                1,
                12,
                4,
                48,
                17,
                12,
                9,
                22,
                69,
                1,
                10,
                44,
                11,
                39,
                4,
                6,
                14,
                2,
                23,
                10,
                16,
                11,
                1,
                69,
                95,
                69
            }),
            t);
        // The retriever is null if its constructor threw; a second release failure is swallowed so
        // it does not replace the error already logged.
        if (mediaMetadataRetriever != null) {
          try {
            mediaMetadataRetriever.release();
          } catch (Throwable ignored) {
          }
        }
        return bitmap;
      }
    }

    /**
     * The parent's onPostExecute runs first; with a null callback the frame is simply dropped.
     */
    protected void deliverFrame(Bitmap bitmap) {
      super.onPostExecute(bitmap);
      FrameCallback frameCallback = this.callback;
      if (frameCallback != null) {
        frameCallback.onFrameLoaded(bitmap);
      }
    }
  }

  public interface FrameCallback {
    void onFrameLoaded(Bitmap bitmap);
  }

  /**
   * Each call builds and starts a new task for a single path.
   */
  public static void loadFrame(long positionMs, String path, FrameCallback frameCallback) {
    new FrameTask(frameCallback, positionMs).execute(new String[]{path});
  }
}
