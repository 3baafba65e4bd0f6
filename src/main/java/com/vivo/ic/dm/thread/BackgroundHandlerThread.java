/*
 * Creates handler threads whose priority follows the shared low-priority flag. The name-only
 * constructor reads BackgroundThread.lowPriority, logs it with the thread name, and picks
 * background or default priority. The two-argument constructor uses the given priority and ignores
 * the flag.
 */
package com.vivo.ic.dm.thread;

import android.os.HandlerThread;
import android.os.Process;

import com.common.decrypt_string;
import com.vivo.ic.VLog;

public class BackgroundHandlerThread extends HandlerThread {
	public BackgroundHandlerThread(String name) {
		super(name, checkPriority(name) ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
	}

	/**
	 * The flag is read at construction, so changing it later does not affect threads already
	 * built.
	 */
	private static boolean checkPriority(String name) {
		boolean bg = BackgroundThread.lowPriority;
		String msg = decrypt_string.decrypt(new int[] {//
				48834, 183, 177, 167, 128, 163, 161, 169, 165, 176, 173, 183, 172, //
				166, 146, 176, 171, 173, 176, 171, 182, 187, 248
		}) + bg + decrypt_string.decrypt(new int[] {//
				22919, 171, 233, 230, 234, 226, 186
		}) + name;
		VLog.d(decrypt_string.decrypt(new int[] {//
				53530, 88, 123, 121, 113, 125, 104, 117, 111, 116, 126, 82, 123, 116, //
				126, 118, 127, 104, 78, 114, 104, 127, 123, 126
		}), msg);
		return bg;
	}

	public BackgroundHandlerThread(String name, int priority) {
		super(name, priority);
	}

	private static final String TAG = "BackgroundHandlerThread";
}
