/*
 * Hosts the download engine as an Android Service and hands every lifecycle callback to the
 * DownloadServiceDelegate supplied by DownloaderManager. onCreate sets the app context, fetches
 * the delegate and gives it a weak reference back to this service. Start commands are run on the
 * manager's CPU executor. onDestroy notifies the delegate and then drops it.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

public class DownloadService extends Service {
  private static final String TAG = "DownloadService";

  protected DownloadServiceDelegate downloadManager;

  public void onCreate() {
    super.onCreate();
    DownloaderManager.setAppContext(this);
    this.downloadManager = DownloaderManager.getDownloadTaskHandler();
    // The weak reference means the delegate, obtained from a static manager, does not stop the
    // service from being garbage collected once it is destroyed.
    this.downloadManager.setServiceRef(new WeakReference(this));
  }

  public IBinder onBind(Intent intent) {
    DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{
            34747, 212, 213, 249, 210, 213, 223, 155, 223, 212, 204, 213, 215, 212, 218, 223, 232,
            222, 201, 205, 210, 216, 222, 243, 218, 213, 223, 215, 222, 201, 155, 154, 134, 155,
            213, 206, 215, 215, 129
    }) + (this.downloadManager != null));
    // After onDestroy clears the field, bind requests get a null binder, so no client can connect.
    if (this.downloadManager != null)
      return this.downloadManager.onBind(intent);
    return null;
  }

  public int onStartCommand(final Intent intent, final int flags, final int startId) {
    if (DownloadLogger.isDebugEnabled())
      DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{
              10834, 22, 61, 37, 60, 62, 61, 51, 54, 1, 55, 32, 36, 59, 49, 55, 114, 61, 60, 1,
              38, 51, 32, 38, 17, 61, 63, 63, 51, 60, 54
      }));
    this.downloadManager.clearStarted();
    ExecutorService executorService = DownloaderManager.getCpuThreadExecutor();
    // When no executor is available, the command is not processed, but a restart mode is still
    // returned.
    if (executorService != null)
      executorService.execute(new Runnable() {
        public void run() {
          // The field is checked again inside the task because onDestroy may have cleared it
          // before the queued task runs.
          if (DownloadService.this.downloadManager != null)
            DownloadService.this.downloadManager.onStartCommand(intent, flags, startId);
        }
      });
    // With debug logging on, the system will not restart a killed service; otherwise
    // START_REDELIVER_INTENT restarts it and delivers the last intent again.
    return DownloaderManager.isDebugLogEnabled() ? START_NOT_STICKY : START_REDELIVER_INTENT;
  }

  public void onDestroy() {
    if (DownloadLogger.isDebugEnabled())
      DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{
              41400, 235, 221, 202, 206, 209, 219, 221, 152, 215, 214, 252, 221, 203, 204, 202, 215, 193
      }));
    if (this.downloadManager != null) {
      this.downloadManager.onDestroy();
      // Clearing the field makes later binds and still-queued start tasks see no delegate instead
      // of a destroyed one.
      this.downloadManager = null;
    }
    super.onDestroy();
  }
}
