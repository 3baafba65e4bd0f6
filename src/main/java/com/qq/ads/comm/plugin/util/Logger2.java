/*
 * Offers many logging entry points (plain, keyed, formatted, tagged and levelled), all with empty
 * bodies, so every call returns at once and writes nothing. The only method with a result,
 * getName, ignores its request and returns a fixed string. Callers such as AdInfoParser,
 * SdkInitializer and TimeUtil still evaluate their arguments before calling, including string
 * concatenation and toString, even though nothing is printed.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.http.HttpRequest;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Logger2 {

	static {
		new ReentrantReadWriteLock();
	}

	public static void log(String fmt, Object... args) {
	}

	public static void log(String txt) {
	}

	public static void log(String key, String txt) {
	}

	public static void log(String key, LogTag tag) {
	}

	/**
	 * Forwards to the three-argument log with a null Throwable, and that method's body is also
	 * empty.
	 */
	public static void warn(String key, String txt) {
		log(key, txt, (Throwable) null);
	}

	public static void warn(String fmt, String key, Object... args) {
	}

	public static void log(String tag, Throwable t) {
	}

	public static void log(String key, String fmt, Object... args) {
	}

	public static void log(String key, String txt, Throwable t) {
	}

	public static void debug(String key, String txt) {

	}

	public static void debug(String fmt, Object... args) {
	}

	public static void logFormat(String fmt, Object... args) {
	}

	public static void logFormat(String key, String fmt, Object... args) {
	}

	public static void logTagFormat(String key, String fmt, Object... args) {
	}

	public static void logError(String key, Object... args) {
	}

	public static void logTagError(String key, String txt, Throwable t) {
	}

	public static void logMessage(String txt) {
	}

	public static void logTag(String key, String txt) {
	}

	public static void logTagInfo(String key, String txt) {
	}

	public static void logWithTag(String key, String txt) {
	}

	public static void error(String key, String txt) {
	}

	public static void d(String key, Object... args) {
	}

	public static void i(String key, Object... args) {
	}

	public static void v(String key, Object... args) {
	}

	public static void w(String key, Object... args) {
	}

	public static void e(String key, Object... args) {
	}

	/**
	 * The argument is never read, so the same string comes back for any request, including null.
	 */
	public static String getName(HttpRequest mockRequest) {
		return decrypt_string.decrypt(new int[]{60898});
	}

	/**
	 * LogTag has no members and only serves as the parameter type of log(String, LogTag).
	 */
	public static class LogTag {
	}
}
