/*
 * Loads one splash ad for a position. fetchAds runs on the common pool. It first fills adList with
 * preloaded cached ads, then builds request parameters from the current SplashRequest and those
 * ads, sends them through AdLoader, and parses the reply into one AdItem or an error code. The
 * outcome reaches the ResultListener in resultHolder, either directly or through dispatchResult,
 * which may substitute a ready cached ad from getReadyAd. init must come first, since later calls
 * read adRequest and the listener. reset clears the listener, so isStale makes every pending
 * callback return early.
 */
package com.qq.e.comm.plugin.splash;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.plugin.dynamic.TemplateLoader;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsConfig2;
import com.qq.e.comm.plugin.error.AdError2;
import com.qq.e.comm.plugin.adload2.AdLoader;
import com.qq.e.comm.plugin.adload2.AdResponse;
import com.qq.e.comm.plugin.adload2.ReportHelper;
import com.qq.e.comm.plugin.ad.model.AdItem;
import com.qq.e.comm.plugin.ad.model.LayoutConfig;
import com.qq.e.comm.plugin.adload.AdPreloader;
import com.qq.e.comm.plugin.reporting.AdRequestInfo;
import com.qq.e.comm.plugin.reporting.AdRequestParams;
import com.qq.e.comm.plugin.reporting.RequestBuilder;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.splash.result.ResultHolder;
import com.qq.e.comm.plugin.splash.result.ResultListener;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.AdDataUtil;
import com.qq.ads.comm.plugin.util.HttpRequestUtil;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:开屏广告加载器
 */
class SplashAdLoader {

	private SplashRequest adRequest;                                           // 当前开屏广告请求
	private FetchTask fetchTask;                                               // 拉取广告任务
	/**
	 * Holds the listener set by init; a null listener marks the loader stale.
	 */
	private final ResultHolder<AdItem> resultHolder = new ResultHolder<AdItem>();
	/**
	 * Volatile because the task submitted by fetchAds writes it, while getReadyAd, buildRequest
	 * and tryLoad read it.
	 */
	private volatile List<AdItem> adList = null;                               // 缓存的广告列表
	/**
	 * Set by selectAd to the cached ad matched by key when a default ad was also found. getReadyAd
	 * returns it before searching adList, and parseResponse reports close type 2 when it is set, 1
	 * otherwise.
	 */
	private AdItem fallbackAd;

	/**
	 * Returns a pair of status code and ad list: 0 with a one-item list on success, or an error
	 * code with a null list; null only for a null response or request. The checks run in this
	 * order, each failure reported with inVerification before returning: top-level code, data
	 * object, entry for request.posId, its code, its ad array, the filter, and selectAd.
	 */
	private Pair<Integer, List<AdItem>> parseResponse(JSONObject response, SplashRequest request, final boolean inVerification) {
		if (response == null || request == null) {
			return null;
		}
		final String decrypt = decrypt_string.decrypt(new int[]{26132, 102, 113, 96});
		int code = response.optInt(decrypt);
		if (code != 0) {
			ReportHelper.reportWithFlag(request.getContext(), code, inVerification);
			return new Pair<Integer, List<AdItem>>(code, null);
		}
		final String decrypt1 = decrypt_string.decrypt(new int[]{13606, 66, 71, 82, 71});
		JSONObject posDataObj = response.optJSONObject(decrypt1);
		if (posDataObj == null) {
			ReportHelper.reportWithFlag(request.getContext(), 5004, inVerification);
			return new Pair<Integer, List<AdItem>>(5004, null);
		}
		// Ads are keyed by position id inside the data object; a missing entry counts as missing
		// data, code 5004.
		JSONObject dataObj = posDataObj.optJSONObject(request.posId);
		if (dataObj == null) {
			ReportHelper.reportWithFlag(request.getContext(), 5004, inVerification);
			return new Pair<Integer, List<AdItem>>(5004, null);
		}
		code = dataObj.optInt(decrypt);
		if (code != 0) {
			ReportHelper.reportWithFlag(request.getContext(), code, inVerification);
			return new Pair<Integer, List<AdItem>>(code, null);
		} else {
			final String decrypt2 = decrypt_string.decrypt(new int[]{32888, 20, 17, 11, 12});
			JSONArray adsArray = dataObj.optJSONArray(decrypt2);
			if (adsArray == null || adsArray.length() <= 0) {
				ReportHelper.reportWithFlag(request.getContext(), 5025, inVerification);
				return new Pair<Integer, List<AdItem>>(5025, null);
			} else {
				ReportHelper.reportStage(request.getContext(), adsArray.length());
				// Filtering may drop every ad; code 5014 then separates an emptied list from an
				// empty reply, which gets 5025.
				List<JSONObject> fillings = AdDataUtil.filterAds(adsArray, request.adFilter);
				if (fillings.size() <= 0) {
					ReportHelper.reportEvent(5014, request.getContext(), adsArray.length());
					return new Pair<Integer, List<AdItem>>(5014, null);
				}
				int count = fillings.size();
				// selectAd runs before the close report below and may set the fallbackAd field, so
				// that report sees the new value.
				AdItem ad = selectAd(fillings, request, adList);
				if (ad == null) {
					ReportHelper.reportEvent(5047, request.getContext(), count);
					return new Pair<Integer, List<AdItem>>(5047, null);
				}
				if (ad.isClosable()) {
					SplashUtil.markClosable(request.posId);
				}
				// An ad that is both clickable and closable is not delivered. Its position id goes
				// to HttpRequestUtil.fetchUrl, and the result is code 5004, the same as missing
				// data.
				if (ad.isClickable2() && ad.isClosable()) {
					StatReporter.report(1010025, request.getContext());
					HttpRequestUtil.fetchUrl(ad.getPosId());
					return new Pair<Integer, List<AdItem>>(5004, null);
				} else {
					ReportHelper.reportClose(request.getContext(), fallbackAd == null ? 1 : 2);
					// Only the selected ad is added; callers read index 0.
					List<AdItem> result = new ArrayList<AdItem>(2);
					result.add(ad);
					return new Pair<Integer, List<AdItem>>(0, result);
				}
			}
		}
	}

	/**
	 * Builds parameters for a one-ad request from the SplashRequest, plugin settings, template
	 * info and any cached ads; returns null only for a null request.
	 */
	private AdRequestParams buildRequest(SplashRequest request) {
		if (request == null) {
			return null;
		} else {
			final AdRequestParams adRequestParams = new AdRequestParams();
			adRequestParams.setPosId(request.posId);
			adRequestParams.setPlacementId(request.adSlot);
			adRequestParams.setAdCount(1);
			final String decrypt = decrypt_string.decrypt(new int[]{25602, 113, 114, 110, 99, 113, 106, 80, 103, 115, 67, 102, 65, 109, 119, 108, 118});
			// The retry interval is a per-position plugin setting read with 1 as the default
			// argument.
			final int nPullPeriodReal = PluginManager.getInstance()
					.getPluginSettings()
					.getInt(decrypt, request.posId, 1);
			GDTLogger.d(decrypt_string.decrypt(new int[]{40950, 133, 134, 154, 151, 133, 158, 164, 147, 135, 183, 146, 181, 153, 131, 152, 130, 214, 159, 133, 214}) + nPullPeriodReal);
			adRequestParams.setRetryInterval(nPullPeriodReal);
			adRequestParams.setSort(2);
			adRequestParams.setConfig(request.requestId);
			adRequestParams.setPolicy(request.traceId);
			adRequestParams.setAdType(request.adType);
			// Width and height are set only when a size type resolves from the request id and
			// screen width.
			AdRequestInfo adRequestInfo = RequestBuilder.resolveSizeType(request.requestId, PluginManager.getInstance().getPluginDirectory().getScreenWidth());
			if (adRequestInfo != null) {
				adRequestParams.setHeight(adRequestInfo.getHeight());
				adRequestParams.setWidth(adRequestInfo.getWidth());
			}
			adRequestParams.setRequestFlag(request.requestFlag ? 1 : 0);
			adRequestParams.setVerified(true);
			adRequestParams.setAdList(TemplateLoader.getInstance().getTemplateInfos(request.requestId));
			adRequestParams.setExtraInfo(SplashUtil.getSplashInfo(request.posId));
			LoadAdParams loadParams = request.loadParams;
			// User, token, nonce and header fields come from the caller's load parameters; the uin
			// is also stored per position through SplashUtil.
			if (loadParams != null) {
				adRequestParams.setUserId(loadParams.getUin());
				SplashUtil.putUin(request.posId, loadParams.getUin());
				adRequestParams.setToken(request.loadParams.getLoginOpenid());
				adRequestParams.setNonce(request.loadParams.getLoginAppId());
				adRequestParams.setHeaders(request.loadParams.getDevExtra());
			}
			// Reads the volatile field once, so a concurrent reset cannot turn it null during the
			// loop.
			List<AdItem> ads = adList;
			if (ads != null && ads.size() > 0) {
				JSONObject multiSlotInfo = new JSONObject();
				Iterator<AdItem> iterator = ads.iterator();
				final String decrypt2 = decrypt_string.decrypt(new int[]{21644, 237, 232, 211, 229, 232});
				final String decrypt3 = decrypt_string.decrypt(new int[]{16445, 94, 84, 89});
				final String decrypt4 = decrypt_string.decrypt(new int[]{31660, 217, 195, 197, 200});
				final String decrypt5 = decrypt_string.decrypt(new int[]{22184, 193, 219, 247, 205, 197, 216, 220, 209});
				final String decrypt6 = decrypt_string.decrypt(new int[]{53340, 53, 47, 3, 63, 51, 50, 40, 46, 61, 63, 40});
				// Each cached ad adds one JSON entry per type id of each child layout, keyed by
				// that id as a string. A repeated id keeps only the last entry, because put
				// replaces it. For example, if two ads both list id 3, only the second ad's entry
				// stays under "3".
				while (iterator.hasNext()) {
					AdItem ad = iterator.next();
					List<LayoutConfig> children = ad.getChildren();

					if (children != null && children.size() > 0) {
						for (LayoutConfig child : children) {
							List<Integer> splashPatterns = child.getTypeIds();
							if (splashPatterns != null && splashPatterns.size() > 0) {
								for (Integer pattern : splashPatterns) {
									JSONObject extra = new JSONObject();
									try {
										extra.put(decrypt2, ad.getIconUrl());
										extra.put(decrypt3, ad.getType());
										extra.put(decrypt4, ad.getLandingUrl3());
										extra.put(decrypt5, ad.isClosable() ? 1 : 0);
										extra.put(decrypt6, ad.isMultiSlot() ? 1 : 0);
										multiSlotInfo.put(pattern.toString(), extra);
										GDTLogger
												.d(decrypt_string.decrypt(new int[]{13273, 169, 171, 188, 181, 182, 184, 189, 249, 171, 188, 168, 172, 188, 170, 173, 249, 174, 181, 249, 184, 189, 189, 249, 172, 182, 176, 189, 227}) + ad.getLandingUrl3());
									} catch (JSONException e) {
										// skip this pattern and go on with the next one
									}
								}
							}
						}
					}
				}
				// Set even when no child had type ids, in which case the object is empty.
				adRequestParams.setMultiSlotInfo(multiSlotInfo);
			} else {
				GDTLogger.d(decrypt_string.decrypt(new int[]{7125, 165, 167, 176, 185, 186, 180, 177, 245, 188, 166, 245, 176, 184, 165, 161, 172}));
			}
			adRequestParams.setBlocked(SplashConfig.isBlocked());
			return adRequestParams;
		}
	}

	/**
	 * Scans the filtered ads once. The first ad with an empty key becomes the default ad, built as
	 * a new AdItem. The first ad whose key equals a cached item's getLandingUrl3 value selects
	 * that cached item, which then parses the ad's JSON. With a default ad, that ad is returned
	 * and the matched item, possibly null, goes into the fallbackAd field. Without one, the
	 * matched item, possibly null, is returned and the field is left unchanged.
	 */
	private AdItem selectAd(List<JSONObject> fillings, SplashRequest request, List<AdItem> cached) {
		AdItem fallbackAd = null;
		AdItem materialAd = null;
		for (int i = 0; i < fillings.size(); i++) {
			JSONObject ad = fillings.get(i);
			String matKey = ad.optString(decrypt_string.decrypt(new int[]{57387, 94, 68, 66, 79}));
			if (TextUtils.isEmpty(matKey)) { // 默认广告
				if (fallbackAd == null) {
					fallbackAd = new AdItem(request.appId, request.posId, request.adSlot, request.extra, ad, request.traceId);
					GDTLogger.d(decrypt_string.decrypt(new int[]{30587, 11, 9, 30, 23, 20, 26, 31, 91, 128204, 74925, 75083, 77029, 70285, 76036, 74545}));
				}
			} else if (materialAd == null && cached != null) {
				// take the first cached ad whose key matches
				for (Iterator<AdItem> iterator = cached.iterator(); iterator.hasNext(); ) {
					AdItem item = iterator.next();
					// After the first match, materialAd is non-null, so keyed ads later in the
					// list are no longer compared.
					if (matKey.equals(item.getLandingUrl3())) {
						item.parseExtra(ad);
						materialAd = item;
						GDTLogger
								.d(decrypt_string.decrypt(new int[]{7591, 215, 213, 194, 203, 200, 198, 195, 135, 106000, 85617, 85911, 99619, 85767, 103130, 82904, 84461, 135, 210, 200, 206, 195, 157}) + matKey);
						break;
					}
				}
			}
		}
		if(fallbackAd == null) {
			return materialAd;
		} else {
			this.fallbackAd = materialAd;
			return fallbackAd;
		}
	}

	/**
	 * Issues the preload request for one SplashRequest at most once; requestType keeps the latest
	 * trigger code from scheduleFetch.
	 */
	private static class FetchTask implements Runnable {

		SplashRequest request;
		int requestType;
		final AtomicBoolean started = new AtomicBoolean(false);

		FetchTask(SplashRequest request) {
			this.request = request;
		}

		@Override
		public void run() {
			// Copies the field because reset may null it; a cleared task does nothing.
			SplashRequest r = request;
			if (null == r) {
				return;
			}
			// compareAndSet lets only the first run send the request, whether that run comes from
			// the scheduled pool or from a direct call in scheduleFetch.
			if (started.compareAndSet(false, true)) {
				AdPreloader.getInstance().requestAds(r.requestId, r.traceId, r.appId, r.posId, r.adSlot, r.adFilter, r.extra, r.loadParams, requestType);
			}
		}
	}

	/**
	 * Nulls the pending task's request, so a scheduled run becomes a no-op. Clears the listener,
	 * which makes isStale true for callbacks still in flight. adRequest is kept.
	 */
	public void reset() {
		if (null != fetchTask) {
			fetchTask.request = null;
			fetchTask = null;
		}
		resultHolder.listener = null;
		fallbackAd = null;
		adList = null;
	}

	/**
	 * Must precede fetchAds and scheduleFetch; passing a null listener leaves the loader stale.
	 */
	public void init(SplashRequest splashRequest, ResultListener<AdItem> listener) {
		this.adRequest = splashRequest;
		this.resultHolder.listener = listener;
	}

	/**
	 * Returns the fallbackAd field if set. Otherwise it searches the cached list from a
	 * position-dependent start for the first loaded ad. It returns null for a null request, when
	 * no loaded ad is found, or when the edge-analytics check passes for an ad. With no list or an
	 * empty one, it reports the empty cache and calls tryLoad with 6.
	 */
	public AdItem getReadyAd() {
		final SplashRequest request = adRequest;
		if (fallbackAd != null) {
			SplashEvents.reportCache(request, true);
			Logger2
					.log(decrypt_string.decrypt(new int[]{48495, 123503, 123168, 123250, 79546, 115324, 124471, 66, 125511, 115664, 77158, 126522}), new Object[0]);
			return fallbackAd;
		}
		List<AdItem> list = this.adList;
		if (null != list) {
			int len = list.size();
			if (len > 0) {
				SplashEvents.reportCache(request, false);
				for (int i = 0; i < len; i++) {
					if (null == request) {
						return null;
					}
					// The search starts at an index taken from the position id and the list size,
					// then steps through the list. For example, a hash of 7 over 3 cached ads
					// starts at index 1.
					AdItem ad = list.get((SplashUtil.hashPosId(request.posId) % len + i) % len);
					// A passing check ends the whole search with null after a stat report, without
					// looking at later ads.
					if (EdgeAnalyticsConfig2.isValidFor(ad)) {
						StatReporter.report(1407040, adRequest.getContext(), 0);
						return null;
					} else {
						// Cache time is recorded for every ad examined, loaded or not.
						AdPreloader.getInstance().recordCacheTime(ad.getExtraJson());
						if (ad.isLoaded()) {
							Logger2
									.log(decrypt_string.decrypt(new int[]{52870, 102790, 103113, 103067, 83283, 110997, 103902, 171, 112445, 110649, 89743, 105939}), new Object[0]);
							return ad;
						}
					}
				}
				return null;
			}
		}
		Logger2
				.log(decrypt_string.decrypt(new int[]{7911, 82407, 82600, 82682, 103730, 90612, 83391, 202, 97031, 90612, 83391}), new Object[0]);
		SplashEvents.reportEmpty(adRequest);
		tryLoad(6);
		return null;
	}

	/**
	 * True when no listener is set or resultHolder is not ready; every async path checks it before
	 * acting.
	 */
	public boolean isStale() {
		return resultHolder.listener == null || !resultHolder.isReady();
	}

	/**
	 * The first call creates one FetchTask and schedules it after delayMillis. A later call before
	 * the task starts stores the new trigger code and runs it at once on the calling thread. After
	 * the task starts, calls do nothing until reset clears it.
	 */
	public void scheduleFetch(int from) {
		final SplashRequest adRequest = this.adRequest;
		if (resultHolder.listener == null || adRequest == null || !adRequest.isValid()) {
			return;
		}
		FetchTask task = fetchTask;
		if (null == task) {
			task = this.fetchTask = new FetchTask(adRequest);
			task.requestType = from;
			ThreadPools.scheduledPool.schedule(this.fetchTask, adRequest.delayMillis, TimeUnit.MILLISECONDS);
		} else if (!task.started.get()) {
			task.requestType = from;
			task.run();
		}
	}

	/**
	 * Preloads only when the loader is live, adList is absent or empty, and the position's cache
	 * status equals the trigger code. For example, after a failed load, tryLoad(4) schedules a
	 * fetch only when getCacheStatus returns 4.
	 */
	private void tryLoad(int from) {
		if (isStale()) {
			return;
		}
		List<AdItem> current = this.adList;
		if (null != current && !current.isEmpty()) {
			return;
		}
		int status = SplashConfig.getCacheStatus(adRequest.posId);
		if (status == from) {
			scheduleFetch(from);
		}
	}

	public void fetchAds() {
		ThreadPools.commonPool.execute(new Runnable() {
			@Override
			public void run() {
				final SplashRequest request = adRequest;
				if (isStale()) {
					return;
				}
				// Filled before buildRequest, so the request can describe the cached ads and
				// selectAd can match against them when the reply arrives.
				adList = AdPreloader.getInstance().loadAds(request.appId, request.posId, request.adSlot, request.extra, request.requestId, request.traceId);
				AdRequestParams requestParams = buildRequest(adRequest);
				if (null == requestParams) {
					return;
				}
				// This flag goes to every report made by parseResponse and by the stale-reply
				// path.
				final boolean verified = requestParams.getVerified() == 1;
				AdLoader.loadAd(requestParams, new AdResponse(request.requestId, request.posId), new AdLoader.LoadCallback() {
					@Override
					public void onError(AdError2 err) {
						if (isStale()) {
							GDTLogger.d(decrypt_string.decrypt(new int[]{37835, 135, 164, 170, 175, 140, 143, 159, 152, 187, 167, 170, 184, 163, 138, 143, 141, 170, 162, 167, 235, 169, 190, 191, 235, 191, 162, 166, 174, 164, 190, 191}));
							return;
						}
						// Errors go through dispatchResult so a ready cached ad can still be
						// delivered; a preload for trigger 4 may follow.
						dispatchResult(err);
						tryLoad(4);
					}

					@Override
					public void onSuccess(JSONObject response) {
						if (isStale()) {
							GDTLogger.d(decrypt_string.decrypt(new int[]{3678, 13, 46, 50, 63, 45, 54, 17, 48, 31, 26, 18, 49, 63, 58, 13, 43, 61, 61, 59, 45, 45, 126, 60, 43, 42, 126, 42, 55, 51, 59, 49, 43, 42}));
							// A reply that arrives after reset is reported with code 9000 and
							// dropped.
							ReportHelper.reportWithFlag(adRequest == null ? null : adRequest.getContext(), 9000, verified);
							return;
						}
						GDTLogger.d(decrypt_string.decrypt(new int[]{48412, 79, 108, 112, 125, 111, 116, 83, 114, 93, 88, 80, 115, 125, 120, 79, 105, 127, 127, 121, 111, 111}));
						Pair<Integer, List<AdItem>> result = parseResponse(response, adRequest, verified);
						// Checked again because reset can run while the reply is being parsed.
						if (null == result || isStale()) {
							return;
						}
						// Success calls tryLoad with 5 and then 4; failure wraps the code in an
						// AdError2 and calls only tryLoad with 4.
						if (result.first == 0) {
							AdItem ad = result.second.get(0);
							SplashConfig.reportSplashEvents(ad);
							resultHolder.setResult(ad);
							tryLoad(5);
						} else {
							dispatchResult(new AdError2(decrypt_string.decrypt(new int[]{53549}), result.first));
						}
						tryLoad(4);
					}
				});
			}
		});
	}

	/**
	 * When materials are cached for the position, a ready ad from getReadyAd replaces the error;
	 * otherwise the error is delivered. getReadyAd may itself call tryLoad with 6.
	 */
	private void dispatchResult(final AdError2 result) {
		if (isStale()) {
			return;
		}
		if (SplashConfig.isMaterialCached(adRequest.posId)) {
			AdItem ad = getReadyAd();
			boolean cached = ad != null;
			if (cached) {
				resultHolder.setResult(ad);
			} else {
				resultHolder.setResult(result);
			}
			SplashEvents.reportReady(cached, adRequest.getContext());
		} else {
			resultHolder.setResult(result);
		}
	}

	/**
	 * Asks the preloader for another ad with type code 1 through requestAdIfReady; needs only a
	 * prior init.
	 */
	public void reportShow() {
		final SplashRequest request = adRequest;
		if (request == null) {
			return;
		}
		AdPreloader.getInstance().requestAdIfReady(request.requestId, request.traceId, request.appId, request.posId, request.adSlot,
				request.adFilter, request.extra, request.loadParams, 1);
	}
}
