package com.bytedance.sdk.openadsdk.core;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.model.DownloadInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The download info of each download link, kept for the life of the process so that every page
 * of the same link shows (and updates) the same facts.
 */
public class DownloadInfoManager {
    private static final DownloadInfoManager INSTANCE = new DownloadInfoManager();

    private final ConcurrentHashMap<String, DownloadInfo> infos = new ConcurrentHashMap<>();

    public static DownloadInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * The info kept for the link, else one built from the ad's app meta; null when the link is
     * empty or the ad has no app meta.
     */
    public DownloadInfo getDownloadInfo(AdModel meta, String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return null;
        }
        DownloadInfo info = infos.get(downloadUrl);
        if (info == null && meta != null && meta.getAdMeta() != null) {
            info = new DownloadInfo(downloadUrl, meta.getAdMeta());
            DownloadInfo earlier = infos.putIfAbsent(downloadUrl, info);
            if (earlier != null) {
                info = earlier;
            }
        }
        return info;
    }
}
