package com.qq.e.comm.plugin.apkmanager.policy;

import com.qq.ads.comm.plugin.util.NetworkUtils;
import com.qq.e.comm.plugin.apkinstall.ApkTaskUtil;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.device.ConfigType;

/** Expired tasks are dropped; the others run by themselves only on Wi-Fi. */
public class DefaultDownloadPolicy implements DownloadPolicy {
    @Override
    public boolean shouldBlock(ApkDownloadTask task) {
        return ApkTaskUtil.isExpired(task);
    }

    @Override
    public boolean isAllowed(ApkDownloadTask task) {
        return NetworkUtils.getCurrentNetworkType() == ConfigType.WIFI;
    }
}
