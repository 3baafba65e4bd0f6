/*
 * Turns camel-case names into lower snake case. toSnakeCaseTrimmed can first drop the leading
 * character, which is how field keys are derived from names like mUserId.
 */
package com.bytedance.sdk.component.url;

import android.text.TextUtils;

import com.common.decrypt_string;

public class CamelCaseUtils {
	
	/**
	 * 驼峰命名转成下划线命名
	 */
	public static String toSnakeCase(String name) {
		if (TextUtils.isEmpty(name)) {
			return decrypt_string.decrypt(new int[]{12299});
		}
		try {
			StringBuilder result = new StringBuilder();
			int length = name.length();

			// Only ASCII A to Z change: adding 32 gives the matching lowercase letter, and an
			// underscore goes first unless nothing has been written yet. So userId gives user_id
			// and URL gives u_r_l.
			for (int i = 0; i < length; i++) {
				char ch = name.charAt(i);
				// 是否大写字母
				if (ch >= 'A' && ch <= 'Z') {
					// 字符串前面有字母 都要添加下划线  A > _a
					if (result.length() > 0) {
						result.append('_');
					}
					// 转成小写
					result.append((char) (ch + 32));
				} else {
					result.append(ch);
				}
			}
			return result.toString();
		} catch (Throwable e) {}
		return decrypt_string.decrypt(new int[]{12299});
	}
	
	/**
	 * 驼峰转下划线，isGet 为 true 时先去掉首字符
	 */
	public static String toSnakeCaseTrimmed(String name, boolean isGet) {
		if (TextUtils.isEmpty(name)) {
			return decrypt_string.decrypt(new int[]{30521});
		}
		// With isGet true, getName becomes Name and then name.
		return toSnakeCase(isGet ? name.substring(1) : name);
	}
	
}
