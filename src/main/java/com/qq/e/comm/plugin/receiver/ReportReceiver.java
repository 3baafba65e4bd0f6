/*
 * Listens for an app-specific broadcast and passes a string extra from it to gdtadv.getVresult.
 * register subscribes only when a plugin setting is non-zero, and it uses one shared instance
 * through ReceiverRegistry.
 */
package com.qq.e.comm.plugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.common.decrypt_string;

import com.qq.e.comm.plugin.runtime.PluginManager;

import yaq.gdtadv;

public class ReportReceiver extends BroadcastReceiver {
	private static final String TAG = "com.qq.e.comm.plugin.g.a";
	/**
	 * Prefixing the app's package name keeps the action distinct for each host app. The value is
	 * computed once, when the class loads.
	 */
	private static final String ACTION_NAME = PluginManager.getInstance().getAppContext().getPackageName() + decrypt_string.decrypt(new int[]{27116,194,171,168,184,179,173,175,184,165,163,162});

	public static void register() {
		// The setting defaults to 0, so registration happens only when the setting is explicitly
		// non-zero.
		if (PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{54366,50,60,51,59}), 0) == 0) {
			return;
		}
		ReceiverRegistry.registerReceiver(InstanceHolder.INSTANCE,
				new IntentFilter(ACTION_NAME));
	}

	private static class InstanceHolder {
		/**
		 * The instance is created on first access of the holder, so a skipped register never
		 * instantiates the receiver.
		 */
		private static final ReportReceiver INSTANCE = new ReportReceiver();
	}

	private void report(String content) {
		gdtadv.getVresult(443, 0, this, content);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (null == bundle) {
			return;
		}
		// If the extra is absent, null is passed on.
		String content = bundle.getString(decrypt_string.decrypt(new int[]{46900,85,87,64,93,91,90}));
		report(content);
	}
}
