/*
 * Answers a bridge call with a status object saying whether the web view can be used. handle logs
 * the call and delegates to buildStatus. buildStatus checks that the SDK is enabled for the
 * application context and that a web view was supplied. If so, it reports 0 and applies the SDK's
 * web configuration to the view; otherwise it reports -1.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import org.json.JSONObject;

public class WebViewInfoHandler extends Handler2<JSONObject, JSONObject> {
	private SSWebView webView;

	private String url;


	public static void register(RequestController requestController, SSWebView webView, String url) {
		WebViewInfoHandler handler = new WebViewInfoHandler(webView, url);
		requestController.register(decrypt_string.decrypt(new int[]{28131, 144, 151, 130, 145, 151, 188, 151, 148, 138, 144, 151, 188, 140, 129, 144, 134, 145, 149, 134, 145}), handler);
	}

	@Override
	public JSONObject handle(JSONObject inputParam, CallContext callContext) throws Exception {

		Logger2.debug(decrypt_string.decrypt(new int[]{62172, 157, 184, 184, 136, 171, 181, 175, 168, 145, 185, 168, 180, 179, 184}),
				decrypt_string.decrypt(new int[]{59235, 34, 7, 7, 55, 20, 10, 16, 23, 46, 6, 23, 11, 12, 7, 67, 10, 13, 21, 12, 8, 6}));

		return buildStatus();
	}

	public WebViewInfoHandler(SSWebView webView, String url) {
		this.webView = webView;
		this.url = url;
	}

	public JSONObject buildStatus() {
		final JSONObject statusJson = new JSONObject();

		String rvPreStatus = decrypt_string.decrypt(new int[]{42817, 34, 46, 37, 36, 12, 50, 38});
		String statusJsonStr = decrypt_string.decrypt(new int[]{49856, 163, 175, 164, 165});
		try {
			// Both conditions must hold, so a null web view alone is enough to report -1.
			if (AdSdkManager.getInstance().isEnabled(AppContext.getContext()) && webView != null) {
				statusJson.put(statusJsonStr, 0);
				statusJson.put(rvPreStatus, decrypt_string.decrypt(new int[]{44650, 25, 31, 9, 9, 15, 25, 25}));
				// Runs after both fields are written, so if applyConfig throws, the swallowed
				// exception still leaves a result reporting 0.
				webView.applyConfig(2, AdSdkManager.getInstance().getWebConfig());
			} else {
				statusJson.put(statusJsonStr, -1);
				statusJson.put(rvPreStatus, decrypt_string.decrypt(new int[]{27766, 3, 24, 23, 0, 23, 31, 26, 23, 20, 26, 19}));
			}
		} catch (Throwable ignored) {
		}

		return statusJson;
	}

}
