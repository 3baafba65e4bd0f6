/*
 * Dispatcher handler that stores the string operand under a key in a private preferences file,
 * with the file and key both named by options, and returns null.
 */
package device.probe;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.decrypt_string;

import ms.sdk.device.core.probe.ContextHolder;
import ms.sdk.device.core.probe.Dispatcher;

final class SharedPrefsWriter implements Dispatcher.Handler {
	@Override
	public Object execute(int opcode, long tick, String options, Object opands) throws Throwable {
		Context tmp = ContextHolder.getInstance().getContext();
		// opands must be a String, or the cast throws out of execute.
		String oid = (String) opands;
		// options holds the preferences file name and the key, split by a decoded separator
		String[] arrs = options.split((String) StringDecoder.decode(0x01000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{}));
		String sn = arrs[0];
		String skey = arrs[1];
		SharedPreferences.Editor editor = tmp.getSharedPreferences(sn, Context.MODE_PRIVATE).edit();
		editor.putString(skey, oid);
		// commit writes synchronously, so the value is stored when execute returns; its boolean
		// result is ignored.
		editor.commit();
		return null;
	}

}
