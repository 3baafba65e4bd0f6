/*
 * Caches the MD5 of the lowercased id from getDeviceId. While that id is empty, the initial
 * constant is returned and the lookup is retried on each call.
 */
package com.qq.e.comm.plugin.identity.cache;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.identity.IdProvider;
import com.qq.ads.comm.plugin.util.Md5Util;

public abstract class DigestIdProvider implements IdProvider {

	private String cachedId = decrypt_string.decrypt(new int[]{48945});

	@Override
	public String getId(Context context) {
		// Only recomputed while cachedId is empty; after the first non-empty digest, getDeviceId
		// is no longer called.
		if (TextUtils.isEmpty(cachedId)) {
			String deviceId = getDeviceId(context);
			if (!TextUtils.isEmpty(deviceId)) {
				cachedId = Md5Util.md5(deviceId.toLowerCase());
			}
		}
		return cachedId;
	}

}
