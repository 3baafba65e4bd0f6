/*
 * Opens TTDelegateActivity from a bridge call that supplies a URL and an optional source string.
 * The context and ad model are captured at registration in one reused handler. Each call reads
 * both strings, skips the launch when the URL is empty, and always returns null to the caller.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import org.json.JSONObject;

public class OpenDelegateActivityHandler extends Handler2<JSONObject, JSONObject> {

	private Context context;
	private AdModel info;

	public OpenDelegateActivityHandler(Context context, AdModel info) {
		this.context = context;
		this.info = info;
	}


	public static void register(RequestController requestController, Context context, AdModel info) {

		OpenDelegateActivityHandler handler = new OpenDelegateActivityHandler(context, info);

		requestController.register(decrypt_string.decrypt(new int[]{57586, 157, 130, 151, 156, 188, 151, 133, 177, 157, 159, 159, 157, 156, 165, 151, 144, 162, 147, 149, 151}), handler);
	}



	@Override
	public JSONObject handle(JSONObject inputParam, CallContext callContext) throws Exception {

		try {
			// optString gives an empty string for a missing key, so absent and empty URLs are
			// treated alike and nothing is started.
			String url = inputParam.optString(decrypt_string.decrypt(new int[]{57313, 150, 132, 131, 190, 148, 147, 141}));
			String source = inputParam.optString(decrypt_string.decrypt(new int[]{16344, 175, 189, 186, 135, 172, 177, 172, 180, 189}));

			if (TextUtils.isEmpty(url)) {
				return null;
			}


			// A missing source is replaced by a fixed fallback value, so the delegate always receives a
			// non-empty source.
			if (TextUtils.isEmpty(source)) {
				source = decrypt_string.decrypt(new int[]{29581});
			}


			// Extras are passed as null, so only the URL and source reach the delegate.
			TTDelegateActivity.startWithExtras(context, url, source, null);
		} catch (Throwable e) {
			// Any failure, a null input included, is only logged with its message; the caller
			// still gets null.
			String errorMsg = decrypt_string.decrypt(new int[]{35396, 41, 33, 48, 44, 43, 32, 126}) + e.getMessage();
			Logger2.error(decrypt_string.decrypt(new int[]{53993, 166, 153, 140, 135, 167, 140, 158, 190, 140, 139, 185, 136, 142, 140, 164, 140, 157, 129, 134, 141}), errorMsg);
		}

		return null;
	}
}
