/*
 * Turns a text value into a PorterDuffXfermode. findModeIndex reads the text either as a number or
 * as a name looked up in MODE_NAMES, and createXfermode maps that index through a fixed switch to
 * one of twelve PorterDuff modes. A null or unrecognised name yields index 6, which maps to
 * DST_IN.
 */
package com.zk.adengine.lk_util;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.common.decrypt_string;

public class XfermodeUtil {
	/**
	 * Position is meaningful: each entry's index is the case number createXfermode switches on, so
	 * reordering or inserting names changes which mode a name selects.
	 */
	private static String[] MODE_NAMES = {decrypt_string.decrypt(new int[]{53373, 30, 17, 24, 28, 15}), decrypt_string.decrypt(new int[]{13426, 1, 0, 17}), decrypt_string.decrypt(new int[]{42542, 74, 93, 90}), decrypt_string.decrypt(new int[]{54452, 199, 198, 215, 235, 219, 194, 209, 198}), decrypt_string.decrypt(new int[]{59007, 27, 12, 11, 32, 16, 9, 26, 13}), decrypt_string.decrypt(new int[]{15799, 196, 197, 212, 232, 222, 217}), decrypt_string.decrypt(new int[]{22991, 171, 188, 187, 144, 166, 161}), decrypt_string.decrypt(new int[]{42727, 148, 149, 132, 184, 136, 146, 147}), decrypt_string.decrypt(new int[]{60379, 191, 168, 175, 132, 180, 174, 175}), decrypt_string.decrypt(new int[]{2666, 25, 24, 9, 53, 11, 30, 5, 26}), decrypt_string.decrypt(new int[]{55104, 36, 51, 52, 31, 33, 52, 47, 48}), decrypt_string.decrypt(new int[]{22816, 88, 79, 82})};
	public static PorterDuffXfermode createXfermode(String name) {
		int index = findModeIndex(name);
		PorterDuff.Mode mode;
		switch (index) {
			case 0:
				mode = PorterDuff.Mode.CLEAR;
				break;
			case 1: 
				mode = PorterDuff.Mode.SRC;
				break;
			case 2: 
				mode = PorterDuff.Mode.DST;
				break;
			case 3: 
				mode = PorterDuff.Mode.SRC_OVER;
				break;
			case 4: 
				mode = PorterDuff.Mode.DST_OVER;
				break;
			case 5: 
				mode = PorterDuff.Mode.SRC_IN;
				break;
			case 6: 
				mode = PorterDuff.Mode.DST_IN;
				break;
			case 7: 
				mode = PorterDuff.Mode.SRC_OUT;
				break;
			case 8: 
				mode = PorterDuff.Mode.DST_OUT;
				break;
			case 9: 
				mode = PorterDuff.Mode.SRC_ATOP;
				break;
			case 10: 
				mode = PorterDuff.Mode.DST_ATOP;
				break;
			case 11:
				mode = PorterDuff.Mode.XOR;
				break;
			default:
				// findModeIndex does not range-check numeric input, so text such as "12" or "-1"
				// reaches this branch and throws.
				throw new ArrayIndexOutOfBoundsException(index);
		}
		return new PorterDuffXfermode(mode);
	}
	// Accepts either a numeric mode index or one of the mode names; falls back to index 6
	private static int findModeIndex(String name) {
		int index = 6;
		if (name == null) {
			return index;
		}
		try {
			// The cast truncates toward zero, so "3.7" gives 3 (SRC_OVER). Text that Float rejects
			// falls through to the name lookup below.
			return (int) Float.parseFloat(name);
		}
		catch (Exception exception) {
			// Names are compared with equals, so matching is exact and case-sensitive.
			for (int i = 0; i < MODE_NAMES.length; i++) {
				if (MODE_NAMES[i].equals(name)) {
					return i;
				}
			}
			return index;
		}
	}
}
