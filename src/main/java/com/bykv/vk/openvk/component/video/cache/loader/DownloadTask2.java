/*
 * Downloads one video into a temp file with a ranged HTTP request and, once complete, renames it
 * to the cache file. start reports status 200 at once when the cached data already suffices;
 * otherwise download() requests bytes from the temp file's current length onward, so an
 * interrupted download resumes where it stopped. The response callback copies the stream into the
 * temp file in 8 KB blocks, checks the paused flag after each read, and reports the end, pause or
 * error to every listener. Each exit path removes the task from DownloadManager2.tasks.
 */
package com.bykv.vk.openvk.component.video.cache.loader;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.AppContext;
import com.bykv.vk.openvk.component.video.api.cache.Downloader.DownloadListener;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.util.VideoLog;
import com.bykv.vk.openvk.component.video.media.VideoFileUtils;
import com.bytedance.sdk.component.network.http.Chain;
import com.bytedance.sdk.component.network.http.HttpCallback;
import com.bytedance.sdk.component.f.http.HttpClient;
import com.bytedance.sdk.component.f.http.Request2;
import com.bytedance.sdk.component.network.http.HttpResponse;
import com.bytedance.sdk.component.network.http.HttpResponseBody;
import com.common.decrypt_string;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DownloadTask2 {
    private Context context;

    private VideoConfig request;

    /**
     * Set from another thread through setPaused and read once per loop pass in the response
     * callback; volatile so the change is seen without a lock.
     */
    private volatile boolean paused = false;

    /**
     * Holds the partial download; its length is the offset the next request resumes from.
     */
    private File tempFile = null;

    /**
     * Its existence alone counts as a complete download in isCacheComplete.
     */
    private File cacheFile = null;

    /**
     * Every listener added hears this task's outcome; the notify methods iterate it while holding
     * the DownloadListener.class lock.
     */
    private final List<DownloadListener> listeners = new ArrayList<>();

    /**
     * Set just before the request is sent and not reset; a finished task leaves the manager's map,
     * so later starts use a new instance.
     */
    private volatile boolean running = false;

    public DownloadTask2(Context context, VideoConfig request) {
        this.context = context;
        this.request = request;
        this.tempFile = VideoFileUtils.getTempFile(request.getKey(), request.getFilePath());
        this.cacheFile = VideoFileUtils.ensureFile(request.getKey(), request.getFilePath());
    }

    public void start(DownloadListener listener) {
        // A task that is already running gains the extra listener and, if it was stopped, carries
        // on. The lock is the one the notify methods hold, so the list never changes mid-iteration.
        if (running) {
            synchronized (DownloadListener.class) {
                listeners.add(listener);
            }
            paused = false;
            return;
        }
        listeners.add(listener);
        // When the data is already present, listeners hear status 200 synchronously, no request is
        // made and the task removes itself from the map at once.
        if (isCacheComplete()) {
            VideoLog.info(decrypt_string.decrypt(new int[]{2770, 132, 187, 182, 183, 189, 130, 160, 183, 190, 189, 179, 182}), decrypt_string.decrypt(new int[]{41569, 34, 0, 2, 9, 4, 65, 7, 8, 13, 4, 65, 8, 18, 65, 4, 25, 8, 18, 21}));
            request.setDelay(1);
            notifyStatus(request, 200);
            DownloadManager2.tasks.remove(request.getFilePath(), this);
            return;
        }
        // Set before the request goes out, so a start arriving while it is in flight joins this
        // task instead of requesting again.
        running = true;
        request.setDelay(0);
        download();
    }

    /**
     * A supported request counts as complete only once the cache file exists. For others the temp
     * file suffices once it reaches getVideoWidth() bytes, or getJsonInt() bytes when that is
     * positive: with width 500000, jsonInt 300000 and a 320000-byte temp file, the first check
     * fails and the second returns true.
     */
    private boolean isCacheComplete() {
        if (cacheFile.exists()) {
            return true;
        }
        if (!request.isSupported()) {
            // 本地缓存大于等于请求区段,则认为下载完成
            if (tempFile.length() >= request.getVideoWidth()) {
                return true;
            }
            int jsonInt = request.getJsonInt();
            return jsonInt > 0 && tempFile.length() >= jsonInt;
        }
        return false;
    }

    private void download() {
        HttpClient.Builder builder = AppContext.getHttpClientFactory() != null ?
                AppContext.getHttpClientFactory().newBuilder() :
                new HttpClient.Builder().setHosts(java.util.Collections.singleton(decrypt_string.decrypt(new int[]{28198, 80, 121, 86, 84, 67, 74, 73, 71, 66})));

        builder.connectTimeout(request.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(request.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(request.getWriteTimeout(), TimeUnit.MILLISECONDS);


        HttpClient client = builder.build();

        Request2.RequestBuilder rangeRequest = new Request2.RequestBuilder();
        // Read once: it is the range start, the first write position and the base of the
        // end-of-stream size check.
        final long length = tempFile.length();
        int rangeEnd = request.getVideoWidth();
        boolean supported = request.isSupported();
        // A positive getJsonInt() either makes the request open-ended, when it reaches
        // getVideoLength(), or caps the end: with videoLength 1000000, jsonInt 300000 and a
        // 120000-byte temp file, the header asks from 120000 to 300000. This local flag changes
        // only the header; promotion still reads request.isSupported().
        int endLimit = request.getJsonInt();
        if (endLimit > 0) {
            if (endLimit >= request.getVideoLength()) {
                supported = true;
            } else {
                rangeEnd = endLimit;
            }
        }
        String separator = decrypt_string.decrypt(new int[]{30061, 64});
        String prefix = decrypt_string.decrypt(new int[]{24827, 153, 130, 143, 158, 136, 198});
        String range = decrypt_string.decrypt(new int[]{ 1897, 59, 40, 39, 46, 44 });
        if (supported) {
            rangeRequest.header(range, prefix + length + separator).url(request.getVideoUrl()).get().build();
        } else {
            rangeRequest.header(range, prefix + length + separator + rangeEnd).url(request.getVideoUrl()).get().build();
        }

        client.newCall(rangeRequest.build()).enqueue(new HttpCallback() {
            @Override
            public void onFailure(Chain call, IOException e) {
                // No file is deleted on a transport failure, so the temp file keeps its bytes for
                // the next attempt.
                notifyError(request, 601, e.getMessage());
                DownloadManager2.tasks.remove(request.getFilePath(), DownloadTask2.this);
            }

            @Override
            public void onResponse(Chain call, HttpResponse response) throws IOException {
                long writePosition = length;
                InputStream inputStream = null;
                RandomAccessFile randomAccessFile = null;
                int code = 601;
                HttpResponseBody body = null;
                try {
                    if (response != null) {
                        boolean successful = response.isSuccessful();
                        if (successful) {
                            body = response.body();
                        } else {
                            // The status is passed to listeners as is; the finally block still
                            // closes everything and drops the task from the map.
                            notifyError(request, response.code(), response.message());
                            return;
                        }

                        body = response.body();
                        long rangeLength = 0;
                        if (successful && body != null) {
                            // The expected temp file length after this response. A negative
                            // content length leaves it below length, which the end-of-stream check
                            // treats as an unreported size.
                            rangeLength = length + body.contentLength();
                            inputStream = body.byteStream();
                        }
                        if (inputStream == null) {
                            notifyError(request, response.code(), response.message());
                            return;
                        }
                        // Writes go through VideoFileUtils.writeAt at explicit positions starting
                        // at length, so bytes already in the temp file stay in place.
                        randomAccessFile = new RandomAccessFile(tempFile, decrypt_string.decrypt(new int[]{31831, 37, 32}));
                        byte[] readBuff = new byte[8192];
                        // Until the last block, bufferIndex equals offset modulo 8192, so each
                        // read asks only for the space left and a block is flushed exactly when
                        // full.
                        int bufferIndex = 0;
                        long offset = 0;

                        while (true) {
                            int readCount = inputStream.read(readBuff, bufferIndex, readBuff.length - bufferIndex);
                            if (readCount == -1) {
                                if (bufferIndex > 0) {
                                    VideoFileUtils.writeAt(randomAccessFile, readBuff, Long.valueOf(writePosition).intValue(), bufferIndex, request.getFilePath());
                                    writePosition += bufferIndex;
                                    bufferIndex = 0;
                                }
                                // Only supported requests are promoted to the cache file, and only
                                // when the temp file has exactly the expected size, or the size
                                // was not reported and the stream ended normally.
                                if (request.isSupported()) {
                                    // Example: resuming at 120000 with a content length of 180000
                                    // gives rangeLength 300000, so the rename happens only if the
                                    // temp file is then exactly 300000 bytes.
                                    if (rangeLength < length || rangeLength == tempFile.length()) {
                                        renameTempFile();
                                    }
                                }
                                // Sent on every normal end of stream, whether or not the rename
                                // ran or succeeded.
                                notifyStatus(request, response.code());
                                return;
                            }
                            // The bytes of this read and any partly filled block are dropped, not
                            // written, so the temp file holds only flushed data and a resume
                            // restarts at its length.
                            if (paused) {
                                notifyProgress(request, response.code());
                                return;
                            }
                            // Example: a 180000-byte body flushes 21 full blocks (172032 bytes),
                            // then the last 7968 bytes when offset reaches 180000.
                            bufferIndex += readCount;
                            offset += readCount;
                            // flush after every full 8 KB block and at the end of the range
                            if (offset % 8192 == 0 || offset == rangeLength - length) {
                                VideoFileUtils.writeAt(randomAccessFile, readBuff, Long.valueOf(writePosition).intValue(), bufferIndex, request.getFilePath());
                                writePosition += bufferIndex;
                                bufferIndex = 0;
                            }
                        }
                    }

                    // Reached only when the response is null.
                    notifyError(request, code, decrypt_string.decrypt(new int[]{26199, 25, 50, 35, 32, 56, 37, 60, 119, 59, 62, 57, 60, 119, 49, 54, 62, 59, 50, 51, 121}));

                } catch (Throwable throwable) {
                    // Any exception while reading or writing deletes both the temp and the cache
                    // file, so the next attempt starts from byte zero; listeners get the response
                    // code, or 601 without a response.
                    throwable.printStackTrace();
                    deleteFiles();
                    notifyError(request, response != null ? response.code() : code, throwable.getMessage());
                } finally {
                    closeQuietly(randomAccessFile);
                    closeQuietly(inputStream);
                    closeQuietly(body);
                    closeQuietly(response);
                    VideoLog.info(decrypt_string.decrypt(new int[]{48983, 1, 62, 51, 50, 56, 7, 37, 50, 59, 56, 54, 51}), decrypt_string.decrypt(new int[]{26464, 48, 18, 5, 64, 6, 9, 14, 1, 12, 12, 25, 64}), request.getFilePath(), decrypt_string.decrypt(new int[]{19184, 208, 160, 130, 149, 156, 159, 145, 148, 208, 131, 153, 138, 149, 205}), request.getVideoWidth());
                    // Runs on every exit path, so the manager never keeps a finished task. Only this
                    // task leaves the map, never a later one for the same path.
                    DownloadManager2.tasks.remove(request.getFilePath(), DownloadTask2.this);
                }
            }
        });
    }

    /**
     * Close failures are swallowed, so each close in the finally block runs even if an earlier one
     * throws.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignore) {
            }
        }
    }

    public VideoConfig getRequest() {
        return request;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }


    /**
     * All three notify methods lock on DownloadListener.class, shared by every task, so callbacks
     * from different tasks never run at the same time; null listeners are skipped.
     */
    private void notifyStatus(VideoConfig request, int status) {
        synchronized (DownloadListener.class) {
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.onStatus(request, status);
                }
            }
        }
    }

    /**
     * The code is the HTTP status, or 601 for a missing response or a transport failure.
     */
    private void notifyError(VideoConfig request, int errorCode, String msg) {
        synchronized (DownloadListener.class) {
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.onError(request, errorCode, msg);
                }
            }
        }
    }

    private void notifyProgress(VideoConfig request, int status) {
        synchronized (DownloadListener.class) {
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.onProgress(request, status);
                }
            }
        }
    }

    /**
     * Leaves no file behind, so the next download starts from nothing; the results of delete are
     * not checked.
     */
    private void deleteFiles() {
        try {
            cacheFile.delete();
            tempFile.delete();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed rename is only logged: the temp file stays, no cache file appears, and the caller
     * still reports the response status to listeners.
     */
    private void renameTempFile() {
        try {
            if (!tempFile.renameTo(cacheFile)) {
                throw new IOException(decrypt_string.decrypt(new int[]{30954, 175, 152, 152, 133, 152, 202, 152, 143, 132, 139, 135, 131, 132, 141, 202, 140, 131, 134, 143, 202}) + tempFile + decrypt_string.decrypt(new int[]{37329, 241, 165, 190, 241}) + cacheFile + decrypt_string.decrypt(new int[]{31652, 132, 194, 203, 214, 132, 199, 203, 201, 212, 200, 193, 208, 205, 203, 202, 133}));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            VideoLog.info(decrypt_string.decrypt(new int[]{21795, 117, 74, 71, 70, 76, 115, 81, 70, 79, 76, 66, 71}), throwable.getMessage());
        }

    }
}
