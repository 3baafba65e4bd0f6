/*
 * Runs one APK download from start to finish while holding a lock passed in by the caller. run
 * takes the lock, and processTask checks policy, the download directory and the target file.
 * downloadFile then compares any existing file with the package registry and the task database.
 * The attempt loop builds a request, hooks a registry listener that can pause or cancel it, runs
 * it and checks the package; it may repeat once, based on a retry mask read from plugin settings.
 * Progress travels from the request listener to the notification controller, the registry, the
 * stored task and the AuthCallback. Early exits only report a code; a finished loop also updates
 * the notification and writes the task status.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.install.ApkConfig;
import com.qq.e.comm.plugin.apkmanager.install.ApkFiles;
import com.qq.e.comm.plugin.apkmanager.install.ApkReporter;
import com.qq.e.comm.plugin.apkmanager.notification.DownloadNotificationController;
import com.qq.e.comm.plugin.apkmanager.notification.NotificationController;
import com.qq.e.comm.plugin.apkmanager.notification.NotificationIntentHandler;
import com.qq.e.comm.plugin.apkmanager.policy.DefaultDownloadPolicy;
import com.qq.e.comm.plugin.apkmanager.policy.DownloadPolicy;
import com.qq.e.comm.plugin.apkmanager.status.ApkInstallChecker;
import com.qq.e.comm.plugin.apkmanager.status.ApkPackageRegistry;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusListener;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.report.ApkStatsStore;
import com.qq.e.comm.plugin.download.Download;
import com.qq.e.comm.plugin.download.DownloadErrors;
import com.qq.e.comm.plugin.download.DownloadOptions;
import com.qq.e.comm.plugin.download.DownloadSettings;
import com.qq.e.comm.plugin.download.DownloadTask2;
import com.qq.e.comm.plugin.download.retry.RetryPolicy;
import com.qq.e.comm.plugin.download.retry.RetryingDownloadTask;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalytics;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsFactory;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.device.ConfigType;
import com.qq.ads.comm.plugin.util.Ads;
import com.qq.ads.comm.plugin.util.CacheCleaner;
import com.qq.ads.comm.plugin.util.DeviceStateUtil;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;

class ApkDownloadTaskRunner implements AuthSession {

	private final Context context;
	/**
	 * Device category taken once at construction; it picks the transfer mode through requestParams
	 * and tags the count and speed reports.
	 */
	private ConfigType networkType;
	private final ApkTaskCounter requestParams;
	private final DownloadPolicy downloadPolicy;
	private final ApkDownloadTask downloadTask;
	/**
	 * Comes from the caller; runners that share it run one at a time, and it is held only inside
	 * executeLocked.
	 */
	private final Lock lock;
	/**
	 * Optional; each use checks for null, so a runner with no callback still downloads and records
	 * its stats.
	 */
	private AuthSession.AuthCallback listener;
	/**
	 * Icon load started lazily by ensureController; applyPendingBitmap reads it without waiting.
	 */
	private Future<Bitmap> bitmapFuture;
	private final Intent intent;
	private NotificationController downloadController;
	/**
	 * Registry listener for the current attempt; openRequest replaces it on each attempt and
	 * executeLocked's finally block removes it.
	 */
	private ApkStatusListener statusCallback;

	/**
	 * First non-zero total seen by the progress listener; it is not reset between attempts, so the
	 * total extra is stored and the task saved once per runner.
	 */
	private long totalBytes = 0;

	/**
	 * initDownloadController must run after intent and downloadTask are set, because the
	 * controller and its intent handler are built from them.
	 */
	public ApkDownloadTaskRunner(Context context, ApkDownloadTask downloadTask, Intent intent, Lock lock) {
		this.context = context;
		this.networkType = PluginManager.getInstance().getPluginDirectory().getDeviceCategory();
		this.requestParams = new ApkTaskCounter(networkType);
		this.downloadPolicy = new DefaultDownloadPolicy();
		this.downloadTask = downloadTask;
		this.intent = intent;
		initDownloadController();
		this.lock = lock;
	}

	/**
	 * Returns 7, 8 or 9 when the registry says the package is installed, installing or downloaded;
	 * otherwise it prepares the stored record and returns 0 through proceedDownloadTask. A valid
	 * existing file sets status 8; an invalid file is deleted and reset by markFailed, as is a
	 * downloaded state with no file on disk.
	 */
	private int downloadFile(File file, ApkDownloadTask task) {
		int packageState = ApkPackageRegistry.getInstance().getStatus(context, task.getPackageName());
		Logger2.debug(decrypt_string.decrypt(new int[] { 40163, 128, 139, 134, 128, 136, 195, 130, 147, 136, 195, 144,
				151, 130, 151, 150, 144, 217 }) + packageState, new Object[0]);
		if (file.exists()) {
			if (ApkFiles.isApkValid(file, task.getPackageName(), context)) {
				long durationInDb = 0;
				ApkDownloadTaskDbHelper dbTaskHelper = ApkDownloadTaskDbHelper.getInstance(context);
				ApkDownloadTask taskInDb = dbTaskHelper.getTaskByKey(task.getPackageName());
				if (taskInDb != null) {
					durationInDb = taskInDb.getLongExtra(decrypt_string.decrypt(new int[] { 1737, 189, 166, 189, 168, 165,
							154, 160, 179, 172 }));
				}
				long currentFileSize = file.length();
				// The stored long extra is compared with the file length only when it is positive;
				// a mismatch is reported, but the file is still accepted.
				if (durationInDb > 0 && durationInDb != currentFileSize) {
					ApkReporter.reportTaskSizes(taskInDb, durationInDb, currentFileSize);
				}
				Logger2.debug(decrypt_string.decrypt(new int[] { 1690, 251, 234, 241, 186, 255, 226, 243, 233, 238, 186,
						251, 244, 254, 186, 236, 251, 246, 243, 254 }), new Object[0]);
				ApkPackageRegistry.getInstance().setStatus(task.getPackageName(), 8);
			} else {
				file.delete();
				markFailed(task);
			}
		} else if (ApkInstallChecker.isDownloaded(packageState)) {
			markFailed(task);
		}
		// The state is read again because the branches above may have changed it through setStatus
		// or markFailed.
		packageState = ApkPackageRegistry.getInstance().getStatus(context, task.getPackageName());
		Logger2.debug(decrypt_string.decrypt(new int[] { 7398, 135, 128, 146, 131, 148, 198, 133, 142, 131, 133, 141,
				198, 149, 146, 135, 146, 147, 149, 198, 143, 149, 220 }) + packageState + decrypt_string.decrypt(
				new int[] { 22161, 177 }) + task.getAppName(), new Object[0]);
		if (ApkInstallChecker.isInstalled(packageState)) {
			return 7;
		} else if (ApkInstallChecker.isInstalling(packageState)) {
			return 8;
		} else if (ApkInstallChecker.isDownloaded(packageState)) {
			return 9;
		}
		ApkDownloadTaskDbHelper dbTaskHelper = ApkDownloadTaskDbHelper.getInstance(context);
		ApkDownloadTask taskInDb = dbTaskHelper.getTaskByKey(task.getPackageName());
		// Runs before proceedDownloadTask overwrites the stored record, so files from a record
		// whose URL key differs are removed first.
		discardStaleApk(taskInDb, task, file);
		return proceedDownloadTask(task, packageState, dbTaskHelper, taskInDb);
	}

	/**
	 * The request is wrapped in a RetryingDownloadTask built from the task's flags; this is
	 * separate from the outer attempt loop in processTask.
	 */
	private Download createDownloadRequest(ApkDownloadTask task, File targetFile) {
		DownloadTask2 task2 = new DownloadTask2(task.getDownloadUrl(), targetFile, requestParams.resolveMode(),
				new DownloadSettings.Builder().setExecutor(ThreadPools.commonPool).build(), false,
				ApkConfig.getCachedLevelName());
		task2.prepare(true);
		return new RetryingDownloadTask(task2, new RetryPolicy(task.getFlags()));
	}

	/**
	 * Chooses the notification text by error class, tested in this order: paused, network, file,
	 * storage; any other code gets the last message.
	 */
	private static String getStatusMessage(int errorCode) {
		if (DownloadErrors.isPaused(errorCode)) {
			return decrypt_string.decrypt(new int[] { 46610, 80332, 120247, 123938, 80322, 78391, 123732, 117059,
					116942, 84254, 118928, 124494, 129049, 80239, 84254, 116395, 124905, 80331, 75742, 116981, 116991,
					84243 });
		} else if (DownloadErrors.isNetworkError(errorCode)) {
			return decrypt_string.decrypt(new int[] { 15046, 91956, 89156, 92826 });
		} else if (DownloadErrors.isFileError(errorCode)) {
			return decrypt_string.decrypt(new int[] { 39247, 126532, 70712, 130602, 124446, 124819, 116917, 68769,
					66007, 120777, 91715, 116388, 117492, 127375, 130730, 124446, 124819, 127532, 116599, 118081,
					125430, 71318, 67715, 67714, 70298, 118120, 91726 });
		} else if (DownloadErrors.isStorageError(errorCode)) {
			return decrypt_string.decrypt(new int[] { 36910, 117622, 114822, 115535, 122403, 115649, 124166, 127544,
					69675, 117622, 114822, 125524, 67034, 122403, 73117, 93986, 118725, 115605, 129262, 128971, 117622,
					114822, 115535, 123544, 127023, 115744, 123031, 73719, 66018, 66019, 72699, 115721, 93999 });
		}
		return decrypt_string.decrypt(new int[] { 15473, 84846, 109606, 89551, 115581, 94842, 111372, 91456, 110932,
				94967, 115581, 83580, 92287, 85192, 111528, 110013, 110012, 112548, 92246 });
	}

	private void initDownloadController() {
		downloadController = new DownloadNotificationController(context, downloadTask);
		downloadController.setIntentHandler(new NotificationIntentHandler(intent, downloadTask, context));
	}

	private void notifyStatus(int statusCode, String message) {
		notifyStatus(statusCode, message, null);
	}

	/**
	 * Reports through ApkReporter and ApkStatsStore before the callback, so results are recorded
	 * even when no listener is set.
	 */
	private void notifyStatus(int statusCode, String message, File inputFile) {
		ApkReporter.reportInstallResult(statusCode, message, downloadTask, inputFile);
		ApkStatsStore.reportResult(statusCode, downloadTask);
		if (this.listener != null) {
			this.listener.onResult(statusCode, message, inputFile);
		}
	}

	private void onProgress(long current, long total) {
		ensureController().onProgress(current, total);
	}

	/**
	 * The listener sees stage 1, then 2, then 3 for a fresh start, then 4 at each attempt and 6 on
	 * a finished transfer, and finally 7. Policy failures return after stage 1; file-state
	 * shortcuts return after stage 2.
	 */
	private void processTask(ApkDownloadTask task) {
		reportStatus(1);
		int preCheckResult = checkPreconditions(task);
		String message = decrypt_string.decrypt(new int[] { 53596 });
		// Policy rejections skip the notification; the directory and file failures below map their
		// code through errorToFlag first.
		if (preCheckResult != 0) {
			notifyStatus(preCheckResult, message);
			return;
		}
		int checkDirResult = checkDownloadDir();
		if (checkDirResult != 0) {
			updateNotification(errorToFlag(checkDirResult));
			notifyStatus(checkDirResult, message);
			return;
		}
		File destinationFile = ApkFiles.getTaskFile(task);
		if (destinationFile == null) {
			updateNotification(errorToFlag(4));
			notifyStatus(4, message);
			return;
		}
		reportStatus(2);
		// A non-zero result here is 7, 8 or 9 from downloadFile, passed on as the result without
		// touching the notification.
		int statusCode = downloadFile(destinationFile, task);
		Logger2.debug(decrypt_string.decrypt(new int[] { 5965, 46, 37, 40, 46, 38, 109, 44, 61, 38, 109, 43, 36, 33,
				40, 109, 63, 40, 62, 56, 33, 57, 119 }) + statusCode, new Object[0]);
		if (statusCode != 0) {
			notifyStatus(statusCode, message, destinationFile);
			return;
		}
		boolean retry = false;
		int retriedStatusCode = 0;
		// alternativeStatusCode is the code given to the callback, while statusCode is the raw
		// state used for the notification and task status. They can differ: a failed package check
		// reports 12 but keeps 8.
		int alternativeStatusCode = statusCode;
		String errorMessage = "";
		Download download;
		// A failed attempt is retried once when its cause is enabled in the remote retry mask
		do {
			reportStatus(4);
			startController();
			DownloadRecorder.markStart(destinationFile);
			// openRequest also swaps the registry listener, so a pause or cancel reaches only this
			// attempt's request.
			download = openRequest(task, destinationFile);
			// The count report is sent once per processTask, not once per attempt.
			if (!retry) {
				ReportParams2 extras = new ReportParams2();
				ReportParams2 params = extras.put(decrypt_string.decrypt(new int[] { 10538, 78, 75, 94, 75, 24 }),
						requestParams.status);
				ApkReporter.reportTaskCounts(task, 1100936, download.getSegmentCount(), networkType.getCode(), params);
			}
			download.run();
			statusCode = download.getState();
			reportProgress(download, task);
			Logger2.debug(decrypt_string.decrypt(new int[] { 45607, 67, 72, 80, 73, 75, 72, 70, 67, 7, 68, 72, 67, 66,
					29 }) + statusCode + decrypt_string.decrypt(new int[] { 48473, 117, 61, 54, 46, 55, 53, 54, 56, 61,
							121, 52, 60, 42, 42, 56, 62, 60, 99 }) + download.getMessage(), new Object[0]);
			errorMessage = download.getMessage();
			// The storage branch needs twice the total size; a 50 MB package asks for 100 MB free.
			long minimalSpace = download.getTotalBytes() * 2;
			if (statusCode == 0) {
				reportStatus(6);
				// markFinished's result only decides whether the package-check report below is
				// sent.
				boolean continueProcess = DownloadRecorder.markFinished(task, download, destinationFile);
				Pair<Integer, String> checkResult = ApkFiles.checkApkPackage(destinationFile, task.getPackageName(),
						context);
				if (checkResult.first == 0) {
					applyPendingBitmap();
					retry = false;
					alternativeStatusCode = 0;
				} else {
					if (destinationFile.exists()) {
						destinationFile.delete();
					}
					// With the raw state forced to 8, updateTaskStatus deletes the stored record
					// instead of saving it.
					statusCode = 8;
					// A check code is retried when it shares a bit with the mask, for example 4 &
					// 4 = 4. On the second pass retry is already true, so !retry makes it false
					// and the loop ends.
					retry = !retry
							&& (getRetryMask() & checkResult.first) > 0;
					errorMessage = decrypt_string.decrypt(new int[] { 46656, 35, 47, 36, 37, 125 }) + checkResult.first
							+ decrypt_string.decrypt(new int[] { 2985, 146 }) + checkResult.second
							+ decrypt_string.decrypt(new int[] { 2985, 146 }) + download.getContentType();
					if (continueProcess) {
						ApkReporter.reportTaskMessage(task, checkResult.first, errorMessage);
					}
					alternativeStatusCode = 12;
				}
			} else if (DownloadErrors.isFileError(statusCode)) {
				alternativeStatusCode = 11;
				retry = false;
			} else if (DownloadErrors.isNetworkError(statusCode)) {
				alternativeStatusCode = 13;
				retry = false;
			} else {
				boolean diskException = DownloadErrors.isStorageError(statusCode);
				boolean outOfSpace = false;
				if (diskException) {
					long remainingAvailableSize = DeviceStateUtil.getAvailableExternalSize();
					// Only free external space below twice the total counts as out of space; any
					// other storage error goes to the generic check below.
					if (minimalSpace > remainingAvailableSize) {
						CacheCleaner nap_cleaner = new CacheCleaner();
						long currentCacheSize = nap_cleaner.getCacheSize();
						// Retries only if trimming the cache could cover the need. With 100 MB
						// needed, 60 MB free and 50 MB cached, 110 > 100; if bit 16 is also set,
						// the cache is trimmed with the needed size.
						retry = !retry
								&& currentCacheSize + remainingAvailableSize > minimalSpace
								&& (getRetryMask() & 16) > 0;
						if (retry) {
							nap_cleaner.trim(minimalSpace);
						}
						errorMessage += decrypt_string.decrypt(new int[] { 50035, 40, 105044, 106364, 101522, 107292,
								73 })
								+ download.getTotalBytes()
								+ decrypt_string.decrypt(new int[] { 53417, 137 })
								+ remainingAvailableSize
								+ decrypt_string.decrypt(new int[] { 53417, 137 })
								+ currentCacheSize + decrypt_string.decrypt(new int[] { 41499, 70 });
						alternativeStatusCode = 14;
						outOfSpace = true;
					}
				}
				if (!outOfSpace) {
					// Other failures retry when DownloadErrors calls the code retryable and bit 32
					// of the mask is set.
					retry = !retry
							&& DownloadErrors.isRetryable(statusCode)
							&& (getRetryMask() & 32) > 0;
					alternativeStatusCode = 10;
				}
			}
			// retriedStatusCode keeps the first attempt's result code and is set only when a retry
			// follows.
			if (retry) {
				retriedStatusCode = alternativeStatusCode;
			}
		} while (retry);
		reportStatus(7);
		// A retried run is reported with both the first and the final code, even when the final
		// code is 0.
		if (retriedStatusCode != 0) {
			ApkReporter.reportDownloadDetailWithId(task, alternativeStatusCode, retriedStatusCode, errorMessage,
					download.getRemaining());
		}
		if (alternativeStatusCode != 0) {
			task.setFailReason(String.format(decrypt_string.decrypt(new int[] { 31759, 84, 42, 107, 82, 42, 124 }),
					statusCode, errorMessage));
			ApkReporter.reportDownloadDetail(task, statusCode, alternativeStatusCode, errorMessage,
					download.getRemaining());
		}
		updateNotification(statusCode);
		updateTaskStatus(task, statusCode);
		notifyStatus(alternativeStatusCode, errorMessage, destinationFile);
	}

	/**
	 * Maps the raw state to a registry status: 0 to 8, paused or network to 32, cancelled to 64,
	 * anything else to 16. 32 and 64 are the values the listener in openRequest turns into pause
	 * and cancel.
	 */
	private void updateTaskStatus(ApkDownloadTask task, int statusCode) {
		int status;
		if (statusCode == 0) {
			status = 8;
		} else if (DownloadErrors.isPaused(statusCode) || DownloadErrors.isNetworkError(statusCode)) {
			status = 32;
		} else if (DownloadErrors.isCancelled(statusCode)) {
			status = 64;
		} else {
			status = 16;
		}
		ApkPackageRegistry.getInstance().setStatus(task.getPackageName(), status);
		task.setState(status);
		if (statusCode == 8) {
			ApkDownloadTaskDbHelper.getInstance(context).deleteTask(task);
		} else {
			ApkDownloadTaskDbHelper.getInstance(context).saveTask(task);
		}
	}

	/**
	 * Compares URL keys from Ads.toKey; nothing is deleted when there is no stored record or the
	 * keys match.
	 */
	private void discardStaleApk(ApkDownloadTask stored, ApkDownloadTask requested, File file) {
		if (stored == null) return;
		if (TextUtils.equals(Ads.toKey(stored.getDownloadUrl()), Ads.toKey(requested.getDownloadUrl()))) return;
		ApkFiles.deleteTaskFiles(requested);
	}

	private void reportProgress(Download download, ApkDownloadTask task) {
		// Speed is reported only for finished downloads with non-zero remaining and elapsed
		// values, which also keeps the division below from dividing by zero.
		if (download.getState() != 0) return;
		if (download.getRemaining() == 0 || download.getElapsed() == 0) return;

		ReportEvent event = new ReportEvent(10000001);
		// Example: 2,048,000 and 1,000 give 2,048,000 × 1000 / 1,024,000 = 2000; the long result
		// is cut down to int.
		int downloadSpeed = (int) (download.getRemaining() * 1000 / (download.getElapsed() * 1024));
		event.setValue(downloadSpeed);
		event.setParams(ReportParams.from(task.getAdInfo()));
		event.setCode(download.getSegmentCount());
		EdgeAnalytics.getInstance().put(event, false);
		EdgeAnalytics.getInstance().submit(EdgeAnalyticsFactory.loadDefault());

		ReportParams2 extra = new ReportParams2();
		extra.put(decrypt_string.decrypt(new int[] { 25491, 247, 242, 231, 242, 161 }), requestParams.status);
		extra.put(decrypt_string.decrypt(new int[] { 48714, 46, 43, 62, 43 }), downloadSpeed);
		if (download.getStats() != null) {
			extra.put(decrypt_string.decrypt(new int[] { 32953, 212, 202, 222 }), download.getStats().toString());
		}
		ApkReporter.reportTaskCounts(task, 1100935, download.getSegmentCount(), networkType.getCode(), extra);

		int realtimeReportEvent;
		// The realtime stat event depends only on whether the device category equals WIFI.
		if (networkType.equals(ConfigType.WIFI)) {
			realtimeReportEvent = 2130103;
		} else {
			realtimeReportEvent = 2130104;
		}
		StatParams params = new StatParams(realtimeReportEvent);
		params.setLongParam((long) downloadSpeed).setIntParam(download.getSegmentCount());
		StatReporter.report(params);
	}

	/**
	 * Turns the setup failure codes 4, 5 and 6 into the values given to updateNotification; any
	 * other code yields 0, which updateNotification treats as success.
	 */
	private int errorToFlag(int errorCode) {
		switch (errorCode) {
			case 4:
				return 4096;
			case 5:
				return 1024;
			case 6:
				return 2048;
			default:
				break;
		}
		return 0;
	}

	/**
	 * Starts the icon load at most once, on first use of the controller, and only when the icon
	 * URL is non-empty.
	 */
	private NotificationController ensureController() {
		if (bitmapFuture == null && !TextUtils.isEmpty(downloadTask.getIconUrl())) {
			bitmapFuture = ThreadPools.commonPool.submit(new BitmapLoader(downloadTask.getIconUrl()));
			downloadController.setIcon(bitmapFuture);
		}
		return downloadController;
	}

	private Download openRequest(ApkDownloadTask task, File targetFile) {
		final String packageName = task.getPackageName();
		final Download download = createDownloadRequest(task, targetFile);
		// Removes the previous attempt's listener, so one run does not collect listeners in the
		// registry.
		if (statusCallback != null) {
			ApkPackageRegistry.getInstance().removeListener(packageName, statusCallback);
		}
		statusCallback = new ApkStatusListener() {
			@Override
			public void onStatusChanged(String url, int statusCode, int errorCode, long totalLength) {
				// The first argument is matched against the package name; changes for other
				// packages are ignored.
				if (!TextUtils.isEmpty(packageName) && packageName.equals(url)) {
					if (statusCode == 32) {
						download.pause();
					} else if (statusCode == 64) {
						download.cancel();
					}
				}
			}
		};
		ApkPackageRegistry.getInstance().addListener(packageName, statusCallback);
		download.setListener(new DownloadOptions() {
			@Override
			public void onProgress(long current, long total) {
				ApkDownloadTaskRunner.this.onProgress(current, total);
				int progress = 0;
				// Percent complete, for example 512 of 2048 gives 25; an unknown total of 0 leaves
				// it at 0.
				if (total > 0) {
					progress = (int) (current * 100 / total);
				}
				// A registry status of 128 is set back to 4 while progress keeps arriving.
				if (ApkPackageRegistry.getInstance().queryStatus(context, packageName, false) == 128) {
					ApkPackageRegistry.getInstance().setStatus(task.getPackageName(), 4);
				}
				ApkPackageRegistry.getInstance().updateProgress(task.getPackageName(), progress, total);
				task.putIntExtra(decrypt_string.decrypt(new int[] { 21693, 205, 207, 210, 218, 207, 216, 206, 206 }),
						progress);
				if (totalBytes == 0) {
					totalBytes = total;
					task.putLongExtra(decrypt_string.decrypt(new int[] { 52032, 52, 47, 52, 33, 44, 19, 41, 58, 37 }),
							total);
					saveTask(task);
				}
				dispatchProgress(current, total);
			}
		});
		return download;
	}

	private void dispatchProgress(long current, long total) {
		if (this.listener != null) {
			this.listener.onProgress(current, total);
		}
	}

	private void executeLocked(ApkDownloadTask task) {
		// If lockInterruptibly throws, locked stays false, so finally does not unlock a lock it
		// never held; the catch reports code 1 with the exception message. finally also drops the
		// status listener, so the registry keeps no reference after the run.
		boolean locked = false;
		try {
			lock.lockInterruptibly();
			locked = true;
			Logger2.debug(decrypt_string.decrypt(new int[] { 25133, 73, 66, 90, 67, 65, 66, 76, 73, 13, 94, 89, 76, 95,
					89 }), new Object[0]);
			ApkReporter.reportTaskEvent(1100902, downloadTask);
			processTask(task);
		} catch (Throwable e) {
			notifyStatus(1, e.getMessage());
		} finally {
			Logger2.debug(decrypt_string.decrypt(new int[] { 49973, 81, 90, 66, 91, 89, 90, 84, 81, 21, 70, 65, 90,
					69 }), new Object[0]);
			if (statusCallback != null) {
				ApkPackageRegistry.getInstance().removeListener(task.getPackageName(), statusCallback);
				statusCallback = null;
			}
			if (locked) {
				lock.unlock();
			}
		}
	}

	/**
	 * Read from plugin settings on each call; the default 0 turns off every outer retry, because
	 * each retry condition ANDs with it.
	 */
	private int getRetryMask() {
		return PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[] { 39259, 58,
				50, 41, 54, 40, 45 }), 0);
	}

	private void updateNotification(int status) {
		if (status == 0) {
			ensureController().onSuccess();
		} else {
			if (DownloadErrors.isCancelled(status)) {
				return;
			}
			if (DownloadErrors.isNetworkError(status) || DownloadErrors.isPaused(status)) {
				ensureController().onPaused(ApkDownloadTaskRunner.getStatusMessage(status));
			} else {
				ensureController().onFailed(ApkDownloadTaskRunner.getStatusMessage(status));
			}
		}
	}

	/**
	 * Saves or inserts by package name: an existing record's id is copied onto the task so
	 * saveTask updates that row. SQLException is swallowed, so a failed write does not stop
	 * progress delivery.
	 */
	private void saveTask(ApkDownloadTask task) {
		try {
			ApkDownloadTaskDbHelper dbTaskHelper = ApkDownloadTaskDbHelper.getInstance(context);
			ApkDownloadTask taskInDb = dbTaskHelper.getTaskByKey(task.getPackageName());
			if (taskInDb != null) {
				task.setId(taskInDb.getId());
				dbTaskHelper.saveTask(task);
			} else {
				dbTaskHelper.insertTask(task);
			}
		} catch (SQLException e) {
		}
	}

	/**
	 * Returns 0 in every case. A state of 0 also reports stage 3, clears the progress extra and
	 * resets the registry entry. It sends stat 4001005 when a record and a downloaded file exist,
	 * otherwise 4001001.
	 */
	private int proceedDownloadTask(ApkDownloadTask task, int packageState, ApkDownloadTaskDbHelper dbTaskHelper,
			ApkDownloadTask taskInDb) {
		if (packageState == 0) {
			reportStatus(3);
			Logger2.debug(
					decrypt_string.decrypt(new int[] { 56501, 199, 208, 198, 208, 193, 149, 209, 218, 194, 219, 217,
							218, 212, 209, 149, 193, 212, 198, 222, 149, 197, 199, 218, 210, 199, 208, 198, 198, 149,
							212, 219, 209, 149, 193, 218, 193, 212, 217 }), new Object[0]);
			task.putIntExtra(decrypt_string.decrypt(new int[] { 61718, 102, 100, 121, 113, 100, 115, 101, 101 }), 0);
			ApkPackageRegistry.getInstance().reset(task.getPackageName());
			if (taskInDb != null && ApkFiles.hasDownloadedFile(task)) {
				ApkStatsStore.reportDetail(4001005, task, 1, 103);
			} else {
				ApkStatsStore.report(4001001, task);
			}
		}
		Logger2.debug(decrypt_string
				.decrypt(new int[] { 22443, 216, 206, 223, 139, 207, 196, 220, 197, 199, 196, 202, 207, 139, 223, 202,
						216, 192, 139, 223, 196, 139, 207, 196, 220, 197, 199, 196, 202, 207, 194, 197, 204 }),
				new Object[0]);
		ApkPackageRegistry.getInstance().setStatus(task.getPackageName(), 4);
		task.setState(4);
		if (taskInDb != null) {
			task.setId(taskInDb.getId());
			dbTaskHelper.saveTask(task);
		} else {
			dbTaskHelper.insertTask(task);
		}
		return 0;
	}

	/**
	 * Policy applies only to auto-install tasks: blocked ones are removed from the database and
	 * return 2, disallowed ones return 3.
	 */
	private int checkPreconditions(ApkDownloadTask task) {
		if (task.isAutoInstall()) {
			if (downloadPolicy.shouldBlock(task)) {
				deleteTask(task);
				return 2;
			} else if (!downloadPolicy.isAllowed(task)) {
				return 3;
			}
		}
		return 0;
	}

	private void startController() {
		ensureController().start();
	}

	private void reportStatus(int status) {
		if (this.listener != null) {
			this.listener.onStatusChanged(status);
		}
	}

	/**
	 * Returns 5 when no resource directory is available, and 6 when it is missing and cannot be
	 * created.
	 */
	private int checkDownloadDir() {
		final File resouceDirParent = FileUtils2.getResourceDir();
		if (resouceDirParent == null) {
			return 5;
		}
		if (!resouceDirParent.exists() && !resouceDirParent.mkdirs()) {
			return 6;
		}
		return 0;
	}

	private void deleteTask(ApkDownloadTask task) {
		try {
			ApkDownloadTaskDbHelper.getInstance(context).deleteTask(task);
		} catch (SQLException e) {
		}
	}

	/**
	 * Uses the icon only if its load has already finished, so completion never waits on the image;
	 * a failed load is ignored.
	 */
	private void applyPendingBitmap() {
		if (bitmapFuture != null && bitmapFuture.isDone()) {
			try {
				downloadTask.setIcon(bitmapFuture.get());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Clears the stored and registry progress and sets registry status 0, the value
	 * proceedDownloadTask treats as a fresh start.
	 */
	private void markFailed(ApkDownloadTask task) {
		task.putIntExtra(decrypt_string.decrypt(new int[] { 50694, 118, 116, 105, 97, 116, 99, 117, 117 }), 0);
		ApkPackageRegistry.getInstance().updateProgress(task.getPackageName(), 0, 0L);
		ApkPackageRegistry.getInstance().setStatus(task.getPackageName(), 0);
		Logger2.debug(decrypt_string.decrypt(new int[] { 40786, 32, 55, 33, 55, 38, 114, 34, 32, 61, 53, 32, 55, 33,
				33 }), new Object[0]);
	}

	@Override
	public void setListener(AuthCallback callback) {
		this.listener = callback;
	}

	/**
	 * Holds the shared lock for all of processTask on the calling thread.
	 */
	@Override
	public void run() {
		this.executeLocked(downloadTask);
	}
}
