/*
 * Binds to a remote service by decoded action and package, takes the first connected binder from a
 * queue, reads an id through RemoteIdProxy, and passes it to the callback before unbinding.
 * Nothing happens on SDK P or on TIRAMISU and above. Before binding it asks PackageManager about a
 * decoded package and ignores both the result and any exception. fetch blocks on the queue until
 * the connection callback delivers a binder, so it must be called off the main thread.
 */
package device.probe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import com.common.decrypt_string;

import java.util.concurrent.LinkedBlockingQueue;

public class PackageServiceIdFetcher {
	private final Context context;
	/**
	 * Filled by onServiceConnected and drained by fetch; put waits if 1024 binders are already
	 * queued.
	 */
	public final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<IBinder>(1024);
	ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				binders.put(service);
			} catch (Exception ex) {
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	public PackageServiceIdFetcher(Context context) {
		this.context = context;
	}

	public void fetch(final VendorIdDispatcher.Callback2 callback) {
		// Example: on SDK 28 (P), or on 33 and above, fetch returns at once and the callback is
		// never called.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return;
		}
		// Looks the package up; the result is not used
		probe: {
			PackageManager localPackageManager;
			try {
				localPackageManager = context.getPackageManager();
			} catch (Exception localException1) {
				// If the package manager cannot be obtained, only the lookup is skipped and
				// binding still goes ahead.
				break probe;
			}
			String apps = decrypt_string.decrypt(new int[]{});
			try {
				localPackageManager.getPackageInfo((String) StringDecoder.decode(0x01000001, 0, 0, apps, new byte[]{}), 0);
			} catch (Exception localException) {
			}
		}

		Intent intent = new Intent((String) StringDecoder.decode(0x01000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{}));

		intent.setPackage((String) StringDecoder.decode(0x01000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{}));
		if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			try {
				// Waits here until the connection delivers a binder. Exceptions from the proxy or
				// the callback are swallowed, and the callback is then skipped.
				IBinder binder = binders.take();
				RemoteIdProxy mgr = new RemoteIdProxy(binder);
				String token;
				token = mgr.fetchId();
				if (callback != null) {
					callback.onResult(token);
				}

			} catch (Exception localException2) {
			} finally {
				// Unbinds whether or not the id was read.
				context.unbindService(connection);
			}
		}
	}
}
