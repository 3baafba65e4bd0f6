/*
 * Converts clock times to minutes since midnight and tests the current time against lists of
 * ranges. parseTimeRanges splits a string into intervals with one separator and each interval into
 * start and end with another. It parses both ends with parseMinuteOfDay and wraps them with
 * Range.of. isNowInRanges computes the current minute in a fixed time zone and reports whether any
 * range contains it, and dayStartMillis gives midnight shifted by a number of days.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

	/**
	 * 获得当前时间对应的分钟 00:00 取 00 ; 23:59 取 23 * 60 + 59 = 1439
	 */
	public static int currentMinuteOfDay() {
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int mins = c.get(Calendar.MINUTE);
		return hour * 60 + mins;
	}

	/**
	 * dayIncr 0 gives today's midnight, 1 tomorrow's and -1 yesterday's. The time zone is the
	 * default one, since the locale argument does not change the zone.
	 */
	public static long dayStartMillis(int dayIncr) {
		Calendar c = Calendar.getInstance(Locale.CHINA);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DATE, dayIncr);
		return c.getTimeInMillis();
	}

	/**
	 * 解析多个时间段，每段由起止时间组成
	 */
	public static List<Range> parseTimeRanges(String strTimeRanges) {
		List<Range> ranges = new ArrayList<Range>();
		if (TextUtils.isEmpty(strTimeRanges)) {
			return ranges;
		}
		// Null or empty input has already returned an empty list. Pieces that do not split into
		// exactly two parts are skipped without error.
		String[] interArr = strTimeRanges.split(decrypt_string.decrypt(new int[]{7152, 220}));
		if (interArr != null && interArr.length > 0) {
			for (String inter : interArr) {
				String[] startEndTimeArr = inter.split(decrypt_string.decrypt(new int[]{31879, 170}));
				if (startEndTimeArr.length == 2) {
					String strStart = startEndTimeArr[0];
					String strEnd = startEndTimeArr[1];
					try {
						// parseMinuteOfDay returns -1 instead of throwing on bad text, so such a
						// piece still reaches Range.of with -1. Only exceptions raised from there
						// on land in the catch below.
						int startTime = parseMinuteOfDay(strStart);
						int endTime = parseMinuteOfDay(strEnd);
						Range range = Range.of(startTime, endTime);
						Logger2.log(decrypt_string.decrypt(new int[]{59378, 147, 148, 148, 151, 145, 134, 210, 128, 147, 156, 149, 151, 210}) + range, new Object[0]);
						ranges.add(range);
					} catch (Exception e) {
						Logger2.log(decrypt_string.decrypt(new int[]{20914, 194, 211, 192, 193, 215, 146, 192, 211, 220, 213, 215, 146, 215, 192, 192, 221, 192}), e);
					}
				}
			}
		}
		return ranges;
	}

	public static boolean isNowInRanges(List<Range> ranges) {
		// Unlike currentMinuteOfDay, which uses the default zone, this reads hour and minute in
		// the zone given here; for example, 13:05 gives 13*60+5 = 785.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone(decrypt_string.decrypt(new int[]{54787, 68, 78, 87, 40, 59})));
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int mins = c.get(Calendar.MINUTE);
		int startMins = hour * 60 + mins;
		Logger2.log(decrypt_string.decrypt(new int[]{41441, 130, 148, 147, 147, 132, 143, 149, 193, 149, 136, 140, 132, 219, 193, 137, 142, 148, 147, 193, 220, 193, 196, 133, 205, 193, 140, 136, 143, 148, 149, 132, 193, 220, 193, 196, 133, 205, 193, 149, 136, 140, 132, 163, 152, 172, 136, 143, 148, 149, 132, 193, 220, 193, 196, 133}), hour, mins, startMins);
		boolean inRanges = false;
		// Stops at the first range that contains the minute, and an empty list gives false.
		for (Range range : ranges) {
			if (range.contains(startMins)) {
				inRanges = true;
				break;
			}
		}

		Logger2.log(decrypt_string.decrypt(new int[]{5171, 90, 64, 122, 93, 103, 90, 94, 86, 97, 82, 93, 84, 86, 19, 22, 81}), inRanges);

		return inRanges;
	}

	/**
	 * 将时、分两部分组成的字符串转换为当天的分钟数，失败返回 -1
	 */
	public static int parseMinuteOfDay(String time) {
		if (TextUtils.isEmpty(time)) {
			return -1;
		}
		String split = decrypt_string.decrypt(new int[]{55197, 167});
		int retVal = -1;
		try {
			String[] splits = time.split(split);
			// For example, parts "09" and "30" give 60*9+30 = 570. Any other part count, or a
			// non-numeric part (whose NumberFormatException is caught), gives -1. Values are not
			// range-checked, so "25" and "90" give 1590.
			if (splits.length == 2) {
				retVal = 60 * Integer.parseInt(splits[0]) + Integer.parseInt(splits[1]);
			}
		} catch (Exception e) {
			Logger2.log(decrypt_string.decrypt(new int[]{64672, 200, 207, 213, 210, 146, 205, 201, 206, 213, 212, 197}), e);
		}
		return retVal;
	}
}
