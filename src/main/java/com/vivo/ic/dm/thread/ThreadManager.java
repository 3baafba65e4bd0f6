/*
 * Offers a shared thread pool and per-name handler threads for background work. A handler thread
 * is created on the first post under a name and registered in the handlers map. Its
 * AutoFinishHandler removes it after it has been idle long enough, so a later post under that name
 * starts a fresh thread. Creation and removal both lock the manager, so they never interleave.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.common.decrypt_string;
import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadManager {
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;

	private final ExecutorService executor;

	private ThreadManager() {
		final SynchronousQueue<Runnable> queue = new SynchronousQueue<Runnable>();
		// A SynchronousQueue holds no tasks, so each execute hands off to an idle thread or starts
		// a new one. With the maximum at Integer.MAX_VALUE, tasks start new threads rather than
		// wait.
		final ThreadPoolExecutor e = new ThreadPoolExecutor(//
				CORE_POOL_SIZE, MAX_THREADS //
				, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS //线程空闲 n 秒钟之后会自己销毁
				, queue, THREAD_FACTORY);
		// Lets even the four core threads end after 10 idle seconds, so an idle pool keeps no
		// threads.
		e.allowCoreThreadTimeOut(true);
		this.executor = e;
	}

	private static ThreadManager instance;

	/**
	 * Synchronized so that concurrent first calls build only one instance.
	 */
	public synchronized static ThreadManager getInstance() {
		if (instance == null) {
			instance = new ThreadManager();
		}
		return instance;
	}

	public ExecutorService getExecutor() {
		return this.executor;
	}

	private final ConcurrentHashMap<String, AutoFinishHandler> handlers = new ConcurrentHashMap<String, AutoFinishHandler>();

	private Handler getHandler(String name) {
		synchronized (this) {

			// Lookup and creation run under the same lock, so two callers using one name share one
			// thread.
			AutoFinishHandler handler = handlers.get(name);
			if (handler == null) { //判断 handler 是否存在
				VLog.d(decrypt_string.decrypt(new int[] {//
						34448, 198, 196, 248, 226, 245, 241, 244
				}), decrypt_string.decrypt(new int[] {//
						39351, 212, 197, 210, 214, 195, 210, 151, 223, 214, 217, 211, 219//
						, 210, 197, 151, 216, 209, 151//
				}) + name);
				//HandlerThread 继承自 Thread，自带 Looper
				final HandlerThread t = new BackgroundHandlerThread(name);
				t.start(); //开始运行线程
				// getLooper blocks until the started thread has prepared its looper, so the
				// handler is bound to a live looper.
				handler = new AutoFinishHandler(name, t.getLooper());
				handlers.put(name, handler);
			}
			return handler;
		}
	}

	void removeHandler(String name) {
		synchronized (this) {
			VLog.d(decrypt_string.decrypt(new int[] {//
					44140, 58, 56, 4, 30, 9, 13, 8
			}), decrypt_string.decrypt(new int[] {//
					11428, 197, 209, 208, 203, 132, 214, 193, 201, 203, 210, 193, 132 //
					, 204, 197, 202, 192, 200, 193, 214, 132, 208, 221, 212, 193//
					, 132
			}) + name);
			// Quitting the looper discards pending messages and lets the thread finish; a later
			// getHandler for this name builds a new thread.
			final Handler h = handlers.remove(name);
			if (h != null && h.getLooper() != null) {
				//退出线程内的消息队列
				h.getLooper().quit();
			}
		}
	}

	public void post2(Runnable runnable, String threadName) {
		//void post (Runnable r): 用来执行一个新任务
		getHandler(threadName).post(runnable);
	}

	public void postDelayed2(Runnable runnable, String threadName, long delayMillis) {
		getHandler(threadName).postDelayed(runnable, delayMillis);
	}

	/**
	 * Queued messages with the same what are removed first, so repeated calls keep only the latest
	 * task per what on that thread.
	 */
	public void postWhat(Runnable runnable, String threadName, int what) {
		final Handler handler = getHandler(threadName);

		{
			handler.removeMessages(what);
		}

		final Message message = Message.obtain(handler, runnable);
		message.what = what;
		message.sendToTarget();//message 压入 handler 队列
	}

	public void postDelayedWhat(Runnable runnable, String threadName, final int what, long delayMillis) {
		final Handler handler = getHandler(threadName);
		//先移除 handler 中相同 what 的 message , 再send
		handler.removeMessages(what);
		final Message message = Message.obtain(handler, runnable);
		message.what = what; //修改 message.what
		//handler将 message 压入队列
		handler.sendMessageDelayed(message, delayMillis);

	}

	public void execute(Runnable runnable) {
		//Executor(执行者)执行一个Runnable
		executor.execute(runnable);
	}

	private final static int CORE_POOL_SIZE = 4;
	private final static int MAX_THREADS = Integer.MAX_VALUE;
	private final static int KEEP_ALIVE_SECONDS = 10;

	//ThreadFactory 工厂模式，定制一个线程工厂
	private final static ThreadFactory THREAD_FACTORY = new ThreadFactory() {
		//计数器，原子操作，保证多线程环境安全
		private final AtomicInteger counter = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			// Pool threads are BackgroundThreads, so they follow lowPriority; the counter starts
			// at 1 and gives each thread a distinct numbered suffix.
			return new BackgroundThread(r, decrypt_string.decrypt(new int[] {//
							51246, 74, 65, 89, 64, 66, 65, 79, 74, 113, 90, 79, 93, 69, 14, 13
					}) + counter.getAndIncrement()
			);
		}

	};

	private static final String TAG = "VThread";

}
