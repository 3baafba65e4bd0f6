package device.probe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.common.decrypt_string;

public class ClassServiceIdFetcher {
	RemoteTokenProxy service;
	ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			ClassServiceIdFetcher.this.service = new RemoteTokenProxy(service);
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
		String str3 = decrypt_string.decrypt(new int[]{});
		String str4 = (String) StringDecoder.decode(0x01000001, 0, 0, str3, new byte[]{});
		String str5 = decrypt_string.decrypt(new int[]{});
		String str6 = (String) StringDecoder.decode(0x01000001, 0, 0, str5, new byte[]{});
		intent.setClassName(str4, str6);
		if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			try {
				RemoteTokenProxy current = service;
				if (current != null) {
					String id = current.fetchToken();
					if (callback != null) {
						callback.onResult(id);
					}
				}

			} catch (Throwable ex) {
			} finally {
				context.unbindService(connection);
			}
		}
	}
}
