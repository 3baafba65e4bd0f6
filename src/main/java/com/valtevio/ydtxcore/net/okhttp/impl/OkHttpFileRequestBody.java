/*
 * Builds a multipart form body that can report upload progress. The add methods append parts to a
 * MultipartBody.Builder. The first call to contentType or writeTo freezes the builder into the
 * proxy MultipartBody, so parts added after that are not sent. File parts are wrapped in FileBody,
 * which streams the file in chunks and posts whole-percent progress to the main thread through the
 * listener.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import com.common.decrypt_string;
import com.valtevio.ydtxcore.thread.ThreadServiceUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class OkHttpFileRequestBody extends RequestBody {
    private static final String file_format = "image/png";
    private static final String name = "file";

    public interface FileRquestListener {
        void progress(int progress);
    }

    private MultipartBody.Builder builder;
    private MultipartBody proxy;
    /**
     * volatile because it is set from the caller's thread and read on the writing thread and
     * inside the main-thread runnable.
     */
    private volatile FileRquestListener listener;

    @Override
    public MediaType contentType() {
        return getProxy().contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        getProxy().writeTo(sink);
    }

    /**
     * Synchronized so concurrent first calls build only one proxy. Later builder changes never
     * reach it.
     */
    protected synchronized MultipartBody getProxy() {
        if (proxy == null) {
            proxy = builder.build();
        }
        return proxy;
    }

    public OkHttpFileRequestBody() {
        builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
    }

    public OkHttpFileRequestBody setListener(FileRquestListener listener) {
        this.listener = listener;
        return this;
    }

    public OkHttpFileRequestBody addForm(String key, String value) {
        builder.addFormDataPart(key, value);
        return this;
    }

    public OkHttpFileRequestBody addFile(String key, File file, String format) {
        // The part's form name is key and its filename is file.getName(); the content comes from
        // FileBody.
        builder.addPart(MultipartBody.Part.createFormData(key, file.getName(), new FileBody(format, file)));
        return this;
    }

    public OkHttpFileRequestBody addRequestBody(RequestBody requestBody) {
        builder.addPart(requestBody);
        return this;
    }

    public OkHttpFileRequestBody addFile(File file) {
        // The default form key comes from decrypt_string; the result is the same as calling
        // addFile(key, file).
        return addFile(decrypt_string.decrypt(new int[]{51206,96,111,106,99}), file);
    }

    public OkHttpFileRequestBody addFile(String key, File file) {
        // The default media type for the part comes from decrypt_string.
        return addFile(key, file, decrypt_string.decrypt(new int[]{2648,49,53,57,63,61,119,40,54,63}));
    }

    public OkHttpFileRequestBody addFilePart(MultipartBody.Part part) {
        builder.addPart(part);
        return this;
    }

    protected class FileBody extends RequestBody {
        private static final int READ_SIZE = 10240;

        private File file;
        private long fileLength;
        private String format;
        private int tempProgress = 0;

        public FileBody(String format, File file) {
            this.file = file;
            this.format = format;
            // The length is captured at construction, so a file changed before upload gives a
            // contentLength and percentages that do not match the bytes actually sent.
            fileLength = file.length();
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse(format);
        }

        @Override
        public long contentLength() {
            return fileLength;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            Source source = null;
            // Reset so that a repeated writeTo, for example on a retried request, reports progress
            // from zero again.
            tempProgress = 0;
            try {
                source = Okio.source(file);

                //总字节长度，避免文件过大，Interger类型不够
                long total = 0;
                long read;
                // Each read moves up to READ_SIZE bytes into the sink's buffer, and flush pushes
                // them on, so memory stays bounded by the chunk size. For an empty file the loop
                // ends at once and no progress is computed.
                while ((read = source.read(sink.buffer(), READ_SIZE)) != -1) {
                    sink.flush();
                    total += read;

                    deliverProgressOnMainThread(total);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                Util.closeQuietly(source);
            }
        }

        private void deliverProgressOnMainThread(long current) {
            if (listener != null) {
                // The multiplication is done in long, so large files do not overflow. For example,
                // total 5120 of fileLength 20480 gives 512000 / 20480 = 25.
                int progress = (int) (current * 100 / fileLength);
                // Posts only when the percentage rises, so a single write produces at most 100
                // posts.
                if (progress > tempProgress) {//更新百分比
                    tempProgress = progress;
                    ThreadServiceUtil.get().mainThread()
                            .post(() -> {
                                if (listener != null) {
                                    // Reads tempProgress when the runnable runs, not when it was
                                    // posted, so it may report a later percentage. The null check
                                    // covers a listener cleared in between.
                                    listener.progress(tempProgress);
                                }
                            });
                }
            }
        }
    }
}
