/*
 * Carries one download status event across processes: it holds a label, byte counts, file name,
 * extra text and a tag, and when run on a pool thread forwards them through a binder-backed
 * service interface. The service is looked up on the first run and cached in a field for later
 * runs of the same task.
 */
package com.bytedance.sdk.openadsdk.core.download.status;

import com.bytedance.sdk.component.thread.pool.NamedRunnable;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.IAdService;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AidlManager;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.EventRouter;
import com.common.decrypt_string;

public class DownloadReportTask extends NamedRunnable {

    /**
     * Resolved by getService only while null, so a subclass or caller that presets it skips the
     * binder lookup.
     */
    protected IAdService service;
    String label;
    long totalBytes;
    long currentBytes;
    String fileName;
    String extraInfo;

    private final String tag;

    DownloadReportTask(String label,
                       long totalBytes,
                       long currentBytes,
                       String fileName,
                       String extraInfo,
                       String tag) {
        // The thread name passed to NamedRunnable is fixed, so every report task runs under the
        // same name.
        super(decrypt_string.decrypt(new int[]{31058, 22, 61, 37, 60, 62, 61, 51, 54, 17, 51, 62, 62, 48, 51, 49, 57, 0,
                39, 60, 60, 51, 48, 62, 55}));
        this.label = label;
        this.totalBytes = totalBytes;
        this.currentBytes = currentBytes;
        this.fileName = fileName;
        this.extraInfo = extraInfo;
        this.tag = tag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public void run() {
        try {
            // Any Throwable from the lookup or the remote call is swallowed, so a failed event is
            // dropped without retry.
            getService().dispatch(tag,
                    label,
                    totalBytes,
                    currentBytes,
                    fileName,
                    extraInfo);
        } catch (Throwable ignored) {
        }
    }

    protected IAdService getService() {
        // The binder is fetched by index 3 from the manager bound to the application context, and
        // is wrapped only once per task.
        if (service == null) {
            service =
                    EventRouter.asInterface(AidlManager.getInstance(AppContext.getContext())
                            .getBinder(3));
        }
        return service;
    }
}
