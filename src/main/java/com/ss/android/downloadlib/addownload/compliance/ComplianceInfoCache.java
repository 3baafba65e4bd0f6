package com.ss.android.downloadlib.addownload.compliance;

import com.ss.android.downloadlib.addownload.model.DownloadInfo2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The compliance details fetched in this run, under their request key.
 */
public class ComplianceInfoCache {
    private static final ComplianceInfoCache INSTANCE = new ComplianceInfoCache();
    private final Map<Long, DownloadInfo2> infos = new ConcurrentHashMap<>();

    public static ComplianceInfoCache getInstance() {
        return INSTANCE;
    }

    public void putInfo(DownloadInfo2 info) {
        if (info != null) {
            infos.put(info.getKey(), info);
        }
    }

    public DownloadInfo2 getInfo(long extraId, long id) {
        return getInfo(DownloadInfo2.makeKey(extraId, id));
    }

    public DownloadInfo2 getInfo(long key) {
        return infos.get(key);
    }
}
