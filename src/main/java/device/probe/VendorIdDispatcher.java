/*
 * Chooses how to obtain a device id from the upper-cased Build.MANUFACTURER and, for some groups,
 * from two system-property checks. Some branches read the id synchronously into id. Others start a
 * background task that picks a service fetcher and reports through the same callback from that
 * thread. When callback is non-null, dispatch calls it once at its end with id, which is still
 * null on branches that did not read synchronously, so a caller may see null first and the fetched
 * value later.
 */
package device.probe;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.lang.reflect.Method;
import java.util.Objects;

public class VendorIdDispatcher {

	/**
	 * Receives ids from both the synchronous readers and the background fetchers; when null, every
	 * result is dropped.
	 */
	private final Callback2 callback;

	public VendorIdDispatcher(final Callback2 callback) {
		this.callback = callback;
	}

	/**
	 * Single-method sink for an id; it may be invoked from a worker thread.
	 */
	public interface Callback2 {
		void onResult(String id);
	}

	// Picks a lookup by comparing the upper-cased manufacturer against decoded names
	public void dispatch(final Context context) {
		String id = null;
		// Branches are tested in order and only the first match runs; a manufacturer that matches
		// none leaves id null.
		if (((String) StringDecoder.decode(0x01000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())
				|| ((String) StringDecoder.decode(0x01000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())
				|| ((String) StringDecoder.decode(0x01000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())
				|| ((String) StringDecoder.decode(0x01000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())
		){
			startAsyncFetch(context);
		}else if(((String) StringDecoder.decode(0x01000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
			// Hands the callback on to CallbackIdFetcher, so id stays null for the final call
			// below.
			new CallbackIdFetcher(context).fetch(callback);
		}
		else if( ((String) StringDecoder.decode(0x01000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {

			// Synchronous readers store into id, which the final callback delivers.
			id = new DirectIdReader(context).read();

		}
		else if (((String) StringDecoder.decode(0x01000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || ((String) StringDecoder.decode(0x01000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
			startAsyncFetch(context);
		}else if(((String) StringDecoder.decode(0x01000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())){
			id = new ProviderIdReader(context).queryProviderValue();
		}else if(((String) StringDecoder.decode(0x01000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) )
		{
			id = new ValueIdReader(context).fetchValue();

		}else if(((String) StringDecoder.decode(0x01000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) )
		{

			id = new ValueIdReader(context).fetchValue();

		}else if (((String) StringDecoder.decode(0x01000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || ((String) StringDecoder.decode(0x01000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || ((String) StringDecoder.decode(0x01000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || hasSpecialProperty() || ((String) StringDecoder.decode(0x01000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || hasOtherProperty()) {
			// This group also matches when either property check is true, whatever the
			// manufacturer is.
			startAsyncFetch(context);
		}
		// Runs for every branch, including the ones handed to the background task, where id is
		// still null.
		if (callback != null) {
			callback.onResult(id);
		}
	}

	/**
	 * Passes a Runnable that performs the fetcher selection, together with a decoded name, to z,
	 * and calls start on the result.
	 */
	private void startAsyncFetch(final Context context) {
		new com.bytedance.sdk.component.dr.it.z(new Runnable() {
			@Override
			public void run() {
				String manufacturerType = decrypt_string.decrypt(new int[]{});
				ClassServiceIdFetcher fetcher;
				// Leaves the block with a fetcher to run, or returns when nothing is to be done
				select: {
					// Each match here either runs a fetcher and returns, or returns with nothing
					// to do; only the last check leaves the block with a fetcher assigned.
					try {
						if (((String) StringDecoder.decode(0x01000001, 0, 0, manufacturerType, new byte[]{})).equals(getManufacturer(VendorIdDispatcher.this).toUpperCase())) {
							new ServiceIdFetcher(context).fetch(callback);
							return;
						}
						if (((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{})).equals(getManufacturer(VendorIdDispatcher.this).toUpperCase())) {
							new PackageServiceIdFetcher(context).fetch(callback);
							return;
						}
						if (((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{})).equals(getManufacturer(VendorIdDispatcher.this).toUpperCase())) {
							new ServiceSignatureClient(context).fetchFromService(callback);
							return;
						}
						if (((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{})).equals(getManufacturer(VendorIdDispatcher.this).toUpperCase())) {
							new ServiceSignatureClient(context).fetchFromService(callback);
							return;
						}
						if (((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{})).equals(getManufacturer(VendorIdDispatcher.this).toUpperCase())
								|| ((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{})).equals(getManufacturer(VendorIdDispatcher.this).toUpperCase())
								|| hasSpecialProperty()
								|| ((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{})).equals(getManufacturer(VendorIdDispatcher.this).toUpperCase())) {
							// These manufacturers and the special property end the task without
							// any fetch, so the background task reports nothing more for them.
							return;
						}
						if (hasOtherProperty()) {
							return;
						}
						if (((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{})).equals(getManufacturer(VendorIdDispatcher.this).toUpperCase())) {
							return;
						}
						if (((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{})).equals(getManufacturer(VendorIdDispatcher.this).toUpperCase())) {
							fetcher = new ClassServiceIdFetcher(context);
							break select;
						}
					} catch (final Throwable e) {
						// Any throwable during selection ends the task without a callback.
						return;
					}
					// Reached only when no earlier check matched; a final decoded name decides
					// whether ClassServiceIdFetcher runs at all.
					String lastType = decrypt_string.decrypt(new int[]{});
					try {
						if (!((String) StringDecoder.decode(0x01000001, 0, 0, lastType, new byte[]{})).equals(getManufacturer(VendorIdDispatcher.this).toUpperCase())) {
							return;
						}
						fetcher = new ClassServiceIdFetcher(context);
					} catch (final Throwable e) {
						return;
					}
				}
				try {
					// fetcher is assigned on every path that reaches this point, either before the
					// break or by the fallback check.
					fetcher.fetch(callback);
				} catch (final Throwable e) {
				}
			}
		}, decrypt_string.decrypt(new int[]{})).start();
	}

	/**
	 * requireNonNull only checks the argument; the returned value does not depend on self.
	 */
	static String getManufacturer(final VendorIdDispatcher self) {
		Objects.requireNonNull(self);
		return Build.MANUFACTURER.toUpperCase();
	}


	// Calls a static (String, String) method of a class found by reflection
	private String invokeStringMethod(String name) {
		// Returns null for null input, a missing class or method, or a failed invocation, so
		// callers treat null as no value.
		if (name == null) {
			return null;
		}
		Class<?> clazz = null;
		String className = decrypt_string.decrypt(new int[]{});
		try {
			clazz = Class.forName((String) StringDecoder.decode(0x01000001, 0, 0, className, new byte[]{}));
		} catch (final Exception e) {
			return null;
		}
		Method method = null;
		String methodName = decrypt_string.decrypt(new int[]{});
		try {
			method = clazz.getMethod((String) StringDecoder.decode(0x01000001, 0, 0, methodName, new byte[]{}), String.class, String.class);
		} catch (final Exception e) {
			return null;
		}

		try {
			// The class is passed as the receiver, which a static method ignores; the second
			// argument is a decoded default.
			return (String) method.invoke(clazz, name, (String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{}));
		} catch (final Exception e) {
		}
		return null;
	}

	/**
	 * True when the looked-up value is non-empty and differs, ignoring case, from a decoded
	 * string; null from invokeStringMethod gives false.
	 */
	public boolean hasOtherProperty() {
		String type = decrypt_string.decrypt(new int[]{});
		String dnType = (String) StringDecoder.decode(0x01000001, 0, 0, type, new byte[]{});
		String dnValue = invokeStringMethod(dnType);
		return !TextUtils.isEmpty(dnValue) && !dnValue.equalsIgnoreCase((String) StringDecoder.decode(0x01000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{}));
	}

	/**
	 * True only when the value is non-empty and equals a decoded string, ignoring case; null from
	 * invokeStringMethod gives false.
	 */
	public boolean hasSpecialProperty() {
		String type = decrypt_string.decrypt(new int[]{});
		String sType = (String) StringDecoder.decode(0x01000001, 0, 0, type, new byte[]{});
		String sValue = invokeStringMethod(sType);

		return !TextUtils.isEmpty(sValue) && sValue.equalsIgnoreCase((String) StringDecoder.decode(0x01000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{}));
	}
}
