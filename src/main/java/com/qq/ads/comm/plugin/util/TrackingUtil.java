/*
 * Builds tracking strings that begin with a three-character prefix of flags followed by formatted
 * details, and reads the second and third characters back as flags. It also substitutes a device
 * id into URLs that contain a macro. The two thresholds are read once from plugin settings when
 * the class loads, with defaults 1 and 100.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.identity.provider.DeviceIdProvider;

import java.util.Random;

public class TrackingUtil {

	/**
	 * Seeded with the class-load time and shared by every buildMessage call.
	 */
	private static final Random random = new Random(System.currentTimeMillis());
	/**
	 * Read once in the static initialiser, so later changes to this setting are not seen while the
	 * class stays loaded.
	 */
	private static int firstThreshold = readConfigInt(decrypt_string.decrypt(new int[]{49505, 4, 25, 17, 0, 5, 62, 19, 4, 17, 14, 19, 21, 62, 18, 0, 12, 17, 13, 8, 15, 6, 62, 19, 0, 21, 4}), 1);
	private static int secondThreshold = readConfigInt(decrypt_string.decrypt(new int[]{7324, 255, 240, 247, 253, 248, 195, 238, 249, 236, 243, 238, 232, 195, 239, 253, 241, 236, 240, 245, 242, 251, 195, 238, 253, 232, 249}), 100);

	private static int readConfigInt(String key, int defVal) {
		return PluginManager.getInstance().getPluginSettings().getInt(key, defVal);
	}

	// 第2、3位字符分别按两个阈值随机生成标记
	public static String buildMessage(String key, String ext) {
		long time = System.currentTimeMillis();
		StringBuilder b = new StringBuilder();

		String info = String.format(decrypt_string.decrypt(new int[]{35215, 170, 252, 207, 170, 252, 172, 170, 235, 172, 170, 252}),
	            ext,
	            key,
	            time,
	            decrypt_string.decrypt(new int[]{37474, 6, 7, 20, 11, 6}));

		// mod is an integer from 0 to 99, and each flag character takes the first alternative when
		// mod is below its threshold. With the defaults 1 and 100, mod 0 selects it for both flags
		// and mod 1 to 99 only for the second. A threshold of 0 never selects it, and 100 or more
		// always does.
		int mod = (int) (random.nextDouble() * 100);
		b.append(decrypt_string.decrypt(new int[]{8109, 157})).append(mod < firstThreshold ? decrypt_string.decrypt(new int[]{40718, 63}) : decrypt_string.decrypt(new int[]{8109, 157}))
				.append(mod < secondThreshold ? decrypt_string.decrypt(new int[]{40718, 63}) : decrypt_string.decrypt(new int[]{8109, 157}))
				.append(info);
		return b.toString();
	}

	public static boolean isSecondFlagSet(String tracking) {
		// Needs more than three characters, so a bare three-character prefix gives false; index 2
		// is the third character.
		return tracking != null && tracking.length() > 3 && '1' == tracking.charAt(2);
	}

	public static boolean isFirstFlagSet(String tracking) {
		// Same length rule as isSecondFlagSet, but reads index 1, the second character.
		return tracking != null && tracking.length() > 3 && '1' == tracking.charAt(1);
	}

	public static String replaceMacro(String url) {
		if (!TextUtils.isEmpty(url)) {
			// Every occurrence of the macro is replaced, and a null device id becomes a fixed
			// fallback string. A null or empty url comes back unchanged, and a url without the
			// macro never queries the device id.
			final String macro = decrypt_string.decrypt(new int[]{25088, 100, 101, 118, 105, 100});
			if (url.contains(macro)) {
				String value = DeviceIdProvider.getDeviceId(PluginManager.getInstance().getAppContext());
				url = url.replace(macro, value == null ? decrypt_string.decrypt(new int[]{38690}) : value);
			}
		}
		return url;
	}
}
