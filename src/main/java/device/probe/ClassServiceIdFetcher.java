/*
 * Binds to a service named by a decoded package and class, waits on a queue for the connected
 * binder, wraps it in RemoteTokenProxy, reads one token and hands it to the callback, then
 * unbinds. The ServiceConnection is the producer and fetch is the consumer. Android delivers
 * onServiceConnected on the main thread, so fetch has to run off that thread or take would wait
 * for a callback that cannot arrive.
 */
package device.probe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.common.decrypt_string;

import java.util.concurrent.LinkedBlockingQueue;

public class ClassServiceIdFetcher {
	/**
	 * Carries each connected binder, already wrapped, from the connection callback to fetch; offer
	 * drops the proxy if 1024 are already waiting.
	 */
	final LinkedBlockingQueue<RemoteTokenProxy> services = new LinkedBlockingQueue<RemoteTokenProxy>(1024);
	ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			services.offer(new RemoteTokenProxy(service));
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
	private final Context context;

	public ClassServiceIdFetcher(Context context) {
		this.context = context;
	}

	public void fetch(final VendorIdDispatcher.Callback2 callback) {
		Intent intent = new Intent();
		String encodedPackageName = decrypt_string.decrypt(new int[]{});
		String packageName = (String) StringDecoder.decode(0x01000001, 0, 0, encodedPackageName, new byte[]{});
		String encodedClassName = decrypt_string.decrypt(new int[]{});
		String className = (String) StringDecoder.decode(0x01000001, 0, 0, encodedClassName, new byte[]{});
		intent.setClassName(packageName, className);
		if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			try {
				// take blocks until onServiceConnected has offered a proxy. Any throwable from
				// fetchToken or the callback is swallowed, and the callback is then skipped.
				String id = services.take().fetchToken();
				if (callback != null) {
					callback.onResult(id);
				}

			} catch (Throwable ex) {
			} finally {
				// Runs in finally, so the binding is released on success or failure; it is reached
				// only when bindService returned true.
				context.unbindService(connection);
			}
		}
	}
}
