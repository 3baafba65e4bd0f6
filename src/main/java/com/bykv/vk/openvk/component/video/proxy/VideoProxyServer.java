/*
 * Runs a single local proxy server for video URLs. start launches one acceptor thread, which binds
 * a ServerSocket to an ephemeral port on a host decoded from Base64, installs LocalProxySelector
 * for that host and port, and confirms with a ping/pong handshake before moving state from 0 to 1.
 * While state is 1, each accepted socket becomes a ProxyCacheTask that runs on the shared
 * TaskExecutor; tasks add and remove themselves in connections through connectionListener, and
 * hasConnection reads that table. buildProxyUrl rewrites source URLs into URLs on this server, and
 * falls back to the first source URL when a prerequisite is missing. stop closes the server and
 * drains connections, and only the first call does this.
 */
package com.bykv.vk.openvk.component.video.proxy;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import com.bykv.vk.openvk.component.video.api.util.DigestUtil;
import com.bykv.vk.openvk.component.video.api.util.VideoLog;
import com.bykv.vk.openvk.component.video.cache.disk.DirectoryCache;
import com.bykv.vk.openvk.component.video.cache.disk.LruDiskCache;
import com.bykv.vk.openvk.component.video.cache.VideoCache;
import com.bykv.vk.openvk.component.video.cache2.CacheUtils;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.PriorityFutureTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.thread.pool.NamedRunnable;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoProxyServer {
    /**
     * The cache handed to every new ProxyCacheTask; if it is null, accepted sockets are closed
     * right away and buildProxyUrl returns the source URL.
     */
    private volatile VideoCache listener;
    /**
     * Required target for buildProxyUrl when isPrimaryFrom is false.
     */
    private volatile LruDiskCache storage;
    private volatile CacheLoader backupConfig;
    private volatile CacheLoader primaryConfig;
    private volatile ServerSocket serverSocket;
    /**
     * Written by the acceptor thread once the socket is bound and read by buildProxyUrl callers on
     * other threads, hence volatile.
     */
    private volatile int port;
    /**
     * Moves from RUNNING_ZERO to RUNNING to SHUTDOWN, and only through compare-and-set, so a stop
     * that lands before the handshake finishes keeps the accept loop from ever starting.
     */
    private final AtomicInteger state = new AtomicInteger(STATE.RUNNING_ZERO);
    /**
     * Active tasks grouped by source type; the constructor creates sets for keys 0 and 1 only.
     * Every read or write synchronizes on this object.
     */
    private final SparseArray<Set<ProxyCacheTask>> connections = new SparseArray<>(2);
    private volatile DirectoryCache loader;
    /**
     * Makes start create the acceptor thread at most once per instance; later calls see true and
     * return.
     */
    private final AtomicBoolean started = new AtomicBoolean();
    private final ProxyCacheTask.TaskListener connectionListener = new ProxyCacheTask.TaskListener() {
        @Override
        public void onStart(ProxyCacheTask task) {
            synchronized (connections) {
                // A task whose source type has no set, so any type other than 0 or 1, is not
                // tracked.
                Set<ProxyCacheTask> set = connections.get(task.getSourceType());
                if (set != null) {
                    set.add(task);
                }
            }
        }

        @Override
        public void onFinish(ProxyCacheTask task) {
            if (ProxyManager.DEBUG) {
                Log.d(decrypt_string.decrypt(new int[]{43760, 160, 130, 159, 136, 137, 163, 149, 130, 134, 149, 130})
                        , decrypt_string.decrypt(new int[]{19268, 37, 34, 48, 33, 54, 1, 60, 33, 39, 49, 48, 33, 104, 100, 20, 54, 43, 60, 61, 16, 37, 55, 47, 126, 100}) + task);
            }
            int i = task.getSourceType();
            synchronized (connections) {
                Set<ProxyCacheTask> set = connections.get(i);
                if (set != null) {
                    set.remove(task);
                }
            }
        }
    };

    private VideoProxyServer() {
        connections.put(0, new HashSet<ProxyCacheTask>());
        connections.put(1, new HashSet<ProxyCacheTask>());
    }

    /**
     * Returns true if a tracked task of this source type has a videoUrl equal to url, found by a
     * linear scan under the connections lock; a null url gives false.
     */
    boolean hasConnection(int type,String url) {
        if (url == null)
            return false;
        synchronized (connections) {
            Set<ProxyCacheTask> connectionSet = connections.get(type);
            if (connectionSet != null) {
                for (ProxyCacheTask task : connectionSet) {
                    if (task != null && url.equals(task.videoUrl))
                        return true;
                }
            }
        }
        return false;
    }

    private static volatile VideoProxyServer instance;

    /**
     * Lazy singleton using double-checked locking; instance is volatile, so a thread that skips
     * the lock still sees a fully constructed object.
     */
    public static VideoProxyServer getInstance() {
        if (instance == null) {
            synchronized (VideoProxyServer.class) {
                if (instance == null)
                    instance = new VideoProxyServer();
            }
        }
        return instance;
    }

    CacheLoader getBackupConfig() {
        return backupConfig;
    }

    CacheLoader getPrimaryConfig() {
        return primaryConfig;
    }

    void setListener(VideoCache listener) {
        this.listener = listener;
    }

    void setStorage(LruDiskCache storage) {
        this.storage = storage;
    }

    /**
     * Returns null only when urls is null or empty; every other failed check returns urls[0]
     * unchanged, so callers can always play something.
     */
    public String buildProxyUrl(boolean isPrimaryFrom, boolean isHashString, String cacheKey, String... urls) {
        final String TAG = decrypt_string.decrypt(new int[]{49435, 110, 105, 119});
        if (urls == null || urls.length == 0) {
            log(TAG, decrypt_string.decrypt(new int[]{35059, 134, 129, 159, 211, 154, 128, 211, 150, 158, 131, 135, 138}));
            return null;
        }

        if (TextUtils.isEmpty(cacheKey)) {
            log(decrypt_string.decrypt(new int[]{53370, 17, 31, 3}), decrypt_string.decrypt(new int[]{37938, 89, 87, 75, 18, 91, 65, 18, 87, 95, 66, 70, 75}));
            return urls[0];
        }

        if (listener == null) {
            log(decrypt_string.decrypt(new int[]{32184, 220, 218}), decrypt_string.decrypt(new int[]{13951, 41, 22, 27, 26, 16, 47, 13, 16, 7, 6, 59, 61, 95, 22, 12, 95, 17, 10, 19, 19}));
            return urls[0];
        }

        // The primary path needs loader and the other path needs storage; if the chosen one is
        // null, no proxy URL is built.
        final Object target = isPrimaryFrom ? loader : storage;
        if (target == null) {
            log(decrypt_string.decrypt(new int[]{7644, 191, 189, 191, 180, 185}), decrypt_string.decrypt(new int[]{28924, 191, 157, 159, 148, 153, 220, 149, 143, 220, 146, 137, 144, 144}));
            return urls[0];
        }

        // A proxy URL is issued only after the handshake has passed and before any stop; in state
        // 0 or 2 the original URL is used.
        final int runningState = state.get();
        if (runningState != STATE.RUNNING) {
            log(decrypt_string.decrypt(new int[]{53314, 49, 54, 35, 54, 39}),decrypt_string.decrypt(new int[]{8091, 203, 233, 244, 227, 226, 200, 254, 233, 237, 254, 233, 187, 242, 232, 187, 245, 244, 239, 187, 233, 238, 245, 245, 242, 245, 252, 183, 187}) + runningState);
            return urls[0];
        }

        final List<String> validUrls = CacheUtils.filterValidUrls(urls);
        if (validUrls == null) {
            log(TAG, decrypt_string.decrypt(new int[]{34132, 33, 38, 56, 116, 58, 59, 32, 116, 39, 32, 53, 38, 32, 116, 35, 61, 32, 60, 116, 60, 32, 32, 36, 123, 60, 32, 32, 36, 39}));
            return urls[0];
        }

        // When isHashString is true the caller has already hashed cacheKey and it is used as-is;
        // otherwise it is hashed here. The playlist gets both the raw and the hashed key.
        final String key = isHashString ? cacheKey : DigestUtil.hashString(cacheKey);
        final String playlistUrl = ProxyPlaylist.buildUrl(cacheKey, key, validUrls);
        if (playlistUrl == null) {
            log(TAG, decrypt_string.decrypt(new int[]{20819, 48, 60, 62, 49, 58, 61, 54, 115, 35, 33, 60, 43, 42, 115, 38, 33, 63, 115, 54, 33, 33, 60, 33}));
            return urls[0];

        }
        // The two branches differ only in the path between the port and the playlist: the primary
        // branch adds an extra segment containing the literal "1". Both then apply the same
        // replaceFirst to the whole assembled string.
        if (isPrimaryFrom) {
            return (decrypt_string.decrypt(new int[]{59428, 76, 80, 80, 84, 87, 30, 11, 11}) +
                    getHost() +
                    decrypt_string.decrypt(new int[]{27417, 35}) +
                    port + decrypt_string.decrypt(new int[]{55398, 89, 0, 91}) +
                    "1" + decrypt_string.decrypt(new int[]{47646, 56}) +
                    playlistUrl).replaceFirst(decrypt_string.decrypt(new int[]{5265, 226}), decrypt_string.decrypt(new int[]{12790}));
        } else {
            return (decrypt_string.decrypt(new int[]{59428, 76, 80, 80, 84, 87, 30, 11, 11}) +
                    getHost() +
                    decrypt_string.decrypt(new int[]{27417, 35}) +
                    port + decrypt_string.decrypt(new int[]{44979, 140}) +
                    playlistUrl).replaceFirst(decrypt_string.decrypt(new int[]{5265, 226}), decrypt_string.decrypt(new int[]{12790}));
        }
    }

    /**
     * Decoded again on every call. Binding, the proxy selector, the ping and the built URLs all
     * take the host from here, so they stay consistent.
     */
    private String getHost() {
        return new String(Base64.decode(decrypt_string.decrypt(new int[]{4794, 247, 238, 243, 137, 246, 208, 251, 207, 247, 249, 142, 194}).getBytes(),
                Base64.DEFAULT));
    }

    /**
     * compareAndSet lets only one caller create the thread, even when start races on several
     * threads.
     */
    public void start() {
        if (started.compareAndSet(false, true)) {
            Thread acceptor = new NamedRunnable(acceptLoop, decrypt_string.decrypt(new int[]{14603, 121, 36, 91, 121, 100, 115, 114, 88, 110, 121, 125, 110, 121}));
            acceptor.setName(decrypt_string.decrypt(new int[]{25622, 117, 101, 124, 73, 102, 100, 121, 110, 111, 73, 101, 115, 100, 96, 115, 100}));
            acceptor.start();
        }
    }

    /**
     * Either starting state can move to SHUTDOWN, but only one compareAndSet can succeed, so the
     * socket close and connection drain happen once. Closing the server socket also makes a
     * blocked accept on the acceptor thread throw.
     */
    private void stop() {
        if (state.compareAndSet(STATE.RUNNING, STATE.SHUTDOWN) || state.compareAndSet(STATE.RUNNING_ZERO, STATE.SHUTDOWN)) {
            CacheUtils.closeServerSocket(serverSocket);
            closeAllConnections();
        }
    }

    /**
     * Tasks are copied out and the sets cleared under the lock; markStarted is called afterwards,
     * so the lock is held only for the copy.
     */
    private void closeAllConnections() {
        final ArrayList<ProxyCacheTask> tasks = new ArrayList<>();
        synchronized (connections) {
            int size = connections.size();
            for (int i = 0; i < size; i++) {
                SparseArray<Set<ProxyCacheTask>> sparseArray = connections;
                Set<ProxyCacheTask> set = sparseArray.get(sparseArray.keyAt(i));
                if (set != null) {
                    tasks.addAll(set);
                    set.clear();
                }
            }
        }
        for (ProxyCacheTask task : tasks) {
            task.markStarted();
        }
    }

    private final Runnable acceptLoop = new Runnable() {

        @Override
        public void run() {
            String TAG = decrypt_string.decrypt(new int[]{52796, 108, 78, 83, 68, 69, 111, 89, 78, 74, 89, 78});
            try {
                // Port 0 asks the OS for any free port, with a backlog of 50, bound to the decoded
                // host address rather than all interfaces.
                serverSocket = new ServerSocket(0, 50, InetAddress.getByName(getHost()));
            } catch (IOException e) {
                if (ProxyManager.DEBUG) {
                    Log.e(TAG, decrypt_string.decrypt(new int[]{33060, 71, 86, 65, 69, 80, 65, 4, 119, 65, 86, 82, 65, 86, 119, 75, 71, 79, 65, 80, 4, 65, 86, 86, 75, 86, 5, 4, 4}) + Log.getStackTraceString(e));
                }
                log(decrypt_string.decrypt(new int[]{29215, 124, 109, 122, 126, 107, 122, 63, 76, 122, 109, 105, 122, 109, 76, 112, 124, 116, 122, 107, 63, 122, 109, 109, 112, 109}), Log.getStackTraceString(e));
                stop();
                return;
            }

            port = serverSocket.getLocalPort();
            // getLocalPort returns -1 for an unbound socket, so nothing is published or installed
            // for a port that does not exist.
            if (port == -1) {
                log(decrypt_string.decrypt(new int[]{9477, 118, 106, 102, 110, 96, 113, 37, 107, 106, 113, 37, 103, 106, 112, 107, 97}), decrypt_string.decrypt(new int[]{1181}));
                stop();
                return;
            }

            // Installed with the real bound port, so only traffic to this exact host and port
            // skips the proxy.
            LocalProxySelector.install(getHost(), port);

            // verifyProxy already calls stop on failure, so returning here is enough.
            if (!verifyProxy()) {
                return;
            }

            {
                String before = decrypt_string.decrypt(new int[]{6196, 70, 65, 90, 14, 20, 20, 71, 64, 85, 64, 81, 20, 9, 20});
                VideoLog.info(TAG, before, state);
                // Fails when stop has already moved state to SHUTDOWN; the thread then exits
                // without serving.
                if (!state.compareAndSet(STATE.RUNNING_ZERO, STATE.RUNNING)) {
                    return;
                }
                VideoLog.info(TAG, before, state);
            }

            if (ProxyManager.DEBUG) {
                VideoLog.info(TAG, decrypt_string.decrypt(new int[]{10130, 226, 224, 253, 234, 235, 178, 225, 247, 224, 228, 247, 224, 178, 225, 230, 243, 224, 230, 179}));
            }

            // Counts failed accepts over the whole life of the loop; it is never reset after a
            // success, so the fourth failure in total ends the loop.
            int count = 0;
            while (state.get() == STATE.RUNNING) {
                try {
                    Socket socket;
                    try {
                        socket = serverSocket.accept();
                    } catch (IOException e) {
                        e.printStackTrace();
                        String errTrace = Log.getStackTraceString(e);
                        log(decrypt_string.decrypt(new int[]{61493, 84, 86, 86, 80, 69, 65, 21, 80, 71, 71, 90, 71}), errTrace);
                        // Give up after repeated accept failures
                        if (++count > 3)
                            break;
                        continue;
                    }
                    // Read into a local once, so the null check and the builder use the same value
                    // even if setListener runs at the same time.
                    final VideoCache config = listener;
                    if (config == null) {
                        CacheUtils.closeSocket(socket);
                        continue;
                    }
                    final ProxyCacheTask task = new ProxyCacheTask.Builder()
                            .withCache(config)
                            .withSocket(socket)
                            .withConfig(connectionListener)
                            .build();

                    final String appName = decrypt_string.decrypt(new int[]{53289, 121, 91, 70, 81, 80, 125, 72, 90, 66});
                    AsyncTask2 ad = new AsyncTask2(appName, 10){

                        @Override
                        public void run() {
                            task.run();
                        }
                    };
                    // Each task runs on the shared executor, so this thread goes straight back to
                    // accept.
                    TaskExecutor.getExecutor().execute(ad);

                } catch (Throwable ex) {
                    String trace = Log.getStackTraceString(ex);
                    Log.e(TAG, decrypt_string.decrypt(new int[]{20065, 17, 19, 14, 25, 24, 65, 18, 4, 19, 23, 4, 19, 65, 2, 19, 0, 18, 9, 4, 5, 64, 65, 65}) + trace);
                    log(decrypt_string.decrypt(new int[]{15436, 41, 62, 62, 35, 62}), trace);
                    break;
                }
            }

            if (ProxyManager.DEBUG) {
                VideoLog.info(TAG, decrypt_string.decrypt(new int[]{1077, 69, 71, 90, 77, 76, 21, 70, 80, 71, 67, 80, 71, 21, 86, 89, 90, 70, 80, 81, 20}));
            }
            // Reached when state leaves RUNNING, after too many accept failures, or after an
            // unexpected error; stop does nothing if it already ran.
            stop();
        }

    };

    // Checks that the local server answers a ping sent from another thread
    private boolean verifyProxy() {
        final String TAG = decrypt_string.decrypt(new int[]{60556, 252, 229, 226, 235, 172, 233, 254, 254, 227, 254});
        // The ping has to run on another thread, because this thread is about to block in accept
        // inside serveHandshake to answer it.
        PriorityFutureTask<Boolean> task = new PriorityFutureTask<>(new PingTask(getHost(), port), 5, 1);
        TaskExecutor.getExecutor().submit(task);

        // No accept loop exists yet, so the first connection accepted here is expected to be the
        // PingTask socket.
        serveHandshake();

        try {
            // Blocks until PingTask finishes; its 2000 ms read timeout bounds the wait for a
            // reply. call returns only true or false, so pong is never null.
            Boolean pong = task.get();
            if (!pong) {
                Log.e(decrypt_string.decrypt(new int[]{6044, 204, 238, 243, 228, 229, 207, 249, 238, 234, 249, 238}), decrypt_string.decrypt(new int[]{39592, 248, 193, 198, 207, 136, 205, 218, 218, 199, 218}));
                log(TAG, decrypt_string.decrypt(new int[]{20120}));
                stop();
                return false;
            } else {
                VideoLog.info(decrypt_string.decrypt(new int[]{6044, 204, 238, 243, 228, 229, 207, 249, 238, 234, 249, 238}), decrypt_string.decrypt(new int[]{24707, 243, 234, 237, 228, 215, 230, 240, 247, 185, 163}));
                if (ProxyManager.DEBUG) {
                    VideoLog.info(decrypt_string.decrypt(new int[]{6044, 204, 238, 243, 228, 229, 207, 249, 238, 234, 249, 238}), decrypt_string.decrypt(new int[]{44431, 223, 230, 225, 232, 175, 192, 196, 174}));
                }
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            log(TAG, Log.getStackTraceString(e));
            stop();
        }
        return false;
    }

    // Answers the ping sent by PingTask on the first accepted connection
    private void serveHandshake() {
        // Accepts exactly one connection and closes it in finally, whether the ping matched, did
        // not match, or threw. A 2000 ms read timeout stops a silent client from stalling startup.
        Socket socket = null;
        try {
            socket = serverSocket.accept();
            socket.setSoTimeout(2000);

            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            final String ping = decrypt_string.decrypt(new int[]{20336, 32, 25, 30, 23});
            // The reply is sent only when the first line equals the expected ping; otherwise
            // PingTask reads no matching line and returns false.
            if (ping.equals(reader.readLine())) {
                OutputStream outputStream = socket.getOutputStream();
                final String pong = decrypt_string.decrypt(new int[]{5647, 64, 68, 5});
                outputStream.write(pong.getBytes(CacheUtils.charset));
                outputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            log(decrypt_string.decrypt(new int[]{24433, 1, 24, 31, 22, 81, 20, 3, 3, 30, 3}), Log.getStackTraceString(e));
        } finally {
            CacheUtils.closeSocket(socket);
        }
        VideoLog.info(decrypt_string.decrypt(new int[]{54827, 123, 89, 68, 83, 82, 120, 78, 89, 93, 78, 89}), decrypt_string.decrypt(new int[]{25010, 211, 220, 193, 197, 215, 192, 226, 219, 220, 213, 136, 146}));
    }

    /**
     * The body is empty, so every log(...) call in the class does nothing; visible output comes
     * only from the Log and VideoLog calls.
     */
    private static void log(String tag, String msg) {
    }

    /**
     * The client side of the startup check: it connects to the given host and port, writes one
     * message, reads one line and returns true only if the line matches the expected reply. Any
     * exception, including a connect failure or a 2000 ms read timeout, gives false.
     */
    private static final class PingTask implements Callable<Boolean> {

        private final String host;
        private final int port;

        PingTask(String host, int port) {
            this.host = host;
            this.port = port;
        }

        @Override
        public Boolean call() {
            Socket socket = null;
            final String TAG = decrypt_string.decrypt(new int[]{51341, 221, 255, 226, 245, 244, 222, 232, 255, 251, 232, 255});
            try {
                VideoLog.info(TAG, decrypt_string.decrypt(new int[]{34602, 73, 75, 70, 70, 16, 10}));
                socket = new Socket(host, port);
                socket.setSoTimeout(2000);

                OutputStream outputStream = socket.getOutputStream();
                final String pingMsg = decrypt_string.decrypt(new int[]{47115, 91, 98, 101, 108, 1});
                outputStream.write(pingMsg.getBytes(CacheUtils.charset));
                outputStream.flush();

                BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                final String pong = reader.readLine();
                final String pongTag = decrypt_string.decrypt(new int[]{43045, 106, 110});
                // If the server closes without replying, readLine gives null and equals returns
                // false.
                return pongTag.equals(pong);
            } catch (Throwable e) {
                e.printStackTrace();
                VideoLog.info(TAG, decrypt_string.decrypt(new int[]{34602, 73, 75, 70, 70, 16, 10}) + e.getMessage());
                log(decrypt_string.decrypt(new int[]{24395, 59, 34, 37, 44, 107, 46, 57, 57, 36, 57}), Log.getStackTraceString(e));
                return false;
            } finally {
                CacheUtils.closeSocket(socket);
            }
        }

    }

    /**
     * RUNNING_ZERO is the initial state, bound but not yet verified; RUNNING allows accepting and
     * issuing proxy URLs; SHUTDOWN is final.
     */
    private static class STATE {
        public static final int RUNNING_ZERO = 0;
        public static final int RUNNING = 1;
        public static final int SHUTDOWN = 2;
    }

}
