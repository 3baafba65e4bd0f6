/*
 * Downloads one item into a cache file, resuming from the file's current length and trying the URL
 * items of a queue in turn until one succeeds or an error ends the attempt. run retains the cache
 * key on the data source before the download and releases it after, records the elapsed time, and
 * then notifies the listener. downloadWithRetry sorts each failure: a response error blocks the
 * item and moves on, and an I/O error moves on (a timeout also defers the item). File errors and
 * fatal errors are stored for the getters and end the loop. performDownload streams the body into
 * the file, stops at an optional size limit, and marks the task finished or started.
 */
package com.bykv.vk.openvk.component.video.proxy;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.bykv.vk.openvk.component.video.cache.proxy.exception.DownloadCanceledException;
import com.bykv.vk.openvk.component.video.cache.proxy.exception.FatalDownloadException;
import com.bykv.vk.openvk.component.video.cache.proxy.exception.ResponseException;
import com.bykv.vk.openvk.component.video.cache.disk.ConnectionConfig;
import com.bykv.vk.openvk.component.video.request.network.AbstractResponse;
import com.bykv.vk.openvk.component.video.cache.CacheEntry;
import com.bykv.vk.openvk.component.video.cache.VideoCache;
import com.bykv.vk.openvk.component.video.cache2.CacheUtils;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.List;

/**
 * Downloads a URL into a local cache file. Instances are created through the nested {@link Builder}.
 */
class CacheDownloadTask extends AbstractVideoRequest {

    /**
     * Byte cap on the cache file, where zero or less means no cap. performDownload skips the
     * request when the file already reaches it, and it stops reading once the running byte count
     * reaches it.
     */
    private final int mSizeLimit;
    /**
     * May be null. When set, it is told in run after the key is released, whatever the outcome.
     */
    private final DownloadListener2 mConnections;
    /**
     * Set to the task itself. After each written chunk, performDownload calls notifyAll on it when
     * a request object is present, so threads waiting on the task can see the new bytes.
     */
    final Object mAsyncLock;
    /**
     * Tag taken from the builder; no code in this class reads it.
     */
    final Object mState;

    /**
     * Set only when a TempFileWriter.FileException ends the retry loop. It is volatile so another
     * thread can read it through getFileError after run.
     */
    private volatile TempFileWriter.FileException mFileError;
    /**
     * Set only when a FatalDownloadException ends the loop, such as a content length that
     * disagrees with the cached entry. Unlike file errors, it is not passed to onFailure.
     */
    private volatile FatalDownloadException mTerminalError;

    /** Receives a notification when the download task stops, whether by cancellation, completion, or error. */
    public interface DownloadListener2 {
        void onFinished(CacheDownloadTask task);
    }

    /**
     * The builder's url goes into playId, its filePath into videoUrl, its source into urlQueue and
     * its range into request. videoUrl is the key used for the file lookup, the cache entry and
     * retain and release.
     */
    CacheDownloadTask(Builder builder) {
        super(builder.connection, builder.cache);
        this.mSizeLimit = builder.sizeLimit;
        this.mConnections = builder.listener;
        this.mAsyncLock = this;
        this.playId = builder.url;
        this.videoUrl = builder.filePath;
        this.headers = builder.headers;
        this.urlQueue = builder.source;
        this.request = builder.range;
        this.mState = builder.tag;
    }

    @Override
    public void run() {
        // The retain here and the release after the download always pair up, because the catch
        // below swallows every throwable from the download.
        super.dataSource.retain(this.videoUrl);
        long start = SystemClock.elapsedRealtime();

        try {
            downloadWithRetry();
        } catch (Throwable ignored) {}

        // Stores the elapsed milliseconds of the whole attempt, retries included, in totalBytes.
        super.totalBytes.set(SystemClock.elapsedRealtime() - start);
        super.dataSource.release(this.videoUrl);
        if (this.mConnections != null) {
            this.mConnections.onFinished(this);
        }

    }

    TempFileWriter.FileException getFileError() {
        return mFileError;
    }

    FatalDownloadException getTerminalError() {
        return mTerminalError;
    }

    /**
     * Returns true as soon as performDownload completes normally for an item, which includes its
     * early returns for a complete file or a null response. Returns false when the queue runs out
     * or a stopping error occurs. A cancellation found before an item propagates as
     * DownloadCanceledException.
     */
    private boolean downloadWithRetry() throws DownloadCanceledException {
        while(super.urlQueue.hasNext()) {
            this.checkCanceled();
            UrlQueue.UrlItem urlItem = super.urlQueue.next();

            try {
                this.performDownload(urlItem);
                return true;
            } catch (ResponseException e) {
                // Calls block on the rejected item, reports the failure and falls through to try
                // the next item.
                urlItem.block();
                this.onFailure(usesCache(), this.playId, e);
            } catch (IOException e) {

                // Only timeouts defer the item. Other I/O errors leave it as it is.
                if (e instanceof SocketTimeoutException) {
                    urlItem.defer();
                }

                // When isStarted() is true, the failure goes unreported and the next item is
                // tried.
                if (this.isStarted()) {
                    continue;
                }

                this.onFailure(usesCache(), this.playId, e);
            } catch (TempFileWriter.FileException e2) {
                // File errors are stored and reported, and they end all retries.
                mFileError = e2;
                this.onFailure(usesCache(), this.playId, e2);
                return false;
            } catch (FatalDownloadException e3) {
                // A fatal error ends all retries without calling onFailure.
                mTerminalError = e3;
                return false;
            } catch (Throwable e4) {
                // Any other throwable ends the loop silently with no error recorded.
                return false;
            }
        }

        return false;
    }

    /**
     * Fetches from one URL item into the cache file, starting from the file's existing length.
     * Returning normally counts as success for the caller, and each exception tells
     * downloadWithRetry whether to move on or stop.
     */
    private void performDownload(UrlQueue.UrlItem urlItem) throws IOException, TempFileWriter.FileException, DownloadCanceledException, FatalDownloadException {
        File file = super.dataSource.getFile(this.videoUrl);
        long fileSize = file.length();
        // Example: with a limit of 262144 and a 300000-byte file, it returns without any request.
        if (this.mSizeLimit > 0 && fileSize >= this.mSizeLimit) {
            if (ProxyManager.DEBUG) {
                Log.i(decrypt_string.decrypt(new int[]{38568, 252, 233, 239, 247, 248, 250, 231, 240, 241, 247, 236, 199, 223, 198, 196, 199, 201, 204, 252, 201, 219, 195}), decrypt_string.decrypt(new int[]{28754, 60, 61, 114, 60, 55, 49, 55, 33, 33, 51, 32, 43, 114, 38, 61, 114, 54, 61, 37, 60, 62, 61, 51, 54, 114, 52, 61, 32, 114}) + this.videoUrl + decrypt_string.decrypt(new int[]{12796, 208, 220, 159, 157, 159, 148, 153, 220, 154, 149, 144, 153, 220, 143, 149, 134, 153, 198, 220}) + fileSize + decrypt_string.decrypt(new int[]{3310, 194, 206, 131, 143, 150, 212, 206}) + this.mSizeLimit);
            }
            return;
        }

        int kind = this.getSourceType();
        CacheEntry entry = requestParams.query(this.videoUrl, kind);
        // The file already holds at least the length recorded in the cache entry, so nothing more
        // is fetched.
        if (entry != null && fileSize >= entry.length) {
            if (ProxyManager.DEBUG) {
                Log.i(decrypt_string.decrypt(new int[]{1784, 172, 185, 191, 167, 168, 170, 183, 160, 161, 167, 188, 151, 143, 150, 148, 151, 153, 156, 172, 153, 139, 147}), decrypt_string.decrypt(new int[]{4045, 171, 164, 161, 168, 237, 169, 162, 186, 163, 161, 162, 172, 169, 237, 174, 162, 160, 189, 161, 168, 185, 168, 225, 237, 166, 168, 180, 247, 237}) + this.videoUrl);
            }
            return;
        }

        this.checkCanceled();
        // Counts bytes in the whole file, not just this response. For a 100000-byte file, it
        // starts at 100000 and is passed to executeRequest with the limit.
        int downloaded = (int) fileSize;
        AbstractResponse response = this.executeRequest(urlItem, downloaded, this.mSizeLimit, "GET");
        // A null response ends quietly, which downloadWithRetry treats as success.
        if (response == null) {
            return;
        }

        TempFileWriter writer = null;
        boolean limitReached = false;
        // Cleared once the whole body has been written, so a later failure does not reset the task
        boolean resetOnError = true;
        try {
            this.checkCanceled();
            // Strict validation applies only when there is no request object and
            // ProxyManager.cacheEnabled is set.
            boolean strict = super.request == null && ProxyManager.cacheEnabled;
            String error = CacheUtils.validateResponse(response, strict, true);
            // A validation message becomes a ResponseException, so this item is blocked and the
            // next one is tried.
            if (error != null) {
                throw new ResponseException(error + decrypt_string.decrypt(new int[]{42598, 74, 70, 20, 7, 17, 45, 3, 31, 92, 70}) + this.playId + decrypt_string.decrypt(new int[]{28438, 58, 54, 99, 100, 122, 44, 54}) + urlItem);
            }

            int total = CacheUtils.parseContentLength(response);
            // The cached entry no longer matches the content served for this key
            if (entry != null && entry.length != total) {
                if (ProxyManager.DEBUG) {
                    Log.e(decrypt_string.decrypt(new int[]{525, 89, 76, 74, 82, 93, 95, 66, 85, 84, 82, 73, 98, 122, 99, 97, 98, 108, 105, 89, 108, 126, 102}), decrypt_string.decrypt(new int[]{18831, 204, 224, 225, 251, 234, 225, 251, 162, 195, 234, 225, 232, 251, 231, 175, 225, 224, 251, 175, 226, 238, 251, 236, 231, 163, 175, 224, 227, 235, 181, 175}) + entry.length + decrypt_string.decrypt(new int[]{10930, 158, 146}) + total + decrypt_string.decrypt(new int[]{48707, 111, 99, 40, 38, 58, 121, 99}) + this.videoUrl);
                }

                // This is thrown as FatalDownloadException rather than ResponseException, so no
                // other URL is tried. Example: an entry of 500000 bytes against a reported 480000
                // stops the whole task.
                throw new FatalDownloadException(decrypt_string.decrypt(new int[]{22725, 134, 170, 171, 177, 160, 171, 177, 232, 137, 160, 171, 162, 177, 173, 229, 171, 170, 177, 229, 168, 164, 177, 166, 173, 233, 229, 170, 169, 161, 229, 169, 160, 171, 162, 177, 173, 255, 229}) + entry.length + decrypt_string.decrypt(new int[]{23319, 59, 55, 121, 114, 96, 55, 123, 114, 121, 112, 99, 127, 45, 55}) + total + decrypt_string.decrypt(new int[]{24244, 152, 148, 198, 213, 195, 255, 209, 205, 142, 148}) + this.playId + decrypt_string.decrypt(new int[]{57392, 28, 16, 83, 69, 66, 66, 85, 94, 68, 101, 66, 92, 10, 16}) + urlItem + decrypt_string.decrypt(new int[]{47034, 150, 154, 202, 200, 223, 204, 211, 213, 207, 201, 243, 212, 220, 213, 128, 154}) + entry.extra);
            }

            // Creates or updates the entry from the response, then reads it back. Its length, or 0
            // when there is no entry, is the total passed to updateProgress.
            CacheUtils.getOrCreateEntry(response, requestParams, this.videoUrl, kind);
            CacheEntry savedEntry = requestParams.query(this.videoUrl, kind);
            int newSize = savedEntry == null ? 0 : savedEntry.length;
            InputStream stream = response.getStream();
            // ProxyManager.useAlternateFileMode chooses which of the two mode strings the writer
            // is opened with.
            String mode = ProxyManager.useAlternateFileMode ? decrypt_string.decrypt(new int[]{35267, 177, 180, 167}) : decrypt_string.decrypt(new int[]{65141, 7, 2});
            writer = new TempFileWriter(file, mode);

            // Positions the writer after the existing bytes, so new data continues the partial
            // file instead of overwriting it.
            writer.seek(fileSize);
            if (ProxyManager.DEBUG) {
                Log.i(decrypt_string.decrypt(new int[]{58839, 131, 150, 144, 136, 135, 133, 152, 143, 142, 136, 147, 184, 160, 185, 187, 184, 182, 179, 131, 182, 164, 188}), decrypt_string.decrypt(new int[]{49936, 96, 98, 117, 124, 127, 113, 116, 48, 99, 100, 113, 98, 100, 48, 118, 98, 127, 125, 42, 48}) + fileSize);
            }

            byte[] buffer = new byte[8192];
            while(true) {
                int length = stream.read(buffer);
                if (length < 0) {
                    break;
                }

                // Cancellation is checked after every read before writing, and again at the end of
                // each pass.
                this.checkCanceled();
                if (length > 0) {
                    writer.write(buffer, 0, length);
                    downloaded += length;
                    // Wake up readers waiting for more cached data
                    if (this.request != null) {
                        synchronized(this.mAsyncLock) {
                            this.mAsyncLock.notifyAll();
                        }
                    }

                    // Adds each chunk's byte count to retryCount.
                    this.retryCount.addAndGet(length);
                    this.updateProgress(newSize, downloaded);
                }

                // Example: with a limit of 262144, a count of 258000 plus a full 8192-byte chunk
                // gives 266192, which stops the loop. The last chunk is written whole, so the file
                // can pass the limit by up to one buffer.
                if (this.mSizeLimit > 0 && downloaded >= this.mSizeLimit) {
                    limitReached = true;
                    break;
                }

                this.checkCanceled();
            }

            // Stopping at the limit leaves the task unfinished, and it is marked started after the
            // streams close.
            if (limitReached) {
                if (ProxyManager.DEBUG) {
                    Log.w(decrypt_string.decrypt(new int[]{25410, 22, 3, 5, 29, 18, 16, 13, 26, 27, 29, 6, 45, 53, 44, 46, 45, 35, 38, 22, 35, 49, 41}), decrypt_string.decrypt(new int[]{29114, 222, 213, 205, 212, 214, 213, 219, 222, 150, 154, 215, 213, 200, 223, 154, 222, 219, 206, 219, 154, 200, 223, 217, 223, 211, 204, 223, 222, 150, 154, 217, 207, 200, 200, 223, 212, 206, 249, 219, 217, 210, 223, 252, 211, 214, 223, 233, 211, 192, 223, 128, 154}) + downloaded + decrypt_string.decrypt(new int[]{20004, 8, 4, 73, 69, 92, 30, 4}) + this.mSizeLimit);
                }
            } else {
                resetOnError = false;
                // The body was read to end of stream, so the task is marked finished.
                this.markFinished();
                if (ProxyManager.DEBUG) {
                    Log.i(decrypt_string.decrypt(new int[]{22345, 29, 8, 14, 22, 25, 27, 6, 17, 16, 22, 13, 38, 62, 39, 37, 38, 40, 45, 29, 40, 58, 34}), decrypt_string.decrypt(new int[]{18920, 140, 135, 159, 134, 132, 135, 137, 140, 200, 155, 157, 139, 139, 141, 141, 140, 196, 200, 134, 135, 200, 134, 141, 141, 140, 200, 156, 135, 200, 139, 137, 134, 139, 141, 132, 200, 139, 137, 132, 132}));
                }
            }
        } catch (Throwable e) {
            // Closes the response stream and the writer on any failure before rethrowing, so no
            // handle stays open.
            CacheUtils.closeQuietly(response.getStream());
            if (writer != null) {
                writer.close();
            }
            if (resetOnError) {
                // Resets the task to started whenever the failure came before the full body was
                // written.
                this.markStarted();
                if (ProxyManager.DEBUG) {
                    Log.w(decrypt_string.decrypt(new int[]{18516, 0, 21, 19, 11, 4, 6, 27, 12, 13, 11, 16, 59, 35, 58, 56, 59, 53, 48, 0, 53, 39, 63}), decrypt_string.decrypt(new int[]{16104, 139, 137, 134, 139, 141, 132, 200, 139, 137, 132, 132}));
                }
            }
            // Rethrows the original throwable, so downloadWithRetry can sort it.
            throw e;
        }

        CacheUtils.closeQuietly(response.getStream());
        // Closing happens only on the success path here, because the catch above has already
        // closed both on failure.
        writer.close();
        if (limitReached) {
            // Marks a download cut at the limit as started, not finished.
            this.markStarted();
            if (ProxyManager.DEBUG) {
                Log.w(decrypt_string.decrypt(new int[]{51701, 161, 180, 178, 170, 165, 167, 186, 173, 172, 170, 177, 154, 130, 155, 153, 154, 148, 145, 161, 148, 134, 158}), decrypt_string.decrypt(new int[]{2357, 86, 84, 91, 86, 80, 89, 21, 86, 84, 89, 89}));
            }
        }
    }

    /** Collects the parameters of a download task. */
    static final class Builder {
        VideoCache cache;
        DownloadListener2 listener;
        String filePath;
        ConnectionConfig connection;
        ProxyPlaylist range;
        List<ProxyPlaylist.PlaylistEntry> headers;
        Object tag;
        String url;
        /**
         * Stays 0, meaning no cap, unless setSizeLimit is called.
         */
        int sizeLimit;
        UrlQueue source;

        /**
         * The setters for required values reject null or empty input at once with
         * IllegalArgumentException.
         */
        Builder setUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{39881, 187, 168, 190, 130, 172, 176, 233, 244, 244, 233, 167, 188, 165, 165}));
            }
            this.url = url;
            return this;
        }

        Builder setFilePath(String filePath) {
            if (TextUtils.isEmpty(filePath)) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{43695, 196, 202, 214, 143, 146, 146, 143, 193, 218, 195, 195}));
            }
            this.filePath = filePath;
            return this;
        }

        Builder setSource(UrlQueue source) {
            if (source == null) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{131, 246, 241, 239, 240, 163, 234, 240, 163, 230, 238, 243, 247, 250}));
            }
            this.source = source;
            return this;
        }

        Builder setConnection(ConnectionConfig connection) {
            if (connection == null) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{48631, 148, 150, 148, 159, 146, 215, 202, 202, 215, 153, 130, 155, 155}));
            }
            this.connection = connection;
            return this;
        }

        Builder setCache(VideoCache cache) {
            if (cache == null) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{34191, 235, 237, 175, 178, 178, 175, 225, 250, 227, 227}));
            }
            this.cache = cache;
            return this;
        }

        /**
         * The optional setters accept null, and build does not check them.
         */
        Builder setHeaders(List<ProxyPlaylist.PlaylistEntry> headers) {
            this.headers = headers;
            return this;
        }

        Builder setSizeLimit(int sizeLimit) {
            this.sizeLimit = sizeLimit;
            return this;
        }

        Builder setListener(DownloadListener2 listener) {
            this.listener = listener;
            return this;
        }

        Builder setRange(ProxyPlaylist range) {
            this.range = range;
            return this;
        }

        Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Checks all five required values again, since any of those setters may never have been
         * called, and throws IllegalArgumentException without a message if one is missing.
         */
        CacheDownloadTask build() {
            if (this.connection != null && this.cache != null && !TextUtils.isEmpty(this.url) 
                && !TextUtils.isEmpty(this.filePath) && this.source != null) {
                return new CacheDownloadTask(this);
            }
            throw new IllegalArgumentException();
        }
    }
}
