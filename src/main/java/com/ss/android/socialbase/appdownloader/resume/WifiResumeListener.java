/*
 * Reacts to download-state changes by deciding, for each download, whether to restart it, defer it
 * until Wi-Fi, or post a reminder notification. onDownloadInfoChanged moves the work off the main
 * thread into handleDownloads, which checks Wi-Fi once and passes each download to
 * handleDownloadInfo. Downloads that must wait for Wi-Fi are queued by ID in pendingIds. After a
 * batch that leaves IDs queued, a one-shot broadcast receiver is registered; on a Wi-Fi connection
 * it drains the queue, rechecks each download and unregisters itself. Retry limits, time windows
 * and flags are read per download from DownloadSettings, and counters are persisted with
 * updateSpData.
 */
package com.ss.android.socialbase.appdownloader.resume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.DownloadController2;
import com.ss.android.socialbase.appdownloader.DownloadInstallUtils;
import com.ss.android.socialbase.appdownloader.depend.DownloadEventListener;
import com.ss.android.socialbase.appdownloader.notify.DownloadNotification;
import com.ss.android.socialbase.downloader.downloader.DownloadInfoHandler;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiListener;
import com.ss.android.socialbase.downloader.impls.DownloadRetryManager;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.notification.NotificationEntry;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.util.ArrayList;
import java.util.List;

public class WifiResumeListener implements DownloadInfoHandler {
   /**
    * IDs of downloads waiting for Wi-Fi, with no duplicates; created lazily and changed only while
    * this object's lock is held.
    */
   private List<Integer> pendingIds;
   /**
    * The registered one-shot receiver, or null when none is registered; while it is non-null, no
    * second receiver is registered.
    */
   private BroadcastReceiver networkReceiver;

   /**
    * Decides whether a finished download qualifies for the reinstall reminder. With the
    * per-download setting off, it only needs to be fully downloaded; with it on, it must match its
    * recorded MD5 through isSameDownloadTask.
    */
   private boolean canResume(DownloadInfo downloadInfo) {
      DownloadSettings de = DownloadSettings.getSettings(downloadInfo.getId());
      boolean md5Check = de.getBoolean(decrypt_string.decrypt(new int[]{21144, 237, 246, 241, 246, 235, 236, 249, 244, 244, 199, 251, 249, 246, 199, 246, 247, 236, 199, 234, 253, 235, 237, 245, 253, 199, 254, 247, 234, 199, 254, 247, 234, 251, 253, 199, 236, 249, 235, 243}), false);
      return !md5Check ? downloadInfo.isDownloaded() : DownloadUtils.isSameDownloadTask(downloadInfo, false, downloadInfo.getMd5());
   }

   @Override
   public List<String> getRequiredPermissions() {
      return DownloadInstallUtils.getRequiredPermissions();
   }

   @Override
   public void onDownloadInfoChanged(final List<DownloadInfo> downloadInfoList, final int errorType) {
      // The work is moved off the main thread because it reads settings, persists state and may
      // build notifications.
      if (DownloadUtils.isMainThread()) {
         DownloaderManager.getCpuThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
               try {
                  handleDownloads(downloadInfoList, errorType);
               } catch (Exception e) {
                  e.printStackTrace();
               }

            }
         });
      } else {
         this.handleDownloads(downloadInfoList, errorType);
      }

   }

   /**
    * Synchronized on this so two batches cannot change pendingIds at once; the receiver's drain
    * task takes the same lock before touching the queue.
    */
   private synchronized void handleDownloads(List<DownloadInfo> downloads, int errorType) {
      if (downloads != null && !downloads.isEmpty()) {
         DownloadController2 controller2 = DownloadController2.getInstance();
         DownloadEventListener mainListener = controller2.getListenerProvider();
         if (mainListener != null) {
            mainListener.checkPendingDownloads();
         }

         final Context context2 = DownloaderManager.getAppContext();
         if (context2 == null) {
            return;
         }

         // Wi-Fi is checked once for the whole batch, so every download in it sees the same value.
         boolean isWifiOk = DownloadUtils.isWifiConnected(context2);
         for (DownloadInfo dl : downloads) {
            this.handleDownloadInfo(context2, dl, isWifiOk, errorType);
         }

         // A receiver is set up only when this batch or an earlier one left IDs queued and no
         // receiver is registered yet.
         if (this.pendingIds != null && !this.pendingIds.isEmpty() && this.networkReceiver == null) {
            this.networkReceiver = new BroadcastReceiver() {
               @Override
               public void onReceive(Context context, Intent intent) {
                  final Context appContext = context.getApplicationContext();
                  // Broadcasts that do not show a Wi-Fi connection are ignored, and the receiver
                  // stays registered for the next one.
                  if (DownloadUtils.isWifiConnected(appContext)) {
                     int[] str1 = new int[]{60237, 1, 44, 56, 35, 46, 37, 31, 40, 62, 56, 32, 40};
                     String tag = decrypt_string.decrypt(str1);
                     str1 = new int[]{14051, 140, 141, 177, 134, 128, 134, 138, 149, 134, 195, 217, 195, 148, 138, 133, 138, 195, 128, 140, 141, 141, 134, 128, 151, 134, 135, 195, 194, 194, 194};
                     DownloadLogger.logDebug(tag, decrypt_string.decrypt(str1));
                     DownloaderManager.getCpuThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                           try {
                              synchronized (WifiResumeListener.this) {
                              if (pendingIds != null && !pendingIds.isEmpty()) {
                                 // The queue is copied and cleared before processing, so each
                                 // queued ID is handled once per drain.
                                 Integer[] ids = new Integer[pendingIds.size()];
                                 pendingIds.toArray(ids);
                                 pendingIds.clear();

                                 for (int index = 0; index < ids.length; ++index) {
                                    int id = ids[index].intValue();
                                    DownloadInfo info = Downloader.getInstance(appContext).getDownloadInfo(id);
                                    // Only downloads still in status -5, or in status -2 with the
                                    // wait-for-Wi-Fi flag, are handled again; others are dropped
                                    // from the queue. They are passed isWifiOk true and errType 2,
                                    // and with isWifiOk true neither branch can queue the ID
                                    // again.
                                    if (info != null && (info.getRealStatus() == -5 || info.getRealStatus() == -2 && info.isPauseReserveOnWifi())) {
                                       handleDownloadInfo(appContext, info, true, 2);
                                    }
                                 }
                              }
                              }
                           } catch (Exception e) {
                              e.printStackTrace();
                           }

                        }
                     });

                     try {
                        // The receiver unregisters itself after the first Wi-Fi broadcast; a later
                        // batch that queues IDs registers a new one.
                        appContext.unregisterReceiver(networkReceiver);
                     } catch (Throwable e) {
                        e.printStackTrace();
                     }

                     networkReceiver = null;
                  }
               }
            };

            try {
               IntentFilter filter = new IntentFilter();
               String action = decrypt_string.decrypt(new int[]{12435, 242, 253, 247, 225, 252, 250, 247, 189, 253, 246, 231, 189, 240, 252, 253, 253, 189, 208, 220, 221, 221, 214, 208, 199, 218, 197, 218, 199, 202, 204, 208, 219, 210, 221, 212, 214});
               filter.addAction(action);
               context2.registerReceiver(this.networkReceiver, filter);
            } catch (Throwable e) {
               e.printStackTrace();
               // If registration fails, the field is cleared so the next batch tries again; the
               // queued IDs stay in the list in the meantime.
               this.networkReceiver = null;
            }
         }

      }
   }

   private void handleDownloadInfo(Context context, DownloadInfo downloadInfo, boolean isWifiOk, int errType) {
      // Only downloads that show a notification are considered; statuses -5, -3 and -2 each get
      // their own handling below, and any other status is ignored.
      if (downloadInfo != null && downloadInfo.isShowNotification()) {
         int status = downloadInfo.getRealStatus();
         String TAG = decrypt_string.decrypt(new int[]{14647, 27, 23, 84, 86, 89, 100, 95, 88, 64, 121, 88, 67, 94, 81, 94, 84, 86, 67, 94, 88, 89, 23, 10, 23});
         String dimen = decrypt_string.decrypt(new int[]{13498, 246, 219, 207, 212, 217, 210, 232, 223, 201, 207, 215, 223});
         if (status == -5) {
            String mimeType = downloadInfo.getMimeType();
            String extra = decrypt_string.decrypt(new int[]{60667, 154, 139, 139, 151, 146, 152, 154, 143, 146, 148, 149, 212, 143, 143, 139, 154, 143, 152, 147});
            // The failed-download retry runs when the MIME type equals a fixed literal, ignoring
            // case, or when the file is not fully downloaded. Otherwise the download falls through
            // to the checks below, and none of them act on status -5.
            if (extra.equalsIgnoreCase(mimeType) || !downloadInfo.isDownloaded()) {
               DownloadSettings de = DownloadSettings.getSettings(downloadInfo.getId());
               // With the default maximum of 0, the count check can never pass, so only the Wi-Fi
               // reservation override below can make this download resume.
               int maxRetryCount = de.getInt(decrypt_string.decrypt(new int[]{43962, 220, 219, 211, 214, 223, 222, 229, 200, 223, 201, 207, 215, 223, 229, 215, 219, 194, 229, 217, 213, 207, 212, 206}), 0);
               double maxAllowTime = de.getDouble(decrypt_string.decrypt(new int[]{13553, 151, 144, 152, 157, 148, 149, 174, 131, 148, 130, 132, 156, 148, 174, 156, 144, 137, 174, 153, 158, 132, 131, 130}), 72.0);
               double intervalTime = de.getDouble(decrypt_string.decrypt(new int[]{42492, 154, 157, 149, 144, 153, 152, 163, 142, 153, 143, 137, 145, 153, 163, 145, 149, 146, 163, 148, 147, 137, 142, 143}), 12.0);
               long curTime = System.currentTimeMillis();
               // times are configured in hours
               boolean needResume = downloadInfo.getFailedResumeCount() < maxRetryCount && curTime - downloadInfo.getLastDownloadTime() < maxAllowTime * 3600000.0 && curTime - downloadInfo.getLastFailedResumeTime() > intervalTime * 3600000.0;
               // needResume requires all three conditions: fewer failed resumes than the maximum,
               // a last download less than maxAllowTime hours ago, and a last failed resume more
               // than intervalTime hours ago. With the defaults of 72 and 12, that means under
               // 259,200,000 ms and over 43,200,000 ms. A download reserved for Wi-Fi overrides
               // all three once Wi-Fi is up.
               if (downloadInfo.isPauseReserveOnWifi() && isWifiOk) {
                  needResume = true;
               }

               boolean startResume = false;
               if (needResume) {
                  extra = decrypt_string.decrypt(new int[]{18425, 159, 152, 144, 149, 156, 157, 166, 139, 156, 138, 140, 148, 156, 166, 151, 156, 156, 157, 166, 142, 144, 159, 144});
                  boolean startForceDownload = de.getInt(extra, 1) == 1;
                  extra = decrypt_string.decrypt(new int[]{25956, 2, 5, 13, 8, 1, 0, 59, 22, 1, 23, 17, 9, 1, 59, 10, 1, 1, 0, 59, 19, 5, 13, 16, 59, 19, 13, 2, 13});
                  boolean needWifi = de.getInt(extra, 0) == 1;
                  // The start is deferred only when Wi-Fi is down and both the force-download and
                  // need-Wi-Fi settings equal 1. With the defaults of 1 and 0, the download starts
                  // right away.
                  if (isWifiOk || !startForceDownload || !needWifi) {
                     startResume = true;
                     DownloadInstallUtils.enqueueDownload(downloadInfo, true, startForceDownload);
                     // The timestamp and counter change, and are persisted, only when a restart is
                     // actually issued; these are the values the interval and count limits above
                     // read.
                     downloadInfo.setLastFailedResumeTime(curTime);
                     downloadInfo.setFailedResumeCount(downloadInfo.getFailedResumeCount() + 1);
                     downloadInfo.updateSpData();
                     if (downloadInfo.isPauseReserveOnWifi() && isWifiOk) {
                        downloadInfo.setDownloadFromReserveWifi(true);
                        ReserveWifiListener reserveWifiStatusListener2Wifi = DownloadController2.getInstance().getReserveWifiStatusListener2();
                        if (reserveWifiStatusListener2Wifi != null) {
                           reserveWifiStatusListener2Wifi.onStatusChanged(downloadInfo, 5, errType);
                        }
                     }
                  } else {
                     // Deferred case: the ID is queued once for the Wi-Fi receiver, the download
                     // is marked Wi-Fi-only, and it is also handed to the retry manager.
                     if (this.pendingIds == null) {
                        this.pendingIds = new ArrayList<>();
                     }

                     int id = downloadInfo.getId();
                     if (!this.pendingIds.contains(id)) {
                        this.pendingIds.add(Integer.valueOf(id));
                     }

                     downloadInfo.setOnlyWifi(true);
                     DownloadRetryManager.getInstance().scheduleRetry(downloadInfo);
                  }
               }

               DownloadLogger.logInfo(dimen, decrypt_string.decrypt(new int[]{34552, 148, 153, 141, 150, 155, 144, 170, 157, 139, 141, 149, 157, 212, 216, 150, 153, 149, 157, 216, 197, 216}) + downloadInfo.getTitle() + TAG + needResume + decrypt_string.decrypt(new int[]{38655, 211, 223, 155, 144, 136, 145, 147, 144, 158, 155, 173, 154, 140, 138, 146, 154, 155, 223, 194, 223}) + startResume);
               DownloadEventListener dl = DownloadController2.getInstance().getListenerProvider();
               if (dl != null) {
                  // The listener hears the outcome for every download that reached this block,
                  // whether or not it was started.
                  dl.onDownloadStatusChanged(downloadInfo, startResume);
               }

               // Returning here keeps a -5 download handled above away from the status checks
               // below.
               return;
            }
         }

         if (status == -3 && this.canResume(downloadInfo)) {
            DownloadSettings de = DownloadSettings.getSettings(downloadInfo.getId());
            // No reminder is shown when the downloaded package is already installed.
            if (DownloadInstallUtils.isInstalledForDownload(context, downloadInfo)) {
               return;
            }

            String extra = decrypt_string.decrypt(new int[]{34808, 141, 150, 145, 150, 139, 140, 153, 148, 148, 167, 138, 157, 139, 141, 149, 157, 167, 149, 153, 128, 167, 155, 151, 141, 150, 140});
            int maxCount = de.getInt(extra, 0);
            extra = decrypt_string.decrypt(new int[]{64563, 70, 93, 90, 93, 64, 71, 82, 95, 95, 108, 65, 86, 64, 70, 94, 86, 108, 94, 82, 75, 108, 91, 92, 70, 65, 64});
            double maxAllowTime = de.getDouble(extra, 72.0);
            extra = decrypt_string.decrypt(new int[]{23612, 73, 82, 85, 82, 79, 72, 93, 80, 80, 99, 78, 89, 79, 73, 81, 89, 99, 81, 85, 82, 99, 84, 83, 73, 78, 79});
            double intervalTime = de.getDouble(extra, 12.0);
            long curTime = System.currentTimeMillis();
            // Uses the same three-part test as the failed case, but against the uninstall-reminder
            // counter and timestamp; with a default maximum of 0, no reminder is shown.
            boolean needResume = downloadInfo.getUninstallResumeCount() < maxCount && curTime - downloadInfo.getLastDownloadTime() < maxAllowTime * 3600000.0 && curTime - downloadInfo.getLastUninstallResumeTime() > intervalTime * 3600000.0;
            DownloadLogger.logInfo(dimen, decrypt_string.decrypt(new int[]{55536, 133, 158, 153, 158, 131, 132, 145, 156, 156, 162, 149, 131, 133, 157, 149, 220, 208, 158, 145, 157, 149, 208, 205, 208}) + downloadInfo.getTitle() + TAG + needResume);
            if (needResume) {
               NotificationEntry notificationEntry = DownloadNotificationManager.getInstance().getNotification(downloadInfo.getId());
               if (notificationEntry == null) {
                  DownloadNotification dn = new DownloadNotification(context, downloadInfo.getId(), downloadInfo.getTitle(), downloadInfo.getSavePath(), downloadInfo.getName(), downloadInfo.getExtra());
                  DownloadNotificationManager.getInstance().addNotification(dn);
                  notificationEntry = dn;
               } else {
                  notificationEntry.updateDownloadInfo(downloadInfo);
               }

               // Both byte counts are set to the total, so the notification shows the download as
               // complete.
               notificationEntry.setTotalBytes(downloadInfo.getTotalBytes());
               notificationEntry.setCurBytes(downloadInfo.getTotalBytes());
               notificationEntry.updateStatus(downloadInfo.getStatus(), null, false, false);
               // The reminder time and count are persisted so the interval and maximum limits
               // still apply to later events.
               downloadInfo.setLastUninstallResumeTime(curTime);
               downloadInfo.setUninstallResumeCount(downloadInfo.getUninstallResumeCount() + 1);
               downloadInfo.updateSpData();
               return;
            }
         } else if (status == -2) {
            // A paused download reserved for Wi-Fi is restarted at once when Wi-Fi is up.
            // Otherwise it is queued for the receiver and handed to the retry manager, and a
            // paused reminder may be posted.
            if (downloadInfo.isPauseReserveOnWifi()) {
               if (isWifiOk) {
                  DownloadInstallUtils.enqueueDownload(downloadInfo, true, true);
                  downloadInfo.updateSpData();
                  downloadInfo.setDownloadFromReserveWifi(true);
                  DownloadEventListener dl = DownloadController2.getInstance().getListenerProvider();
                  if (dl != null) {
                     dl.onDownloadStatusChanged(downloadInfo, true);
                  }

                  ReserveWifiListener reserveWifiListener = DownloadController2.getInstance().getReserveWifiStatusListener2();
                  if (reserveWifiListener != null) {
                     reserveWifiListener.onStatusChanged(downloadInfo, 5, errType);
                  }

                  return;
               }

               if (this.pendingIds == null) {
                  this.pendingIds = new ArrayList<>();
               }

               int id = downloadInfo.getId();
               if (!this.pendingIds.contains(id)) {
                  this.pendingIds.add(Integer.valueOf(id));
               }

               DownloadRetryManager.getInstance().scheduleRetry(downloadInfo);
               this.notifyPausedDownload(downloadInfo, context);
            } else {
               // A paused download without the Wi-Fi reservation only gets the reminder.
               this.notifyPausedDownload(downloadInfo, context);
            }
         }

      }
   }

   /**
    * Posts or refreshes a paused-download notification that shows current progress. It is limited
    * by a per-download count (default 0, so none) and by the last download being less than
    * maxAllowTime hours old (default 72); unlike the other reminders, there is no minimum interval
    * between posts.
    */
   private void notifyPausedDownload(DownloadInfo info, Context context) {
      DownloadSettings de = DownloadSettings.getSettings(info.getId());
      String extra = decrypt_string.decrypt(new int[]{45876, 68, 85, 65, 71, 81, 80, 107, 70, 81, 71, 65, 89, 81, 107, 89, 85, 76, 107, 87, 91, 65, 90, 64});
      int maxCount = de.getInt(extra, 0);
      extra = decrypt_string.decrypt(new int[]{50177, 113, 96, 116, 114, 100, 101, 94, 115, 100, 114, 116, 108, 100, 94, 108, 96, 121, 94, 105, 110, 116, 115, 114});
      double maxAllowTime = de.getDouble(extra, 72.0);
      int resumeCount = info.getPausedResumeCount();
      boolean needResume = resumeCount < maxCount && System.currentTimeMillis() - info.getLastDownloadTime() < maxAllowTime * 3600000.0;
      if (needResume) {
         NotificationEntry notificationEntry = DownloadNotificationManager.getInstance().getNotification(info.getId());
         if (notificationEntry == null) {
            DownloadNotification notification = new DownloadNotification(context, info.getId(), info.getTitle(), info.getSavePath(), info.getName(), info.getExtra());
            DownloadNotificationManager.getInstance().addNotification(notification);
            notificationEntry = notification;
         } else {
            notificationEntry.updateDownloadInfo(info);
         }

         notificationEntry.setTotalBytes(info.getTotalBytes());
         notificationEntry.setCurBytes(info.getCurBytes());
         notificationEntry.updateStatus(info.getStatus(), null, false, false);
         // Only the count is persisted; no timestamp is kept for this reminder.
         info.setPausedResumeCount(resumeCount + 1);
         info.updateSpData();
      }

   }
}
