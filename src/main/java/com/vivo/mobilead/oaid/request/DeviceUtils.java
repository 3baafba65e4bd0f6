/*
 * Static device checks that compare Build.MANUFACTURER, Build.BRAND or Build.DISPLAY against fixed
 * strings from decrypt_string.decrypt, or test whether a system property reads as non-empty. Every
 * property read goes through getSystemProperty, which finds the value by reflection, sends
 * failures to LogUtil2.logDebug and never throws. The methods share no state and can be called in
 * any order. Brand comparisons ignore case.
 */
package com.vivo.mobilead.oaid.request;

import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.lang.reflect.Method;

public final class DeviceUtils {

	/**
	 * Loads a class and a method taking two Strings, both named by decoded strings, then invokes
	 * the method with key and def. Any Throwable from loading, lookup or the call is caught. Both
	 * a failure and a null result return the decoded fallback string rather than def.
	 */
	public static String getSystemProperty(String key, String def) {
		Class<?> clazz = null;
		String value = null;
		try {
			clazz = Class.forName(decrypt_string.decrypt(new int[]{5116, 157, 146, 152, 142, 147, 149, 152, 210, 147, 143, 210, 175, 133, 143, 136, 153, 145, 172, 142, 147, 140, 153, 142, 136, 149, 153, 143}));
			Method get = clazz.getMethod(decrypt_string.decrypt(new int[]{3362, 69, 71, 86}), new Class<?>[] { String.class, String.class });
			value = (String) get.invoke(clazz, key, def);
		} catch (Throwable e) {
			// This line only appears when LogUtil2 logging is enabled, and the throwable's
			// toString is appended to it.
			LogUtil2.logDebug(decrypt_string.decrypt(new int[]{32068, 23, 61, 55, 48, 33, 41, 100, 52, 54, 43, 52, 33, 54, 48, 61, 100, 45, 42, 50, 43, 47, 33, 100, 33, 54, 54, 43, 54, 126, 100}) + e);
		}
		return value == null ? decrypt_string.decrypt(new int[]{4865}) : value;
	}
	
	/**
	 * True when either the manufacturer or the brand equals the same decoded name, ignoring case.
	 */
	public static boolean isBrandMatchA() {
		return Build.MANUFACTURER.equalsIgnoreCase(decrypt_string.decrypt(new int[]{1586, 112, 126, 115, 113, 121, 97, 122, 115, 96, 121})) || Build.BRAND.equalsIgnoreCase(decrypt_string.decrypt(new int[]{1586, 112, 126, 115, 113, 121, 97, 122, 115, 96, 121}));
	}

	/**
	 * True only when getSystemProperty returns non-empty text, whether that text is the property
	 * value, the passed default or the fallback after a failure.
	 */
	public static boolean hasSystemIdProperty() {
		return !TextUtils.isEmpty(getSystemProperty(decrypt_string.decrypt(new int[]{43694, 220, 193, 128, 204, 219, 199, 194, 202, 128, 216, 203, 220, 221, 199, 193, 192, 128, 203, 195, 219, 199}), decrypt_string.decrypt(new int[]{36961})));
	}
	
	/**
	 * Matches the manufacturer or brand against one name, or the brand alone against a second
	 * name.
	 */
	public static boolean isBrandMatchB() {
		return Build.MANUFACTURER.equalsIgnoreCase(decrypt_string.decrypt(new int[]{61286, 46, 51, 39, 49, 35, 47})) || Build.BRAND.equalsIgnoreCase(decrypt_string.decrypt(new int[]{61286, 46, 51, 39, 49, 35, 47})) || Build.BRAND.equalsIgnoreCase(decrypt_string.decrypt(new int[]{24595, 91, 92, 93, 92, 65}));
	}

	public static boolean isBrandMatchC() {
		return Build.MANUFACTURER.equalsIgnoreCase(decrypt_string.decrypt(new int[]{5732, 40, 33, 42, 43, 50, 43})) || Build.BRAND.equalsIgnoreCase(decrypt_string.decrypt(new int[]{5732, 40, 33, 42, 43, 50, 43})) || Build.BRAND.equalsIgnoreCase(decrypt_string.decrypt(new int[]{24561, 171, 164, 186}));
	}

	/**
	 * Besides the manufacturer and brand, this checks whether the upper-cased Build.DISPLAY
	 * contains a decoded marker, and a matching build string is enough on its own.
	 */
	public static boolean isBrandMatchD() {
		return Build.MANUFACTURER.equalsIgnoreCase(decrypt_string.decrypt(new int[]{43804, 81, 89, 85, 70, 73})) || Build.BRAND.equalsIgnoreCase(decrypt_string.decrypt(new int[]{43804, 81, 89, 85, 70, 73})) || Build.DISPLAY.toUpperCase().contains(decrypt_string.decrypt(new int[]{27480, 30, 20, 1, 21, 29}));
	}

	/**
	 * Same non-empty test as hasSystemIdProperty, on a different decoded key and default.
	 */
	public static boolean hasVendorIdProperty() {
		return !TextUtils.isEmpty(getSystemProperty(decrypt_string.decrypt(new int[]{28239, 61, 32, 97, 34, 38, 58, 38, 97, 58, 38, 97, 57, 42, 61, 60, 38, 32, 33, 97, 33, 46, 34, 42}), decrypt_string.decrypt(new int[]{62662})));
	}

	public static boolean isBrandMatchE() {
		return Build.MANUFACTURER.equalsIgnoreCase(decrypt_string.decrypt(new int[]{57691, 22, 20, 15, 20, 23, 20, 9, 26})) || Build.BRAND.equalsIgnoreCase(decrypt_string.decrypt(new int[]{57691, 22, 20, 15, 20, 23, 20, 9, 26}));
	}
	
	public static boolean isBrandMatchF() {
		return Build.MANUFACTURER.equalsIgnoreCase(decrypt_string.decrypt(new int[]{12517, 171, 176, 167, 172, 164})) || Build.BRAND.equalsIgnoreCase(decrypt_string.decrypt(new int[]{12517, 171, 176, 167, 172, 164}));
	}
	
	public static boolean isBrandMatchG() {
		return Build.MANUFACTURER.equalsIgnoreCase(decrypt_string.decrypt(new int[]{19194, 181, 180, 191, 170, 182, 175, 169})) || Build.BRAND.equalsIgnoreCase(decrypt_string.decrypt(new int[]{19194, 181, 180, 191, 170, 182, 175, 169}));
	}
	
	/**
	 * Three brand tests and a property test are joined by ||, so evaluation stops at the first
	 * match and the property is read only when no brand matches.
	 */
	public static boolean isBrandOrHasProperty() {
		return Build.MANUFACTURER.equalsIgnoreCase(decrypt_string.decrypt(new int[]{31195, 148, 139, 139, 148})) || Build.BRAND.equalsIgnoreCase(decrypt_string.decrypt(new int[]{31195, 148, 139, 139, 148})) || Build.BRAND.equalsIgnoreCase(decrypt_string.decrypt(new int[]{36209, 35, 52, 48, 61, 60, 52})) || !TextUtils.isEmpty(getSystemProperty(decrypt_string.decrypt(new int[]{44568, 106, 119, 54, 122, 109, 113, 116, 124, 54, 110, 125, 106, 107, 113, 119, 118, 54, 119, 104, 104, 119, 106, 119, 117}), decrypt_string.decrypt(new int[]{52485})));
	}

	public static boolean isBrandMatchH() {
		return Build.MANUFACTURER.equalsIgnoreCase(decrypt_string.decrypt(new int[]{54417, 194, 208, 220, 194, 196, 223, 214})) || Build.BRAND.equalsIgnoreCase(decrypt_string.decrypt(new int[]{54417, 194, 208, 220, 194, 196, 223, 214}));
	}
	
	/**
	 * The empty check guards the toLowerCase calls below against a null or empty manufacturer. A
	 * match here is a substring anywhere or a prefix, unlike the exact comparisons elsewhere.
	 */
	public static boolean isBrandPrefixMatch() {
		if (TextUtils.isEmpty(Build.MANUFACTURER)) return false;
		return Build.MANUFACTURER.toLowerCase().contains(decrypt_string.decrypt(new int[]{53357, 15, 15, 6})) || Build.MANUFACTURER.toLowerCase().startsWith(decrypt_string.decrypt(new int[]{14167, 33, 62, 33, 56}));
	}

	/**
	 * A two-field name match plus a brand-only alternative, as in isBrandMatchB.
	 */
	public static boolean isBrandMatchI() {
		return Build.MANUFACTURER.equalsIgnoreCase(decrypt_string.decrypt(new int[]{51303, 63, 46, 38, 40, 42, 46})) || Build.BRAND.equalsIgnoreCase(decrypt_string.decrypt(new int[]{51303, 63, 46, 38, 40, 42, 46})) || Build.BRAND.equalsIgnoreCase(decrypt_string.decrypt(new int[]{63655, 245, 226, 227, 234, 238}));
	}
	
	public static boolean isBrandMatchJ() {
		return Build.MANUFACTURER.equalsIgnoreCase(decrypt_string.decrypt(new int[]{25117, 92, 78, 72, 78})) || Build.BRAND.equalsIgnoreCase(decrypt_string.decrypt(new int[]{25117, 92, 78, 72, 78}));
	}

}
