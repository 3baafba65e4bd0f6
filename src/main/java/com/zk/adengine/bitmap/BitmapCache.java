/*
 * Caches bitmaps per path-and-scale key and lets each load call choose between returning only what
 * is cached, queuing a raw-data preload or a decode on a background HandlerThread, and decoding on
 * the calling thread. The BitmapRequest objects kept in entries are the shared state: load fills
 * in their size and bitmap, LoadHandler fills bitmaps off-thread, and every successful decode
 * posts a prefetch-flag update to the main looper. Decoding itself reads bytes through AssetLoader
 * and hands them to BitmapStore. destroy stops the worker, recycles every tracked bitmap and
 * clears the tables, and once it has run, posted prefetch updates are ignored.
 */
package com.zk.adengine.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;

public class BitmapCache {

    /**
     * One BitmapRequest per cacheKey, created by obtainRequest when isNew is true and cleared only
     * by destroy.
     */
    HashMap<String, BitmapRequest> entries = new HashMap();

    AssetLoader assetLoader = new AssetLoader();
    BitmapStore memoryCache = new BitmapStore();

    Handler mainHandler = new Handler(Looper.getMainLooper());

    private UiHandler uiHandler;
    private StopHandler displayStopper;
    private StopHandler loadStopper;
    /**
     * While preloading is on, load calls whose count is below this are forced to priority 4; with
     * the default 1, only the first call after setPreloading (count 0) is decoded at once.
     */
    private int preloadLimit = (int) 1;
    private LoadHandler loadHandler;
    private HandlerThread workerThread;
    /**
     * Requests whose pixel size is known, each listed once thanks to the containsKey checks;
     * recycleAll walks this list.
     */
    private ArrayList<BitmapRequest> cachedBitmaps = new ArrayList<BitmapRequest>();
    /**
     * Estimated memory per request at four bytes per pixel, so a 100x50 request is stored as
     * 20000.
     */
    private HashMap<BitmapRequest, Long> cachedSizes = new HashMap<BitmapRequest, Long>();
    /**
     * Stays -1 until setScreenSize is called; it is the target size for scale -1 requests.
     */
    private int screenWidth = (int) -1;
    private int screenHeight = (int) -1;
    /**
     * load clamps every priority into the range minDecodeLevel to decodeLevel, 0 to 4 by default.
     */
    private int decodeLevel = (int) 4;
    private int minDecodeLevel = (int) 0;
    private boolean preloading = false;
    private int requestCount = (int) -1;
    private boolean released = false;
    private boolean enabled = true;

    public BitmapCache() {
        // Only the thread is started here; LoadHandler is attached to its looper lazily by enqueue
        // or setLoadDelay.
        startWorker();
    }

    private BitmapFactory.Options decodeBounds(final String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only outWidth and outHeight from the file without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    private synchronized void cancelLoads() {
        if (uiHandler != null) {
            uiHandler.removeMessages(0);
        }
    }

    private synchronized void enqueue(BitmapRequest request, boolean isUI) {
        if (loadHandler == null) {
            loadHandler = new LoadHandler(workerThread.getLooper());
        }

        if (!enabled) {
            return;
        }

        // Message what 0 is a data preload (isUI true) and 1 is a decode; a message already
        // pending with the same what and the same request object is not queued twice.
        int what = 0;

        if (!isUI) {
            what = 1;
        }

        if (loadHandler.hasMessages(what, request)) {
            return;
        }

        Message msg = loadHandler.obtainMessage(what, request);
        loadHandler.sendMessage(msg);
    }

    private synchronized BitmapRequest obtainRequest(String path, float scale, boolean isNew) {
        String key = cacheKey(path, scale);
        BitmapRequest request = entries.get(key);
        // With isNew false this is a pure lookup and may return null.
        if (isNew && request == null) {
            request = new BitmapRequest(path, scale);
            entries.put(key, request);
        }
        return request;
    }

    private void startWorker() {
        workerThread = new HandlerThread(
                decrypt_string.decrypt(new int[]{23147, 41, 2, 31, 6, 10, 27, 38, 10, 5, 10, 12, 14, 25}), -1);
        workerThread.start();
    }

    private Bitmap decodeBitmap(String path, float bitmapScale) {
        int width = (int) 0;
        int height = (int) 0;
        // Scale -1 means fit to screen, so the screen size becomes the target; any other scale
        // passes 0x0 and BitmapStore scales by the factor.
        if (bitmapScale == -1) {
            synchronized (this) {
                width = screenWidth;
                height = screenHeight;
            }
        }

        Bitmap bmp = null;

        try {
            if (memoryCache != null) {
                bmp = memoryCache.getBitmap(path, bitmapScale, width, height, assetLoader.load(path));
            }
        } catch (Throwable e) {

        }

        return bmp;
    }

    private void prefetch(String path, float scale, boolean flag) {
        if (released) {
            return;
        }
        BitmapRequest request = obtainRequest(path, scale, false);
        if (request == null) {
            return;
        }
        // Requests that are unknown or have a zero reference count are left untouched.
        if (request.getRefCount() == 0) {
            return;
        }
        request.setPrefetched(flag);
    }

    private void postPrefetch(final String path, final float scale, final boolean flag) {
        if (released) {
            return;
        }
        // Prefetch flags are only changed on the main thread, whichever thread finished the
        // decode.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                prefetch(path, scale, flag);
            }
        });
    }

    private synchronized void cancelDisplay() {
        if (loadStopper != null) {
            loadStopper.setCancelled(true);
            loadStopper = null;
        }
    }

    private synchronized void cancelLoading() {
        if (displayStopper != null) {
            displayStopper.setCancelled(true);
            displayStopper = null;
        }
    }

    /**
     * Priority: 0 returns only what is cached, 2 queues a data preload, 3 queues a decode,
     * 4 decodes on the calling thread.
     */
    public Bitmap load(String path, float scale, int priority) {
        synchronized (this) {
            // Every call advances the counter that the preloading check uses; priority 7 is
            // clamped to 4 and -1 to 0 with the default bounds.
            int count = ++requestCount;
            if (priority > decodeLevel) {
                priority = decodeLevel;
            } else if (priority < minDecodeLevel) {
                priority = minDecodeLevel;
            }
            if (preloading && count < preloadLimit) {
                priority = 4;
            }
        }

        // An entry is created even for priority 0, so a cache-only probe still registers the key.
        BitmapRequest request = obtainRequest(path, scale, true);
        Bitmap bitmap = request.getBitmap();

        if (bitmap != null) {
            return bitmap;
        }

        if (priority == 0) {
            return bitmap;
        }

        try {
            // For priorities below 4, the size is set once: scale 0.5 on a 301x200 image gives
            // 151x100 (150.5 + 0.5 truncated), while scale -1 takes the screen size and ignores
            // the bounds.
            if (priority != 4 && !request.isSized()) {
                BitmapFactory.Options options = decodeBounds(path);
                if (scale == -1) {
                    int screenW = 0;
                    int screenH = 0;
                    synchronized (this) {
                        screenW = screenWidth;
                        screenH = screenHeight;
                    }
                    request.setSize(screenW, screenH);
                } else {
                    int width = (int) ((float) options.outWidth * scale + .5f);
                    int height = (int) ((float) options.outHeight * scale + .5f);
                    request.setSize(width, height);
                }

                int size = request.getWidth() * request.getHeight();

                synchronized (this) {
                    if (!cachedSizes.containsKey(request)) {
                        cachedSizes.put(request, size * 4L);
                        cachedBitmaps.add(request);
                    }
                }
            }
        } catch (Exception e) {

        }

        try {
            // Priority 1 only records the size; it neither queues nor decodes.
            if (priority == 2) {
                enqueue(request, true);
            } else if (priority == 3) {
                enqueue(request, false);
            }
        } catch (Exception e) {

        }

        // Decodes synchronously; on success the size is tracked and a prefetch-true update is
        // posted.
        if (priority == 4) {
            Bitmap tmp = decodeBitmap(path, scale);
            if (tmp != null) {
                request.setBitmap(tmp);
                int size = request.getWidth() * request.getHeight();
                synchronized (this) {
                    if (!cachedSizes.containsKey(request)) {
                        cachedSizes.put(request, size * 4L);
                        cachedBitmaps.add(request);
                    }
                }
                postPrefetch(path, scale, true);
            }
        }
        // Stays null while a priority 2 or 3 request is still queued.
        return request.getBitmap();
    }

    public synchronized void setPreloadLimit(int limit) {
        preloadLimit = limit;
    }

    /** While a scene loads, its first preloadLimit images are decoded at once. */
    public synchronized void setPreloading(boolean preloading) {
        this.preloading = preloading;
        requestCount = -1;
    }

    public synchronized void setScreenSize(int width, int height) {
        // a reported height of 853 is treated as 854
        if (width == 480 && height == 853) {
            height = 854;
        }
        screenWidth = width;
        screenHeight = height;
    }

    public synchronized void setLoadDelay(long ms) {
        if (loadHandler == null) {
            loadHandler = new LoadHandler(workerThread.getLooper());
        }
        // The worker's next message waits up to ms once before it runs.
        loadHandler.delay(ms);
    }

    public void requestWithCallback(String path, float scale, LoadCallback callback) {
        BitmapRequest request = obtainRequest(path, scale, true);
        // The callback is only registered on the request; nothing here fires it.
        request.addCallback(callback);
    }

    public synchronized void pause() {
        if (loadHandler == null) {
            return;
        }
        // Clears any pending delay and wakes a worker waiting in handleMessage.
        loadHandler.resume();
    }

    public synchronized BitmapRequest getCached(String path, float scale) {
        String key = cacheKey(path, scale);
        return entries.get(key);
    }

    public synchronized void destroy() {
        // released is set first so prefetch updates posted earlier become no-ops, the worker is
        // stopped before its thread quits, and the bitmaps are recycled before cachedBitmaps is
        // cleared, since recycleAll walks that list.
        released = true;
        stopWorker();
        recycleAll();
        clearAll();
        workerThread.quit();
        cancelLoads();
        entries.clear();
        assetLoader.release();
        // With memoryCache null, any later decodeBitmap returns null.
        memoryCache = null;
        cachedBitmaps.clear();
        cachedSizes.clear();
    }

    protected String cacheKey(String path, float scale) {
        // Scale is part of the key, so the same path at 1.0 and at 0.5 gives two separate entries.
        return path + decrypt_string.decrypt(new int[]{784, 79}) + scale;
    }

    public synchronized void clearAll() {
        cancelDisplay();
        assetLoader.release();
    }

    public synchronized void recycleAll() {
        cancelLoading();
        for (int i = 0; i < cachedBitmaps.size(); i++) {
            BitmapRequest request = cachedBitmaps.get(i);
            // Each tracked bitmap is freed and its prefetch flag reset to false, but the request
            // stays in entries.
            request.recycle();
            postPrefetch(request.path, request.scale, false);
        }
    }

    public synchronized void stopWorker() {
        if (loadHandler != null) {
            // Wakes a waiting worker and drops queued preloads; the reference is cleared so the
            // next enqueue builds a fresh handler.
            loadHandler.stop(true);
            loadHandler = null;
        }
    }

    class StopHandler extends Handler {
        public void setCancelled(boolean cancelled) {
            throw null;
        }
    }

    class LoadHandler extends Handler {
        /**
         * Volatile because the worker reads them outside any lock before and after waiting.
         */
        public volatile boolean stopped = false;
        public volatile boolean delayed = false;

        private volatile long delayMillis = 0L;

        public LoadHandler(Looper looper) {
            super(looper);
        }

        public synchronized void resume() {
            delayed = false;
            notify();
        }

        public synchronized void delay(long ms) {
            delayed = true;
            delayMillis = ms;
        }

        public synchronized void stop(boolean value) {
            stopped = value;
            resume();
            // Only what-0 preload messages are removed; queued decodes stay but are skipped by the
            // stopped checks.
            removeMessages(0);
        }

        @Override
        public void handleMessage(Message msg) {
            if (stopped) {
                return;
            }

            synchronized (this) {
                // The delay applies to one message and is then cleared; a delay of 0 makes wait
                // block until resume notifies.
                if (delayed) {
                    try {
                        wait(delayMillis);
                    } catch (InterruptedException e) {

                    }
                    delayed = false;
                }
            }

            // Checked again because stop may arrive while the worker is waiting.
            if (stopped) {
                return;
            }

            BitmapRequest request = (BitmapRequest) msg.obj;

            // Skipped when the bitmap already exists, for example after a synchronous priority 4
            // load.
            if (request.getBitmap() != null) {
                return;
            }

            if (msg.what == 0) {
                assetLoader.load(request.path);
            } else {
                final Bitmap tmp = decodeBitmap(request.path, request.scale);
                if (tmp != null) {
                    // A decode that finishes after stop is recycled at once so no bitmap lands in
                    // a stopped cache.
                    if (stopped) {
                        tmp.recycle();
                        return;
                    }
                    request.setBitmap(tmp);
                    postPrefetch(request.path, request.scale, true);
                }
            }
        }
    }

    class UiHandler extends Handler {

    }

}
