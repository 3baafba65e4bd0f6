/*
 * Mutes or unmutes the weakly held ad host on a bridge call, and pauses its video controller when
 * muting. A single handler instance is registered and reused for every call.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.ad.AdVideoController;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class MuteToggleHandler extends Handler2<JSONObject, JSONObject> {


	private WeakReference<AdHost> adRef;

	public static void register(RequestController requestController, AdHost adHost) {
		MuteToggleHandler handler = new MuteToggleHandler(adHost);
		requestController.register(decrypt_string.decrypt(new int[]{44410, 8, 31, 20, 30, 31, 8, 37, 24, 15, 14, 14, 21, 20}), handler);
	}

	public MuteToggleHandler(AdHost adHost) {
		adRef = new WeakReference(adHost);
	}


	@Override
	public JSONObject handle(JSONObject inputParam, CallContext callContext) throws Exception {

		// When the host is gone, an empty JSON object is returned; every other path returns null.
		if (adRef == null || adRef.get()==null) {
			return new JSONObject();
		}

		if (adRef == null || adRef.get()==null) {
			return null;
		}

		String flag = decrypt_string.decrypt(new int[]{20490, 99, 121, 85, 110, 99, 120, 111, 105, 126, 85, 110, 101, 125, 100, 102, 101, 107, 110});

		boolean isMute = false;
		try {
			// getBoolean throws on a missing or non-boolean value, and a null input throws too;
			// the catch below swallows these, so such calls change nothing.
			isMute = inputParam.getBoolean(flag);

			if (isMute) {

				adRef.get().setMute(true);



				AdVideoController controller = adRef.get().getVideoController();
				if (controller != null) {
					controller.pause();
				}
			} else {
				adRef.get().setMute(false);
			}
		} catch (Throwable ignored) {
		}
		return null;
	}
}
