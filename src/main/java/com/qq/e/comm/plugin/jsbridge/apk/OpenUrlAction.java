/*
 * Singleton handler that reads a URL and a target mode from a request's JSON params and opens the
 * URL. handle checks the params and the URL key, then passes both strings to openTarget.
 * openTarget picks one of three ways to open it: ActivityLauncher.openWithMode,
 * ActivityLauncher.openUri, or ActionContext.loadUrl inside the current page. Requests with null
 * params or no URL key are only logged.
 */
package com.qq.e.comm.plugin.jsbridge.apk;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.flow.ActivityLauncher;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.router.session.RouteRequest;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONObject;

public class OpenUrlAction extends BaseHandler {

	private OpenUrlAction() {

	}

	/**
	 * Holder idiom: the instance is created on first call, and class initialization makes that
	 * creation thread-safe.
	 */
	public static OpenUrlAction getInstance() {
		return InstanceHolder.instance;
	}

	@Override
	public String getActionName() {
		return decrypt_string.decrypt(new int[]{40482, 78, 77, 67, 70, 119, 112, 110});
	}

	@Override
	public void handle(ActionContext actionContext, RouteRequest request) {
		JSONObject params = request.getParams();
		if (params != null) {
			String urlKey = decrypt_string.decrypt(new int[]{40077, 248, 255, 225});
			if (params.has(urlKey)) {
				openTarget(actionContext, params.optString(urlKey),
						params.optString(decrypt_string.decrypt(new int[]{33309, 127, 111, 114, 106, 110, 120, 111, 105,
								100, 109, 120})));
				return;
			}
		}
		// Reached when params are null or lack the URL key; the whole request is appended to the
		// log text and no URL is opened.
		Logger2.log(decrypt_string.decrypt(new int[]{26914, 107, 76, 84, 77, 73, 71, 96, 80, 77, 85, 81, 71, 80, 106,
				67, 76, 70, 78, 71, 80, 2, 85, 75, 86, 74, 2, 75, 78, 78, 71, 69, 67, 78, 2, 82, 67, 80, 67, 81, 14, 80,
				71, 83, 87, 71, 81, 86, 24}) + request);
	}

	// 打开URL
	public void openTarget(ActionContext actionContext, String url, String target) {
		if (decrypt_string.decrypt(new int[]{64754, 155, 156, 156, 151, 128, 144, 128, 157, 133, 129, 151, 128})
				.equals(target)) {
			ActivityLauncher.openWithMode(url, null);
		} else if (decrypt_string.decrypt(new int[]{36038, 177, 163, 164, 181, 175, 178, 163}).equals(target)
				|| !decrypt_string.decrypt(new int[]{19210, 102, 101, 107, 110, 127, 120, 102}).equals(target)) {
			// Reached for any target that neither matches the first constant nor equals the
			// negated constant, null included, since equals on a constant never throws. So only an
			// exact match of that negated constant keeps the URL in the current page via loadUrl.
			ActivityLauncher.openUri(url);
		} else {
			actionContext.loadUrl(url);
		}
	}

	private static final class InstanceHolder {
		static final OpenUrlAction instance = new OpenUrlAction();
	}
}
