/*
 * Answers a bridge query with config values for a list of keys, scoped to the app id given at
 * construction. handle calls queryData only for one fixed source. queryData reads the key array
 * from params, looks each key up in the plugin's ConfigStore, and replies through the context's
 * responder. The reply is OK with the values, INVALID_PARAMS for null params, or FAILED on a JSON
 * error. The RouteResult returned by handle is always empty, because the answer travels through
 * the responder instead.
 */
package com.qq.e.comm.plugin.jsbridge.apk;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.router.session.ActionResponse;
import com.qq.e.comm.plugin.router.session.RouteRequest;
import com.qq.e.comm.plugin.router.session.RouteResult;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryDataAction extends JsHandler {

	/**
	 * Passed with every lookup so that config values are read for this app id.
	 */
	private String appId;

	public QueryDataAction(String appId) {
		this.appId = appId;
	}

	private void queryData(final ActionContext actionContext, final RouteRequest request) {
		String message = decrypt_string.decrypt(new int[]{1567});
		try {
			JSONObject params = request.getParams();
			if (params == null) {
				actionContext.getResponder().respond(
				    new ActionResponse(request, ActionResponse.ResponseStatus.INVALID_PARAMS, message));
				return;
			}
			// getJSONArray throws JSONException when the key is missing or is not an array. That
			// case therefore ends in the FAILED reply from the catch block, not in the null check
			// below.
			JSONArray paramArray = params.getJSONArray(decrypt_string.decrypt(new int[]{13038, 157, 139, 154, 154, 135,
					128, 137, 157}));
			JSONObject result = new JSONObject();
			if (paramArray != null) {
				ConfigStore configStore = PluginManager.getInstance().getPluginSettings();
				JSONObject res = new JSONObject();

				for (int i = 0; i < paramArray.length(); i++) {
					// getString(i) can throw for an element it cannot return as a string, which
					// aborts the whole reply with FAILED. A repeated key simply rewrites the same
					// entry.
					String key = paramArray.getString(i);
					res.put(key, configStore.getValueWithKey(key, appId));
				}
				// For keys [a, b] the OK payload becomes {data key: {a: value of a, b: value of
				// b}, code key: 0}.
				result.put(decrypt_string.decrypt(new int[]{10093, 9, 12, 25, 12}), res);
				result.put(decrypt_string.decrypt(new int[]{22756, 135, 139, 128, 129}), 0);
			}
			actionContext.getResponder()
			    .respond(new ActionResponse(request, ActionResponse.ResponseStatus.OK, result));
		} catch (JSONException e) {
			Logger2.logTagInfo(decrypt_string.decrypt(new int[]{37138, 81, 125, 127, 127, 125, 124, 65, 119, 96, 100,
					123, 113, 119, 90, 115, 124, 118, 126, 119, 96}),
					decrypt_string.decrypt(new int[]{48714, 0, 57, 37, 36, 106, 47, 50, 41, 47, 58, 62, 35, 37, 36,
							107}));
			actionContext.getResponder()
			    .respond(new ActionResponse(request, ActionResponse.ResponseStatus.FAILED, message));
		}
	}

	@Override
	public RouteResult<String> handle(final ActionContext actionContext, RouteRequest request) {
		String source = request.getSource();
		if (source.equals(decrypt_string.decrypt(new int[]{55396, 3, 1, 16, 39, 11, 10, 16, 22, 11, 8, 55, 1, 22, 18,
				1, 22, 55, 1, 16, 16, 13, 10, 3, 23}))) {
			queryData(actionContext, request);
		}
		return new RouteResult<String>(null);
	}

	public String getActionName() {
		return decrypt_string.decrypt(new int[]{52960, 135, 132, 148, 131, 143, 141, 141, 143, 142});
	}

}
