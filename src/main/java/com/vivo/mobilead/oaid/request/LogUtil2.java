/*
 * Debug logger gated by the static enabled flag. When the flag is on, it sends the message's
 * toString to VADLog.d under a decoded tag, with a decoded placeholder in place of null.
 */
package com.vivo.mobilead.oaid.request;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;

public final class LogUtil2 {

	private static boolean enabled = false;

	public static void logDebug(Object msg) {
		if (!enabled) {
			return;
		}
		if (msg == null) {
			msg = decrypt_string.decrypt(new int[]{32048, 12, 94, 69, 92, 92, 14});
		}
		VADLog.d(decrypt_string.decrypt(new int[]{11375, 32, 46, 38, 43}), msg.toString());
	}

}
