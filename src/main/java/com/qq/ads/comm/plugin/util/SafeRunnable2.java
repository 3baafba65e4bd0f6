/*
 * Base Runnable that runs doWork and reports any Throwable to CrashHandler. It then rethrows or
 * swallows the Throwable depending on a cached plugin setting.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;

public abstract class SafeRunnable2 implements Runnable {
    private static volatile Boolean cachedFlag;
    
    @Override
    public final void run() {
        try {
        	doWork();
        } catch (Throwable e) {
            CrashHandler.reportError(e);
            if (!shouldRethrow()) {
            	// 根据配置决定是否重新抛出异常
                throw e;
            }
        }
    }
    
    private boolean shouldRethrow() {
        // The setting defaults to 0 and is read only once. The cached flag is true only when the
        // setting equals 1.
        if (cachedFlag == null) {
            PluginManager pm = PluginManager.getInstance();
            int value = pm.getPluginSettings().getInt(decrypt_string.decrypt(new int[]{6580, 215, 192, 198, 213, 209, 192}), 0);
            cachedFlag = value == 1;
        }
        return cachedFlag;
    }
    
    public abstract void doWork();
}
