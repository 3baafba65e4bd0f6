/*
 * Dispatcher handler that reports whether the active network is connected, reaching
 * ConnectivityManager and NetworkInfo through reflection with decoded method names. It returns a
 * boolean and falls back to false when no context is held, when there is no active network, or
 * when any step throws; the handler arguments are not read.
 */
package device.probe;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.decrypt_string;

import ms.sdk.device.core.probe.ContextHolder;
import ms.sdk.device.core.probe.Dispatcher;

import java.lang.reflect.Method;

final class NetworkStateChecker implements Dispatcher.Handler {
	@Override
	public Object execute(int opcode, long tick, String options, Object opands) throws Throwable {
		Context ctx = ContextHolder.getInstance().getContext();
		if (ctx != null) {
			String temp = decrypt_string.decrypt(new int[]{});
			try {
				ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService((String) StringDecoder.decode(0x01000001, 0, 0, temp, new byte[]{}));
				// The method is looked up on the manager's runtime class and made accessible
				// before it is invoked.
				Method getActiveNetworkInfoMethod = cm.getClass().getDeclaredMethod((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{}));
				getActiveNetworkInfoMethod.setAccessible(true);
				NetworkInfo activeNetworkInfo  = (NetworkInfo) getActiveNetworkInfoMethod.invoke(cm);

				// A null NetworkInfo means no active network, and control falls through to false.
				if (activeNetworkInfo != null) {
					Method isConnectedMethod = activeNetworkInfo.getClass().getDeclaredMethod((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{}));
					isConnectedMethod.setAccessible(true);
					return (boolean) isConnectedMethod.invoke(activeNetworkInfo);
				}
			} catch (final Throwable e) {
			}
		}
		return false;
	}
}
