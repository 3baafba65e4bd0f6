/*
 * Singleton handler that turns a request's type string and optional page params into an ActionInfo
 * and asks the ActionContext to perform it. Requests with null params are ignored silently, and an
 * empty type is logged. A type that ActionInfo.create cannot parse makes create return null after
 * logging it, so nothing is performed.
 */
package com.qq.e.comm.plugin.jsbridge.apk;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.r0.action.ActionInfo;
import com.qq.e.comm.plugin.router.session.RouteRequest;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONObject;

public class PageAction extends BaseHandler {

	private PageAction() {

	}

	public static final PageAction getInstance() {
		return InstanceHolder.instance;
	}

	@Override
	public String getActionName() {
		return decrypt_string.decrypt(new int[]{37406, 127, 122, 91, 104, 123, 112, 106});
	}

	@Override
	public void handle(final ActionContext actionContext, RouteRequest routeRequest) {
		JSONObject param = routeRequest.getParams();
		if (param == null) {
			return;
		}
		// When the key is missing, the type falls back to a fixed default string. pageParams may
		// be null and is handed to ActionInfo.create unchanged.
		String type = param.optString(decrypt_string.decrypt(new int[]{57788, 200, 197, 204, 217}),
				decrypt_string.decrypt(new int[]{8293}));
		JSONObject pageParams = param.optJSONObject(decrypt_string.decrypt(new int[]{16958, 78, 95, 76, 95, 77}));
		if (!TextUtils.isEmpty(type)) {
			ActionInfo actionInfo = ActionInfo.create(type, pageParams);
			if (actionInfo != null) {
				actionContext.performAction(actionInfo);
			}
		} else {
			Logger2.log(decrypt_string.decrypt(new int[]{49279, 54, 17, 9, 16, 20, 26, 95, 62, 59, 58, 9, 26, 17, 11, 95,
					55, 30, 17, 27, 19, 26, 13, 95, 8, 22, 11, 23, 95, 16, 10, 11, 95, 26, 9, 11, 43, 6, 15, 26, 95, 22,
					17, 95, 15, 30, 13, 30, 12}));
		}
	}

	private static final class InstanceHolder {
		static final PageAction instance = new PageAction();
	}
}
