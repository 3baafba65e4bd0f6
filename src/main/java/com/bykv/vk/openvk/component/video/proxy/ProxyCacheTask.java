/*
 * Serves one request that arrives on a local socket by parsing it, picking a ConnectionConfig by
 * the header flag, and then trying each URL in a UrlQueue until one succeeds. For one request
 * method, only header text built from a stored CacheEntry is sent. Otherwise, if the on-disk file
 * already reaches past the client's offset, body bytes are read from that file while a background
 * CacheDownloadTask keeps filling it. If not, bytes are streamed straight from the network and
 * copied into the file when it is contiguous. openResponse must succeed first, because it fills
 * the inherited fields every later step reads.
 */
package com.bykv.vk.openvk.component.video.proxy;

import android.os.SystemClock;
import android.util.Log;

import com.bykv.vk.openvk.component.video.cache.disk.ConnectionConfig;
import com.bykv.vk.openvk.component.video.cache.proxy.exception.CacheAbortException;
import com.bykv.vk.openvk.component.video.cache.proxy.exception.FatalDownloadException;
import com.bykv.vk.openvk.component.video.cache.proxy.exception.NetworkException;
import com.bykv.vk.openvk.component.video.cache.proxy.exception.ResponseException;
import com.bykv.vk.openvk.component.video.cache.CacheEntry;
import com.bykv.vk.openvk.component.video.cache.VideoCache;
import com.bykv.vk.openvk.component.video.request.network.AbstractResponse;
import com.bykv.vk.openvk.component.video.cache2.CacheUtils;
import com.bytedance.sdk.component.thread.PriorityFutureTask;
import com.bytedance.sdk.component.thread.pool.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Fields such as request, dataSource, videoUrl, playId, urlQueue, headers, requestParams,
 * retryCount and totalBytes are inherited; every method below except openResponse assumes
 * openResponse has already assigned the ones it uses.
 */
class ProxyCacheTask extends AbstractVideoRequest {
    /**
     * Starts true and is cleared only when a TempFileWriter.FileException reaches
     * processWithRetries; after that, later URLs skip reading from the disk file and
     * fetchFromNetwork stops mirroring into it.
     */
    private volatile boolean keepRunning = true;
    /**
     * Always copied to a local before use, because stopCacheTask may null it at any moment; a new
     * downloader is built whenever the current one is null, started or finished.
     */
    private volatile CacheDownloadTask cacheTask;

    /**
     * Owned by this task: closed on a parse failure in openResponse and at the end of run.
     */
    private final Socket socket;
    /**
     * 事件回调
     */
    private final ProxyCacheTask.TaskListener listener;
    /**
     * 进度事件管理
     */
    private final PreloadManager progressTracker;

    ProxyCacheTask(ProxyCacheTask.Builder builder) {
        super(builder.storage, builder.cacheConfig);
        this.socket = builder.socket;
        this.listener = builder.listener;
        // The shared singleton instance, so the progress key set here is the one other users of
        // PreloadManager see.
        this.progressTracker = PreloadManager.getInstance();
    }

    /**
     * Reads and parses the request from the socket, fills the inherited fields, and returns a
     * writer for the socket output. Returns null when no ConnectionConfig is available or parsing
     * fails; in the failure case the socket is closed and onFailure is reported.
     */
    private ResponseWriter openResponse() {
        final String TAG = decrypt_string.decrypt(new int[]{19371, 255, 234, 236, 244, 251, 249, 228, 243, 242, 244, 251, 217, 196, 211, 210, 255, 202, 216, 192});
        try {
            request = ProxyPlaylist.parse(socket.getInputStream());
            OutputStream out = socket.getOutputStream();

            ConnectionConfig cfg;
            // Flag 1 selects ProxyManager.proxyCache; any other flag value selects
            // ProxyManager.config.
            if (request.header.flag == 1) {
                cfg = ProxyManager.proxyCache;
            } else {
                cfg = ProxyManager.config;
            }
            // With no config, run returns at once, so neither onStart nor onFinish fires for this
            // request.
            if (cfg == null) {
                if (ProxyManager.DEBUG) {
                    Log.e(TAG, decrypt_string.decrypt(new int[]{60199, 68, 70, 68, 79, 66, 7, 78, 84, 7, 73, 82, 75, 75}));
                }
                return null;
            }

            // These must be assigned before the writer is returned, since the failure reports and
            // all later steps read them.
            dataSource = cfg;
            playId = request.header.rangeSpec;
            videoUrl = request.header.url;
            urlQueue = new UrlQueue(request.header.urls);
            headers = request.entries;

            if (ProxyManager.DEBUG) {
                Log.i(TAG, decrypt_string.decrypt(new int[]{26964, 38, 49, 37, 33, 49, 39, 32, 116, 50, 38, 59, 57, 116, 25, 49, 48, 61, 53, 4, 56, 53, 45, 49, 38, 110, 116, 116, 116, 116}) + request.toString());
            }
            // The writer's offset starts at minIndex, so offsets are absolute positions in the
            // resource; with minIndex 1000, the first body byte written corresponds to file
            // position 1000.
            return new ResponseWriter(out, request.header.minIndex);
        } catch (IOException e) {
            CacheUtils.closeSocket(socket);
            if (ProxyManager.DEBUG) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
            // dataSource is still null if parsing failed before it was assigned, so usesCache() is
            // only consulted once a config exists, and null is passed otherwise.
            this.onFailure(dataSource == null ? null : usesCache(), playId, e);
        } catch (ProxyPlaylist.PlaylistException e) {
            CacheUtils.closeSocket(socket);
            if (ProxyManager.DEBUG) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
            this.onFailure(dataSource == null ? null : usesCache(), playId, e);
        }

        return null;
    }

    @Override
    public void run() {
        final String TAG = decrypt_string.decrypt(new int[]{24932, 48, 37, 35, 59, 52, 54, 43, 60, 61, 59, 52, 22, 11, 28, 29, 48, 5, 23, 15});
        // A null writer means the request was never set up, so no retain, release or listener
        // callbacks happen.
        ProxyCacheTask.ResponseWriter writer = openResponse();
        if (writer == null) {
            return;
        }

        if (listener != null) {
            listener.onStart(this);
        }

        // 标识url正在请求，还没有生成缓存文件
        dataSource.retain(videoUrl);

        // 缓存尚未完整时，先占用进度显示
        if (ProxyManager.timeout != 0) {
            CacheEntry entry = requestParams.query(videoUrl, request.header.flag);
            // Progress is claimed only when the resource is incomplete on disk; for example, a
            // 300000-byte file against an entry length of 1000000 claims it, while an equal length
            // does not.
            if (entry == null || dataSource.getFile(videoUrl).length() < entry.length) {
                progressTracker.setCurrentKey(usesCache(), videoUrl);
            }
        }

        // Every throwable is caught and only logged, so the release, progress reset, socket close
        // and onFinish below always run.
        try {
            // 转发请求响应结果
            processWithRetries(writer);
        } catch (NetworkException e) {
            if (ProxyManager.DEBUG) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        } catch (Throwable t) {
            if (ProxyManager.DEBUG) {
                Log.e(TAG, Log.getStackTraceString(t));
            }
        }

        // 删除进度显示
        dataSource.release(videoUrl);
        // Clears the progress key whether or not it was claimed above.
        progressTracker.setCurrentKey(usesCache(), null);

        // The override also cancels any running background download, so it stops before the socket
        // is closed.
        markStarted();

        // The socket is closed before onFinish, so a listener never sees a task whose socket is
        // still open.
        CacheUtils.closeSocket(socket);
        // 在关闭socket之后再回调结束
        if (listener != null) {
            listener.onFinish(this);
        }
    }

    /**
     * 遍历所有的备用地址，并尝试请求响应
     */
    private boolean processWithRetries(ResponseWriter writer) throws NetworkException {
        final String TAG = decrypt_string.decrypt(new int[]{32470, 130, 151, 145, 137, 134, 132, 153, 142, 143, 137, 134, 164, 185, 174, 175, 130, 183, 165, 189});
        // Tries URLs in queue order. It returns true on success or when writing to the client
        // fails, and false on a fatal download error or once the queue is empty. Other errors move
        // on to the next URL, blocking or deferring the current one first where noted.
        while (urlQueue.hasNext()) {
            ensureNotStarted();
            UrlQueue.UrlItem item = urlQueue.next();
            try {
                dispatchByType(writer, item);
                return true;
            } catch (ResponseException e) {
                // 响应校验失败，标记该地址后换下一个重试
                item.block();
                // The URL has already been blocked, so the queue will not hand it out again for
                // this task.
                onFailure(usesCache(), playId, e);
            } catch (IOException e) {
                // A read timeout defers the URL rather than blocking it; other I/O errors leave it
                // unchanged.
                if (e instanceof SocketTimeoutException) {
                    item.defer();
                }
                // 如果任务已经停止，不用尝试了
                if (isStarted()) {
                    if (ProxyManager.DEBUG) {
                        String message = e.getMessage();
                        if (decrypt_string.decrypt(new int[]{40236, 111, 77, 66, 79, 73, 64, 73, 72}).equalsIgnoreCase(message)) {
                            Log.w(TAG, decrypt_string.decrypt(new int[]{62320, 31, 27, 24, 4, 4, 0, 80, 19, 17, 28, 28, 80, 19, 17, 30, 19, 21, 28, 21, 20}));
                        } else {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                } else {
                    onFailure(usesCache(), playId, e);
                }
            } catch (CacheAbortException e) {
                if (ProxyManager.DEBUG) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
                // 写入socket失败，直接退出
                return true;
            } catch (TempFileWriter.FileException e) {
                // 视频缓存文件访问失败，不再缓存，仅转发文件
                if (ProxyManager.DEBUG) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
                // The next URL is served with the disk file bypassed, so the cache problem does
                // not stop the client from receiving data.
                keepRunning = false;
                onFailure(usesCache(), playId, e);
            } catch (FatalDownloadException e) {
                // 视频请求结果不正常，不再重试
                if (ProxyManager.DEBUG) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
                // The download is unrecoverable for this resource, so no further URL is tried.
                return false;
            } catch (Exception e) {
                // Any other exception is logged only, and the next URL is tried.
                if (ProxyManager.DEBUG) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        }
        // Reached only after every URL has failed, or when the queue was empty from the start.
        return false;
    }

    /**
     * Compares the request method case-insensitively with one fixed string. A match sends only
     * header text; any other method goes to the range path, which sends header and body.
     */
    private void dispatchByType(ResponseWriter writer, UrlQueue.UrlItem item) throws CacheAbortException, IOException, TempFileWriter.FileException, NetworkException, FatalDownloadException {
        String method = request.statusLine.method;
        if (decrypt_string.decrypt(new int[]{24847, 71, 74, 78, 75}).equalsIgnoreCase(method)) {
            serveFullContent(writer, item);
            return;
        }

        serveRangeContent(writer, item);
    }

    /**
     * Writes only the header text. When readCachedBytes returns null (no network response),
     * nothing is written and the attempt still counts as a success in processWithRetries.
     */
    private void serveFullContent(ResponseWriter writer, UrlQueue.UrlItem item) throws IOException, CacheAbortException {
        byte[] responseBytes = readCachedBytes(requestParams.query(videoUrl, request.header.flag), writer, item);
        if (responseBytes == null) {
            return;
        }
        writer.writeFirst(responseBytes, 0, responseBytes.length);
    }

    /**
     * Chooses between reading from disk and reading from the network. With a cached file of 500000
     * bytes and an offset of 200000, rangeSize is 300000 and cacheAndServe is used. With the file
     * at exactly 200000, the network is used. rangeLength is -1 when no entry is stored.
     */
    private void serveRangeContent(ResponseWriter writer, UrlQueue.UrlItem item) throws TempFileWriter.FileException, CacheAbortException, IOException, NetworkException, FatalDownloadException {
        if (keepRunning) {
            File file = dataSource.getFile(videoUrl);
            long cachedSize = file.length();
            CacheEntry entry = requestParams.query(videoUrl, request.header.flag);
            int maxSize = writer.getOffset();
            int rangeSize = (int) (cachedSize - maxSize);
            int rangeLength = entry == null ? -1 : entry.length;
            // The comparison is strict, so a file that ends exactly at the offset still goes to
            // the network.
            if (cachedSize > writer.getOffset()) {
                if (ProxyManager.DEBUG) {
                    String message = decrypt_string.decrypt(new int[]{51014, 37, 39, 37, 46, 35, 102, 46, 47, 50, 106, 102, 52, 35, 43, 39, 47, 40, 21, 47, 60, 35, 124, 102}) + (cachedSize - maxSize);
                    Log.i(decrypt_string.decrypt(new int[]{39984, 100, 113, 119, 111, 96, 98, 127, 104, 105, 111, 96, 66, 95, 72, 73, 100, 81, 67, 91}), message);
                }
                reportRangeState(true, rangeSize, rangeLength, (int) cachedSize, maxSize);
                cacheAndServe(entry, file, writer, item);
                return;
            }

            reportRangeState(false, rangeSize, rangeLength, (int) cachedSize, maxSize);
        } else {
            // When keepRunning is false, the disk file is ignored entirely and only the writer
            // offset is reported.
            reportRangeState(false, 0, 0, 0, writer.getOffset());
        }

        // Reached when the file does not extend past the offset or the disk is bypassed.
        fetchFromNetwork(writer, item);
    }

    /**
     * 获取响应头数据，没有缓存信息时先请求网络并保存
     */
    private byte[] readCachedBytes(CacheEntry entry, ResponseWriter writer, UrlQueue.UrlItem item) throws IOException {
        final String TAG = decrypt_string.decrypt(new int[]{27046, 242, 231, 225, 249, 246, 244, 233, 254, 255, 249, 246, 212, 201, 222, 223, 242, 199, 213, 205});
        if(entry == null) {
            AbstractResponse resp = executeRequest(item, 0, -1, decrypt_string.decrypt(new int[]{828, 116, 121, 125, 120}));
            // A null response returns null, and callers then write nothing for this attempt.
            if (resp == null) {
                return null;
            }

            try {
                String failureMessage = CacheUtils.validateResponse(resp, false, false);
                if (failureMessage != null) {
                    // A ResponseException makes processWithRetries block this URL and try the next
                    // one.
                    throw new ResponseException(failureMessage + decrypt_string.decrypt(new int[]{25753, 181, 185, 235, 248, 238, 210, 252, 224, 163, 185}) + playId + decrypt_string.decrypt(new int[]{9232, 60, 48, 101, 98, 124, 42, 48}) + item);
                }
                CacheEntry savedEntry = CacheUtils.getOrCreateEntry(resp, requestParams, videoUrl, request.header.flag);
                if (ProxyManager.DEBUG) {
                    Log.w(TAG, decrypt_string.decrypt(new int[]{65511, 128, 130, 147, 199, 143, 130, 134, 131, 130, 149, 199, 129, 149, 136, 138, 199, 137, 130, 147, 144, 136, 149, 140}));
                }
                // The header text depends on the writer's current offset, so it reflects the range
                // the client asked for.
                return CacheUtils.buildEntryLog(savedEntry, writer.getOffset()).getBytes(CacheUtils.charset);
            }finally {
                // The response stream is closed whether the entry was saved or an exception was
                // thrown.
                CacheUtils.closeQuietly(resp.getStream());
            }
        } else {
            if (ProxyManager.DEBUG) {
                Log.i(TAG, decrypt_string.decrypt(new int[]{14511, 200, 202, 219, 143, 199, 202, 206, 203, 202, 221, 143, 201, 221, 192, 194, 143, 203, 205}));
            }
            return CacheUtils.buildEntryLog(entry, writer.getOffset()).getBytes(CacheUtils.charset);
        }
    }
    /**
     * 缓存并转发请求响应结果
     */
    private void cacheAndServe(CacheEntry entry, File file, ResponseWriter writer, UrlQueue.UrlItem item) throws IOException, CacheAbortException, TempFileWriter.FileException, NetworkException, FatalDownloadException {
        // The header is written at most once per writer; after a successful write, a retry on
        // another URL skips it.
        if (!writer.isFinished()) {
            byte[] responseBytes = readCachedBytes(entry, writer, item);
            // Checked after the possibly slow network call inside readCachedBytes.
            ensureNotStarted();

            if(responseBytes == null) return;
            writer.writeFirst(responseBytes, 0, responseBytes.length);
        }

        // serveRangeContent may pass a null entry. This re-queries in case one was stored
        // meanwhile, and otherwise forces a network fetch to store it. The header bytes from that
        // second call are discarded because the header is already written.
        if (entry == null) {
            entry = requestParams.query(videoUrl, request.header.flag);
            if (entry == null) {
                if (ProxyManager.DEBUG) {
                    Log.e(decrypt_string.decrypt(new int[]{55366, 18, 7, 1, 25, 22, 20, 9, 30, 31, 25, 22, 52, 41, 62, 63, 18, 39, 53, 45}), decrypt_string.decrypt(new int[]{13622, 80, 87, 95, 90, 83, 82, 22, 66, 89, 22, 81, 83, 66, 22, 64, 95, 82, 83, 89, 22, 94, 83, 87, 82, 83, 68, 22, 95, 88, 80, 89, 22, 80, 68, 89, 91, 22, 82, 84}));
                }
                readCachedBytes(null, writer, item);
                entry = requestParams.query(videoUrl, request.header.flag);
                if (entry == null) {
                    throw new ResponseException(decrypt_string.decrypt(new int[]{18057, 239, 232, 224, 229, 236, 237, 169, 253, 230, 169, 238, 236, 253, 169, 225, 236, 232, 237, 236, 251, 165, 169, 251, 232, 254, 194, 236, 240, 179, 169}) + playId + decrypt_string.decrypt(new int[]{18075, 183, 187, 238, 233, 247, 161, 187}) + item);
                }
            }
        }

        PriorityFutureTask future = null;
        // A background download starts only when the file is shorter than the entry length; for
        // example, a 400000-byte file against a length of 1000000 starts one, while a complete
        // file leaves future null.
        if (file.length() < entry.length) {
            CacheDownloadTask task = cacheTask;
            // An existing downloader is reused only while it is neither started nor finished.
            if (task == null || task.isStarted() || task.isFinished()) {
                // The downloader gets a UrlQueue holding only this item's URL, so it does not fall
                // back to other URLs by itself.
                task = cacheTask = new CacheDownloadTask.Builder()
                        .setConnection(dataSource)
                        .setCache(requestParams)
                        .setUrl(playId)
                        .setFilePath(videoUrl)
                        .setSource(new UrlQueue(item.url))
                        .setHeaders(headers)
                        .setRange(request)
                        .setListener(new CacheDownloadTask.DownloadListener2() {
                            @Override
                            public void onFinished(CacheDownloadTask ref) {
                                // Merges the sub-task's counters into this task's counters and
                                // wakes any reader waiting on mAsyncLock. Once the sub-task
                                // reports finished, it also clears the progress key.
                                retryCount.addAndGet(ref.retryCount.get());
                                totalBytes.addAndGet(ref.totalBytes.get());
                                synchronized (ref.mAsyncLock) {
                                    ref.mAsyncLock.notifyAll();
                                }
                                if (ref.isFinished()) {
                                    progressTracker.setCurrentKey(usesCache(), null);
                                }
                            }
                        })
                        .build();
                // 并发请求数据缓存到本地
                future = new PriorityFutureTask<>(task, null, 10, 1);
                // A final copy is kept for the anonymous runnable, and future is kept so the
                // finally block can wait on it.
                final PriorityFutureTask runTask = future;
                TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{19070, 14, 12, 17, 29, 27, 13, 13, 61, 31, 29, 22, 27, 48, 27, 10, 41, 17, 12, 21, 61, 17, 16, 29, 11, 12, 12, 27, 16, 10})) {
                    @Override
                    public void run() {
                        runTask.run();
                    }
                });
                if (ProxyManager.DEBUG) {
                    Log.e(decrypt_string.decrypt(new int[]{19298, 54, 35, 37, 61, 50, 48, 45, 58, 59, 61, 50, 16, 13, 26, 27, 54, 3, 17, 9}), decrypt_string.decrypt(new int[]{40227, 69, 74, 81, 70, 3, 71, 76, 84, 77, 79, 76, 66, 71, 3, 74, 77, 3, 83, 81, 76, 64, 70, 80, 80, 3, 64, 66, 64, 75, 70, 3, 87, 66, 80, 72}));
                }
            }
        }

        // Body bytes are copied from the file in 8192-byte chunks.
        byte[] buffer = new byte[8192];
        TempFileWriter fileWriter = null;
        try {
            // Seeking to the writer's offset lines file reads up with the absolute position the
            // client expects.
            fileWriter = new TempFileWriter(file, decrypt_string.decrypt(new int[]{25094, 116}));
            fileWriter.seek(writer.getOffset());
            // 等待下载线程完成写入
            int endSize;
            // maxIndex caps the end when positive. With an entry length of 1000000 and maxIndex
            // 600000, reading stops at 600000; with maxIndex 0, it runs to 1000000.
            if (request.header.maxIndex > 0) {
                endSize = Math.min(entry.length, request.header.maxIndex);
            } else {
                endSize = entry.length;
            }
            while (writer.getOffset() < endSize) {
                ensureNotStarted();

                // A read of zero or fewer bytes means the downloader has not yet written that far.
                int length = fileWriter.read(buffer);
                // 读不到数据表示下载线程还没有写入
                if (length <= 0) {
                    CacheDownloadTask task = cacheTask;
                    if (task != null) {
                        // Errors recorded by the downloader are rethrown here. A fatal error ends
                        // all retries, and a file error disables the disk path for later URLs.
                        FatalDownloadException fatalError = task.getTerminalError();
                        if (fatalError != null) {
                            throw fatalError;
                        }
                        TempFileWriter.FileException fileError = task.getFileError();
                        if (fileError != null) {
                            throw fileError;
                        }
                    }
                    // If no usable downloader exists and no data is available, the bytes will
                    // never arrive, so this URL fails. When execution continues past this check,
                    // task is non-null.
                    if (task == null || task.isStarted() || task.isFinished()) {
                        if (ProxyManager.DEBUG) {
                            Log.e(decrypt_string.decrypt(new int[]{10529, 117, 96, 102, 126, 113, 115, 110, 121, 120, 126, 113, 83, 78, 89, 88, 117, 64, 82, 74}), decrypt_string.decrypt(new int[]{7857, 213, 222, 198, 223, 221, 222, 208, 213, 145, 197, 208, 194, 218, 145, 217, 208, 194, 145, 215, 216, 223, 216, 194, 217, 212, 213, 144, 144, 144}));
                        }
                        throw new ResponseException(decrypt_string.decrypt(new int[]{8387, 170, 175, 175, 166, 164, 162, 175, 227, 176, 183, 162, 183, 166, 227, 167, 172, 180, 173, 175, 172, 162, 167, 227, 183, 162, 176, 168, 227, 171, 162, 176, 227, 165, 170, 173, 170, 176, 171, 166, 167, 239, 227, 177, 162, 180, 136, 166, 186, 249, 227}) + playId + decrypt_string.decrypt(new int[]{25527, 155, 151, 194, 197, 219, 141, 151}) + item);
                    }

                    ensureNotStarted();
                    // Waits at most one second, and onFinished's notifyAll can wake it sooner. The
                    // loop then reads again; an interrupt is only printed.
                    synchronized (task.mAsyncLock) {
                        try {
                            task.mAsyncLock.wait(1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // writeChunk advances the writer's offset, which is what moves the loop toward
                    // endSize.
                    writer.writeChunk(buffer, 0, length);
                }

                ensureNotStarted();
            }
            if (ProxyManager.DEBUG) {
                Log.i(decrypt_string.decrypt(new int[]{45357, 121, 108, 106, 114, 125, 127, 98, 117, 116, 114, 125, 95, 66, 85, 84, 121, 76, 94, 70}), decrypt_string.decrypt(new int[]{1399, 5, 18, 22, 19, 87, 20, 22, 20, 31, 18, 87, 17, 30, 27, 18, 87, 20, 24, 26, 7, 27, 18, 3, 18, 77, 87}) + writer.getOffset() + decrypt_string.decrypt(new int[]{31637, 185, 181}) + endSize);
            }
            // Reached only when the offset has reached endSize without an exception.
            markFinished();
        }
        finally {
            // The file is closed first. The future is waited on only when this call started a
            // downloader; a reused one is not waited on.
            if (fileWriter != null) {
                fileWriter.close();
            }
            if (future != null) {
                try {
                    future.get();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 直接从网络获取请求响应结果
     */
    private void fetchFromNetwork(ResponseWriter writer, UrlQueue.UrlItem item) throws CacheAbortException, IOException, NetworkException, FatalDownloadException {
        // Stops any background downloader so that it and the network stream below do not both
        // write the file.
        stopCacheTask(); // 仍在执行，先停掉

        final String TAG = decrypt_string.decrypt(new int[]{10982, 178, 167, 161, 185, 182, 180, 169, 190, 191, 185, 182, 148, 137, 158, 159, 178, 135, 149, 141});
        final long requestTime = SystemClock.elapsedRealtime();
        int offset = writer.getOffset();
        // Requests from the writer's current offset up to maxIndex.
        AbstractResponse response = executeRequest(item, offset, request.header.maxIndex, "GET");
        // A null response writes nothing and returns normally, so processWithRetries treats the
        // attempt as a success.
        if (response == null) {
            return;
        }

        TempFileWriter srcFile = null;
        int callbackSize = 0;
        try {
            String failureMessage = CacheUtils.validateResponse(response, false, true);
            if (failureMessage != null) {
                throw new ResponseException(failureMessage + decrypt_string.decrypt(new int[]{51413, 249, 245, 167, 180, 162, 158, 176, 172, 239, 245}) + playId + decrypt_string.decrypt(new int[]{4075, 199, 203, 158, 153, 135, 209, 203}) + item);
            }

            CacheEntry entry = requestParams.query(videoUrl, getSourceType());
            int newLength = CacheUtils.parseContentLength(response);
            // A stored length that differs from this response's parsed length throws
            // FatalDownloadException, which ends retries; for example, a stored 1000000 against a
            // parsed 999000.
            if (entry != null && entry.length != newLength) {
                if (ProxyManager.DEBUG) {
                    Log.e(TAG, decrypt_string.decrypt(new int[]{10253, 78, 98, 99, 121, 104, 99, 121, 32, 65, 104, 99, 106, 121, 101, 45, 99, 98, 121, 45, 96, 108, 121, 110, 101, 33, 45, 98, 97, 105, 55, 45}) + entry.length + decrypt_string.decrypt(new int[]{12832, 12, 0}) + newLength + decrypt_string.decrypt(new int[]{1913, 85, 89, 18, 28, 0, 67, 89}) + videoUrl);
                }
                throw new FatalDownloadException(decrypt_string.decrypt(new int[]{43450, 249, 213, 212, 206, 223, 212, 206, 151, 246, 223, 212, 221, 206, 210, 154, 212, 213, 206, 154, 215, 219, 206, 217, 210, 150, 154, 213, 214, 222, 154, 214, 223, 212, 221, 206, 210, 128, 154}) + entry.length + decrypt_string.decrypt(new int[]{45979, 183, 187, 245, 254, 236, 187, 247, 254, 245, 252, 239, 243, 161, 187}) + newLength + decrypt_string.decrypt(new int[]{51413, 249, 245, 167, 180, 162, 158, 176, 172, 239, 245}) + playId + decrypt_string.decrypt(new int[]{3434, 70, 74, 9, 31, 24, 24, 15, 4, 30, 63, 24, 6, 80, 74}) + item + decrypt_string.decrypt(new int[]{20185, 245, 249, 169, 171, 188, 175, 176, 182, 172, 170, 144, 183, 191, 182, 227, 249}) + entry.extra);
            }

            // As in cacheAndServe, the header is sent only if no earlier attempt wrote it.
            if (!writer.isFinished()) {
                String buffer = CacheUtils.buildRequestLog(response, offset);
                ensureNotStarted();
                byte[] responseBytes = buffer.getBytes(CacheUtils.charset);
                writer.writeFirst(responseBytes, 0, responseBytes.length);
            }

            // 直接从网络请求获取数据
            ensureNotStarted();
            File file = dataSource.peekFile(videoUrl);
            String error = decrypt_string.decrypt(new int[]{37792, 140, 128, 198, 210, 207, 205, 154, 128});
            // Mirroring to disk needs the file to reach at least the offset, so the new bytes
            // continue it without a gap. A file of 200000 bytes with an offset of 200000
            // qualifies; 150000 with 200000 does not.
            if (keepRunning && file != null && file.length() >= writer.getOffset()) {
                // Ensures an entry exists before bytes are appended to the file.
                CacheUtils.getOrCreateEntry(response, requestParams, videoUrl, request.header.flag);
                try {
                    // If the file cannot be opened, mirroring is disabled but streaming to the
                    // client continues.
                    srcFile = new TempFileWriter(file, decrypt_string.decrypt(new int[]{55965, 239, 234, 249}));
                    srcFile.seek(writer.getOffset());
                } catch (TempFileWriter.FileException e) {
                    e.printStackTrace();
                    srcFile = null;
                }
                if (ProxyManager.DEBUG) {
                    Log.i(TAG, decrypt_string.decrypt(new int[]{39215, 76, 78, 65, 15, 88, 93, 70, 91, 74, 15, 91, 64, 15, 76, 78, 76, 71, 74, 15, 73, 70, 67, 74, 15, 70, 65, 15, 65, 74, 91, 88, 64, 93, 68, 15, 91, 78, 92, 68, 3, 15, 76, 78, 76, 71, 74, 15, 73, 70, 67, 74, 15, 92, 70, 85, 74, 21, 15}) + file.length() + error + writer.getOffset());
                }
            } else {
                if (ProxyManager.DEBUG) {
                    Log.w(TAG, decrypt_string.decrypt(new int[]{50999, 84, 86, 89, 16, 67, 23, 64, 69, 94, 67, 82, 23, 67, 88, 23, 84, 86, 84, 95, 82, 23, 81, 94, 91, 82, 23, 94, 89, 23, 89, 82, 67, 64, 88, 69, 92, 23, 67, 86, 68, 92, 27, 23, 84, 86, 84, 95, 82, 23, 81, 94, 91, 82, 23, 68, 94, 77, 82, 13, 23}) + file.length() + error + writer.getOffset());
                }
            }

            CacheEntry current = requestParams.query(videoUrl, getSourceType());
            // expectedSize is 0 when no entry is stored; it is passed to updateProgress on each
            // chunk.
            int expectedSize = current == null ? 0 : current.length;
            byte[] buffer = new byte[8192];
            InputStream src = response.getStream();
            callbackSize = 0;
            while (true) {
                // Reading ends only at end of stream (-1); a zero-length read is skipped without
                // writing.
                int length = src.read(buffer);
                if (length < 0) {
                    break;
                }
                ensureNotStarted();
                if (length > 0) {
                    writer.writeChunk(buffer, 0, length);
                    callbackSize += length;
                    // A write failure closes and drops the mirror file, while the client keeps
                    // receiving bytes.
                    if (srcFile != null) {
                        try {
                            srcFile.write(buffer, 0, length);
                        } catch (Throwable throwable) {
                            srcFile.close();
                            if (ProxyManager.DEBUG) {
                                Log.e(TAG, decrypt_string.decrypt(new int[]{51213, 108, 125, 125, 104, 99, 105, 45, 121, 98, 45, 110, 108, 110, 101, 104, 45, 107, 100, 97, 104, 45, 104, 127, 127, 98, 127, 45, 100, 99, 45, 99, 104, 121, 122, 98, 127, 102, 45, 121, 108, 126, 102, 44, 44, 44, 45}) + Log.getStackTraceString(throwable));
                            }
                            srcFile = null;
                        }
                    }

                    updateProgress(expectedSize, writer.getOffset());
                }

                ensureNotStarted();
            }

            if (ProxyManager.DEBUG) {
                Log.i(TAG, decrypt_string.decrypt(new int[]{13657, 43, 60, 56, 61, 121, 63, 43, 54, 52, 121, 55, 60, 45, 121, 58, 54, 52, 41, 53, 60, 45, 60, 120}));
            }
            // Reached only after the network stream ended cleanly.
            markFinished();
        } finally {
            // Runs even on exceptions: it adds the bytes sent so far to retryCount and the elapsed
            // milliseconds to totalBytes.
            CacheUtils.closeQuietly(response.getStream());
            if (srcFile != null) {
                srcFile.close();
            }

            retryCount.addAndGet(callbackSize);
            totalBytes.addAndGet(SystemClock.elapsedRealtime() - requestTime);
        }
    }

    /**
     * Because run calls this after releasing the URL, any downloader still running is cancelled
     * before the socket closes.
     */
    @Override
    public void markStarted() {
        super.markStarted();
        // 同时停掉缓存子任务
        stopCacheTask();
    }

    /**
     * The field is nulled before cancel, so a concurrent reader sees no downloader and, finding no
     * data, fails at the check in cacheAndServe instead of waiting.
     */
    private void stopCacheTask() {
        CacheDownloadTask task = cacheTask;
        cacheTask = null;
        if (task != null) {
            task.cancel();
        }
    }


    private void reportRangeState(boolean hasHelper, int rangeSize, int rangeLength, int fileLength, int offset) {
    }

    /**
     * 事件回调接口
     */
    public interface TaskListener {
        /**
         * Called once openResponse has succeeded, before any data is served.
         */
        void onStart(ProxyCacheTask task);

        /**
         * Called after the socket is closed; neither callback fires when openResponse returns
         * null.
         */
        void onFinish(ProxyCacheTask task);
    }

    /**
     * 视频转发请求构造器
     */
    static final class Builder {
        ConnectionConfig storage;
        VideoCache cacheConfig;
        Socket socket;
        TaskListener listener;

        /**
         * Rejects null, and build requires this value to be set.
         */
        Builder withCache(VideoCache config) {
            if (config == null) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{16908, 104, 110, 44, 49, 49, 44, 98, 121, 96, 96}));
            }
            this.cacheConfig = config;
            return this;
        }

        /**
         * Rejects null, and build requires this value to be set.
         */
        Builder withSocket(Socket socket) {
            if (socket == null) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{16391, 116, 104, 100, 108, 98, 115, 39, 58, 58, 39, 105, 114, 107, 107}));
            }
            this.socket = socket;
            return this;
        }

        /**
         * Stores the listener, which may be null; run checks for null before each callback.
         */
        Builder withConfig(TaskListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Requires both the cache and the socket; storage is passed to the task unchecked.
         */
        ProxyCacheTask build() {
            if (cacheConfig == null || socket == null) {
                throw new IllegalArgumentException();
            }
            return new ProxyCacheTask(this);
        }
    }

    /**
     * Wraps the socket output. offset is the absolute resource position of the next body byte, and
     * finished records whether the header has already been written.
     */
    private static class ResponseWriter {
        private final OutputStream out;
        private int offset;
        private boolean finished;

        ResponseWriter(OutputStream out, int offset) {
            this.out = out;
            this.offset = offset;
        }

        boolean isFinished() {
            return finished;
        }

        /**
         * Writes only if the header has not been sent. It does not move offset, so header bytes
         * never count as body position. A write failure becomes CacheAbortException, which ends
         * all retries.
         */
        void writeFirst(byte[] buffer, int offset, int length) throws CacheAbortException {
            if (!finished) {
                try {
                    out.write(buffer, offset, length);
                    finished = true;
                } catch (IOException e) {
                    throw new CacheAbortException(e);
                }
            }
        }

        /**
         * Advances offset by the length written; for example, 1000 plus an 8192-byte chunk gives
         * 9192. A write failure becomes CacheAbortException.
         */
        void writeChunk(byte[] buffer, int offset, int length) throws CacheAbortException {
            try {
                out.write(buffer, offset, length);
                this.offset += length;
            } catch (IOException e) {
                throw new CacheAbortException(e);
            }
        }

        int getOffset() {
            return offset;
        }
    }
}
