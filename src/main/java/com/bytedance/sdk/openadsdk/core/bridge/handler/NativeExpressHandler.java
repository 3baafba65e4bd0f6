/*
 * Answers each bridge call by merging the parameters fixed at registration with the call's input
 * through AdJsonBuilder.mergeFilteredJson, and returns the merged object.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.common.decrypt_string;

import org.json.JSONObject;

public class NativeExpressHandler extends Handler2<JSONObject, JSONObject> {
	/**
	 * Set once at registration and reused for every call to this single registered handler.
	 */
	private JSONObject params;

	public NativeExpressHandler(JSONObject params) {
		this.params = params;
	}
	public static void register(RequestController requestController, JSONObject params) {
		NativeExpressHandler handler = new NativeExpressHandler(params);
		requestController.register(decrypt_string.decrypt(new int[]{10901, 242, 240, 225, 209, 244, 225, 244}), handler);
	}
	@Override
	public JSONObject handle(JSONObject inputParam, CallContext callContext) throws Exception {
		return com.bytedance.sdk.openadsdk.core.nativeexpress.payload.AdJsonBuilder.mergeFilteredJson(params, inputParam);
	}

}
