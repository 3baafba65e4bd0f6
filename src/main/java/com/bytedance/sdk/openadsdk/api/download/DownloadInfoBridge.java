/*
 * Exposes one DownloadShortInfo through the Bridge interface: values() packs its fields under
 * fixed integer keys, and call() dispatches on an integer code. Every getter tolerates a null info
 * by returning a fallback: -1, 0, false or a fixed string.
 */
package com.bytedance.sdk.openadsdk.api.download;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bykv.bridge.proto.value.builder.BridgeParamBuilder;
import com.common.decrypt_string;
import com.ss.android.download.api.model.DownloadShortInfo;

public class DownloadInfoBridge implements Bridge {
    private DownloadShortInfo info;

    public DownloadInfoBridge(DownloadShortInfo info) {
        this.info = info;
    }

    @Override
    public ValueSet values() {
        // Keys 223702 to 223708 map in order to the getters below; values are read when build
        // runs, so the set is a snapshot of info at that moment.
        return BridgeParamBuilder.create().add(223702, getId())
                .add(223703, getStatus())
                .add(223704, getTotalBytes())
                .add(223705, getCurrentBytes())
                .add(223706, getFileName())
                .add(223707, getFailStatus())
                .add(223708, isOnlyWifi())
                .build();
    }

    @Override
    public <T> T call(int i, ValueSet valueSet, Class<T> cls) {
        switch (i) {
            case 223700:
                // Code 223700 tests the object stored under key 223709 with equals, which compares
                // it directly against info.
                return (T) Boolean.valueOf(equals(valueSet.objectValue(223709, Object.class)));
            case 223701:
                // Code 223701, like any unknown code, returns null to the caller.
                hashCode();
                return null;
            default:
                return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        DownloadShortInfo downloadShortInfo = this.info;
        // Delegates to info.equals(o), so the argument is compared with the wrapped info itself,
        // not with another bridge; a null info is never equal.
        return downloadShortInfo != null ? downloadShortInfo.equals(o) : false;
    }

    @Override
    public int hashCode() {
        DownloadShortInfo downloadShortInfo = this.info;
        return downloadShortInfo != null ? downloadShortInfo.hashCode() : 0;
    }

    public long getId() {
        if (this.info != null) {
            return this.info.id;
        }
        // -1 means there is no info; getStatus, getTotalBytes and getCurrentBytes use the same
        // fallback.
        return -1;
    }

    public int getStatus() {
        if (this.info != null) {
            return this.info.status;
        }
        return -1;
    }

    public long getTotalBytes() {
        if (this.info != null) {
            return this.info.totalBytes;
        }
        return -1;
    }

    public long getCurrentBytes() {
        if (this.info != null) {
            return this.info.currentBytes;
        }
        return -1;
    }

    public String getFileName() {
        if (this.info != null) {
            return this.info.fileName;
        }
        return decrypt_string.decrypt(new int[]{51673});
    }

    public int getFailStatus() {
        if (this.info != null) {
            return this.info.failStatus;
        }
        // Unlike the numeric getters above, the fallback here is 0, not -1.
        return 0;
    }

    public boolean isOnlyWifi() {
        if (this.info != null) {
            return this.info.onlyWifi;
        }
        return false;
    }
}
