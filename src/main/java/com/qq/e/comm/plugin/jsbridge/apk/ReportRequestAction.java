/*
 * Loads ads for a bridge request and answers asynchronously. handle parses the ad type from the
 * request's action name and builds AdRequestParams from the JSON params with buildAdRequest.
 * sendRequest then starts AdLoader.loadAd with a callback that replies OK with the ad JSON or
 * FAILED with the error code. Unknown types and null params are only logged and get no reply. Any
 * exception while building or sending produces an immediate FAILED reply.
 */
package com.qq.e.comm.plugin.jsbridge.apk;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adload2.AdLoader;
import com.qq.e.comm.plugin.adload2.AdResponse;
import com.qq.e.comm.plugin.error.AdError2;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.router.session.ActionResponse;
import com.qq.e.comm.plugin.router.session.RouteRequest;
import com.qq.e.comm.plugin.reporting.AdRequestInfo;
import com.qq.e.comm.plugin.reporting.AdRequestParams;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.reporting.RequestBuilder;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequestAction extends BaseHandler {

	private ReportRequestAction() {

	}

	/**
	 * optInt returns 0 for absent or non-numeric keys, so missing fields fall through to the
	 * defaults chosen below. The caller's placementId and a separate pos id field from params are
	 * stored side by side.
	 */
	private AdRequestParams buildAdRequest(AdType adType, JSONObject params, String placementId) {
		String posId = params.optString(decrypt_string.decrypt(new int[]{22521, 147, 138, 143, 156, 139}));
		JSONObject extObj = params.optJSONObject(decrypt_string.decrypt(new int[]{15241, 236, 241, 253, 251, 236,
				248}));
		int loadMaxCount = params.optInt(decrypt_string.decrypt(new int[]{43726, 175, 170, 190, 161, 189, 173, 161,
				187, 160, 186}));
		int viewWidth = params.optInt(decrypt_string.decrypt(new int[]{40344, 251, 247, 237, 246, 236}));
		int cacheTime = params.optInt(decrypt_string.decrypt(new int[]{29424, 128, 159, 131, 135}));
		int cacheCount = params.optInt(decrypt_string.decrypt(new int[]{35180, 28, 3, 31, 4}));
		AdRequestParams adRequestParams = new AdRequestParams();
		adRequestParams.setExtJson(extObj);
		// A missing, zero or negative count becomes 1; for example 3 stays 3, while -2 or an
		// absent field gives 1.
		adRequestParams.setAdCount(loadMaxCount <= 0 ? 1 : loadMaxCount);
		// A non-positive width is replaced by the ad type's default width.
		if (viewWidth <= 0) {
			viewWidth = adType.getDefaultWidth();
		}
		adRequestParams.setWidth(viewWidth);
		adRequestParams.setPlacementId(placementId);
		// The caller's cache settings are used only when both are positive. For example, time 30
		// with count 0 falls to the else branch. There, resolveSizeType for the screen width
		// supplies the duration from its width and the cache count from its height. If it returns
		// null, no duration is set and cacheCount keeps the caller's value, which may be 0 or
		// negative.
		if (cacheTime > 0 && cacheCount > 0) {
			adRequestParams.setDuration(cacheTime);
		} else {
			final AdRequestInfo info = RequestBuilder.resolveSizeType(adType, PluginManager.getInstance()
					.getPluginDirectory().getScreenWidth());
			if (info != null) {
				adRequestParams.setDuration(info.getWidth());
				cacheCount = info.getHeight();
			}
		}
		adRequestParams.setCacheSize(cacheCount);
		adRequestParams.setSort(2);
		adRequestParams.setConfig(adType);
		adRequestParams.setPosId(posId);
		return adRequestParams;
	}

	/**
	 * The callback captures actionContext and request, so the reply goes out whenever AdLoader
	 * invokes it, which may be after handle has returned.
	 */
	private void sendRequest(final ActionContext actionContext, final RouteRequest request,
	                         String placeMentID, AdRequestParams adRequestParams) throws JSONException {
		final AdType adType = adRequestParams.getConfig();
		AdLoader.LoadCallback loadCallback = new AdLoader.LoadCallback() {
			@Override
			public void onSuccess(final JSONObject jsonObject) {
				final ActionResponse.ResponseStatus responseStatus = ActionResponse.ResponseStatus.OK;
				final ActionResponse result = new ActionResponse(request, responseStatus,
				    jsonObject.toString());
				actionContext.getResponder().respond(result);
			}

			@Override
			public void onError(final AdError2 adError) {
				Map map = new HashMap();
				Integer errorCode = adError.getErrorCode();
				// The error code is placed in a one-entry map, which JSONObject(Map) turns into
				// the FAILED payload.
				map.put(decrypt_string.decrypt(new int[]{15993, 28, 11, 11, 22, 11, 58, 22, 29, 28}), errorCode);
				final JSONObject result = new JSONObject(map);
				final ActionResponse.ResponseStatus status = ActionResponse.ResponseStatus.FAILED;
				ActionResponse response = new ActionResponse(request, status, result);
				actionContext.getResponder().respond(response);
			}
		};
		AdLoader.loadAd(adRequestParams, new AdResponse(adType, placeMentID), loadCallback);
	}

	public static ReportRequestAction getInstance() {
		return InstanceHolder.instance;
	}

	@Override
	public String getActionName() {
		return decrypt_string.decrypt(new int[]{7314, 254, 253, 243, 246, 211, 214});
	}

	@Override
	public void handle(final ActionContext actionContext, final RouteRequest request) {
		// The ad type comes from the request's action, not its source as in the JsHandler
		// subclasses here; AdType.parse returning null means the action names no known type.
		String source = request.getAction();
		AdType adType = AdType.parse(source);
		if (adType == null) {
			Logger2.log(decrypt_string.decrypt(new int[]{17595, 215, 212, 218, 223, 250, 255, 155, 204, 210, 207, 211,
					155, 222, 201, 201, 212, 201, 155, 200, 222, 201, 205, 210, 216, 222, 147, 218, 223, 207, 194, 203,
					222, 146}) + source);
		} else {
			JSONObject param = request.getParams();
			if (param != null) {
				String placementKey = decrypt_string.decrypt(new int[]{59590, 182, 169, 181, 175, 162});
				try {
					// The value read here is used both as the placement id in the params and as
					// the id of the AdResponse passed to loadAd.
					String posId = param.optString(placementKey);
					AdRequestParams adRequestParams = buildAdRequest(adType, param, posId);
					sendRequest(actionContext, request, posId, adRequestParams);
				} catch (Throwable e) {
					Logger2.logError(decrypt_string.decrypt(new int[]{40526, 11, 54, 45, 43, 62, 58, 39, 33, 32, 110,
							33, 45, 45, 59, 60, 60, 43, 42, 110, 57, 38, 39, 34, 43, 110, 2, 33, 47, 42, 39, 32, 41,
							110, 15, 10, 98, 60, 43, 63, 59, 43, 61, 58, 115}) + request, e);
					actionContext.getResponder().respond(new ActionResponse(request,
							ActionResponse.ResponseStatus.FAILED,
							decrypt_string.decrypt(new int[]{36273, 244, 201, 210, 212, 193, 197, 216, 222, 223, 145,
									222, 210, 210, 196, 195, 195, 212, 213, 145, 198, 217, 212, 223, 145, 215, 212,
									197, 210, 217, 216, 223, 214, 145, 208, 213})));
				}
			} else {
				Logger2.log(decrypt_string.decrypt(new int[]{58903, 71, 118, 101, 118, 88, 117, 125, 55, 100, 127, 120,
						98, 123, 115, 55, 121, 120, 99, 55, 117, 114, 55, 121, 98, 123, 123, 55, 96, 127, 126, 123, 114,
						55, 123, 120, 118, 115, 86, 83}));
			}
		}
	}

	private static final class InstanceHolder {
		static final ReportRequestAction instance = new ReportRequestAction();
	}
}
