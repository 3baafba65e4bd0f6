/*
 * A Thread subclass that, when the static lowPriority flag is set, lowers its own priority to the
 * background level at the start of run and then runs its target. Its constructors only pass their
 * arguments through to Thread.
 */
package com.vivo.ic.dm.thread;

import com.common.decrypt_string;
import com.vivo.ic.VLog;

public class BackgroundThread extends Thread {

	public BackgroundThread() {
		super();
	}

	public BackgroundThread(Runnable target) {
		super(target);
	}

	public BackgroundThread(ThreadGroup group, Runnable target) {
		super(group, target);
	}

	public BackgroundThread(String name) {
		super(name);
	}

	public BackgroundThread(ThreadGroup group, String name) {
		super(group, name);
	}

	public BackgroundThread(Runnable target, String name) {
		super(target, name);
	}

	public BackgroundThread(ThreadGroup group, Runnable target, String name) {
		super(group, target, name);
	}

	public BackgroundThread(ThreadGroup group, Runnable target, String name, long stackSize) {
		super(group, target, name, stackSize);
	}

	@Override
	public void run() {
		if (lowPriority) {
			try {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			} catch (Exception e) {
				VLog.i(decrypt_string.decrypt(new int[] {//
						13401, 27, 56, 58, 50, 62, 43, 54, 44, 55, 61, 13, 49, 43, 60, 56, 61
				}), decrypt_string.decrypt(new int[] {//
						33882, 41, 63, 46, 14, 50, 40, 63, 59, 62, 10, 40, 51, 53//
						, 40, 51, 46, 35, 122, 28, 59, 51, 54, 122
				}) + e.getMessage());
			}
		}
		super.run();
	}

	/**
	 * Read when run begins here, and at construction by BackgroundHandlerThread, so it affects
	 * only threads started or built after it is set.
	 */
	public static boolean lowPriority = false;

	private static final String TAG = "BackgroundThread";
}
