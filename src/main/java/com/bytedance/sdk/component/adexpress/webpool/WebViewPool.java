/*
 * Keeps two FIFO lists of reusable SSWebView instances, a main pool and a spare pool, behind a
 * lazily created singleton, each capped by a size read from PoolConfig when one is present.
 * Callers take a view with acquire or acquireSpare and return it with cleanAndAddToPool or
 * cleanAndAddToSpare, which reset the view and detach its listener before the add; a view beyond
 * capacity is released instead of stored. Two hash-keyed maps hold per-view PoolWebClient objects
 * and per-Serializer PoolJsBridge objects, so rebinding swaps the callback on an existing object.
 * JS bridge registration runs through runOnMain, while the web client is registered on the
 * caller's thread.
 */
package com.bytedance.sdk.component.adexpress.webpool;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.core.config.AdConfigManager;
import com.bytedance.sdk.component.adexpress.core.config.PoolConfig;
import com.bytedance.sdk.component.bridge.WebViewBridge;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.UiThreadHelper;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.component.webview.Serializer;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * WebView 池，管理可复用的 WebView 和 JsObject
 */
public class WebViewPool {

    /**
     * Written once under the class monitor in getInstance; volatile so the double-checked read
     * outside the lock sees a fully built pool.
     */
    private static volatile WebViewPool instance;
    private static final byte[] lock = new byte[0];
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    // 主池和备用池容量，可由配置覆盖
    private static int maxPoolSize = 10;
    /**
     * Both limits are static, so the constructor's config values overwrite them for the whole
     * process; without a config both stay at 10.
     */
    private static int maxSpareSize = 10;

    /**
     * Views are added at the end and taken from index 0, so the oldest returned view is handed out
     * first.
     */
    private List<SSWebView> pool;
    private List<SSWebView> spare;

    /**
     * Clients are keyed by the view's hashCode. A view reporting the same hash gets the existing
     * client back. Entries are removed only when a view is discarded or the pool is cleared, so a
     * client outlives unbinding and is reused on the next bind.
     */
    private Map<Integer, PoolWebClient> webClients;

    /**
     * Keyed by the Serializer's hashCode in the same way; no method in this class removes entries,
     * so a bridge stays mapped after unbindJsBridge and clearAll.
     */
    private Map<Integer, PoolJsBridge> jsBridges;

    private WebViewPool() {
        this.pool = new ArrayList<>();
        this.spare = new ArrayList<>();
        this.webClients = new HashMap<>();
        this.jsBridges = new HashMap<>();
        // Config is read only here, so later changes to PoolConfig do not resize an existing pool.
        PoolConfig config = AdConfigManager.getInstance().getPoolConfig();
        if (config != null) {
            maxPoolSize = config.getMaxPoolSize();
            maxSpareSize = config.getMaxSpareSize();
        }
    }


    /**
     * Double-checked locking: the unsynchronized check skips the lock after the first call, and
     * the second check inside the lock stops two threads that both saw null from creating two
     * pools.
     */
    public static WebViewPool getInstance() {
        if (instance == null) {
            synchronized (WebViewPool.class) {
                if (instance == null) {
                    instance = new WebViewPool();
                }
            }
        }
        return instance;
    }

    public SSWebView acquireSpare(Context context, String url) {
        // Null here means no spare view is available.
        if (getSpareSize() <= 0) {
            return null;
        }

        // remove(0) takes the oldest spare; the view leaves the list, so it is not handed out
        // twice.
        SSWebView webView = spare.remove(0);
        if (webView == null) {
            return null;
        }

        Logger2.log(decrypt_string.decrypt(new int[]{30199, 160, 146, 149, 161, 158, 146, 128, 167, 152, 152, 155}), decrypt_string.decrypt(new int[]{19115, 204, 206, 223, 139, 252, 206, 201, 253, 194, 206, 220, 139,
                205, 217, 196, 198, 139, 219, 196, 196, 199, 144, 139, 200, 222, 217, 217, 206, 197, 223, 139, 202, 221,
                202, 194, 199, 202, 201, 199, 206, 139, 200, 196, 222, 197, 223, 145, 139}) + spare.size());
        return webView;
    }

    public void addToSpare(SSWebView webView) {
        if (webView == null) {
            return;
        }

        // With maxSpareSize 10 and ten views stored, an eleventh view is released rather than
        // queued.
        if (spare.size() >= maxSpareSize) {
            Logger2.log(decrypt_string.decrypt(new int[]{36299, 156, 174, 169, 157, 162, 174, 188, 155, 164, 164, 167}), decrypt_string.decrypt(new int[]{6209, 22, 36, 35, 23, 40, 36, 54, 97, 49, 46, 46, 45, 97, 40, 50,
                    97, 39, 52, 45, 45, 124749, 37, 36, 50, 53, 51, 46, 56, 97, 54, 36, 35, 55, 40, 36, 54}));
            //超过备用池容量直接销毁
            webView.release();
        } else if (!spare.contains(webView)) {
            // contains uses equals, so the same instance is not stored twice when added again
            // while there is room.
            spare.add(webView);
            Logger2.log(decrypt_string.decrypt(new int[]{36299, 156, 174, 169, 157, 162, 174, 188, 155, 164, 164, 167}), decrypt_string.decrypt(new int[]{52094, 12, 27, 29, 7, 29, 18, 27, 94, 41, 27, 28, 40, 23, 27, 9,
                    78962, 29, 11, 12, 12, 27, 16, 10, 94, 31, 8, 31, 23, 18, 31, 28, 18, 27, 94, 29, 17, 11, 16, 10,
                    68, 94}) + spare.size());
        }
    }

    public void cleanAndAddToSpare(SSWebView webView) {
        if (webView == null) {
            return;
        }
        // The view is reset and its client's listener cleared before it becomes available, so the
        // next acquirer does not get the previous callback.
        webView.reset();
        unbindWebClient(webView);
        addToSpare(webView);
    }

    public SSWebView acquire(Context context, String url) {
        if (getPoolSize() <= 0) {
            return null;
        }

        // Same FIFO rule as the spare list: the oldest pooled view is removed and returned.
        SSWebView webView = pool.remove(0);
        if (webView == null) {
            return null;
        }
        Logger2.log(decrypt_string.decrypt(new int[]{42676, 227, 209, 214, 226, 221, 209, 195, 228, 219, 219, 216}), decrypt_string.decrypt(new int[]{58069, 178, 176, 161, 245, 130, 176, 183, 131, 188, 176, 162, 245,
                179, 167, 186, 184, 245, 165, 186, 186, 185, 238, 245, 182, 160, 167, 167, 176, 187, 161, 245, 180, 163,
                180, 188, 185, 180, 183, 185, 176, 245, 182, 186, 160, 187, 161, 239, 245}) + getPoolSize());
        return webView;
    }

    public void cleanAndAddToPool(SSWebView webView) {
        if (webView == null) {
            return;
        }
        // Same order as cleanAndAddToSpare: reset, clear the listener, then store or release in
        // addToPool.
        webView.reset();
        unbindWebClient(webView);
        addToPool(webView);

    }

    public void addToPool(SSWebView webView) {
        if (webView == null) {
            return;
        }

        //超过主池容量直接销毁
        if (pool.size() >= maxPoolSize) {
            Logger2.log(decrypt_string.decrypt(new int[]{12870, 17, 35, 36, 16, 47, 35, 49, 22, 41, 41, 42}), decrypt_string.decrypt(new int[]{35625, 126, 76, 75, 127, 64, 76, 94, 9, 89, 70, 70, 69, 9, 64, 90,
                    9, 79, 92, 69, 69, 95269, 77, 76, 90, 93, 91, 70, 80, 9, 94, 76, 75, 95, 64, 76, 94}));
            webView.release();
        } else if (!pool.contains(webView)) {
            pool.add(webView);
            Logger2.log(decrypt_string.decrypt(new int[]{12870, 17, 35, 36, 16, 47, 35, 49, 22, 41, 41, 42}), decrypt_string.decrypt(new int[]{15643, 105, 126, 120, 98, 120, 119, 126, 59, 76, 126, 121, 77, 114,
                    126, 108, 115223, 120, 110, 105, 105, 126, 117, 111, 59, 122, 109, 122, 114, 119, 122, 121, 119,
                    126, 59, 120, 116, 110, 117, 111, 33, 59}) + getPoolSize());
        }
    }

    /**
     * Returns true for any non-null view. The view is released and its client map entry removed.
     */
    public boolean discardView(SSWebView webView) {
        if (webView == null) {
            return false;
        }
        Logger2.log(decrypt_string.decrypt(new int[]{2685, 42, 24, 31, 43, 20, 24, 10, 45, 18, 18, 17}), decrypt_string.decrypt(new int[]{23371, 28, 46, 41, 29, 34, 46, 60, 107, 57, 46, 37, 47, 46, 57, 107,
                45, 42, 34, 39, 107, 42, 37, 47, 107, 42, 41, 42, 37, 47, 36, 37}));
        // The client entry is removed before release, so a later view that reports the same
        // hashCode gets a new PoolWebClient instead of this one.
        webClients.remove(webView.hashCode());
        webView.release();
        return true;
    }

    /**
     * The two lists are emptied and their views' client entries removed. The bridge map keeps its
     * entries.
     */
    public void clearAll() {
        // Each stored view has its client entry dropped and is released before the lists are
        // emptied; null entries are skipped.
        for (SSWebView wv : pool) {
            if (wv != null) {
                webClients.remove(wv.hashCode());
                wv.release();
            }
        }
        pool.clear();
        for (SSWebView wv : spare) {
            if (wv != null) {
                webClients.remove(wv.hashCode());
                wv.release();
            }
        }
        spare.clear();
    }

    public int getPoolSize() {
        return pool.size();
    }

    public int getSpareSize() {
        return spare.size();
    }

    public int getTotalSize() {
        // Sum of both lists; views already handed out are not counted.
        return pool.size() + getSpareSize();
    }

    /**
     * 为 WebView 绑定 WebClient
     */
    public void bindWebClient(SSWebView webView, PoolWebClientListener callback) {
        // Both arguments are required; a null callback does nothing here, so clearing a listener
        // goes through unbindWebClient instead.
        if (webView == null || callback == null) {
            return;
        }
        // Lookup by hashCode: a view bound before gets its existing client with the new callback,
        // otherwise a new client is stored.
        PoolWebClient client = webClients.get(webView.hashCode());
        if (client != null) {
            client.setListener(callback);
        } else {
            client = new PoolWebClient(callback);
            webClients.put(webView.hashCode(), client);
        }
        // The client is registered under the same fixed name on every bind, on the calling thread
        // rather than through runOnMain.
        webView.addJavascriptInterface(client, decrypt_string.decrypt(new int[]{18863, 252, 235, 228, 240, 230, 225, 229, 234, 236, 251, 240, 232,
                227, 224, 237, 238, 227}));
    }

    /**
     * 解绑 WebClient
     */
    public void unbindWebClient(SSWebView webView) {
        if (webView == null) {
            return;
        }
        // Only the listener is cleared; the client stays in the map, ready for the next
        // bindWebClient on a view with the same hashCode.
        PoolWebClient client = webClients.get(webView.hashCode());
        if (client != null) {
            client.setListener(null);
        }
    }

    /**
     * Runs action at once when already on the main looper; from any other thread it is posted to
     * UiThreadHelper's handler and runs asynchronously.
     */
    private static void runOnMain(Runnable action) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            action.run();
        } else {
            UiThreadHelper.getHandler().post(action);
        }
    }

    public void bindJsBridge(final Serializer serializer, WebViewBridge callback, final String objectName) {
        // A null or empty objectName is rejected, since it is the name the bridge is registered
        // under.
        if (serializer == null || callback == null || TextUtils.isEmpty(objectName)) {
            return;
        }
        // The map update happens on the calling thread; only the addJavascriptInterface call goes
        // through runOnMain.
        PoolJsBridge bridge = jsBridges.get(serializer.hashCode());
        if (bridge != null) {
            bridge.setBridge(callback);
        } else {
            bridge = new PoolJsBridge(callback);
            jsBridges.put(serializer.hashCode(), bridge);
        }
        // Final copy of bridge so the anonymous Runnable can capture it.
        final PoolJsBridge bridgeRef = bridge;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                serializer.addJavascriptInterface(bridgeRef, objectName);
            }
        });
    }

    public void unbindJsBridge(final Serializer serializer, final String name) {
        if (serializer == null || TextUtils.isEmpty(name)) {
            return;
        }
        // The bridge's callback is cleared at once, while removal of the interface by name may run
        // later through runOnMain; the map entry is kept for a later bindJsBridge.
        PoolJsBridge bridge = jsBridges.get(serializer.hashCode());
        if (bridge != null) {
            bridge.setBridge(null);
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                serializer.removeJavascriptInterface(name);
            }
        });
    }
}
