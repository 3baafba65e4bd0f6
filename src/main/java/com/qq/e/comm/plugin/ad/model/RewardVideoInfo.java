/*
 * A rewarded-video ad that extends AdInfo with a page address, a video address, a title and a
 * reward id. The constructor fills these from JSON and then writes the version and reward id back
 * into the same JSON object. isReady depends on whether setRewarded(true) has been called or on
 * the slot count, while isPageValid checks the page address against a host list read from the
 * plugin settings.
 */
package com.qq.e.comm.plugin.ad.model;

import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.reporting.LoadPolicy;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.reporting.AdValidator;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.fs.ui.listener.VideoRewardListener;
import com.qq.e.comm.plugin.util.probe.PositionManager;
import com.qq.ads.comm.plugin.util.JsonUtils;
import com.qq.ads.comm.plugin.util.Logger2;

import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoInfo extends AdInfo implements AdSource {

	private boolean rewarded = false;
	
	String url;
	String videoUrl;
	String title3;
	int rewardId;
	private VideoRewardListener rewardCallback;

	/**
	 * The caller's json object is modified in place, so the caller sees the keys added below.
	 */
	public RewardVideoInfo(String appId, String posId, String appStatus, String appType, JSONObject json, LoadPolicy iListener) {
		super(appId, posId, appStatus, appType, AdType.REWARDVIDEOAD, json, iListener);
		RewardVideoInfoParser.populate(this, json);
		// The reward id comes from PositionManager for this ad's placement id and is then written
		// into the JSON below.
		rewardId = PositionManager.getInstance().getSendPosition(getPlacementId());
		try {
			// Only when the parsed version is empty is the first element of a version array used,
			// both for the field and for a key written back into json.
			if (TextUtils.isEmpty(this.version)) {
				JSONArray versions = json.optJSONArray(decrypt_string.decrypt(new int[]{5139, 122, 126, 116, 76, 127, 122, 96, 103}));
				if (!JsonUtils.isEmpty(versions)) {
					String ver = versions.optString(0);
					this.version = ver;
					json.putOpt(decrypt_string.decrypt(new int[]{7870, 215, 211, 217}), ver);
				}
			}
			// putOpt ignores a null key or value, so only the reward id is written here; if the
			// earlier putOpt throws, this line is skipped.
			json.putOpt(decrypt_string.decrypt(new int[]{23061, 118, 116, 103, 113, 74, 102, 125, 122, 98, 74, 97, 124, 120, 112}), rewardId);
		} catch (JSONException e) {
			// the remaining keys are left out of the JSON
		}
	}

	public final void setRewardCallback(VideoRewardListener f) {
		rewardCallback = f;
	}

	@Override
	public final AdInfo getTagValue() {
		return this;
	}

	@Override
	public final String getTitle3() {
		return title3;
	}

	@Override
	public final String getUrl() {
		return url;
	}

	public final void setTitle(String title) {
		this.title3 = title;
	}

	public final void setRewarded(boolean rewarded) {
		this.rewarded = rewarded;
	}

	@Override
	public boolean isValid() {
		// Always false for this type, whatever has been parsed.
		return false;
	}

	@Override
	public final boolean isReady() {
		// Once setRewarded(true) has been called the ad counts as ready whatever the slot count
		// is.
		return rewarded || AdValidator.isValid(getSlotCount());
	}

	public final int getRewardId() {
		return rewardId;
	}

	public final VideoRewardListener getRewardCallback() {
		return rewardCallback;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public boolean isPageValid() {
		// An empty url fails here before any host check runs.
		return !TextUtils.isEmpty(url) && isUrlHostAllowed();
	}

	/**
	 * Returns false only when the settings string is non-empty, contains the url's host and the
	 * device runs API level 25 or lower; any other case, including a malformed url whose exception
	 * is logged, returns true.
	 */
	private boolean isUrlHostAllowed() {
		String tag = decrypt_string.decrypt(new int[]{31938, 161, 170, 167, 161, 169, 129, 173, 175, 178, 163, 182, 171, 160, 174, 167});
		// The settings key is read with a built-in default string, so the check still runs when no
		// value has been stored.
		String strbl = PluginManager.getInstance().getPluginSettings().getString(decrypt_string.decrypt(new int[]{62487, 101, 103, 117, 123, 124, 123}), decrypt_string.decrypt(new int[]{32568, 80, 76, 76, 72, 75, 2, 23, 23, 9, 8, 8, 8, 8, 8, 9, 0, 1, 15, 15, 15, 22, 74, 93, 76, 89, 81, 84, 22, 86, 22, 79, 93, 81, 85, 87, 90, 22, 91, 87, 85, 23, 75, 89, 89, 75, 23, 74, 93, 76, 89, 81, 84, 23, 9, 8, 8, 8, 8, 8, 9, 0, 1, 15, 15, 15, 23, 10, 9, 8, 11, 14, 15, 15, 15, 23, 95, 87, 87, 92, 75, 23, 92, 93, 76, 89, 81, 84, 20, 80, 76, 76, 72, 75, 2, 23, 23, 12, 14, 89, 15, 1, 15, 12, 9, 22, 94, 65, 93, 92, 75, 11, 22, 91, 87, 85, 23}));
		if (!TextUtils.isEmpty(strbl)) {
			try {
				// This is a plain substring test on the whole settings string: host "a.com"
				// matches if any part of the string contains it, and an empty host from a url
				// without one always matches.
				if (strbl.contains(new URL(url).getHost())) {
					// N_MR1 is API level 25, so a matched host is allowed only on API level 26 and
					// above.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
						return true;
					}
					Logger2.log(tag, decrypt_string.decrypt(new int[]{40264, 38, 39, 60, 104, 43, 39, 37, 56, 41, 60, 33, 42, 36, 45, 100, 104, 61, 58, 36, 104, 114, 104}) + url);
					return false;
				}
			} catch (Exception e) {
				Logger2.log(tag, e.getMessage());
			}
		}
		return true;
	}
}
