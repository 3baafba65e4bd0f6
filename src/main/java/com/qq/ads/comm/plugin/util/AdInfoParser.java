/*
 * Builds a ResourceInfo from a JSON response and checks whether an AdInfo's policy carries a
 * usable resource. parseResourceInfo reads the url and md5 first and gives up with null when
 * either is empty. It then fills the optional url list, path, version and type, choosing a
 * fallback type by AdJsonUtil.isGdt when the response has none. isResourceValid applies the same
 * url-and-md5 rule to an already built policy.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.ResourceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdInfoParser {
	
	// 解析资源信息
	public static ResourceInfo parseResourceInfo(JSONObject rspJsonObject) {
		ResourceInfo resourceInfo = new ResourceInfo();
		resourceInfo.url = rspJsonObject.optString(decrypt_string.decrypt(new int[]{62693, 131, 137, 138, 132, 145, 186, 134, 132, 151, 129, 186, 145, 140, 145, 137, 128}));
		resourceInfo.md5 = rspJsonObject.optString(decrypt_string.decrypt(new int[]{17965, 75, 65, 66, 76, 89, 114, 78, 76, 95, 73, 114, 68, 64, 74}));
		
		// Callers get null rather than a partial object, so they must handle null; the
		// ResourceInfo above is created before this check and simply dropped.
		if (TextUtils.isEmpty(resourceInfo.url) || TextUtils.isEmpty(resourceInfo.md5)) {
			return null;
		}
		
		JSONArray jsonArray = rspJsonObject.optJSONArray(decrypt_string.decrypt(new int[]{52213, 147, 153, 154, 148, 129, 170, 150, 148, 135, 145, 170, 129, 148, 146, 134}));
		// When the array is absent or empty, urls keeps its default. Otherwise optString turns
		// each element into a string, so the array's length and order are kept exactly.
		if (jsonArray != null && jsonArray.length() > 0) {
			resourceInfo.urls = new String[jsonArray.length()];
			for (int i = 0, count = jsonArray.length(); i < count; i++) {
				resourceInfo.urls[i] = jsonArray.optString(i);
			}
		}
		
		resourceInfo.path = rspJsonObject.optString(decrypt_string.decrypt(new int[]{38400, 102, 108, 111, 97, 116, 95, 99, 97, 114, 100, 95, 100, 105, 115, 99, 111, 117, 110, 116}));
		resourceInfo.version = rspJsonObject.optString(decrypt_string.decrypt(new int[]{5908, 114, 120, 123, 117, 96, 75, 119, 117, 102, 112, 75, 100, 102, 125, 119, 113}));
		resourceInfo.type = rspJsonObject.optString(decrypt_string.decrypt(new int[]{44038, 96, 106, 105, 103, 114, 89, 101, 103, 116, 98, 89, 100, 115, 114, 114, 105, 104, 89, 114, 126, 114}));
		// A fallback label is used only when the response has none; which of the two fallbacks
		// applies depends on AdJsonUtil.isGdt.
		if (TextUtils.isEmpty(resourceInfo.type)) {
			if (AdJsonUtil.isGdt(rspJsonObject)) {
				resourceInfo.type = decrypt_string.decrypt(new int[]{39684, 123343, 116855, 120079, 70777});
			} else {
				resourceInfo.type = decrypt_string.decrypt(new int[]{55082, 110799, 106529, 89292, 112623});
			}
		}
		Logger2.log(decrypt_string.decrypt(new int[]{49029, 193, 245, 228, 208, 241, 236, 233}), decrypt_string.decrypt(new int[]{13995, 219, 202, 217, 216, 206, 239, 219, 202, 239, 202, 223, 202, 139, 145, 139}) + resourceInfo.toString());
		return resourceInfo;
	}
	
	/**
	 * True only when adInfo, its policy, and the policy's url and md5 are all present and
	 * non-empty. This mirrors the rule parseResourceInfo uses before returning null.
	 */
	public static boolean isResourceValid(AdInfo adInfo) {
		if (adInfo == null 
				|| adInfo.getPolicy() == null 
				|| TextUtils.isEmpty(adInfo.getPolicy().url) 
				|| TextUtils.isEmpty(adInfo.getPolicy().md5)) {
			return false;
		}
		return true;
	}
}
