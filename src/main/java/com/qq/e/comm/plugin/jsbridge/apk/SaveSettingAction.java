/*
 * Singleton handler that fetches a URL taken from request params over HTTP, passing a boolean flag
 * through to HttpRequestUtil.fetchUrl. Nothing is returned or sent back to the caller. Null
 * params, a missing URL key or an empty URL are skipped without any log.
 */
package com.qq.e.comm.plugin.jsbridge.apk;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.router.session.RouteRequest;
import com.qq.ads.comm.plugin.util.HttpRequestUtil;

import org.json.JSONObject;

public class SaveSettingAction extends BaseHandler {

	private SaveSettingAction() {

	}

	public static SaveSettingAction getInstance() {
		return InstanceHolder.instance;
	}

	@Override
	public String getActionName() {
		return decrypt_string.decrypt(new int[]{7659, 155, 130, 133, 140});
	}

	@Override
	public void handle(ActionContext actionContext, RouteRequest request) {
		JSONObject params = request.getParams();
		if (params != null) {
			String urlKey = decrypt_string.decrypt(new int[]{12392, 29, 26, 4});
			if (params.has(urlKey)) {
				String url = params.optString(urlKey);
				// optBoolean yields the false default when the key is absent or its value cannot
				// be read as a boolean.
				boolean useCapature = params.optBoolean(decrypt_string.decrypt(new int[]{56781, 164, 160, 189}), false);
				if (!TextUtils.isEmpty(url)) {
					HttpRequestUtil.fetchUrl(url, useCapature);
				}
			}
		}
	}

	private static final class InstanceHolder {
		static final SaveSettingAction instance = new SaveSettingAction();
	}
}
