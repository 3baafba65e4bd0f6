/*
 * Keeps one process-wide template cache. Construction schedules a background load of the stored
 * template. After that, each update compares the configured latest template with the stored one,
 * fetches resources, validates the result and persists it. TemplateCache2 holds the template
 * itself, while this class tracks readiness and uses the loading flag to turn away overlapping
 * updates. Update calls made before the first load finishes are dropped, and async calls refused
 * during a running update are counted for a possible rerun.
 */
package com.bytedance.sdk.component.adexpress.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.util.TaskScheduler;
import com.bytedance.sdk.component.adexpress.core.config.AdConfigManager;
import com.bytedance.sdk.component.adexpress.template.LayoutNode;
import com.bytedance.sdk.component.adexpress.webpool.WebViewPool;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.component.utils.Logger2;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class TemplateCache extends ResourceCache {

    /**
     * Must be volatile for the double-checked locking in getInstance, so other threads never see a
     * partly built instance.
     */
    private volatile static TemplateCache instance;
    /**
     * Holds the result of getTemplateDir; it stays null while creation fails, so the next call
     * tries again.
     */
    private static File cacheDir;

    /**
     * True until the scheduled init has loaded the stored template; while it is set, updateCache
     * returns at once without queuing anything.
     */
    private AtomicBoolean initPending = new AtomicBoolean(true);
    /**
     * Set for the whole run of updateCache; a call that finds it set is refused instead of
     * waiting.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Outcome of the last checkTemplate that found a valid stored tree; it is left unchanged when
     * the tree is missing or invalid.
     */
    private boolean templateReady = false;
    private AtomicBoolean paused = new AtomicBoolean(false);
    /**
     * Number of async update calls refused while another update ran; refreshIfStale reads it and
     * resets it to zero.
     */
    private AtomicInteger pendingRequests = new AtomicInteger(0);
    /**
     * Time of the last update that finished or was skipped because the template did not match;
     * refreshIfStale compares against it.
     */
    private AtomicLong lastUpdateTime = new AtomicLong();

    private TemplateCache() {
        scheduleInit();
    }

    public static TemplateCache getInstance() {
        if (instance == null) {
            synchronized (TemplateCache.class) {
                if (instance == null) {
                    instance = new TemplateCache();
                }
            }
        }
        return instance;
    }

    /**
     * Load must come before clearing initPending, so the triggerUpdate that follows compares
     * against the stored template rather than an empty cache.
     */
    private void scheduleInit() {
        int initDelay = 10;
        TaskScheduler.execute(new AsyncTask2(com.common.decrypt_string.decrypt(new int[]{36724, 29, 26, 29, 0})) {
            @Override
            public void run() {
                TemplateCache2.load();
                initPending.set(false);
                checkTemplate();
                triggerUpdate();
                // The config refresh is only done in the main process and is posted to the
                // config's handler.
                if (AdConfigManager.getInstance().getConfig() != null
                        && DeviceUtils.isMainProcess(AdConfigManager.getInstance().getConfig().getContext())
                ) {
                    AdConfigManager.getInstance().getConfig().getHandler().post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // The config is read again when the posted task runs, so a
                                    // config that has become null by then is skipped.
                                    if (AdConfigManager.getInstance().getConfig() != null) {
                                        AdConfigManager.getInstance().getConfig().refresh();
                                    }
                                }
                            }
                    );
                }
            }
        }, initDelay);
    }

    /**
     * Only a non-null, valid tree is rechecked; when the resource check fails, the stored template
     * is cleared as well as marked not ready.
     */
    public void checkTemplate() {
        LayoutNode tree = TemplateCache2.getTemplate();
        if (tree != null && tree.isValid()) {
            boolean ok = validateTemplate(tree);
            if (!ok) {
                TemplateCache2.clear();
            }
            templateReady = ok;
        }
    }

    /**
     * Ors three inherited checks in order: children, style, resource list. Evaluation stops at the
     * first one that returns true, so the later ones are not called. A null node gives false.
     */
    public boolean validateTemplate(LayoutNode node) {
        if (node == null) return false;
        return checkAllResources(node.getChildren()) || checkResourceFiles(node.getStyle()) || checkResourceList(node.getResources());
    }

    public boolean isTemplateReady() {
        return templateReady;
    }

    public LayoutNode getTemplate() {
        return TemplateCache2.getTemplate();
    }

    @Override
    public File getCacheDir() {
        return getTemplateDir();
    }

    public void triggerUpdate() {
        updateCache(false);
    }

    /**
     * Takes the latest template from the config and stores it. It then downloads the style
     * resource and the child and resource-list differences against the previously cached tree. The
     * template is saved only if everything succeeded and it validates.
     */
    public void updateCache(boolean async) {
        if (initPending.get()) {
            Logger2.d(com.common.decrypt_string.decrypt(new int[]{39214, 122, 75, 67, 94, 66, 79, 90, 75, 99, 79, 64, 79, 73, 75, 92}), com.common.decrypt_string.decrypt(new int[]{33507, 143, 140, 130, 135, 183, 134, 142, 147, 143, 130, 151, 134, 195, 134, 145, 145, 140, 145, 210}));
            return;
        }
        try {
            // An update is already running; remember the request for a later retry
            if (loading.get()) {
                StringBuilder sb = new StringBuilder();
                sb.append(com.common.decrypt_string.decrypt(new int[]{27708, 80, 83, 93, 88, 104, 89, 81, 76, 80, 93, 72, 89, 28, 89, 78, 78, 83, 78, 14, 6, 28}));
                sb.append(async);
                Logger2.d(com.common.decrypt_string.decrypt(new int[]{39214, 122, 75, 67, 94, 66, 79, 90, 75, 99, 79, 64, 79, 73, 75, 92}), sb.toString());
                // Only async calls are counted for a rerun; synchronous calls that arrive during
                // an update are dropped.
                if (async) {
                    pendingRequests.getAndIncrement();
                    return;
                }
                return;
            }
            loading.set(true);
            LayoutNode latest = AdConfigManager.getInstance().getConfig().getLatestTemplate();
            LayoutNode cached = TemplateCache2.getTemplate();
            // A missing or invalid latest template clears the flag, reports status 109 and leaves
            // the cache as it is.
            if (latest == null || !latest.isValid()) {
                loading.set(false);
                reportStatus(109);
                return;
            }
            // When TemplateCache2 reports no match, the time is recorded but nothing is fetched or
            // stored.
            if (!TemplateCache2.matchesTemplate(latest)) {
                loading.set(false);
                lastUpdateTime.set(System.currentTimeMillis());
                Logger2.d(com.common.decrypt_string.decrypt(new int[]{39214, 122, 75, 67, 94, 66, 79, 90, 75, 99, 79, 64, 79, 73, 75, 92}), com.common.decrypt_string.decrypt(new int[]{15834, 182, 181, 187, 190, 142, 191, 183, 170, 182, 187, 174, 191, 250, 191, 168, 168, 181, 168, 238}));
                return;
            }
            // Pooled web views are cleared on the config handler before the template is switched.
            if (AdConfigManager.getInstance().getConfig() != null) {
                AdConfigManager.getInstance().getConfig().getHandler().post(
                        new Runnable() {
                            @Override
                            public void run() {
                                WebViewPool.getInstance().clearAll();
                            }
                        }
                );
            }
            // The new tree is stored before any download, so lookups made during the update
            // already see it.
            TemplateCache2.setTemplate(latest);
            List<LayoutNode.ResourceItem> toDownload = null;
            boolean needDownload = false;
            if (latest.getStyle() != null && !TextUtils.isEmpty(latest.getStyle().getType())) {
                needDownload = downloadResource(latest.getStyle().getType());
            }
            boolean allSucceeded;
            // Without children, success depends only on the style download. Example: no children
            // and downloadResource returns true gives allSucceeded true.
            if (latest.getChildren().size() != 0) {
                toDownload = computeDownloadList(latest, cached);
                allSucceeded = toDownload != null;
            } else {
                allSucceeded = needDownload;
            }
            // When the style download did not succeed or was not needed, the resource-list diff
            // decides success and overrides the children result. Example: children list computed,
            // style type empty, diff null gives allSucceeded false.
            if (!needDownload) {
                List<LayoutNode.ResourceItem> diff = diffResourceLists(latest, cached);
                if (toDownload != null && diff != null) {
                    toDownload.addAll(diff);
                } else {
                    toDownload = diff;
                }
                allSucceeded = diff != null;
                if (diff == null) {
                    loading.set(false);
                }
            }
            // Commit step: stores and saves the template, then passes the collected list to
            // deleteResourceFiles.
            if (allSucceeded && validateTemplate(latest)) {
                TemplateCache2.setTemplate(latest);
                TemplateCache2.save();
                deleteResourceFiles(toDownload);
            }
            // Readiness is recomputed even when the commit was skipped.
            checkTemplate();
            loading.set(false);
            lastUpdateTime.set(System.currentTimeMillis());
            refreshIfStale();
        } catch (Throwable e) {
            Logger2.e(com.common.decrypt_string.decrypt(new int[]{39214, 122, 75, 67, 94, 66, 79, 90, 75, 99, 79, 64, 79, 73, 75, 92}), com.common.decrypt_string.decrypt(new int[]{16226, 14, 13, 3, 6, 54, 7, 15, 18, 14, 3, 22, 7, 66, 7, 16, 16, 13, 16, 88, 66}), e);
        }
    }

    // Re-run the update if requests were queued and the last update is older than ten minutes
    private void refreshIfStale() {
        // getAndSet clears the count on every call, so any number of queued requests collapse into
        // at most one rerun; the age threshold is 600000 ms.
        if (pendingRequests.getAndSet(0) > 0 && (System.currentTimeMillis() - lastUpdateTime.get()) > 10 * 60 * 1000L) {
            triggerUpdate();
        }
    }

    /**
     * Builds two nested folders under the root directory on first use and keeps the result. On any
     * failure it logs a warning and returns null.
     */
    public static File getTemplateDir() {
        if (cacheDir == null) {
            try {
                File base = CacheDirProvider.getRootDir();
                File dir = new File(base, com.common.decrypt_string.decrypt(new int[]{13936, 4, 4, 47, 4, 29, 0, 28, 47, 0, 27, 23}));
                File sub = new File(dir, com.common.decrypt_string.decrypt(new int[]{2015, 171, 186, 178, 175, 179, 190, 171, 186}));
                sub.mkdirs();
                cacheDir = sub;
            } catch (Throwable e) {
                Logger2.w(com.common.decrypt_string.decrypt(new int[]{38827, 255, 206, 198, 219, 199, 202, 223, 206, 230, 202, 197, 202, 204, 206, 217}), com.common.decrypt_string.decrypt(new int[]{2023, 128, 130, 147, 179, 130, 138, 151, 139, 134, 147, 130, 163, 142, 149, 199, 130, 149, 149, 136, 149}), e);
            }
        }
        return cacheDir;
    }

}
