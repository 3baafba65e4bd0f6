/*
 * Sends diagnostics about an ad's view: a delayed size report for banner and interstitial ads, and
 * a rate-limited report that captures the view as a WEBP image along with a JSON outline of its
 * surrounding view hierarchy. Both public paths look up a per-position JSON setting through
 * queryValue. scheduleConfigReport then gates on lastReportTime and intervalMillis, which are
 * static and shared by every ad. The scheduled task parses the setting and, if it allows, hands a
 * ReportTask to ThreadUtil. That task builds the subtree below the view, wraps it in its
 * ancestors, captures the bitmap and posts everything through ReportSender. Views are held by
 * WeakReference throughout, so a view collected before the report runs produces no report.
 */
package com.qq.ads.comm.plugin.util;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adload2.ReportSender;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.network.RequestErrorHandler;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;
import com.qq.e.comm.plugin.reporting.AdListener;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yaq.gdtadv;

public class ViewReporter {
	/**
	 * Wall-clock time of the last accepted config report; the starting value of 0 lets the first
	 * call through.
	 */
	private static final AtomicLong lastReportTime = new AtomicLong(0);
	/**
	 * Minimum gap between config reports. It starts at one minute and is replaced each time a
	 * settings string parses.
	 */
	private static final AtomicLong intervalMillis = new AtomicLong(60000);
	/**
	 * Screen size, fetched on the first size report and reused by every later one.
	 */
	private static Pair<Integer, Integer> sizeCache;

	private static String encodeBitmap(int quality, Bitmap bitmap) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// The bitmap is dereferenced directly, so a null capture throws here.
		bitmap.compress(Bitmap.CompressFormat.WEBP, quality, byteArrayOutputStream);
		// Base64.DEFAULT inserts line breaks into the output. The quality is the
		// WEBP compress quality, from 0 to 100.
		return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * Looks first under a key combined with the ad's loader type, then falls back to the plain key
	 * when that value is null or empty. Both lookups use the ad's position id.
	 */
	private static String queryValue(String key, AdInfo adInfo) {
		String stringOrNull = PluginManager.getInstance().getPluginSettings().getStringOrNull(ConfigStore.buildKey(key, adInfo.getLoader()), adInfo.getPosId());
		return TextUtils.isEmpty(stringOrNull) ? PluginManager.getInstance().getPluginSettings().getStringOrNull(key, adInfo.getPosId()) : stringOrNull;
	}

	public static void reportViewTree(View view, AdInfo adInfo) {
		// Uses a fixed two-second delay.
		reportViewWithDelay(view, adInfo, 2);
	}

	public static void scheduleViewSizeReport(View view, AdInfo adInfo, int delaySeconds) {
		AdType loader = adInfo.getLoader();
		// Other ad types never get a size report.
		if (!loader.isBanner() && !loader.isInterstitial()) {
			return;
		}
		// Also requires a per-position setting to be exactly 1 (default 0).
		if (PluginManager.getInstance().getPluginSettings().getIntWithKey(decrypt_string.decrypt(new int[]{58607, 157, 138, 156, 134, 128, 129}), adInfo.getPosId(), 0) == 1) {
			final WeakReference weakReference = new WeakReference(view);
			final AdInfo adInfo2 = adInfo;
			// Runs on the view's UI thread. The delay is widened to long before it is multiplied,
			// so 2 seconds becomes 2000 ms without int overflow.
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					View view = (View) weakReference.get();
					if (view != null) {
						if (ViewReporter.sizeCache == null) {
							ViewReporter.sizeCache = DeviceStateUtil.getScreenSize();
						}
						// Reports the view's current width and height next to both values of the
						// cached screen size.
						StatReporter.reportEvent(1402003, ReportParams.of(adInfo2), null, null, new ReportParams2().put(decrypt_string.decrypt(new int[]{23704, 239}), Integer.valueOf(view.getWidth())).put(decrypt_string.decrypt(new int[]{47739, 19}), Integer.valueOf(view.getHeight())).put(decrypt_string.decrypt(new int[]{46414, 42, 38}), ViewReporter.sizeCache.first).put(decrypt_string.decrypt(new int[]{18220, 72, 91}), ViewReporter.sizeCache.second));
					}
				}
			}, ((long) delaySeconds) * 1000);
		}
	}

	private static void scheduleConfigReport(View view, final AdInfo adInfo, int delaySeconds, final String settingsJson, final String event, View other) {
		long currentTimeMillis = System.currentTimeMillis();
		AtomicLong atomicLong = lastReportTime;
		// Skip if the previous report is more recent than the configured interval
		if (currentTimeMillis - atomicLong.get() >= intervalMillis.get()) {
			// The timestamp is claimed before scheduling, so a report later dropped by the count
			// or price check still blocks other reports for the interval.
			atomicLong.set(currentTimeMillis);
			final WeakReference weakReference = new WeakReference(view);
			final WeakReference weakReference2 = new WeakReference(other);
			// Runs on the shared scheduled pool after delaySeconds, off the UI thread.
			ThreadPools.scheduledPool.schedule(new Runnable() {
				@Override
				public void run() {
					int count;
					String config;
					int quality;
					// priceFilter starts at a fixed default. If the settings fail to parse, config
					// is given that same default.
					String priceFilter = decrypt_string.decrypt(new int[]{64984});
					try {
						JSONObject settings = new JSONObject(settingsJson);
						count = settings.optInt(decrypt_string.decrypt(new int[]{9158, 183, 179, 167, 170, 175, 178, 191}));
						config = settings.optString(decrypt_string.decrypt(new int[]{44981, 193, 212, 198, 222, 234, 220, 209}));
						priceFilter = settings.optString(decrypt_string.decrypt(new int[]{40054, 2, 31, 18}));
						quality = settings.optInt(decrypt_string.decrypt(new int[]{52338, 17, 29, 4, 23, 0, 45, 30, 27, 31, 27, 6}), 60);
						// The setting is in minutes and defaults to 1: a value of 5 gives 5 * 60 *
						// 1000 = 300000 ms, which then gates later calls. Only a settings string
						// that parses updates it.
						ViewReporter.intervalMillis.set(settings.optInt(decrypt_string.decrypt(new int[]{25057, 145, 132, 147, 136, 142, 133}), 1) * 60 * 1000L);
					} catch (JSONException e) {
						// Malformed settings leave count at 0, so nothing is sent.
						count = 0;
						config = priceFilter;
						quality = 60;
					}
					// An empty price filter matches every ad; otherwise the ad's price must equal
					// the filter.
					if (count > 0 && (TextUtils.isEmpty(priceFilter) || priceFilter.equals(adInfo.getPrice()))) {
						ViewReporter.submitReport(weakReference, adInfo, event, count, config, quality, weakReference2);
					}
				}
			}, (long) delaySeconds, TimeUnit.SECONDS);
		}
	}

	public static void reportViewEvent(View view, AdInfo adInfo, String event) {
		// Same as reportViewEventWithOther, with no second view.
		reportViewEventWithOther(view, adInfo, event, null);
	}

	public static void reportViewEventWithOther(View view, AdInfo adInfo, String event, View other) {
		// Uses a different setting key from reportViewWithDelay, sends with no delay, carries the
		// caller's event and schedules no size report.
		String queryValue = queryValue(decrypt_string.decrypt(new int[]{14263, 197, 214, 211, 196, 196, 212}), adInfo);
		if (!TextUtils.isEmpty(queryValue)) {
			scheduleConfigReport(view, adInfo, 0, queryValue, event, other);
		}
	}

	private static void postReport(final JSONObject reportJson, final AdInfo adInfo) {
		// The post is fire-and-forget: a success is ignored, and each failure records a stat
		// carrying the error code given to handleError.
		ReportSender.send(1011, reportJson, new AdListener(adInfo.getPosId(), adInfo.getLoader(), null), new RequestErrorHandler() {
			@Override
			public void onResponse(HttpRequest httpRequest, HttpResponse2 httpResponse2) {
			}

			@Override
			public void handleError(HttpRequest httpRequest, int i, Exception exception) {
				StatReporter.reportWithValue(9700002, null, Integer.valueOf(i));
			}
		});
	}

	static Bitmap captureBitmap(View view) {
		return (Bitmap) gdtadv.getobjresult(438, 1, view);
	}

	/**
	 * Recursively describes each child, nesting a children array for child ViewGroups; a view that
	 * is not a group gives an empty array. The view itself is not included, because
	 * buildParentTree adds it.
	 */
	static JSONArray buildViewTree(View view, View other) throws Throwable {
		JSONArray jSONArray = new JSONArray();
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			int childCount = viewGroup.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View childAt = viewGroup.getChildAt(i);
				if (childAt instanceof ViewGroup) {
					jSONArray.put(viewToJson(childAt, buildViewTree(childAt, other), other));
				} else {
					jSONArray.put(viewToJson(childAt, null, other));
				}
			}
		}
		return jSONArray;
	}

	/**
	 * Walks up the parents. At each level every sibling is listed, with the current view carrying
	 * the subtree built so far and the others carrying none. The recursion ends at a view whose
	 * parent is not a ViewGroup, and that view becomes the returned root. For a view two levels
	 * down, the result is root > [parent > [view > subtree, siblings], parent's siblings].
	 */
	private static JSONObject buildParentTree(View view, JSONArray jSONArray, View other) throws Throwable {
		JSONObject viewToJson;
		ViewParent parent = view.getParent();
		if (parent instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) parent;
			int childCount = viewGroup.getChildCount();
			JSONArray jSONArray2 = new JSONArray();
			for (int i = 0; i < childCount; i++) {
				View childAt = viewGroup.getChildAt(i);
				if (childAt == view) {
					viewToJson = viewToJson(childAt, jSONArray, other);
				} else {
					viewToJson = viewToJson(childAt, null, other);
				}
				jSONArray2.put(viewToJson);
			}
			return buildParentTree(viewGroup, jSONArray2, other);
		}
		return viewToJson(view, jSONArray, other);
	}

	static void buildReportJson(Bitmap bitmap, int quality, AdInfo adInfo, String event, Boolean otherShown, JSONObject tree, String config, int count) {
		String decrypt = decrypt_string.decrypt(new int[]{37549, 222, 193, 201});
		String decrypt2 = decrypt_string.decrypt(new int[]{35101, 121, 127});
		String decrypt3 = decrypt_string.decrypt(new int[]{18083, 199, 194});
		String decrypt4 = decrypt_string.decrypt(new int[]{20335, 13, 13});
		String decrypt5 = decrypt_string.decrypt(new int[]{63870, 28, 31});
		String decrypt6 = decrypt_string.decrypt(new int[]{15869, 156, 159});
		String decrypt7 = decrypt_string.decrypt(new int[]{14736, 241, 241});
		String decrypt8 = decrypt_string.decrypt(new int[]{52064, 20, 1, 19, 11, 63, 9, 4});
		// Encoding runs first, so a failure here propagates to ReportTask and nothing is posted.
		String encodeBitmap = encodeBitmap(quality, bitmap);
		JSONObject configFields = new JSONObject();
		// This flag is 1 whenever config is non-empty, even if parsing it fails below.
		int configFlag = !TextUtils.isEmpty(config) ? 1 : 0;
		// Copies seven string fields from the config JSON into configFields. Absent fields become
		// empty strings through optString, and a parse failure leaves configFields empty.
		if (configFlag != 0) {
			try {
				JSONObject configJson = new JSONObject(config);
				String optString7 = configJson.optString(decrypt7);
				String optString6 = configJson.optString(decrypt6);
				String optString5 = configJson.optString(decrypt5);
				String optString4 = configJson.optString(decrypt4);
				String optString3 = configJson.optString(decrypt3);
				String optString2 = configJson.optString(decrypt2);
				String optString = configJson.optString(decrypt);
				configFields.put(decrypt7, optString7);
				configFields.put(decrypt6, optString6);
				configFields.put(decrypt5, optString5);
				configFields.put(decrypt4, optString4);
				configFields.put(decrypt3, optString3);
				configFields.put(decrypt2, optString2);
				configFields.put(decrypt, optString);
			} catch (Throwable ignored) {
			}
		}
		JSONObject reportJson = new JSONObject();
		try {
			reportJson.put(decrypt8, event);
			reportJson.put(decrypt_string.decrypt(new int[]{5234, 0, 23, 28, 22, 23, 0, 45, 6, 11, 2, 23}), adInfo.getAdId());
			reportJson.put(decrypt_string.decrypt(new int[]{23536, 145, 153, 148}), adInfo.getImageUrl());
			reportJson.put(decrypt_string.decrypt(new int[]{9701, 145, 140, 129}), adInfo.getPrice());
			reportJson.put(decrypt8, event);
			reportJson.put(decrypt_string.decrypt(new int[]{53172, 213, 208, 235, 194, 221, 209, 195}), encodeBitmap);
			reportJson.put(decrypt_string.decrypt(new int[]{58281, 198, 223}), Build.VERSION.RELEASE);
			reportJson.put(decrypt_string.decrypt(new int[]{64321, 44, 47}), Build.PRODUCT);
			reportJson.put(decrypt_string.decrypt(new int[]{14544, 185, 163, 143, 166, 185, 180, 181, 191}), adInfo.isInstalled());
			reportJson.put(decrypt_string.decrypt(new int[]{64509, 146, 142}), decrypt_string.decrypt(new int[]{36162, 35, 44, 38, 48, 45, 43, 38}));
			if (tree != null) {
				// The tree is stored as a string, not as a nested object.
				reportJson.put(decrypt_string.decrypt(new int[]{819, 91, 90, 86, 65, 82, 65, 80, 91, 74}), tree.toString());
			}
			reportJson.put(decrypt_string.decrypt(new int[]{54443, 221, 194, 206, 220}), configFields);
			reportJson.put(decrypt_string.decrypt(new int[]{4708, 7, 11, 18, 1, 22, 1, 0, 59, 22, 5, 16, 13, 11}), count);
			reportJson.put(decrypt_string.decrypt(new int[]{34912, 19, 20, 1, 7, 5}), configFlag);
			// Three-way code: 0 when no second view was given, 1 when it is shown, 2 when it is
			// not.
			if (otherShown != null) {
				reportJson.put(decrypt_string.decrypt(new int[]{31181, 190, 168, 174, 184, 191, 168}), otherShown.booleanValue() ? 1 : 2);
			} else {
				reportJson.put(decrypt_string.decrypt(new int[]{31181, 190, 168, 174, 184, 191, 168}), 0);
			}
		} catch (JSONException e) {
		}
		// Posted even after a JSONException, with whichever fields were already put.
		postReport(reportJson, adInfo);
	}

	public static void reportViewWithDelay(View view, AdInfo adInfo, int delaySeconds) {
		// The size report is scheduled independently of the config lookup below.
		scheduleViewSizeReport(view, adInfo, delaySeconds);
		String queryValue = queryValue(decrypt_string.decrypt(new int[]{56736, 210, 193, 196, 211, 211}), adInfo);
		if (!TextUtils.isEmpty(queryValue)) {
			scheduleConfigReport(view, adInfo, delaySeconds, queryValue, null, null);
		}
	}

	private static void submitReport(WeakReference<View> weakReference, AdInfo adInfo, String event, int count, String config, int quality, WeakReference<View> weakReference2) {
		// Moves capture and upload from the scheduled pool to ThreadUtil's executor.
		ThreadUtil.execute(new ReportTask(weakReference, weakReference2, quality, count, adInfo, config, event));
	}

	/**
	 * Captures the ad's view with its place in the view tree, at the given WEBP quality, and posts
	 * the report; a view that is gone by then sends nothing.
	 */
	static final class ReportTask implements Runnable {
		private final WeakReference<View> viewRef;
		private final WeakReference<View> otherRef;
		private final int quality;
		private final int count;
		private final AdInfo adInfo;
		private final String config;
		private final String event;

		ReportTask(WeakReference<View> viewRef, WeakReference<View> otherRef, int quality, int count, AdInfo adInfo, String config, String event) {
			this.viewRef = viewRef;
			this.otherRef = otherRef;
			this.quality = quality;
			this.count = count;
			this.adInfo = adInfo;
			this.config = config;
			this.event = event;
		}

		@Override
		public void run() {
			View view = viewRef.get();
			if (view == null) {
				return;
			}
			// otherRef may itself be null, or its view may have been collected; either way other
			// becomes null.
			View other = otherRef == null ? null : otherRef.get();
			try {
				// The subtree below the view is built first and then wrapped in its ancestors, so
				// the result is rooted at the top of the hierarchy.
				JSONObject tree = buildParentTree(view, buildViewTree(view, other), other);
				Boolean otherShown = other == null ? null : Boolean.valueOf(other.isShown());
				buildReportJson(captureBitmap(view), quality, adInfo, event, otherShown, tree, config, count);
			} catch (Throwable e) {
				// Any failure, including in capture or encoding, is logged and the report is
				// dropped.
				Logger2.log(e.getMessage(), e);
			}
		}
	}

	/**
	 * Builds one node per view: its size, position, visibility and children. The view object
	 * itself goes under the first key, so the JSON holds its string form. A null view gets a fixed
	 * placeholder string instead, and null children leave that key out, because JSONObject.put
	 * with null removes the key.
	 */
	private static JSONObject viewToJson(View view, JSONArray children, View other) throws JSONException {
		JSONObject node = new JSONObject();
		String decrypt = decrypt_string.decrypt(new int[]{5634, 108, 99, 111, 103});
		if (view != null) {
			node.put(decrypt, view);
			node.put(decrypt_string.decrypt(new int[]{60673, 118, 104, 101, 117, 105}), view.getWidth());
			node.put(decrypt_string.decrypt(new int[]{50684, 148, 153, 149, 155, 148, 136}), view.getHeight());
			// x and y are the view's position relative to its parent, including translation,
			// widened to double.
			node.put(decrypt_string.decrypt(new int[]{996, 156}), (double) view.getX());
			node.put(decrypt_string.decrypt(new int[]{29518, 55}), (double) view.getY());
			node.put(decrypt_string.decrypt(new int[]{29822, 8, 23, 13, 23, 28, 18, 27}), view.getVisibility());
			// The mark is set only when other is the same instance as view.
			if (other != null && other == view) {
				node.put(decrypt_string.decrypt(new int[]{21505, 98, 109, 104, 98, 106, 100, 101}), true);
			}
		} else {
			node.put(decrypt, decrypt_string.decrypt(new int[]{40581, 235, 240, 233, 233, 211, 236, 224, 242}));
		}
		node.put(decrypt_string.decrypt(new int[]{19262, 93, 86, 87, 82, 90, 76, 91, 80}), children);
		return node;
	}
}
