/*
 * Handles an asynchronous bridge call that passes a URL and an optional refresh flag, and has the
 * shared DeviceStatus singleton open that URL, preparing it first unless its state is 2. register
 * installs a factory, so each call gets its own handler with a weak reference to the host. onRun
 * checks the input and then either cancels or hands off to handleLiveRequest. Every path that does
 * not cancel ends in complete with a JSON status, either at once or from the LiveCallback. Any
 * status other than 1 is logged and shown as a long toast.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import android.widget.Toast;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.component.bridge.ResultTask;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.live.DeviceStatus;
import com.bytedance.sdk.openadsdk.core.live.callback.LiveCallback;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveFetchHandler extends ResultTask<JSONObject, JSONObject> {

	/**
	 * Held weakly so a pending call does not keep the host alive; onStop clears it.
	 */
	private WeakReference<AdHost> owner;

	public LiveFetchHandler(AdHost adHost) {
		owner = new WeakReference(adHost);
	}


	public static void register(RequestController requestController, final AdHost adHost) {
		Factory factory = new Factory() {
			@Override
			public ResultTask create() {
				// Builds a new instance for each task the factory creates, and all of them share
				// the same host.
				return new LiveFetchHandler(adHost);
			}
		};

		requestController.register(decrypt_string.decrypt(new int[]{28373, 184, 180, 185, 185, 129, 186, 165, 183, 180, 167, 150, 185, 188, 182, 190}), factory);
	}


	@Override
	protected void onRun(JSONObject inputParam, CallContext callContext) throws Exception {

		if (AdSdkManager.getInstance().isDebugEnabled()) {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(decrypt_string.decrypt(new int[]{53920, 251, 234, 243, 226, 141, 242, 229, 241, 253, 128, 205, 193, 204, 204, 244, 207, 208, 194, 193, 210, 227, 204, 201, 195, 203, 154, 128, 196, 193, 212, 193, 157}));
			stringBuilder.append(inputParam != null ? inputParam.toString() : decrypt_string.decrypt(new int[]{58105}));
			Logger2.debug(decrypt_string.decrypt(new int[]{41865, 196, 232, 229, 229, 221, 230, 249, 203, 232, 251, 202, 229, 224, 234, 226, 196, 236, 253, 225, 230, 237}), stringBuilder.toString());
		}

		// Null only after onStop has run; the method then returns without cancelling or
		// completing.
		if (owner == null) {
			return;
		}

		// A collected host or a missing input cancels the task instead of completing it, so the
		// caller gets no result object.
		if (owner.get() == null || inputParam == null) {
			this.cancel();
			return;
		}


		// optString yields an empty string when the key is absent, so a missing URL is also caught
		// by the isEmpty check below.
		String url = inputParam.optString(decrypt_string.decrypt(new int[]{21278, 109, 125, 118, 123, 115, 127}));
		if (url.isEmpty()) {
			this.cancel();
			return;
		}

		// Defaults to false when absent and is passed straight through to prepare.
		boolean refresh = inputParam.optBoolean(decrypt_string.decrypt(new int[]{43298, 81, 91, 76, 65, 125, 67, 87, 86, 74}), false);

		handleLiveRequest(url, refresh);
	}

	private void handleLiveRequest(final String url, boolean refresh) throws JSONException {
		final JSONObject result = new JSONObject();
		// State 2 skips preparation and opens the URL at once. Any other state goes through
		// prepare, where both its synchronous return and the later callback can finish the call.
		if(2 == DeviceStatus.getInstance().getState()) {
			fillStatus(url, result);
		} else {
			final int status = DeviceStatus.getInstance().prepare(new LiveCallback() {
				@Override
				protected void onResult(Object pluginStatus) {
					// Stays false unless pluginStatus is a Map holding a String under the key that parses
					// as an int. Every other case falls through to the -1 report.
					boolean completed = false;
					String statusJsonStr = decrypt_string.decrypt(new int[]{5127, 100, 104, 99, 98});
					String statusJsonData = decrypt_string.decrypt(new int[]{13540, 87916, 86951, 93653, 113089});
					if (pluginStatus instanceof Map && ((Map) pluginStatus).containsKey(statusJsonStr)) {
						Object data = ((Map) pluginStatus).get(statusJsonStr);
						if (data instanceof String) {
							try {
								int finalStatus = Integer.parseInt((String) data);
								if(finalStatus == 1) {
									// A callback status of 1 means opening can go ahead, so
									// fillStatus completes the call with the status that open
									// returns.
									fillStatus(url, result);
								} else {
									try {
										result.putOpt(statusJsonStr, finalStatus);
									} catch (JSONException e) {
									}
									showStatusToast(finalStatus,statusJsonData);
									complete(result);
								}
								completed = true;
							} catch (NumberFormatException ignored) { }
						}
					}

					if(!completed) {
						try {
							result.putOpt(statusJsonStr, -1);
						} catch (JSONException e) {
						}



						showStatusToast(-1,statusJsonData);
						complete(result);
					}
				}
			}, refresh);
			// prepare's immediate return is recorded. Only a return of 1 leaves the call open for
			// the callback; a return of 0, for example, is written into result, toasted and
			// completed right here.
			Integer statusInt = status;
			result.putOpt(decrypt_string.decrypt(new int[]{17906, 145, 157, 150, 151}), statusInt);
			if(status != 1) {
				showStatusToast(status, decrypt_string.decrypt(new int[]{29787, 71228, 130071, 71635, 70424, 77162, 129406}));
				complete(result);
			}
		}
	}

	private void fillStatus(String url, JSONObject result) {
		// The result is always completed, whether or not open returned 1; only values other than 1
		// raise the toast.
		final int status = DeviceStatus.getInstance().open(url);
		String statusJsonStr = decrypt_string.decrypt(new int[]{47722, 9, 5, 14, 15});
		try {
			result.putOpt(statusJsonStr, status);
		} catch (JSONException e) {
		}

		if(status != 1) {
			showStatusToast(status,decrypt_string.decrypt(new int[]{52553, 58, 42, 33, 44, 36, 40, 105, 83114, 109273, 103544, 82028}));
		}
		complete(result);
	}

	private void showStatusToast(int status, String desc) {
		StringBuffer stringBuffer = new StringBuffer();
		// The status and description go only to the info log; the toast text is fixed and includes
		// neither.
		stringBuffer.append(decrypt_string.decrypt(new int[]{13000, 171, 167, 172, 173, 232, 245, 232}) + status);
		stringBuffer.append(decrypt_string.decrypt(new int[]{62086, 170, 166, 235, 245, 225, 166, 187, 166}) + desc);
		Logger2.info(decrypt_string.decrypt(new int[]{36958, 19, 63, 50, 50, 10, 49, 46, 28, 63, 44, 29, 50, 55, 61, 53, 19, 59, 42, 54, 49, 58}), stringBuffer.toString());

		Toast.makeText(AppContext.getContext(), decrypt_string.decrypt(new int[]{8488, 95106, 95155, 95112, 110165, 93957, 122404, 109279, 88869, 95526, 94373, 109309}), Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onStop() {
		owner = null;
	}
}
