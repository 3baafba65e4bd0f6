/*
 * Wraps the download plugin that the plugin factory creates under id 6 behind a lazily created
 * singleton. init must run first to obtain the plugin. Until then, isSupport returns false,
 * download skips the plugin call, and isPluginInited logs each miss.
 */
package com.valtevio.rhsdk.plugin;

import com.common.decrypt_string;
import com.valtevio.rhsdk.IDownload;
import com.valtevio.rhsdk.PluginFactory;
import com.valtevio.rhsdk.YDLogger;

public class YDDownload {
	private IDownload downloadPlugin;
	private static YDDownload instance = null;
	
	private YDDownload(){
	}
	
	public static YDDownload getInstance()
	{
		if (instance == null) 
		{
			instance = new YDDownload();
		}
		
		return instance;
	}
	
	/**
	 * Replaces any earlier plugin. If the factory returns null, the wrapper stays in the
	 * not-inited state.
	 */
	public void init() {
		downloadPlugin = (IDownload)PluginFactory.getInstance().initPlugin(6);
	}
	
	/**
	 * 是否支持下载插件的方法
	 */
	public boolean isSupport(String method){
		if (!this.isPluginInited()) {
			return false;
		}
		return downloadPlugin.isSupportMethod(method);
	}
	
	public void download(String url, boolean isBackGround, boolean resume) {
		if (this.isPluginInited()) {
			downloadPlugin.download(url, isBackGround, resume);
		}	
		// This message is logged after the call whether or not the plugin was present.
		YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{ 32568,21,21,21,21,21,21,21,21,21,21,21,97,124,124,87,79,86,84,87,89,92,24,92,87,79,86,84,87,89,92,16,17,21,21,21,21,21,21,21,21,21,21,21 }));
	}
	
	private boolean isPluginInited(){
		boolean bool = false;
		if (downloadPlugin == null) {
			YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{ 11837,105,85,88,29,89,82,74,83,81,82,92,89,29,77,81,72,90,84,83,29,84,78,29,83,82,73,29,84,83,84,73,88,89,29,82,79,29,84,83,84,73,88,89,29,91,92,84,81,88,89,19 })); 
			return bool;
		}
		
		bool = true;
		return bool;
	}

}
