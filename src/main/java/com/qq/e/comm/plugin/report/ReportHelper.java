/*
 * Static helpers that build LoadEvent parameters and hand them to StatReporter, plus a one-time
 * loader of a configuration text kept in cachedConfig. The report methods share createEvent, which
 * records the source and maps success to result 1 and failure to 2. Their duration argument is a
 * start timestamp, and elapsed time is measured from it only when it is positive. loadCachedConfig
 * checks a per-slot setting, then reads the file for a configured URL from the cache directory or
 * downloads it there, filling cachedConfig at once or later from the download callback.
 */
package com.qq.e.comm.plugin.report;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.download.DownloadCallback;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.JsonWrapper;
import com.qq.e.comm.plugin.report.ExtraParams;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.cache4.DownloadRequest;
import com.qq.e.comm.plugin.cache4.ResourceCache;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.settings.SettingsCache;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.LogUtil;

import java.io.File;

import org.json.JSONObject;

public class ReportHelper {
	/**
	 * Volatile so a value written by the download callback is visible to getCachedConfig() callers
	 * on other threads.
	 */
	private static volatile String cachedConfig;

	/**
	 * Null until loadCachedConfig has read the file; it stays null if the setting is off, the URL
	 * is empty or the download fails.
	 */
	public static String getCachedConfig() {
		return cachedConfig;
	}

	private static LoadEvent createEvent(ReportParams reportParams,boolean success, int source) {
		LoadEvent loadEvent = new LoadEvent(reportParams);
		loadEvent.setSource(source);
		loadEvent.setResult(success ? 1 : 2);
		return loadEvent;
	}

	public static void reportDuration(int evnetCode, boolean success, int source,ReportParams params, long duration) {
		LoadEvent loadEvent = createEvent(params, success, source);
		ExtraParams duration1 = null;
		// The argument is a start time in milliseconds: with start 1000 and now 1250 the cost is
		// 250, set on the event and also passed as extra parameters; zero or negative skips both
		// and passes null extras.
		if (duration > 0) {
			long cost = System.currentTimeMillis() - duration;
			loadEvent.setDuration(cost);
			duration1 = new ExtraParams().put(decrypt_string.decrypt(new int[]{36939, 47, 62}), cost);
		}
		StatReporter.report(evnetCode, loadEvent, source, duration1);
	}

	public static void reportCount(int evnetCode, boolean success, int source,ReportParams params, long duration,int sceneId) {
		LoadEvent loadEvent = createEvent(params, success, source);
		loadEvent.setSceneId(sceneId);
		if (duration > 0) {
			long cost = System.currentTimeMillis() - duration;
			loadEvent.setDuration(cost);
		}

		// The scene id goes into the event and is also passed as its own argument.
		StatReporter.report(evnetCode, loadEvent, source,sceneId,(ExtraParams)null);
	}

	public static void reportJson(int evnetCode, boolean success, int source,ReportParams params, JSONObject detail) {
		LoadEvent loadEvent = createEvent(params, success, source);
		loadEvent.merge(detail);
		StatReporter.report(evnetCode, loadEvent, source);
	}

	public static void reportDownloadState(AdType adType,ReportParams params) {
		// The primary check wins: a primary type gives page type 2, a secondary one 1, and any
		// other type sends nothing.
		int pageType = 0;
		if (adType.isPrimaryType()) {
			pageType = 2;
		} else if (adType.isSecondaryType()) {
			pageType = 1;
		}
		if (pageType != 0) {
			LoadEvent loadEvent = new LoadEvent(params);
			loadEvent.setPageType(pageType);
			StatReporter.reportEvent(4003053, loadEvent, pageType);
		}
	}

	public static void loadCachedConfig(AdInfo adInfo) {
		// An empty file content counts as not loaded, so a later call reads or downloads again.
		if (!TextUtils.isEmpty(cachedConfig)) { // 如果已经读取到了则不再读取
			return;
		}
		String posId = adInfo.getAdSlotId();
		JsonWrapper config = adInfo.getAdConfig();
		// Loading happens only when this per-slot setting, defaulting to 0, is non-zero.
		if (SettingsCache.readIntForRequest(decrypt_string.decrypt(new int[]{45769, 165, 185, 170, 160, 163, 172}), posId, 0, config) != 0) {
			ConfigStore store = PluginManager.getInstance().getPluginSettings();
			String url = store.getStringWithKey(decrypt_string.decrypt(new int[]{46505, 197, 217, 202, 192, 195, 220}), adInfo.getAdSlotId(), decrypt_string.decrypt(new int[]{28453, 77, 81, 81, 85, 86, 31, 10, 10, 76, 11, 66, 81, 76, 72, 66, 11, 70, 75, 10, 68, 72, 86, 8, 82, 64, 71, 10, 85, 68, 66, 64, 8, 85, 64, 87, 67, 74, 87, 72, 68, 75, 70, 64, 10, 85, 68, 66, 64, 8, 85, 64, 87, 67, 74, 87, 72, 68, 75, 70, 64, 11, 72, 76, 75, 11, 79, 86, 26, 83, 24, 20}));
			if (TextUtils.isEmpty(url)) {
				return;
			}
			File cacheSpecialDir = FileUtils2.getCacheSpecialDir();
			// The name is a hash of the URL, so each URL maps to one cache file that a later call
			// finds without downloading.
			String fileName = FileUtils2.hashKey(url);
			File cacheFile = new File(cacheSpecialDir, fileName);
			if (cacheFile.exists()) {
				LogUtil.log(decrypt_string.decrypt(new int[]{1230, 188, 171, 175, 170, 238, 136, 188, 161, 163, 238, 141, 175, 173, 166, 171}));
				cachedConfig = FileUtils2.readFileAsString(cacheFile);
				return;
			}

			// Not resumable and without a notification; the file is written to the same directory
			// and name checked above.
			DownloadRequest request = new DownloadRequest.DownloadRequestBuilder().setUrl(url).setDirectory(cacheSpecialDir).setFileName(fileName).setResumable(false).setShowNotification(false).build();
			ResourceCache.getInstance().requestCache(request, new DownloadCallback() {

				@Override
				public void onFailed(DownloadError error) {
					// ignore
				}

				@Override
				public void onCompleted(File file, long elapsedTime) {
					// This runs after the starting call has returned, so cachedConfig is still
					// unset right after the request; a failure leaves it unset for the next call
					// to retry.
					if (file.exists()) {
						cachedConfig = FileUtils2.readFileAsString(file);
					}
				}
			});


		}
	}
}
