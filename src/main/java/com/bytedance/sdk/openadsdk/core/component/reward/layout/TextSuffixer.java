/*
 * Adds a configured value to a text whenever the text contains one of the configured keys. This
 * happens only while Logger2 is enabled; otherwise the text comes back unchanged. The keys and the
 * value come from the SDK settings through MapConfig.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.layout;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.config.MapConfig;
import com.common.decrypt_string;

public class TextSuffixer {

	public static String appendSuffix(String text) {
		if (!Logger2.isEnabled()) {
			return text;
		}

		String result = text;

		if (TextUtils.isEmpty(result)) {
			return result;
		}

		MapConfig config = new MapConfig(AdSdkManager.getInstance().getSettings());

		// For every configured key found in the text, append the configured value after a separator
		StringBuilder builder = new StringBuilder(result);
		// Each check looks at the text including earlier appends, so one key can be matched
		// because of an earlier appended value. Example: two matching keys append the value twice.
		// The second time uses the other separator, because the first separator is already in the
		// text by then.
		for (String key : config.getEntries()) {
			if (builder.toString().contains(key)) {
				if (builder.toString().contains(decrypt_string.decrypt(new int[]{6042, 165}))) {
					builder.append(decrypt_string.decrypt(new int[]{61248, 102})).append(config.getValue());
				} else {
					builder.append(decrypt_string.decrypt(new int[]{6042, 165})).append(config.getValue());
				}
			}
		}
		result = builder.toString();

		return result;
	}

}
