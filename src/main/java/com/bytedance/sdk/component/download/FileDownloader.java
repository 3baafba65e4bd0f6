/*
 * Downloads a URL into a local file through an HttpClient, either asynchronously with Callback2
 * notifications (enqueue) or synchronously (execute). initFiles must run first to set cacheFile
 * and tempFile, and a non-empty cacheFile short-circuits the request with a locally built success
 * response. Otherwise the body is streamed into tempFile. It is written from tempFile's current
 * length when isRangeSupported accepts the response headers, and from zero when it does not.
 * tempFile is renamed to cacheFile once its length matches the expected content length, and
 * deleteFiles removes both files after some failures.
 */
package com.bytedance.sdk.component.download;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.net.callback.Callback2;
import com.bytedance.sdk.component.net.util.DebugLog;
import com.bytedance.sdk.component.f.http.Headers2;
import com.bytedance.sdk.component.network.http.Chain;
import com.bytedance.sdk.component.network.http.HttpCallback;
import com.bytedance.sdk.component.f.http.HttpClient;
import com.bytedance.sdk.component.network.http.HttpResponse;
import com.bytedance.sdk.component.f.http.Request2;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * The two File fields are shared by enqueue, execute and deleteFiles; each download reads
 * tempFile's length to pick its start offset and renames tempFile onto cacheFile when the size
 * check passes.
 */
public class FileDownloader extends BaseRequest {
    /**
     * Receives the body while it is being written; its length at the start of a download is the
     * write offset whenever the response passes isRangeSupported.
     */
    public File tempFile;
    /**
     * The finished result; any non-empty file here is returned as it is, without a network
     * request.
     */
    public File cacheFile;

    public FileDownloader(HttpClient client) {
        super(client);
    }

    /**
     * Must be called before enqueue or execute, which otherwise report failure or return null. A
     * regular file sitting at fileDir is deleted first so that mkdirs can create a directory in
     * its place.
     */
    public void initFiles(String fileDir, String fileName) {
        File tempDir = new File(fileDir);

        if (tempDir.isFile()) {
            tempDir.delete();
        }
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        this.cacheFile = new File(fileDir, fileName);
        // tempFile is cacheFile's name with a fixed suffix appended in the same directory, so the
        // final renameTo never moves data across directories.
        this.tempFile = new File(fileDir, fileName + decrypt_string.decrypt(new int[]{ 46168 ,118 ,44 ,61 ,53 ,40}));
    }

    public void enqueue(final Callback2 callback) {
        // Guard for initFiles not having run; the failure is reported only when a callback exists.
        if (this.cacheFile == null || this.tempFile == null) {
            if (callback != null) {
                callback.onFailure(this, new IOException(decrypt_string.decrypt(new int[]{ 52209 ,183 ,152 ,157 ,148 ,209 ,152 ,159 ,151 ,158 ,209 ,152 ,130 ,209 ,159 ,132 ,157 ,157 ,221 ,209 ,129 ,157 ,148 ,144 ,130 ,148 ,209 ,148 ,137 ,148 ,146 ,209 ,130 ,148 ,133 ,183 ,152 ,157 ,148 ,184 ,159 ,151 ,158 ,217 ,162 ,133 ,131 ,152 ,159 ,150 ,209 ,149 ,152 ,131 ,221 ,209 ,162 ,133 ,131 ,152 ,159 ,150 ,209 ,151 ,152 ,157 ,148 ,191 ,144 ,156 ,148 ,216})));

            }
            return;
        }
        // Cache hit: a non-empty cacheFile is reported as a success with code 200 and equal send
        // and receive times, and no request is made. The shortcut needs a non-null callback; with
        // none, the method goes on to the network path.
        if (this.cacheFile.exists() && this.cacheFile.length() != 0 && callback != null) {
            long timeMillis = System.currentTimeMillis();
            DownloadResponse response = new DownloadResponse(true, 200, decrypt_string.decrypt(new int[]{ 35864 ,75 ,109 ,123 ,123 ,125 ,107 ,107}), null, null, timeMillis, timeMillis);
            response.setFile(this.cacheFile);
            callback.onResponse(this, response);
            return;
        }

        // File.length() returns 0 when tempFile does not exist, so a fresh download starts at
        // offset 0. A 1000-byte tempFile left by an earlier attempt gives length 1000.
        long length = this.tempFile.length();
        if (length < 0) {
            length = 0;
        }
        Request2.RequestBuilder requestBuilder = new Request2.RequestBuilder();
        requestBuilder.tag(getRequestId());
        // The header value places the starting offset between a fixed prefix and suffix, so with
        // length 1000 it is prefix + 1000 + suffix.
        String innerHeader = decrypt_string.decrypt(new int[]{ 29492 ,86 ,77 ,64 ,81 ,71 ,9}) + length + decrypt_string.decrypt(new int[]{ 59874 ,207});
        addHeader(decrypt_string.decrypt(new int[]{ 236 ,190 ,141 ,130 ,139 ,137}), innerHeader);
        // An empty url fails before the request is built. A url that the builder rejects throws
        // IllegalArgumentException, which is turned into an IOException for the callback.
        if (TextUtils.isEmpty(this.url)) {
            callback.onFailure(this, new IOException(decrypt_string.decrypt(new int[]{ 33923 ,214 ,241 ,239 ,163 ,234 ,240 ,163 ,198 ,238 ,243 ,247 ,250})));
            return;
        }
        try {
            requestBuilder.url(this.url);
        } catch (IllegalArgumentException unused) {
            callback.onFailure(this, new IOException(decrypt_string.decrypt(new int[]{ 51645 ,232 ,207 ,209 ,157 ,212 ,206 ,157 ,211 ,210 ,201 ,157 ,220 ,157 ,203 ,220 ,209 ,212 ,217 ,157 ,245 ,233 ,233 ,237 ,157 ,210 ,207 ,157 ,245 ,233 ,233 ,237 ,238 ,157 ,232 ,239 ,241})));
            return;
        }
        applyHeaders(requestBuilder);
        final Request2 build = requestBuilder.get().build();
        // A final copy is needed because the anonymous HttpCallback can only capture effectively
        // final locals, and length was reassigned above.
        final long downloadedLength = length;
        this.httpClient.newCall(build).enqueue(new HttpCallback() {
            @Override
            public void onResponse(Chain call, HttpResponse response) throws IOException {
                // With a null callback nothing below runs, so the response body is then never
                // read.
                if (callback != null) {
                    // Headers are flattened into a map keyed by name. A repeated name keeps only
                    // its last value, and every lookup below is case-sensitive, since it is a
                    // HashMap.
                    Map<String, String> headerMap = new HashMap<>();
                    if (response != null) {
                        Headers2 headers = response.headers();
                        if (headers != null) {
                            for (int i = 0; i < headers.size(); i++) {
                                headerMap.put(headers.name(i), headers.value(i));
                            }
                        }
                        // Built before the success check so that a non-success response is still
                        // passed back through onResponse with its code, message and headers, but
                        // with no file.
                        DownloadResponse downloadResponse = new DownloadResponse(response.isSuccessful(), response.code(), response.message(), headerMap, null, response.sentRequestTime(), response.receivedResponseTime());
                        if (response.isSuccessful()) {
                            // The body's declared length is preferred; zero or negative means
                            // unknown and falls back to parsing the header map, which yields 0 if
                            // nothing usable is there.
                            long contentLength = response.body().contentLength();
                            if (contentLength <= 0) {
                                contentLength = getContentLength(headerMap);
                            }
                            boolean rangeSupported = isRangeSupported(headerMap);
                            // When isRangeSupported accepts the headers, the body holds only the
                            // bytes after downloadedLength, so the expected final size is the sum.
                            // For example, downloadedLength 1000 and a body length of 4000 give
                            // contentLength 5000.
                            if (rangeSupported) {
                                contentLength += downloadedLength;
                                // If this header is present, its value must contain the span
                                // string built from downloadedLength, a separator and
                                // contentLength - 1 (1000 and 4999 in the example). Otherwise both
                                // files are deleted and the download fails, since the body would
                                // not line up with the bytes already in tempFile. An absent or
                                // empty header skips the check.
                                String headerName = decrypt_string.decrypt(new int[]{ 58391 ,84 ,120 ,121 ,99 ,114 ,121 ,99 ,58 ,69 ,118 ,121 ,112 ,114});
                                String headerValue = headerMap.get(headerName);
                                if (!TextUtils.isEmpty(headerValue)) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(decrypt_string.decrypt(new int[]{ 45734 ,196 ,223 ,210 ,195 ,213 ,134})).append(downloadedLength).append(decrypt_string.decrypt(new int[]{ 32612 ,73})).append(contentLength - 1);
                                    String range = stringBuilder.toString();
                                    if (TextUtils.indexOf(headerValue, range) == -1) {
                                        deleteFiles();
                                        stringBuilder = new StringBuilder();
                                        stringBuilder.append(decrypt_string.decrypt(new int[]{ 14719 ,43 ,23 ,26 ,95 ,60 ,16 ,17 ,11 ,26 ,17 ,11 ,82 ,45 ,30 ,17 ,24 ,26 ,95 ,55 ,26 ,30 ,27 ,26 ,13 ,95 ,22 ,12 ,95 ,22 ,17 ,9 ,30 ,19 ,22 ,27 ,95 ,62 ,12 ,12 ,10 ,18 ,26 ,36})).append(range);
                                        stringBuilder.append(decrypt_string.decrypt(new int[]{ 60149 ,168 ,213 ,131 ,134 ,213 ,167 ,144 ,148 ,153 ,174})).append(headerValue);
                                        stringBuilder.append(decrypt_string.decrypt(new int[]{ 31028 ,105 ,24 ,20 ,68 ,88 ,81 ,85 ,71 ,81 ,20 ,70 ,81 ,89 ,91 ,66 ,81 ,20 ,64 ,92 ,81 ,20 ,64 ,81 ,89 ,68 ,91 ,70 ,85 ,70 ,77 ,20 ,82 ,93 ,88 ,81 ,20 ,111})).append(FileDownloader.this.tempFile);
                                        stringBuilder.append(decrypt_string.decrypt(new int[]{ 8537 ,4 ,119}));
                                        callback.onFailure(FileDownloader.this, new IOException(stringBuilder.toString()));
                                        return;
                                    }
                                }
                            }
                            // Shared failure message for both places below where renaming tempFile
                            // to cacheFile fails.
                            String failureMessage = decrypt_string.decrypt(new int[]{ 37185 ,19 ,36 ,47 ,32 ,44 ,36 ,97 ,39 ,32 ,40 ,45});
                            // When tempFile's size already equals contentLength, it is renamed to
                            // cacheFile without reading the body, and progress is reported as
                            // complete.
                            if (contentLength > 0 && FileDownloader.this.tempFile.exists() && FileDownloader.this.tempFile.length() == contentLength) {
                                if (FileDownloader.this.tempFile.renameTo(FileDownloader.this.cacheFile)) {
                                    notifyProgress(contentLength, contentLength, callback);
                                    downloadResponse.setFile(FileDownloader.this.cacheFile);
                                    callback.onResponse(FileDownloader.this, downloadResponse);
                                } else {
                                    callback.onFailure(FileDownloader.this, new IOException(failureMessage));
                                }
                                return;
                            }

                            RandomAccessFile accessFile;
                            long offset = 0;
                            try {
                                // The file is opened with a fixed mode string. With range support,
                                // writing starts at downloadedLength; otherwise the file is
                                // truncated so that no old bytes remain past the new data. Errors
                                // from opening or positioning are swallowed here; a null
                                // accessFile makes the first write throw into the catch below,
                                // which reports onFailure.
                                accessFile = new RandomAccessFile(FileDownloader.this.tempFile, decrypt_string.decrypt(new int[]{ 50896 ,162 ,167}));
                                try {
                                    if (rangeSupported) {
                                        accessFile.seek(downloadedLength);
                                        offset = downloadedLength;
                                    } else {
                                        accessFile.setLength(0);
                                    }
                                } catch (Throwable ignored) {
                                }
                            } catch (Throwable ignored) {
                                accessFile = null;
                            }
                            InputStream inputStream = null;
                            try {
                                inputStream = response.body().byteStream();
                                // Wraps the stream when isGzipEncoded accepts the headers, unless
                                // the client already supplied a GZIPInputStream, so the bytes
                                // written are the decoded ones.
                                if (isGzipEncoded(headerMap) && !(inputStream instanceof GZIPInputStream)) {
                                    inputStream = new GZIPInputStream(inputStream);
                                }
                                // Each read fills the buffer after the bytes already buffered, so a write may
                                // carry data from several reads.
                                byte[] buffer = new byte[16384];
                                long received = 0;
                                int buffered = 0;
                                while (true) {
                                    // Only the free tail of the buffer is requested, so with 6000
                                    // bytes buffered the next read asks for at most 10384.
                                    int read = inputStream.read(buffer, buffered, 16384 - buffered);
                                    if (read == -1) {
                                        break;
                                    }
                                    buffered += read;
                                    received += (long) read;
                                    // Write the buffer once it is full or the expected length has been reached
                                    if (received % 16384 == 0 || received == contentLength - downloadedLength) {
                                        // Reads of 10000 and 6384 bytes bring received to 16384,
                                        // so 16384 bytes are written at offset and offset advances
                                        // by 16384. offset is kept separately and seeked to before
                                        // every write.
                                        accessFile.seek(offset);
                                        accessFile.write(buffer, 0, buffered);
                                        offset += (long) buffered;
                                        buffered = 0;
                                    }
                                    // Progress counts bytes read, including those still buffered,
                                    // against the full expected size. When downloadedLength is
                                    // non-zero, progress starts there rather than at 0.
                                    notifyProgress(downloadedLength + received, contentLength, callback);
                                }
                                // Flushes a final partial buffer. For a 20000-byte body whose
                                // length is unknown, the last 3616 bytes are written here.
                                if (buffered != 0) {
                                    accessFile.seek(offset);
                                    accessFile.write(buffer, 0, buffered);
                                }
                                // Without range support, the size actually written replaces
                                // contentLength, so the check below passes for any existing,
                                // non-empty tempFile.
                                if (!rangeSupported) {
                                    contentLength = FileDownloader.this.tempFile.length();
                                }
                                if (contentLength > 0 && FileDownloader.this.tempFile.exists() && FileDownloader.this.tempFile.length() == contentLength) {
                                    if (FileDownloader.this.tempFile.renameTo(FileDownloader.this.cacheFile)) {
                                        notifyProgress(contentLength, contentLength, callback);
                                        downloadResponse.setFile(FileDownloader.this.cacheFile);
                                        callback.onResponse(FileDownloader.this, downloadResponse);
                                    } else {
                                        callback.onFailure(FileDownloader.this, new IOException(failureMessage));
                                    }
                                } else {
                                    // The message ends with whether tempFile's length equals
                                    // contentLength; tempFile is not deleted on this path.
                                    callback.onFailure(FileDownloader.this, new IOException(decrypt_string.decrypt(new int[]{ 64693 ,149 ,193 ,208 ,216 ,197 ,243 ,220 ,217 ,208 ,155 ,217 ,208 ,219 ,210 ,193 ,221 ,157 ,156 ,149 ,136 ,136 ,149 ,211 ,220 ,217 ,208 ,230 ,220 ,207 ,208 ,149 ,220 ,198}) + (FileDownloader.this.tempFile.length() == contentLength)));
                                }
                            } catch (Throwable e) {
                                // Any read, write or decode error lands here. With range support,
                                // tempFile is kept so the next call starts from its length.
                                // Otherwise both files are deleted, since a new attempt would
                                // rewrite from offset 0 anyway.
                                DebugLog.verbose(decrypt_string.decrypt(new int[]{ 56210 ,215 ,224 ,224 ,253 ,224 ,178 ,253 ,241 ,241 ,231 ,224 ,247 ,246 ,178 ,229 ,250 ,247 ,252 ,178 ,212 ,251 ,254 ,247 ,192 ,247 ,227 ,231 ,247 ,225 ,230 ,188 ,226 ,243 ,224 ,225 ,247 ,218 ,230 ,230 ,226 ,192 ,247 ,225 ,226 ,253 ,252 ,225 ,247}));
                                e.printStackTrace();
                                callback.onFailure(FileDownloader.this, new IOException(e.getMessage()));
                                if (!rangeSupported) {
                                    deleteFiles();
                                }
                            } finally {
                                // Both streams are closed on every exit from the read loop; close
                                // errors are only logged.
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (Throwable ignored) {
                                        DebugLog.verbose(decrypt_string.decrypt(new int[]{ 36461 ,40 ,31 ,31 ,2 ,31 ,77 ,2 ,14 ,14 ,24 ,31 ,8 ,9 ,77 ,26 ,5 ,8 ,3 ,77 ,14 ,12 ,1 ,1 ,4 ,3 ,10 ,77 ,36 ,3 ,29 ,24 ,25 ,62 ,25 ,31 ,8 ,12 ,0 ,67 ,14 ,1 ,2 ,30 ,8}));
                                    }
                                }
                                try {
                                    accessFile.close();
                                } catch (Throwable ignored) {
                                    DebugLog.verbose(decrypt_string.decrypt(new int[]{ 52997 ,64 ,119 ,119 ,106 ,119 ,37 ,106 ,102 ,102 ,112 ,119 ,96 ,97 ,37 ,114 ,109 ,96 ,107 ,37 ,102 ,100 ,105 ,105 ,108 ,107 ,98 ,37 ,113 ,104 ,117 ,67 ,108 ,105 ,96 ,43 ,102 ,105 ,106 ,118 ,96}));
                                }
                            }
                        } else {
                            // A non-successful HTTP status is reported through onResponse rather
                            // than onFailure, with no file attached and tempFile untouched.
                            callback.onResponse(FileDownloader.this, downloadResponse);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Chain request, IOException e) {
                if (callback != null) {
                    // A transport failure notifies the callback and then deletes both files, so a
                    // later call starts from offset 0 even when the server accepts ranges.
                    callback.onFailure(FileDownloader.this, e);
                }
                deleteFiles();
            }
        });
    }

    /**
     * Blocking counterpart of enqueue, with the same cache check, header, write loop and rename.
     * Every failure yields null instead of a callback, and no progress is reported.
     */
    @Override
    public DownloadResponse execute() {
        if (this.cacheFile == null || this.tempFile == null) {
            return null;
        }
        // Same cache shortcut as enqueue, but it does not depend on a callback being present.
        if (cacheFile.exists() && cacheFile.length() != 0) {
            long timeMillis = System.currentTimeMillis();
            DownloadResponse response = new DownloadResponse(true, 200, decrypt_string.decrypt(new int[]{ 5556 ,231 ,193 ,215 ,215 ,209 ,199 ,199}), null, null, timeMillis, timeMillis);
            response.setFile(cacheFile);
            return response;
        }

        // Starting offset for the header and for the seek below. It is measured before the
        // request, while fileSize further down is measured again after the response arrives.
        long length = tempFile.length();
        if (length < 0) {
            length = 0;
        }
        Request2.RequestBuilder requestBuilder = new Request2.RequestBuilder();
        requestBuilder.tag(getRequestId());

        // separator is reused in the header value here and in the span string below, so both use
        // the same delimiter.
        String separator = decrypt_string.decrypt(new int[]{ 22983 ,234});
        StringBuilder stringBuilderInitializer = new StringBuilder();
        stringBuilderInitializer.append(decrypt_string.decrypt(new int[]{ 3869 ,127 ,100 ,105 ,120 ,110 ,32})).append(length).append(separator);
        String requestRange = stringBuilderInitializer.toString();
        addHeader(decrypt_string.decrypt(new int[]{ 23997 ,239 ,220 ,211 ,218 ,216}), requestRange);
        // Log tag for the Log and DebugLog calls in this method.
        String TAG = decrypt_string.decrypt(new int[]{ 35647 ,123 ,80 ,72 ,81 ,83 ,80 ,94 ,91 ,122 ,71 ,90 ,92 ,74 ,75 ,80 ,77});
        if (TextUtils.isEmpty(this.url)) {
            Log.e(TAG,decrypt_string.decrypt(new int[]{ 65423 ,234 ,247 ,234 ,236 ,250 ,251 ,234 ,181 ,175 ,218 ,253 ,227 ,175 ,230 ,252 ,175 ,202 ,226 ,255 ,251 ,246}));
            return null;
        }
        try {
            requestBuilder.url(this.url);
        } catch (IllegalArgumentException unused) {
            Log.e(TAG, decrypt_string.decrypt(new int[]{ 31963 ,190 ,163 ,190 ,184 ,174 ,175 ,190 ,225 ,251 ,142 ,169 ,183 ,251 ,178 ,168 ,251 ,181 ,180 ,175 ,251 ,186 ,251 ,173 ,186 ,183 ,178 ,191 ,251 ,147 ,143 ,143 ,139 ,251 ,180 ,169 ,251 ,147 ,143 ,143 ,139 ,136 ,251 ,142 ,137 ,151}));
            return null;
        }

        applyHeaders(requestBuilder);
        Request2 request = requestBuilder.get().build();
        try {
            HttpResponse response = this.httpClient.newCall(request).execute();
            // A null or non-success response returns null at the outer else without touching
            // either file.
            if (response != null && response.isSuccessful()) {
                Map<String, String> headers = new HashMap<>();
                Headers2 headers2 = response.headers();
                if (headers2 != null) {
                    for (int i = 0; i < headers2.size(); i++) {
                        headers.put(headers2.name(i), headers2.value(i));
                    }
                }

                DownloadResponse downloadResponse = new DownloadResponse(response.isSuccessful(), response.code(), response.message(), headers, null, response.sentRequestTime(), response.receivedResponseTime());
                long contentLength = response.body().contentLength();
                if (contentLength <= 0) {
                    contentLength = getContentLength(headers);
                }
                // Read after the response arrives rather than reusing length; the two agree unless
                // tempFile changed in between.
                long fileSize = tempFile.length();
                boolean isRangeSupported = isRangeSupported(headers);
                // Same expected-size and span check as in enqueue: fileSize 1000 and a 4000-byte
                // body give contentLength 5000 and a span ending in 4999. A mismatch is logged,
                // both files are deleted and null is returned.
                if (isRangeSupported) {
                    contentLength += fileSize;
                    String headerName = decrypt_string.decrypt(new int[]{ 63596 ,47 ,3 ,2 ,24 ,9 ,2 ,24 ,65 ,62 ,13 ,2 ,11 ,9});
                    String headerValue = headers.get(headerName);
                    if (!TextUtils.isEmpty(headerValue)) {
                        StringBuilder rangeValueBuilder = new StringBuilder();
                        rangeValueBuilder.append(decrypt_string.decrypt(new int[]{ 55999 ,221 ,198 ,203 ,218 ,204 ,159})).append(fileSize).append(separator).append(contentLength - 1);
                        String rangeValue = rangeValueBuilder.toString();
                        if (TextUtils.indexOf(headerValue, rangeValue) == -1) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(decrypt_string.decrypt(new int[]{ 9968 ,149 ,136 ,149 ,147 ,133 ,132 ,149 ,202 ,208 ,164 ,152 ,149 ,208 ,179 ,159 ,158 ,132 ,149 ,158 ,132 ,221 ,162 ,145 ,158 ,151 ,149 ,208 ,184 ,149 ,145 ,148 ,149 ,130 ,208 ,153 ,131 ,208 ,153 ,158 ,134 ,145 ,156 ,153 ,148 ,208 ,177 ,131 ,131 ,133 ,157 ,149 ,171})).append(rangeValue);
                            stringBuilder.append(decrypt_string.decrypt(new int[]{ 51113 ,244 ,137 ,223 ,218 ,137 ,251 ,204 ,200 ,197 ,242})).append(headerValue);
                            stringBuilder.append(decrypt_string.decrypt(new int[]{ 28786 ,47 ,94 ,82 ,2 ,30 ,23 ,19 ,1 ,23 ,82 ,0 ,23 ,31 ,29 ,4 ,23 ,82 ,6 ,26 ,23 ,82 ,6 ,23 ,31 ,2 ,29 ,0 ,19 ,0 ,11 ,82 ,20 ,27 ,30 ,23 ,82 ,41})).append(this.tempFile);
                            stringBuilder.append(decrypt_string.decrypt(new int[]{ 21804 ,113 ,2}));
                            DebugLog.info(TAG, stringBuilder.toString());
                            deleteFiles();
                            return null;
                        }
                    }
                }

                // Downloads only when tempFile is not already complete. The else-if further down
                // renames a tempFile whose size already matches and returns it without reading the
                // body.
                if (contentLength <= 0 || !tempFile.exists() || tempFile.length() != contentLength) {

                    RandomAccessFile raf;
                    long offset = 0;
                    try {
                        // Same open rules as enqueue: seek to length when ranges are supported,
                        // truncate otherwise, and swallow errors.
                        raf = new RandomAccessFile(this.tempFile, decrypt_string.decrypt(new int[]{ 28353 ,179 ,182}));
                        try {
                            if (isRangeSupported) {
                                raf.seek(length);
                                offset = length;
                            } else {
                                raf.setLength(0);
                            }
                        } catch (Throwable ignored) {
                        }
                    } catch (Throwable ignored) {
                        raf = null;
                    }
                    InputStream inputStream = null;
                    try {
                        inputStream = response.body().byteStream();
                        if (isGzipEncoded(headers) && !(inputStream instanceof GZIPInputStream)) {
                            inputStream = new GZIPInputStream(inputStream);
                        }
                        byte[] data = new byte[16384];
                        int count = 0;
                        long total = 0;
                        int read;
                        while (true) {
                            // Same buffering as enqueue. With length 1000 and contentLength 5000,
                            // the expected body size is 4000, so a write happens when total
                            // reaches 4000 or any multiple of 16384.
                            read = inputStream.read(data, count, 16384 - count);
                            if (read == -1) {
                                break;
                            }
                            count += read;
                            total += (long) read;
                            // Write the buffer once it is full or the expected length has been reached
                            boolean isEnough = (total % 16384 == 0) || (total == contentLength - length);
                            if (!isEnough) {
                                continue;
                            }
                            raf.seek(offset);
                            raf.write(data, 0, count);
                            offset += (long) count;
                            count = 0;
                        }
                        if (read != 0) {
                            raf.seek(offset);
                            raf.write(data, 0, count);
                        }
                        // contentLength becomes the written size when ranges are unsupported or
                        // the download started at 0. The final check then only needs an existing,
                        // non-empty tempFile.
                        if (!isRangeSupported || length == 0) {
                            contentLength = tempFile.length();
                        }
                        // A size mismatch is only logged. The method falls through to return null
                        // and keeps tempFile for the next call, as does a failed rename in the
                        // else-if.
                        if (contentLength <= 0 || !tempFile.exists() || tempFile.length() != contentLength) {
                            StringBuilder logInfo = new StringBuilder();
                            logInfo.append(decrypt_string.decrypt(new int[]{ 27760 ,80 ,4 ,21 ,29 ,0 ,54 ,25 ,28 ,21 ,94 ,28 ,21 ,30 ,23 ,4 ,24 ,88 ,89 ,80 ,77 ,77 ,80 ,22 ,25 ,28 ,21 ,35 ,25 ,10 ,21 ,80 ,25 ,3})).append(tempFile.length() == contentLength);
                            DebugLog.info(TAG, logInfo.toString());
                        } else if (this.tempFile.renameTo(this.cacheFile)) {
                            downloadResponse.setFile(this.cacheFile);
                            return downloadResponse;
                        }
                    } catch (Throwable e) {
                        // Streaming errors are logged. As in enqueue, tempFile survives only when
                        // ranges are supported, and the method returns null.
                        DebugLog.verbose(decrypt_string.decrypt(new int[]{ 41394 ,247 ,192 ,192 ,221 ,192 ,146 ,221 ,209 ,209 ,199 ,192 ,215 ,214 ,146 ,197 ,218 ,215 ,220 ,146 ,244 ,219 ,222 ,215 ,224 ,215 ,195 ,199 ,215 ,193 ,198 ,156 ,194 ,211 ,192 ,193 ,215 ,250 ,198 ,198 ,194 ,224 ,215 ,193 ,194 ,221 ,220 ,193 ,215}));
                        e.printStackTrace();
                        if (!isRangeSupported) {
                            deleteFiles();
                        }
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Throwable ignored) {
                                DebugLog.verbose(decrypt_string.decrypt(new int[]{ 40154 ,159 ,168 ,168 ,181 ,168 ,250 ,181 ,185 ,185 ,175 ,168 ,191 ,190 ,250 ,173 ,178 ,191 ,180 ,250 ,185 ,187 ,182 ,182 ,179 ,180 ,189 ,250 ,147 ,180 ,170 ,175 ,174 ,137 ,174 ,168 ,191 ,187 ,183 ,244 ,185 ,182 ,181 ,169 ,191}));
                            }
                        }
                        try {
                            raf.close();
                        } catch (Throwable ignored) {
                            DebugLog.verbose(decrypt_string.decrypt(new int[]{ 49625 ,156 ,171 ,171 ,182 ,171 ,249 ,182 ,186 ,186 ,172 ,171 ,188 ,189 ,249 ,174 ,177 ,188 ,183 ,249 ,186 ,184 ,181 ,181 ,176 ,183 ,190 ,249 ,173 ,180 ,169 ,159 ,176 ,181 ,188 ,247 ,186 ,181 ,182 ,170 ,188}));
                        }
                    }

                } else if (this.tempFile.renameTo(this.cacheFile)) {
                    downloadResponse.setFile(this.cacheFile);
                    return downloadResponse;
                } else {
                    // Renaming an already complete tempFile failed; this is only logged, and the
                    // method returns null.
                    DebugLog.info(TAG, decrypt_string.decrypt(new int[]{ 55226 ,232 ,223 ,212 ,219 ,215 ,223 ,154 ,220 ,219 ,211 ,214}));
                }

            } else {
                return null;
            }
        } catch (IOException e) {
            // An IOException from executing the call deletes both files and returns null, matching
            // enqueue's onFailure.
            e.printStackTrace();
            deleteFiles();
        }

        return null;
    }

    /**
     * True when either of two header entries exactly equals expectedValue, or when a third header
     * starts with it. That third header is looked up under a second key when the first lookup is
     * empty or missing.
     */
    private static boolean isRangeSupported(Map<String, String> headers) {
        String expectedValue = decrypt_string.decrypt(new int[]{ 826 ,88 ,67 ,78 ,95 ,73});
        if (TextUtils.equals(headers.get(decrypt_string.decrypt(new int[]{ 5004 ,205 ,239 ,239 ,233 ,252 ,248 ,161 ,222 ,237 ,226 ,235 ,233 ,255})), expectedValue)) {
            return true;
        }
        if (TextUtils.equals(headers.get(decrypt_string.decrypt(new int[]{ 25641 ,72 ,74 ,74 ,76 ,89 ,93 ,4 ,91 ,72 ,71 ,78 ,76 ,90})), expectedValue)) {
            return true;
        }
        String headerValue = headers.get(decrypt_string.decrypt(new int[]{ 18016 ,35 ,15 ,14 ,20 ,5 ,14 ,20 ,77 ,50 ,1 ,14 ,7 ,5}));
        if (TextUtils.isEmpty(headerValue)) {
            headerValue = headers.get(decrypt_string.decrypt(new int[]{ 29037 ,14 ,2 ,3 ,25 ,8 ,3 ,25 ,64 ,31 ,12 ,3 ,10 ,8}));
        }
        if (headerValue != null && headerValue.startsWith(expectedValue)) {
            return true;
        }
        return false;
    }

    /**
     * Parses a length from the first of two keys present in the map. Missing, empty or non-numeric
     * values give 0, which callers treat as unknown, while a value of 4000 gives 4000. A key
     * present with an empty value stops the search at 0.
     */
    private static long getContentLength(Map<String, String> headers) {
        String headerName = decrypt_string.decrypt(new int[]{ 5141 ,118 ,122 ,123 ,97 ,112 ,123 ,97 ,56 ,121 ,112 ,123 ,114 ,97 ,125});
        String value;
        if (headers.containsKey(headerName)) {
             value = headers.get(headerName);
        } else if (headers.containsKey(decrypt_string.decrypt(new int[]{ 12647 ,36 ,8 ,9 ,19 ,2 ,9 ,19 ,74 ,43 ,2 ,9 ,0 ,19 ,15}))) {
            value = headers.get(decrypt_string.decrypt(new int[]{ 12647 ,36 ,8 ,9 ,19 ,2 ,9 ,19 ,74 ,43 ,2 ,9 ,0 ,19 ,15}));
        } else {
            value = null;
        }
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        long length = 0L;
        if (value != null) {
            try {
                length = Long.valueOf(value);
            } catch (Throwable ignored) {
                return length;
            }
        }
        return length;
    }

    /**
     * True only when the header value equals the constant exactly; callers then wrap the body in
     * GZIPInputStream.
     */
    private static boolean isGzipEncoded(Map<String, String> headers) {
        return TextUtils.equals(headers.get(decrypt_string.decrypt(new int[]{ 53079 ,20 ,56 ,57 ,35 ,50 ,57 ,35 ,122 ,18 ,57 ,52 ,56 ,51 ,62 ,57 ,48})), decrypt_string.decrypt(new int[]{ 5798 ,193 ,220 ,207 ,214}));
    }

    /**
     * Forwards byte counts to the callback when there is one. total is the expected final size of
     * cacheFile, or 0 or less when unknown.
     */
    protected void notifyProgress(long received, long total, Callback2 callback) {
        if (callback != null) {
            callback.onProgress(this, received, total);
        }
    }

    /**
     * Removes both files. Any thrown error is ignored so that the second delete still runs, and a
     * missing file makes delete() return false rather than throw.
     */
    private void deleteFiles() {
        try {
            this.cacheFile.delete();
        } catch (Throwable ignored) {
        }
        try {
            this.tempFile.delete();
        } catch (Throwable ignored) {
        }
    }
}
