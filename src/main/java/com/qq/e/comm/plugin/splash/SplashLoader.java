/*
 * Loads the image and the video of one splash ad in parallel and reports one success or failure to
 * a LoadNotifier. bind attaches the request and listener, and load starts both loads with two
 * results pending. Each result goes through onResult, which fills imageFile or videoPath and
 * decides when to notify. A partially cached video can be delivered early, in which case
 * getVideoPath later starts a full download once. reset or an unbound instance counts as released,
 * and all results are then ignored.
 */
package com.qq.e.comm.plugin.splash;

import android.text.TextUtils;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.download.DownloadCallback;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.image.ImageLoadCallback;
import com.qq.e.comm.plugin.image.ImageLoadResult;
import com.qq.e.comm.plugin.image.ImageLoader;
import com.qq.e.comm.plugin.ad.model.AdItem;
import com.qq.e.comm.plugin.cache4.DownloadRequest;
import com.qq.e.comm.plugin.cache4.ResourceCache;
import com.qq.e.comm.plugin.splash.listener.LoadListener;
import com.qq.e.comm.plugin.splash.listener.LoadNotifier;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Md5Util;
import com.qq.e.comm.plugin.util.strategy.StrategyUtil;
import com.qq.e.comm.plugin.video.VideoCache;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

class SplashLoader {

    /**
     * When true, partial videos are never delivered as results; only complete cached or downloaded
     * files are.
     */
    private final boolean preload;

    // null: idle, FALSE: loading, TRUE: result already delivered
    private final AtomicReference<Boolean> loadState = new AtomicReference<>();

    // Number of resource loads still outstanding
    private final AtomicInteger pendingCount = new AtomicInteger(0);

    private final LoadNotifier notifier = new LoadNotifier();

    private volatile File imageFile;

    private volatile String videoPath;

    /**
     * Set while a partial or rate-limited video path is delivered or expected. getVideoPath uses
     * it to start one full reload.
     */
    private boolean partialVideo;

    private AdItem adItem;

    private SplashRequest request;

    public SplashLoader(boolean preload) {
        this.preload = preload;
    }

    private void loadImage(AdItem adItem) {
        // Every exit path here calls onResult exactly once, so the pending count set by load
        // always receives the image's share.
        if (adItem == null) {
            onResult((File) null, (String) null);
            return;
        }
        String imageUrl = adItem.getImageUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            onResult((File) null, (String) null);
            return;
        }
        File file = new File(FileUtils2.getPluginCacheDir(), FileUtils2.hashKey(imageUrl));
        // A file already in the plugin cache dir under the hashed URL is delivered synchronously.
        // loadVideo then sees imageFile already set.
        if (file.exists()) {
            onResult(file, (String) null);
        } else {
            ImageLoader.getInstance().load(imageUrl, new ImageLoadCallback() {
                @Override
                public void onLoaded(String url, ImageView imageView, ImageLoadResult imageLoadResult) {
                    File loadedFile = imageLoadResult.getFile();
                    if (loadedFile == null || !loadedFile.exists()) {
                        SplashLoader.this.onResult((File) null, (String) null);
                    } else {
                        SplashLoader.this.onResult(loadedFile, (String) null);
                    }
                    // The stat is reported only when the image did not come from the loader's
                    // cache.
                    if (!imageLoadResult.isFromCache()) {
                        StatReporter.report(9130005, SplashLoader.this.request.getContext(), 3);
                    }
                }

                @Override
                public void onFailed(String url, int code, Exception error) {
                    SplashLoader.this.onResult((File) null, (String) null);
                }
            }, StrategyUtil.getErrorMessage(decrypt_string.decrypt(new int[]{6317, 219, 206, 223, 196})) + adItem.getTraceId());
        }
    }

    private void loadVideo(AdItem adItem, boolean reload) {
        if (adItem == null) {
            onResult((File) null, (String) null);
            return;
        }
        String videoUrl = adItem.getExtraJson();
        if (TextUtils.isEmpty(videoUrl)) {
            onResult((File) null, (String) null);
            return;
        }
        String md5Name = FileUtils2.md5Name(videoUrl);
        File cachedFile = FileUtils2.getCachedFile(videoUrl);
        // A complete cached file passing isValidFile ends the video load immediately.
        if (isValidFile(cachedFile, adItem)) {
            onResult((File) null, cachedFile.getAbsolutePath());
            return;
        }
        // When the image is already present and the video is optional for an eligible item, the
        // video is skipped. The null result counts as a failed video, so the image alone decides
        // success.
        if (this.imageFile != null && adItem.isVideoOptional() && StrategyUtil.isStyleCEligible(adItem)) {
            onResult((File) null, (String) null);
            SplashEvents.reportVideoSkipped(this.request.getContext());
            return;
        }
        String partialPath = VideoCache.getInstance().getCachedPath(videoUrl);
        // An existing partial copy makes the download resume rather than start fresh.
        boolean hasPartial = !TextUtils.isEmpty(partialPath);
        DownloadRequest.DownloadRequestBuilder urlBuilder = new DownloadRequest.DownloadRequestBuilder().setUrl(videoUrl);
        File innerTempDir = FileUtils2.getInnerTempDir();
        DownloadRequest.DownloadRequestBuilder requestBuilder = urlBuilder.setDirectory(innerTempDir).setFileName(md5Name).setFreshDownload(!hasPartial)
                .setReportParams(ReportParams.of(adItem)).setReportUrl(StrategyUtil.buildReportUrl(StrategyUtil.getErrorMessage(decrypt_string.decrypt(new int[]{25265, 199, 210, 195, 193})), adItem.getLoader()));
        // Only for a non-preload first load of an eligible item. A zero ratio delivers the partial
        // file at once without downloading, and a fractional ratio keeps downloading under a rate
        // limit derived from the ratio and the item size.
        if (hasPartial && !this.preload && !reload && StrategyUtil.isStyleAEligible(adItem)) {
            double preloadRatio = adItem.getRatio();
            if (StrategyUtil.isZero(preloadRatio)) {
                this.partialVideo = true;
                onResult((File) null, partialPath);
                StatReporter.report(1400011, this.request.getContext(), 0);
                return;
            }
            if (StrategyUtil.isFraction(preloadRatio)) {
                this.partialVideo = true;
                requestBuilder.setRateLimit(StrategyUtil.limitRate(preloadRatio, adItem.getSize()));
            }
        }
        final AdItem item = adItem;
        ResourceCache.getInstance().requestCache(requestBuilder.build(), new DownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long downloaded, long total, int progress) {
                // Progress may call onResult repeatedly with the same partial path. Only the first
                // call decrements the pending count, and the state check stops a second
                // notification.
                if (hasPartial && !SplashLoader.this.preload) {
                    SplashLoader.this.onResult((File) null, partialPath);
                }
            }

            @Override
            public void onFailed(DownloadError downloadError) {
                SplashLoader.this.partialVideo = false;
                SplashLoader.this.onResult((File) null, (String) null);
            }

            @Override
            public void onCanceled() {
                SplashLoader.this.partialVideo = false;
                SplashLoader.this.onResult((File) null, (String) null);
            }

            @Override
            public void onCompleted(File file, long length) {
                SplashLoader.this.partialVideo = false;
                if (SplashLoader.this.isValidFile(file, item)) {
                    SplashLoader.this.onResult((File) null, file.getAbsolutePath());
                } else {
                    SplashLoader.this.onResult((File) null, (String) null);
                }
            }

            @Override
            public void onPaused(boolean auto) {
                // Only an automatic pause with a partial copy still yields a playable path; any
                // other pause counts as a failed video.
                if (auto && hasPartial) {
                    SplashLoader.this.partialVideo = true;
                    SplashLoader.this.onResult((File) null, partialPath);
                    return;
                }
                SplashLoader.this.partialVideo = false;
                SplashLoader.this.onResult((File) null, (String) null);
            }

            @Override
            public void onStopped(long length, boolean supportsRange) {
                if (hasPartial) {
                    SplashLoader.this.onResult((File) null, partialPath);
                }
            }
        });
    }

    public boolean isReleased() {
        return this.notifier.listener == null;
    }

    public void load() {
        // All three conditions must hold: a listener is bound, no load has started since bind or
        // reset, and no results are pending. A second call before reset does nothing.
        if (!isReleased() && this.loadState.compareAndSet(null, Boolean.FALSE) && this.pendingCount.compareAndSet(0, 2)) {
            loadImage(this.adItem);
            loadVideo(this.adItem, false);
        }
    }

    public File getImageFile() {
        return this.imageFile;
    }

    public AdItem getAdItem() {
        return this.adItem;
    }

    public void reset() {
        this.loadState.set(null);
        this.videoPath = null;
        this.imageFile = null;
        this.notifier.listener = null;
        this.pendingCount.set(0);
    }

    public String getVideoPath() {
        // The full reload runs only once. Its results update videoPath for later calls but cannot
        // notify again, because loadState is already TRUE after delivery.
        if (this.partialVideo) {
            this.partialVideo = false;
            loadVideo(this.adItem, true);
        }
        return this.videoPath;
    }

    private void onResult(File file, String path) {
        if (!isReleased()) {
            if (file != null) {
                // Only the first result per kind decrements the pending count; null results always
                // decrement.
                if (this.imageFile == null) {
                    this.pendingCount.decrementAndGet();
                }
                this.imageFile = file;
            } else if (path != null) {
                if (this.videoPath == null) {
                    this.pendingCount.decrementAndGet();
                }
                this.videoPath = path;
            } else {
                this.pendingCount.decrementAndGet();
            }
            // Success is reported as soon as a video path exists, even with the image still
            // pending, or once both are done and only the image arrived. Failure is reported only
            // when both finished with nothing: 2 → 1 → 0 with both null gives code 5002 for video
            // ads, else 5008. The compareAndSet from FALSE ensures at most one notification per
            // load.
            if (this.videoPath == null && (this.imageFile == null || this.pendingCount.get() != 0)) {
                if (this.pendingCount.get() == 0 && this.loadState.compareAndSet(Boolean.FALSE, Boolean.TRUE)) {
                    this.notifier.onFailure(new DownloadError(this.adItem.isVideoAd() ? 5002 : 5008, decrypt_string.decrypt(new int[]{36589})));
                }
            } else if (this.loadState.compareAndSet(Boolean.FALSE, Boolean.TRUE)) {
                this.notifier.onSuccess();
            }
        }
    }

    public void bind(SplashRequest splashRequest, LoadListener listener) {
        this.request = splashRequest;
        this.adItem = splashRequest.getAd();
        this.notifier.listener = listener;
        // Rebinding clears the load state and count so that load can start again. imageFile and
        // videoPath are not cleared here.
        this.loadState.set(null);
        this.pendingCount.set(0);
    }

    private boolean isValidFile(File file, AdItem adItem) {
        // The file must exist. The MD5 comparison runs only for strict, verifiable items with a
        // non-empty MD5 while SplashConfig.isAutoLoad is on; otherwise existence alone is enough.
        return adItem != null && file != null && file.exists() && (!adItem.isStrict() || !adItem.isVerifiable() || TextUtils.isEmpty(adItem.getMd5()) || !SplashConfig.isAutoLoad() || adItem.getMd5().equals(Md5Util.md5File(file)));
    }
}
