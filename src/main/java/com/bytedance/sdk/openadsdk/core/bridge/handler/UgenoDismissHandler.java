/*
 * Dismisses a UgenoFeedView from a bridge call and reports through one boolean field whether the
 * view was still there to dismiss. Registration builds one handler that keeps the view only
 * through the given weak reference.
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

public class UgenoDismissHandler extends Handler2<JSONObject, JSONObject> {

	private AdHost adSession;
	/**
	 * Either a null reference or one whose view has been collected yields false without calling
	 * dismiss.
	 */
	private WeakReference<UgenoFeedView> viewRef;

	public UgenoDismissHandler(AdHost adSession, WeakReference<UgenoFeedView> viewRef) {
		this.adSession = adSession;
		this.viewRef = viewRef;
	}



	public static void register(RequestController requestController, AdHost adHost, WeakReference<UgenoFeedView> viewRef) {

		UgenoDismissHandler handler = new UgenoDismissHandler(adHost, viewRef);

		requestController.register(decrypt_string.decrypt(new int[]{4144, 64, 81, 69, 67, 85, 98, 85, 71, 81, 66, 84, 115, 95, 69, 94, 68, 116, 95, 71, 94}), handler);
	}


	@Override
	public JSONObject handle(JSONObject inputParam, CallContext callContext) throws Exception {


		// Logged at debug level on each call, whatever state the view is in.
		Log.d(decrypt_string.decrypt(new int[]{22379, 2, 5, 31, 14, 25, 10, 8, 31}), decrypt_string.decrypt(new int[]{6588, 204, 221, 201, 207, 217, 238, 217, 203, 221, 206, 216, 255, 211, 201, 210, 200, 248, 211, 203, 210, 134, 156}));

		JSONObject resultObject = new JSONObject();
		String adKey = decrypt_string.decrypt(new int[]{44494, 189, 187, 173, 173, 171, 189, 189});


		UgenoFeedView feedView = viewRef == null ? null : viewRef.get();
		if (feedView == null) {
			resultObject.put(adKey, false);
			return resultObject;
		}


		// The flag is set to true only after dismiss returns; an exception from dismiss propagates
		// out of handle with no result.
		feedView.dismiss();


		resultObject.put(adKey, true);

		return resultObject;
	}
}
