/*
 * Turns a URL's query string into a JSONObject of name-value pairs. The whole URL is
 * percent-decoded with a decoded charset name before the '?' is found. A decoded regex then
 * supplies the name as group 1 and the value as group 2 for each match. A URL without '?' gives an
 * empty object. Any exception, including one from a null url, returns whatever was collected up to
 * that point.
 */
package com.bytedance.sdk.component.url;

import com.common.decrypt_string;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class UrlQueryParser {
	
	public static JSONObject parse(String url) {
		JSONObject codeMap = new JSONObject();
		try {
			String decUrl = URLDecoder.decode(url, decrypt_string.decrypt(new int[]{39349, 224, 225, 243, 152, 141}));
			int index = decUrl.indexOf('?');
			if (index == -1) {
				return codeMap;
			}
			String queryStr = decUrl.substring(index + 1);
			Pattern pat = Pattern.compile(decrypt_string.decrypt(new int[]{26460, 116, 7, 2, 122, 97, 1, 119, 117, 97, 116, 0, 120, 0, 39, 7, 2, 33, 1, 119, 0, 33, 117}));
			Matcher matcher = pat.matcher(queryStr);
			while (matcher.find()) {
				// A repeated name keeps its last value, because put overwrites the earlier entry.
				codeMap.put(matcher.group(1), matcher.group(2));
			}
		} catch (Throwable e) {
			e.toString();
		}
		return codeMap;
	}
	
}
