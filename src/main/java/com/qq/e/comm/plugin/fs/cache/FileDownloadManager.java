/*
 * Downloads and caches an ad's media file, using one shared instance with per-ad state keyed by
 * the ad's extra JSON string. load picks a rate limit and strategy tag, either from a per-key
 * PlaybackObserver or from defaults after installing a LogOnlyTracker. startDownload then arms a
 * one-shot UI-thread timeout, registers the caller's listener under the key and submits a
 * DownloadRequest to ResourceCache. DownloadCallback turns ResourceCache events into listener
 * calls posted to the UI thread, and it cancels the key's timer on success, failure or cancel.
 * finishLoading drops a key's observer and listeners, and onSpeedMeasured lets an observer start
 * another download.
 */
package com.qq.e.comm.plugin.fs.cache;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.cache4.DownloadRequest;
import com.qq.e.comm.plugin.cache4.ResourceCache;
import com.qq.e.comm.plugin.media.player.LoadState;
import com.qq.e.comm.plugin.loading.PlayEvent;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ReportUtil3;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.plugin.util.strategy.LoadProgressTracker;
import com.qq.e.comm.plugin.util.strategy.LogOnlyTracker;
import com.qq.e.comm.plugin.util.strategy.PlaybackObserver;
import com.qq.e.comm.plugin.util.strategy.ProgressCallback;
import com.qq.e.comm.plugin.util.strategy.StrategyUtil;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implementing ProgressCallback lets the LoadProgressTracker instances built in getLoader, which
 * receive this manager, call back into onSpeedMeasured.
 */
public class FileDownloadManager implements ProgressCallback {

    /**
     * Timeout in milliseconds, read once from plugin settings when the class loads, defaulting to
     * 20000; downloads made with a hash wait twice this long.
     */
    private static final int defaultTimeout = PluginManager.getInstance().getPluginSettings().getInteger(decrypt_string.decrypt(new int[]{2257, 184, 183, 162, 167, 188, 189, 165}), 20000);
    /**
     * At most one pending CountDownTimer per key. Entries leave only through cancelTimer, so a
     * timer that has already fired stays in the map.
     */
    private final Map<String, CountDownTimer> timers = new ConcurrentHashMap<String, CountDownTimer>();
    /**
     * Listeners per key. FileReadyNotifier and finishLoading remove a key's whole set, after which
     * later events for that key reach nobody.
     */
    final Map<String, Set<DownloadListener2>> callbacks = new ConcurrentHashMap<String, Set<DownloadListener2>>();
    /**
     * One observer per key: getLoader creates it on demand, putEmptyLoader overwrites it with a
     * LogOnlyTracker, and finishLoading removes it.
     */
    private final Map<String, PlaybackObserver> loaders = new ConcurrentHashMap<String, PlaybackObserver>();
    /**
     * Declared volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile FileDownloadManager instance;

    private FileDownloadManager() {
    }

    /**
     * The first null check avoids locking once the instance exists; the second, inside the lock,
     * stops two racing threads from each creating one.
     */
    public static FileDownloadManager getInstance() {
        if (instance == null) {
            synchronized (FileDownloadManager.class) {
                if (instance == null) {
                    instance = new FileDownloadManager();
                }
            }
        }

        return instance;
    }

    /**
     * 启动计时器
     */
    private void startTimer(final int duration, final String key, final AdInfo adInfo) {

        // The timer is created on the UI thread because a CountDownTimer delivers its callbacks on
        // the Looper of the thread that built it.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // While a timer is pending for the key, a repeated call is ignored, so the first
                // duration stands even if a later call asks for a longer one.
                if (timers.get(key) == null) {
                    // Both the total and the interval equal the duration; onTick is empty, so only
                    // onFinish has an effect.
                    CountDownTimer timer = new CountDownTimer(duration, duration) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            // Fires when the timeout passes without the download ending. It
                            // reports the finish and tells each of the key's listeners through
                            // onFinish2.
                            Logger2.log(decrypt_string.decrypt(new int[]{25661, 123, 110, 107, 84, 89, 88, 82, 121, 82, 74, 83, 81, 82, 92, 89, 88, 79}), decrypt_string.decrypt(new int[]{13301, 179, 166, 163, 156, 145, 144, 154, 180, 177, 163, 156, 144, 130, 213, 153, 154, 148, 145, 213, 131, 156, 145, 144, 154, 213, 129, 156, 152, 144, 154, 128, 129}));
                            PlayReporter.reportFinish(adInfo);

                            Set<DownloadListener2> listeners = callbacks.get(key);
                            if (listeners != null && listeners.size() > 0) {
                                for (DownloadListener2 listener : listeners) {
                                    listener.onFinish2();
                                }
                            }
                        }
                    }.start();
                    timers.put(key, timer);
                }
            }
        });
    }

    /**
     * 取消计时器
     */
    private void cancelTimer(final String key) {
        if (timers != null) {
            CountDownTimer timer = timers.get(key);
            if (timer != null) {
                // Cancelling stops a late onFinish2, and removing the entry lets a later
                // startTimer for the same key arm a fresh timer.
                timer.cancel();
                timers.remove(key);
            }
        }
    }

    /**
     * 开始下载
     *
     * @param url      下载的地址
     * @param listener 下载回调
     * @param adInfo   广告信息
     */
    private void startDownload(final String url, boolean infinity, final DownloadListener2 listener, final AdInfo adInfo, final double baseSpeed, String strategy) {
        Logger2.log(decrypt_string.decrypt(new int[]{46885, 99, 118, 115, 76, 65, 64, 74, 97, 74, 82, 75, 73, 74, 68, 65, 64, 87}), decrypt_string.decrypt(new int[]{1666, 230, 237, 245, 236, 238, 237, 227, 230, 212, 235, 230, 231, 237, 210, 227, 240, 246, 235, 227, 238, 162, 240, 227, 246, 235, 237, 184, 167, 172, 176, 228, 174, 162, 242, 238, 227, 251, 213, 234, 235, 238, 231, 198, 237, 245, 236, 238, 237, 227, 230, 235, 236, 229, 184, 167, 224, 174, 162, 244, 235, 230, 231, 237, 215, 240, 238, 184, 167, 241}), baseSpeed, infinity, url);
        DownloadRequest.DownloadRequestBuilder requestBuilder = new DownloadRequest.DownloadRequestBuilder();
        // The rate limit is 1.0 from load unless a tracker supplies its progress ratio, or the
        // measured kbps when called from onSpeedMeasured.
        requestBuilder.setRateLimit(baseSpeed);
        final String key = resolveKey(adInfo);
        // With the default setting of 20000, a download given a hash gets 40000 ms before
        // onFinish2, and one without a hash gets 20000 ms.
        startTimer(infinity ? defaultTimeout * 2 : defaultTimeout, key, adInfo);
        // A null listener, as passed from onSpeedMeasured, only arms the timer and downloads;
        // listeners already under the key still receive this download's events.
        if (listener != null) {
            Set<DownloadListener2> set = callbacks.get(key);
            // The set is created lazily. Because it is a HashSet, registering the same listener
            // twice keeps one entry and it is notified once per event.
            if (set == null) {
                set = new HashSet<DownloadListener2>();
            }
            set.add(listener);
            callbacks.put(key, set);
        }

        // The file name is the MD5 of the URL, so the same URL maps to the same temp file. MD5
        // verification is on only when a hash was given.
        final DownloadRequest request = requestBuilder.setUrl(url)
                .setFileName(FileUtils2.md5Name(url))
                .setDirectory(FileUtils2.getInnerTempDir())
                .setVerifyMd5(infinity).setTag(strategy)
                .setReportParams(ReportParams.from(adInfo)).build();
        // The callback carries the key so ResourceCache events reach this key's listeners and
        // cancel this key's timer.
        ResourceCache.getInstance().download(request, new DownloadCallback(this, key, url, adInfo));
    }

    /**
     * Returns the ad's extra JSON string. When the ad or its JSON is null it returns the fixed
     * string on the last line, so all such ads share one key, one timer slot and one listener set.
     */
    private String resolveKey(AdInfo adInfo) {
        String tag = decrypt_string.decrypt(new int[]{37842, 148, 129, 132, 187, 182, 183, 189, 150, 189, 165, 188, 190, 189, 179, 182, 183, 160});
        if (adInfo == null) {
            Logger2.log(tag, decrypt_string.decrypt(new int[]{6759, 0, 2, 19, 42, 6, 23, 44, 2, 30, 71, 9, 18, 11, 11, 71, 5, 6, 20, 2, 38, 3, 46, 9, 1, 8}));
        } else {
            if (adInfo.getExtraJson() != null) {
                return adInfo.getExtraJson();
            } else {
                Logger2.log(tag, decrypt_string.decrypt(new int[]{29650, 181, 183, 166, 159, 179, 162, 153, 183, 171, 242, 188, 167, 190, 190, 242, 166, 160, 179, 177, 183, 155, 182}));
                if (adInfo.getExtraJson() != null) {
                    return adInfo.getExtraJson();
                }
                Logger2.log(tag, decrypt_string.decrypt(new int[]{40885, 210, 208, 193, 248, 212, 197, 254, 208, 204, 149, 219, 192, 217, 217, 149, 195, 220, 209, 208, 218}));
            }
        }
        return decrypt_string.decrypt(new int[]{58904});
    }

    /**
     * adInfo must be non-null. A null key yields a new LogOnlyTracker that is never stored;
     * otherwise the stored observer is reused or a LoadProgressTracker is created and stored.
     */
    private PlaybackObserver getLoader(AdInfo adInfo) {
        String key = adInfo.getExtraJson();
        if (key == null) {
            return new LogOnlyTracker();
        }
        PlaybackObserver obs = loaders.get(key);
        if (obs == null) {
            obs = new LoadProgressTracker(adInfo, this);
            loaders.put(key, obs);
        }
        return obs;
    }

    /*
     * 以空实现替换该广告的加载观察者
     */
    private void putEmptyLoader(AdInfo adInfo) {
        // Overwrites any existing tracker, so later notifyProgress and notifyResult calls for the
        // key reach the LogOnlyTracker instead.
        String key = adInfo.getExtraJson();
        if (key == null) {
            return;
        }
        loaders.put(key, new LogOnlyTracker());
    }

    /**
     * Forwards progress to the key's observer. Unlike resolveKey there is no fallback key, so an
     * ad with null JSON, or one with no stored observer, is only logged.
     */
    public void notifyProgress(AdInfo adInfo, int current, int total, int percentage) {
        String tag = decrypt_string.decrypt(new int[]{51741, 91, 78, 75, 116, 121, 120, 114, 89, 114, 106, 115, 113, 114, 124, 121, 120, 111});
        Logger2.log(tag, decrypt_string.decrypt(new int[]{26761, 230, 231, 217, 230, 250, 224, 253, 224, 230, 231, 220, 249, 237, 232, 253, 236, 169, 234, 252, 251, 251, 236, 231, 253, 217, 230, 250, 224, 253, 224, 230, 231, 179, 172, 237, 165, 169, 237, 252, 251, 232, 253, 224, 230, 231, 179, 172, 237, 165, 169, 255, 224, 237, 236, 230, 205, 230, 254, 231, 229, 230, 232, 237, 217, 251, 230, 238, 251, 236, 250, 250, 179, 172, 237}), current, total, percentage);
        String key = adInfo.getExtraJson();
        if (key == null) {
            Logger2.log(tag, decrypt_string.decrypt(new int[]{30636, 195, 194, 252, 195, 223, 197, 216, 197, 195, 194, 249, 220, 200, 205, 216, 201, 140, 194, 217, 192, 192, 140, 216, 222, 205, 207, 201, 140, 197, 200}));
            return;
        }
        PlaybackObserver obs = loaders.get(key);
        if (obs != null) {
            obs.onProgress(current, total, percentage);
        }
    }

    /**
     * Forwards a waiting event to the key's observer, with the same null-key and missing-observer
     * handling as notifyProgress.
     */
    public void notifyResult(AdInfo adInfo, int code, PlayEvent msg) {
        String tag = decrypt_string.decrypt(new int[]{26419, 117, 96, 101, 90, 87, 86, 92, 119, 92, 68, 93, 95, 92, 82, 87, 86, 65});
        Logger2.log(tag, decrypt_string.decrypt(new int[]{25178, 53, 52, 10, 53, 41, 51, 46, 51, 53, 52, 24, 54, 53, 57, 49, 122, 56, 54, 53, 57, 49, 14, 51, 55, 63, 96, 127, 62, 118, 122, 41, 46, 59, 46, 63, 96, 127, 41}), code, msg);
        String key = adInfo.getExtraJson();
        if (key == null) {
            Logger2.log(tag, decrypt_string.decrypt(new int[]{53081, 54, 55, 9, 54, 42, 48, 45, 48, 54, 55, 27, 53, 54, 58, 50, 121, 55, 44, 53, 53, 121, 45, 43, 56, 58, 60, 121, 48, 61}));
            return;
        }
        PlaybackObserver obs = loaders.get(key);
        if (obs != null) {
            obs.onWaiting(code, msg);
        }
    }

    public void finishLoading(AdInfo adInfo, LoadState type) {
        // Uses resolveKey, so a null ad is accepted here, unlike in the notify methods.
        String key = resolveKey(adInfo);
        // The observer is removed before onFinish runs, so later notify calls for the key no
        // longer reach it.
        PlaybackObserver obs = loaders.remove(key);
        if (obs != null) {
            obs.onFinish(type);
        }

        // Dropping the listener set means events from a download still running for this key are
        // not delivered to anyone.
        callbacks.remove(key);
    }

    @Override
    public void onSpeedMeasured(PlaybackObserver observer, double kbps) {
        // Starts a download in hashed mode, with the doubled timeout and MD5 check, capped at the
        // measured kbps and tagged with the observer's strategy. It registers no listener, and a
        // timer still pending under the key is kept.
        startDownload(observer.getAdInfo().getExtraJson(), true, null, observer.getAdInfo(), kbps, observer.getStrategyTag());
    }

    public void load(String url, String hash, DownloadListener2 listener, AdInfo adInfo, boolean dynamicLoad) {
        String tag = decrypt_string.decrypt(new int[]{54729, 143, 154, 159, 160, 173, 172, 166, 141, 166, 190, 167, 165, 166, 168, 173, 172, 187});
        Logger2.log(tag, decrypt_string.decrypt(new int[]{14032, 180, 191, 167, 190, 188, 191, 177, 180, 134, 185, 180, 181, 191, 240, 185, 163, 128, 162, 181, 188, 191, 177, 180, 134, 185, 180, 181, 191, 234, 245, 178, 252, 240, 166, 185, 180, 181, 191, 133, 162, 188, 234, 245, 163}), dynamicLoad, url);
        // An empty or null URL is only logged; no timer, listener or download is set up.
        if (TextUtils.isEmpty(url)) {
            GDTLogger.e(decrypt_string.decrypt(new int[]{23046, 70669, 120187, 119744, 115351, 66359, 120611, 107786, 112, 111, 98, 99, 105, 83, 116, 106, 70716, 73852}));
        } else {
            double baseSpeed = 1.0;
            // Only whether a hash is present matters: it picks the mode, and the hash value itself
            // is not passed on.
            boolean infinity = !TextUtils.isEmpty(hash);
            String strategy = decrypt_string.decrypt(new int[]{13924});
            if (infinity) {
                // In the non-dynamic path the ad's tracker, created here if needed, supplies the
                // strategy tag and the progress ratio used as the rate limit.
                if (!dynamicLoad) {
                    Logger2.log(tag, decrypt_string.decrypt(new int[]{34589, 94, 89, 83, 75, 116, 121, 120, 114, 89, 114, 106, 115, 113, 114, 124, 121, 73, 111, 116, 122, 122, 120, 111, 61, 121, 114, 106, 115, 113, 114, 124, 121}));
                    PlaybackObserver observer = getLoader(adInfo);
                    strategy = observer.getStrategyTag();
                    baseSpeed = observer.getProgressRatio();
                } else {
                    // When the dynamic ratio is zero the method returns early, so the listener is
                    // never registered and gets no callback, not even onFinish2.
                    if (StrategyUtil.isZero(adInfo.getRatio())) {
                        Logger2.log(tag, decrypt_string.decrypt(new int[]{25339, 184, 191, 181, 168, 143, 137, 154, 143, 158, 156, 130, 174, 143, 146, 151, 219, 191, 148, 149, 220, 143, 219, 159, 148, 140, 149, 151, 148, 154, 159, 219}));
                        return;
                    } else {
                        Logger2.log(tag, decrypt_string.decrypt(new int[]{4405, 118, 113, 123, 102, 65, 71, 84, 65, 80, 82, 76, 96, 65, 92, 89, 21, 84, 89, 89, 21, 81, 90, 66, 91, 89, 90, 84, 81, 21}));
                        // A dynamic load with a non-zero ratio keeps the default speed of 1.0 and
                        // the default strategy tag, and its tracker becomes a LogOnlyTracker.
                        putEmptyLoader(adInfo);
                    }
                }
            } else {
                // Without a hash the ad never gets a LoadProgressTracker from load.
                putEmptyLoader(adInfo);
            }
            startDownload(url, infinity, listener, adInfo, baseSpeed, strategy);
        }
    }

    public boolean isReady(AdInfo adInfo) {
        // Creates and stores a tracker as a side effect when the key is set and none exists. With
        // null JSON a fresh LogOnlyTracker is asked each time.
        return getLoader(adInfo).isEnabled();
    }

    public void onResume(AdInfo adInfo) {
        // onResume, onPause and onComplete resolve the key the same way and do nothing when no
        // observer is stored.
        String key = resolveKey(adInfo);
        PlaybackObserver obs = loaders.get(key);
        if (obs != null) {
            obs.reportStart();
        }
    }

    public void onPause(AdInfo adInfo) {
        String key = resolveKey(adInfo);
        PlaybackObserver obs = loaders.get(key);
        if (obs != null) {
            obs.reportSummary();
        }
    }

    public void onComplete(AdInfo adInfo) {
        String key = resolveKey(adInfo);
        PlaybackObserver obs = loaders.get(key);
        if (obs != null) {
            obs.reportShow();
        }
    }

    /**
     * 用于监听文件下载的结果
     */
    public interface DownloadListener2 {

        /**
         * Called on the UI thread with the wifi flag that ResourceCache passed to onPaused.
         */
        public void onStateChanged(boolean wifi);

        public void onProgress(int progress, long cur, long total);

        /**
         * 缓存下载成功
         *
         * @param path 缓存文件路径
         */
        public void onSuccess(String path);

        /**
         * Called on the UI thread after a failure. The timer is cancelled, but the listener stays
         * registered until finishLoading.
         */
        public void onError(DownloadError error);

        public void onCancel();

        public void onStart();

        /**
         * 下载计时结束
         */
        public void onFinish2();

    }

    /**
     * 下载缓存回调
     */
    class DownloadCallback implements com.qq.e.comm.plugin.download.DownloadCallback {

        final FileDownloadManager manager;
        final String key;
        final String url;
        final AdInfo adInfo;
        /**
         * Size of the last stopped transfer in KB. It stays 0 if onStopped has not run before
         * onCompleted reports it.
         */
        private int downloadedKb;

        DownloadCallback(FileDownloadManager manager0, String key0, String url0, AdInfo adInfo0) {
            manager = manager0;
            key = key0;
            url = url0;
            adInfo = adInfo0;
        }

        @Override
        public void onStart() {
            Logger2.log(decrypt_string.decrypt(new int[]{21945, 255, 234, 239, 208, 221, 220, 214, 253, 214, 206, 215, 213, 214, 216, 221, 220, 203}), decrypt_string.decrypt(new int[]{2967, 248, 249, 196, 227, 246, 229, 227, 242, 243}));
            // Each listener call is posted to the UI thread, so listeners never run on
            // ResourceCache's callback thread.
            ThreadUtil.runOnUiThread(new CompleteNotifier(this));
        }

        @Override
        public void onProgress(long total, long cur, int progress) {
            String ret = decrypt_string.decrypt(new int[]{60578, 198, 205, 213, 204, 206, 205, 195, 198, 203, 204, 197, 130, 212, 203, 198, 199, 205, 142, 130, 242, 208, 205, 197, 208, 199, 209, 209, 152, 130}) + progress + decrypt_string.decrypt(new int[]{9985, 36});
            Logger2.log(decrypt_string.decrypt(new int[]{38982, 0, 21, 16, 47, 34, 35, 41, 2, 41, 49, 40, 42, 41, 39, 34, 35, 52}), ret);
            ThreadUtil.runOnUiThread(new ProgressNotifier(this, progress, total, cur));
        }

        @Override
        public void onStopped(long length, boolean isContinuousRead) {
            // Shifting right by 10 divides by 1024: 5,242,880 bytes gives 5120 KB.
            downloadedKb = (int) (length >> 10);
            String ret = decrypt_string.decrypt(new int[]{6963, 92, 93, 112, 92, 93, 93, 86, 80, 71, 86, 87, 19, 90, 64, 97, 82, 93, 84, 86, 96, 70, 67, 67, 92, 65, 71, 9, 19}) + isContinuousRead + decrypt_string.decrypt(new int[]{49516, 64, 76, 24, 3, 24, 13, 0, 86, 76}) + length;
            Logger2.log(decrypt_string.decrypt(new int[]{56361, 111, 122, 127, 64, 77, 76, 70, 109, 70, 94, 71, 69, 70, 72, 77, 76, 91}), ret);
        }

        @Override
        public void onFailed(DownloadError e) {
            GDTLogger.w(decrypt_string.decrypt(new int[]{53015, 83665, 87942, 98588, 82026, 103974, 82482, 59, 55, 116, 120, 115, 114, 45, 55}) + e.getCode() + decrypt_string.decrypt(new int[]{6214, 106, 102, 43, 53, 33, 124, 102}) + e.getMessage(), null);
            ThreadUtil.runOnUiThread(new ErrorNotifier(this, e));
            // Posts the error before cancelling the timer; once cancelled, onFinish2 cannot follow
            // the error for this key.
            manager.cancelTimer(key);
        }

        @Override
        public void onCompleted(File file, long cost) {
            Logger2.log(decrypt_string.decrypt(new int[]{39178, 76, 89, 92, 99, 110, 111, 101, 78, 101, 125, 100, 102, 101, 107, 110, 111, 120}), decrypt_string.decrypt(new int[]{34246, 169, 168, 133, 169, 171, 182, 170, 163, 178, 163, 162}));
            // Success is posted, then the timer is cancelled and the download time and KB size are
            // reported with the ad's report params.
            ThreadUtil.runOnUiThread(new FileReadyNotifier(this));
            manager.cancelTimer(key);
            ReportUtil3.reportPageEvent(cost, downloadedKb, url, ReportParams.from(adInfo));
        }

        @Override
        public void onPaused(boolean wifi) {
            String ret = decrypt_string.decrypt(new int[]{5807, 192, 193, 255, 206, 218, 220, 202, 203, 143}) + wifi;
            Logger2.log(decrypt_string.decrypt(new int[]{15144, 110, 123, 126, 65, 76, 77, 71, 108, 71, 95, 70, 68, 71, 73, 76, 77, 90}), ret);
            // A pause is passed on to listeners as a state change carrying the wifi flag.
            ThreadUtil.runOnUiThread(new StateNotifier(this, wifi));
        }

        @Override
        public void onCanceled() {
            Logger2.log(decrypt_string.decrypt(new int[]{9258, 108, 121, 124, 67, 78, 79, 69, 110, 69, 93, 68, 70, 69, 75, 78, 79, 88}), decrypt_string.decrypt(new int[]{32005, 106, 107, 70, 100, 107, 102, 96, 105}));
            ThreadUtil.runOnUiThread(new CancelNotifier(this));
            // After a cancel the timer is stopped too, so listeners see onCancel but not
            // onFinish2.
            manager.cancelTimer(key);
        }

        /** The listeners registered for the key now; empty when there are none. */
        Set<DownloadListener2> listeners() {
            // Returns the live set, or a new empty one so the notifier loops need no null check.
            // The set is read when the notifier runs, so listeners removed before then miss the
            // event.
            Set<DownloadListener2> set = manager.callbacks.get(key);
            return set == null ? new HashSet<DownloadListener2>() : set;
        }

        /** Tells the key's listeners that the download started. */
        class CompleteNotifier implements Runnable {
            final DownloadCallback callback;

            CompleteNotifier(DownloadCallback callback0) {
                callback = callback0;
            }

            @Override
            public void run() {
                for (DownloadListener2 listener : callback.listeners()) {
                    listener.onStart();
                }
            }
        }

        /**
         * Passes the progress percentage and the stored current and total values to each listener
         * on the UI thread.
         */
        class ProgressNotifier implements Runnable {
            final DownloadCallback callback;
            final int progress;
            final long cur;
            final long total;

            ProgressNotifier(DownloadCallback callback0, int progress0, long cur0, long total0) {
                callback = callback0;
                progress = progress0;
                cur = cur0;
                total = total0;
            }

            @Override
            public void run() {
                for (DownloadListener2 listener : callback.listeners()) {
                    listener.onProgress(progress, cur, total);
                }
            }
        }

        /**
         * Passes the DownloadError unchanged to each of the key's listeners.
         */
        class ErrorNotifier implements Runnable {
            final DownloadCallback callback;
            final DownloadError error;

            ErrorNotifier(DownloadCallback callback0, DownloadError error0) {
                callback = callback0;
                error = error0;
            }

            @Override
            public void run() {
                for (DownloadListener2 listener : callback.listeners()) {
                    listener.onError(error);
                }
            }
        }

        /**
         * Passes the pause event's wifi flag to each listener as onStateChanged.
         */
        class StateNotifier implements Runnable {
            final DownloadCallback callback;
            final boolean wifi;

            StateNotifier(DownloadCallback callback0, boolean wifi0) {
                callback = callback0;
                wifi = wifi0;
            }

            @Override
            public void run() {
                for (DownloadListener2 listener : callback.listeners()) {
                    listener.onStateChanged(wifi);
                }
            }
        }

        /**
         * Tells each of the key's listeners that the download was cancelled.
         */
        class CancelNotifier implements Runnable {
            final DownloadCallback callback;

            CancelNotifier(DownloadCallback callback0) {
                callback = callback0;
            }

            @Override
            public void run() {
                for (DownloadListener2 listener : callback.listeners()) {
                    listener.onCancel();
                }
            }
        }

        /**
         * 通知缓存下载成功
         */
        class FileReadyNotifier implements Runnable {

            final DownloadCallback callback;

            FileReadyNotifier(DownloadCallback callback0) {
                callback = callback0;
            }

            @Override
            public void run() {
                Set<DownloadListener2> set = callback.manager.callbacks.get(callback.key);
                if (set != null) {
                    if (set.size() > 0) {
                        for (DownloadListener2 listener : set) {
                            // The cached file is looked up for each listener. When none is found,
                            // the fixed string in the call is passed instead of a path.
                            File file = FileUtils2.getCachedFile(callback.url);
                            listener.onSuccess(file == null ? decrypt_string.decrypt(new int[]{34808}) : file.getAbsolutePath());
                        }
                    }
                }
                // Removing the key's set means each listener gets onSuccess once, and later events
                // for the key, including a late timer, find no listeners.
                callback.manager.callbacks.remove(callback.key);
            }
        }
    }

    /**
     * 下载监听的部分空实现
     */
    public static abstract class EmptyDownloadListener implements DownloadListener2 {

        /**
         * These four callbacks do nothing, so a subclass must implement only onError, onCancel and
         * onFinish2.
         */
        @Override
        public void onProgress(int progress, long cur, long total) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onStateChanged(boolean wifi) {
        }

        @Override
        public void onSuccess(String path) {
        }
    }
}
