/*
 * Abstract JsHandler that answers view-related bridge calls for one AdInfo. The final handle
 * chooses a path by the request source: serialize the context's view, report an event with type
 * and time params, find a view under the root and serialize it, or delegate to collectData. Any
 * other source gets a RouteResult carrying 1000 and a message. Subclasses supply buildViewJson,
 * reportEvent and collectData. collectViewData wraps buildViewJson's output together with the ad
 * config's JSON.
 */
package com.qq.e.comm.plugin.jsbridge.apk;

import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.JsonWrapper;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.router.session.RouteRequest;
import com.qq.e.comm.plugin.router.session.RouteResult;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ViewAction extends JsHandler {

	private static final String TAG = "b";
	/**
	 * Set once at construction. collectViewData calls getConfig on it and catches only
	 * JSONException, so it must not be null when that path runs.
	 */
	protected final AdInfo adInfo;

	public ViewAction(AdInfo context) {
		this.adInfo = context;
	}

	protected abstract void reportEvent(View view, String type, long currentTime);

	protected RouteResult<String> reportWithParams(View view, JSONObject params) {
		String type;
		long currentTime;
		// With null params, reportEvent still runs, receiving a null type and a time of 0; a
		// missing time key also gives 0 through optLong.
		if (params != null) {
			type = params.optString(decrypt_string.decrypt(new int[]{2274, 131, 140, 150, 139, 177, 146, 131, 143}));
			currentTime = params.optLong(decrypt_string.decrypt(new int[]{6059, 216, 222, 219, 219, 196, 217, 223, 230,
					202, 217, 192, 206, 223}));
		} else {
			currentTime = 0L;
			type = null;
		}
		Object[] args = {currentTime};
		Logger2.logTagFormat(TAG, decrypt_string.decrypt(new int[]{7642, 178, 187, 180, 190, 182, 191, 149, 180, 153,
				182, 179, 185, 177, 246, 250, 169, 175, 170, 170, 181, 168, 174, 151, 187, 168, 177, 191, 174, 231, 255,
				169}), args);
		reportEvent(view, type, currentTime);
		return new RouteResult<String>(null);
	}

	protected abstract RouteResult<String> collectData();

	/**
	 * A null root, or a null result from ViewUtil.findView, both end in an empty RouteResult.
	 */
	protected RouteResult<String> collectViewTree(View rootView) {
		if (rootView == null) {
			return new RouteResult<String>(null);
		}
		// 100 is passed on unchanged as the lookup argument
		return collectViewData(ViewUtil.findView(rootView.getContext(), rootView, 100));
	}

	protected RouteResult<String> collectViewData(View view) {
		if (view == null) {
			return new RouteResult<String>(null);
		}
		JSONObject data = new JSONObject();
		try {
			JsonWrapper config = adInfo.getConfig();
			JSONObject viewJson = buildViewJson(view);
			// The reply shape is {code key: 0, data key: {view key: viewJson, config key: config
			// JSON}}. A JSONException from buildViewJson or from any put yields an empty result
			// instead.
			data.put(decrypt_string.decrypt(new int[]{24433, 18, 30, 21, 20}), 0);
			JSONObject resultData = new JSONObject();
			JSONObject extra = config.getJson();
			resultData.put(decrypt_string.decrypt(new int[]{7536, 17, 20, 57, 30, 22, 31}), viewJson);
			resultData.put(decrypt_string.decrypt(new int[]{30364, 255, 250, 251}), extra);
			data.put(decrypt_string.decrypt(new int[]{54796, 104, 109, 120, 109}), resultData);
			return new RouteResult<String>(data.toString());
		} catch (JSONException e) {
			Logger2.logTagError(TAG, decrypt_string.decrypt(new int[]{1070, 70, 79, 64, 74, 66, 75, 105, 75, 90, 120,
					71, 74, 75, 65, 111, 74, 103, 64, 72, 65}), e);
			return new RouteResult<String>(null);
		}
	}

	protected abstract JSONObject buildViewJson(View view) throws JSONException;

	/**
	 * Wraps the flag under one fixed key, so true gives a one-field JSON string; if the put fails,
	 * the result is empty rather than an error.
	 */
	public RouteResult<String> buildBooleanResult(boolean b) {
		Logger2.logTag(TAG, decrypt_string.decrypt(new int[]{57513, 192, 218, 255, 192, 204, 222, 200, 203, 197, 204,
				137, 147, 137}) + b);
		JSONObject data = new JSONObject();
		String key = decrypt_string.decrypt(new int[]{51934, 168, 183, 187, 169, 191, 188, 178, 187});
		try {
			data.put(key, b);
		} catch (Exception e) {
			Logger2.logTag(TAG, decrypt_string.decrypt(new int[]{45115, 82, 72, 109, 82, 94, 76, 90, 89, 87, 94, 27,
					113, 104, 116, 117, 126, 67, 88, 94, 75, 79, 82, 84, 85, 27, 1, 27}) + e.getMessage());
			return new RouteResult<String>(null);
		}
		return new RouteResult<String>(data.toString());
	}

	/**
	 * Final, so subclasses cannot change the dispatch. Each test is written as
	 * constant.equals(source), so a null source falls through to the 1000 result instead of
	 * throwing.
	 */
	@Override
	public final RouteResult<String> handle(ActionContext context, RouteRequest routeRequest) {
		String source = routeRequest.getSource();
		Logger2.logTag(TAG, decrypt_string.decrypt(new int[]{39645, 181, 188, 179, 185, 177, 184, 156, 190, 169, 180,
				178, 179, 253, 231, 253}) + source);
		final View view = context.getView();
		if (decrypt_string.decrypt(new int[]{22653, 26, 24, 9, 43, 20, 25, 24, 18, 60, 25, 52, 19, 27, 18})
				.equals(source)) {
			return collectViewData(view);
		} else if (decrypt_string.decrypt(new int[]{61286, 9, 8, 37, 10, 15, 5, 13}).equals(source)) {
			return reportWithParams(view, routeRequest.getParams());
		} else if (decrypt_string.decrypt(new int[]{26130, 123, 97, 68, 123, 119, 101, 115, 112, 126, 119})
				.equals(source)) {
			return collectViewTree(view);
		} else if (decrypt_string.decrypt(new int[]{5831, 181, 162, 183, 171, 166, 190, 145, 174, 163, 162, 168})
				.equals(source)) {
			return collectData();
		} else {
			return new RouteResult<String>(1000, decrypt_string.decrypt(new int[]{59097, 140, 183, 170, 172, 169, 169,
					182, 171, 173, 188, 189, 249, 184, 186, 173, 176, 182, 183}));
		}

	}

}
