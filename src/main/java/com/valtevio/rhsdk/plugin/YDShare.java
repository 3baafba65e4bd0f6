/*
 * Wraps a share plugin obtained from PluginFactory behind a singleton that is created on first
 * use. init() must run first to fetch the plugin. Until then, isSupport returns false and share
 * does nothing but log, because both go through the isPluginInited guard.
 */
package com.valtevio.rhsdk.plugin;

import com.common.decrypt_string;
import com.valtevio.rhsdk.IShare;
import com.valtevio.rhsdk.PluginFactory;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDShareParams;

/**
 * 分享插件的封装
 * 
 */
public class YDShare {

	private static YDShare instance = null;
	private IShare sharePlugin;
	
	private YDShare(){
		
	}
	
	public static YDShare getInstance(){
		if( instance == null)
			instance = new YDShare();
		return instance;
	}
	
	/**
	 * Replaces any plugin already held. If the factory returns null, later calls behave as if init
	 * had never run.
	 */
	public void init(){
		sharePlugin = (IShare) PluginFactory.getInstance().initPlugin(4);
	}
	
	public boolean isSupport(String methodName) {
		if(isPluginInited())
			return sharePlugin.isSupportMethod(methodName);
		else
			return false;
	}
	
	public void share(YDShareParams shareParams) {
		if(isPluginInited())
			sharePlugin.share(shareParams);
		// Logs on every call, even when the guard skipped the share.
		YDLogger.getInstance().i((decrypt_string.decrypt(new int[]{55820,33,33,33,33,33,33,33,33,33,33,33,85,72,95,100,109,126,105,44,127,100,109,126,105,36,37,33,33,33,33,33,33,33,33,33,33,33})));
	}
	
	private boolean isPluginInited() {
		if (sharePlugin == null) {
			YDLogger.getInstance().i((decrypt_string.decrypt(new int[]{11113,61,1,12,73,26,1,8,27,12,73,25,5,28,14,0,7,73,0,26,73,7,6,29,73,0,7,0,29,12,13,73,6,27,73,0,7,0,29,12,13,73,15,8,0,5,12,13,71})));
			return false;
		}
		return true;
	}
	
}
