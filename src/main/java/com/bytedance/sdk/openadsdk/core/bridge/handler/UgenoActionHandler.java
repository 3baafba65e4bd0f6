/*
 * Triggers the action of a UgenoFeedView from a bridge call and reports whether it ran. The view
 * is held weakly, so once it is collected each call answers with false under the result key
 * instead of acting.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import android.util.Log;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.ugeno.feed.UgenoFeedView;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class UgenoActionHandler extends Handler2<JSONObject, JSONObject> {

	private AdHost adSession;
	/**
	 * Supplied by the caller of register; a null reference is treated the same as a collected
	 * view.
	 */
	private WeakReference<UgenoFeedView> viewRef;

	public UgenoActionHandler(AdHost adSession, WeakReference<UgenoFeedView> viewRef) {
		this.adSession = adSession;
		this.viewRef = viewRef;
	}



	public static void register(RequestController requestController, AdHost adHost, WeakReference<UgenoFeedView> viewRef) {

		UgenoActionHandler handler = new UgenoActionHandler(adHost, viewRef);

		requestController.register(decrypt_string.decrypt(new int[]{34526, 172, 187, 173, 171, 179, 187, 140, 187, 169, 191, 172, 186, 157, 177, 171, 176, 170, 154, 177, 169, 176}), handler);
	}


	@Override
	public JSONObject handle(JSONObject inputParam, CallContext callContext) throws Exception {


		// Logs at debug level on every call, before the view is checked.
		Log.d(decrypt_string.decrypt(new int[]{51178, 131, 132, 158, 143, 152, 139, 137, 158}), decrypt_string.decrypt(new int[]{1375, 54, 49, 41, 48, 52, 58, 101, 127, 45, 58, 44, 42, 50, 58, 13, 58, 40, 62, 45, 59, 28, 48, 42, 49, 43, 27, 48, 40, 49}));

		JSONObject resultObject = new JSONObject();
		String adKey = decrypt_string.decrypt(new int[]{54259, 128, 134, 144, 144, 150, 128, 128});


		UgenoFeedView feedView = viewRef == null ? null : viewRef.get();
		if (feedView == null) {
			resultObject.put(adKey, false);
			return resultObject;
		}


		feedView.performAction();


		// True only means performAction was called on a live view; its outcome is not inspected.
		resultObject.put(adKey, true);

		return resultObject;
	}
}
