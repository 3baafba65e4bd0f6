/*
 * Runs tasks on one shared handler thread that the static initializer starts. A message's arg1
 * carries the requested priority, which the handler applies only around that message's dispatch
 * and then restores.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.common.decrypt_string;

public class BackgroundPoster {
	/**
	 * 回调接口
	 */
	public static interface Callback2 {
		void onResult(Object result);
	}

	/**
	 * Drops any still-queued message with the same what before posting, so only the newest task
	 * per what remains. A what of 0 also matches tasks from the other post methods, which leave
	 * what at 0.
	 */
	public static void postReplacing(int what, Runnable callback) {
		handler.removeMessages(what);
		final Message message = Message.obtain(handler, callback);
		message.what = what;
		message.sendToTarget();
	}


	public static void postDefault(Runnable runnable) {
		postDelayedAtPriority(runnable, 0, Thread.NORM_PRIORITY);
	}

	public static void postAtPriority(Runnable runnable, int priority) {
		postDelayedAtPriority(runnable, 0, priority);
	}

	public static void postDelayedAtPriority(Runnable callback, long delayMillis, int priority) {
		// The priority applies to the shared thread only while this task runs.
		// Thread.setPriority accepts only 1 to 10.
		// When called on the poster thread itself, the callback runs at once and delayMillis is
		// ignored.
		if (thread.getThreadId() == Process.myTid()) {
			final int previous = Process.getThreadPriority(Process.myTid());
			thread.setPriority(priority);
			try {
				callback.run();
			} finally {
				Process.setThreadPriority(previous);
			}
		} else {
			//delayMillis 单位 ms
			final Message message = Message.obtain(handler, callback);
			message.arg1 = priority;
			handler.sendMessageDelayed(message, delayMillis);
		}
	}

	public static void cancel(Runnable callback) {
		handler.removeCallbacks(callback);
	}

	private static HandlerThread thread;
	private static Handler handler;

	static {
		thread = new BackgroundHandlerThread(decrypt_string.decrypt(new int[] {//
				10168, 220, 215, 207, 214, 212, 215, 217, 220, 231, 207, 215
				, 202, 211, 221, 202, 231, 204, 208, 202, 221, 217, 220
		}));
		thread.start();
		handler = new Handler(thread.getLooper()) {
			@Override
			public void dispatchMessage(Message msg) {
				// Messages from postReplacing keep arg1 at 0 and run with no priority change.
				if (msg.arg1 == 0) {
					super.dispatchMessage(msg);
					return;
				}
				// The current priority is saved first and restored in finally, so a throwing task
				// does not leave the shared thread at the task's priority.
				final int previous = Process.getThreadPriority(Process.myTid());
				thread.setPriority(msg.arg1);
				try {
					super.dispatchMessage(msg);
				} finally {
					Process.setThreadPriority(previous);
				}
			}
		};
	}
}
