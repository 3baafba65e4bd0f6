package com.efs.sdk.base.core.controller;

import com.efs.sdk.base.core.cache.CacheManager;
import com.efs.sdk.base.core.config.GlobalEnvStruct;
import com.efs.sdk.base.core.sender.LogSender2;
import com.efs.sdk.base.core.stat.MonitorCenter;
import com.efs.sdk.base.core.stat.StatLog;

/**
 * The reporter's core. Creating it installs its settings for the whole process, lets the monitor
 * report through it and starts the sending loop; send stores a log in the cache, from where the
 * loop uploads it.
 */
public final class ControllerCenter {
    private static volatile GlobalEnvStruct globalEnvStruct;

    public ControllerCenter(GlobalEnvStruct env) {
        globalEnvStruct = env;
        MonitorCenter.Holder.getInstance().attach(this);
        LogSender2.getInstance().sendEmptyMessage(0);
    }

    public static GlobalEnvStruct getGlobalEnvStruct() {
        return globalEnvStruct;
    }

    /**
     * False when the log could not be stored.
     */
    public boolean send(StatLog log) {
        return CacheManager.getInstance().save(log.getLogType(), log.toBytes()) != null;
    }
}
