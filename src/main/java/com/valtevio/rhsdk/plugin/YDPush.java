package com.valtevio.rhsdk.plugin;

import com.valtevio.rhsdk.IPlugin;
import com.valtevio.rhsdk.PluginFactory;

/**
 * Holds the channel's push plugin, plugin type 3, once init has loaded it.
 */
public class YDPush {
	private static YDPush instance;
	private IPlugin pushPlugin;

	private YDPush() {
	}

	public static YDPush getInstance() {
		if (instance == null) {
			instance = new YDPush();
		}
		return instance;
	}

	public void init() {
		pushPlugin = (IPlugin) PluginFactory.getInstance().initPlugin(3);
	}
}
