/*
 * Delivers report URLs over the network, with persistence and retries. Callers get a per-key
 * dispatcher from of(). send() then turns each URL into a record with five tries and queues one
 * SendTask per URL on the decoder's upload executor, while flush() reloads every stored record and
 * queues it again. Each SendTask persists a new record, fills tokens in its URL and requests it
 * through the decoder's net client. It then deletes or updates the record by outcome and reports
 * the result back to the decoder.
 */
package com.bytedance.sdk.component.x.f.dispatch;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.component.eventlog.PriorityTask;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.event.api.CacheDecoder;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.bytedance.sdk.component.eventlog.api.net.NetResponse;
import com.bytedance.sdk.component.eventlog.api.net.NetClient;
import com.common.decrypt_string;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ReportDispatcher implements ReportSink {

    private final Context context;
    /**
     * Record persistence shared by every task of this dispatcher; tasks insert, update and delete
     * through it, and flush loads from it.
     */
    private final CacheStore store;

    private RequestInfo sdk;

    /**
     * Holds at most one dispatcher per request info key.
     */
    private static final Map<String, ReportDispatcher> INSTANCES = new ConcurrentHashMap<>();

    /**
     * One dispatcher an event log, keeping its urls in that log's own store.
     */
    public static ReportDispatcher of(RequestInfo sdkContext) {
        ReportDispatcher dispatcher = INSTANCES.get(sdkContext.getKey());
        // The identity comparison means a different RequestInfo object under an existing key gets
        // a fresh dispatcher and a fresh SqliteStore, replacing the cached one.
        if (dispatcher == null || dispatcher.sdk != sdkContext) {
            dispatcher = new ReportDispatcher(new SqliteStore(sdkContext), sdkContext);
            INSTANCES.put(sdkContext.getKey(), dispatcher);
        }
        return dispatcher;
    }

    public ReportDispatcher(CacheStore store, RequestInfo sdkContext) {
        context = sdkContext.getContext();
        this.store = store;
        this.sdk = sdkContext;
    }

    public Context getContext() {
        // Falls back to the request info's current context when none was captured at construction.
        if (context == null) {
            return sdk.getContext();
        }
        return context;
    }

    @Override
    public void send(final String data, List<String> urls, boolean isRecord, Map<String, String> headers) {
        CacheDecoder decoder = sdk.getCacheDecoder();
        // Nothing is queued or stored when the decoder, context or executor is missing or uploads
        // are disabled. Each task repeats the decoder and upload checks when it runs.
        if (decoder == null || sdk.getContext() == null) {
            return;
        }
        if (decoder.getUploadExecutor() == null) {
            return;
        }
        if (!decoder.isUploadEnabled()) {
            return;
        }

        if (urls == null || urls.size() == 0) {
            return;
        }
        for (String url : urls) {
            // The id joins a random UUID, a fixed separator and the current time, so two sends of
            // the same URL become separate records.
            String recordId = UUID.randomUUID().toString() + decrypt_string.decrypt(new int[]{13622, 105}) + System.currentTimeMillis();
            // A retry count of 5 marks a record as untried, and SendTask inserts a record into the
            // store only when it sees this value.
            CacheRecord recordObj = new CacheRecord(recordId, url, isRecord, 5);
            SendTask task = new SendTask(recordObj, data, headers);
            decoder.getUploadExecutor().execute(task);
        }
    }

    @Override
    public void flush(final String data) {
        CacheDecoder decoder = sdk.getCacheDecoder();
        if (decoder == null || sdk.getContext() == null) {
            return;
        }
        if (!decoder.isUploadEnabled()) {
            return;
        }
        // Reading the store runs as a priority 1 task on the upload executor. The data passed in
        // becomes the replacement text for every reloaded record.
        PriorityTask task = new PriorityTask(decrypt_string.decrypt(new int[]{56110, 90, 92, 79, 77, 69, 104, 79, 71, 66, 75, 74, 123, 92, 66, 93})) {
            @Override
            public void run() {
                List<CacheRecord> records = store.loadAll();
                sendRecords(records, data);
            }
        };
        task.setPriority(1);
        if (decoder.getUploadExecutor() != null) {
            decoder.getUploadExecutor().execute(task);
        }
    }

    /**
     * Each loaded record is queued as its own task with no extra headers and resumes from its
     * stored retry count.
     */
    private void sendRecords(List<CacheRecord> records, String replacement) {
        if (records == null || records.size() == 0) {
            return;
        }
        CacheDecoder decoder = sdk.getCacheDecoder();
        for (CacheRecord record : records) {
            // The executor is checked per record, and records are skipped while it is absent.
            if (decoder != null && decoder.getUploadExecutor() != null) {
                SendTask task = new SendTask(record, replacement, null);
                decoder.getUploadExecutor().execute(task);
            }
        }
    }

    @Override
    public void release() {
    }

    /**
     * One upload attempt for one record. The replacement text and optional extra headers are fixed
     * when the task is created.
     */
    private class SendTask extends PriorityTask {
        private final CacheRecord record;
        private final String replacement;
        private final Map<String, String> extras;

        private SendTask(CacheRecord record, String replacement, Map<String, String> extras) {
            super(decrypt_string.decrypt(new int[]{48867, 162, 135, 144, 176, 151, 130, 151, 144}));
            this.record = record;
            this.replacement = replacement;
            this.extras = extras;
        }

        /**
         * Two pairs of fixed tokens are handled here. The first pair is replaced with one shared
         * current time in milliseconds. The second pair is replaced with the replacement text only
         * when that text is non-empty; otherwise those tokens stay in the URL.
         */
        private String replacePlaceholders(String url) {
            if (!TextUtils.isEmpty(url)) {
                String tsToken = decrypt_string.decrypt(new int[]{9752, 99, 76, 75, 101});
                if (url.contains(tsToken) || url.contains(decrypt_string.decrypt(new int[]{59958, 105, 105, 98, 101, 105, 105}))) {
                    long nowMs = System.currentTimeMillis();
                    url = url.replace(tsToken, String.valueOf(nowMs))
                            .replace(decrypt_string.decrypt(new int[]{59958, 105, 105, 98, 101, 105, 105}), String.valueOf(nowMs));
                }
                String randToken = decrypt_string.decrypt(new int[]{8129, 186, 148, 136, 133, 188});
                if ((url.contains(randToken) || url.contains(decrypt_string.decrypt(new int[]{62790, 25, 25, 19, 15, 2, 25, 25}))) && !TextUtils.isEmpty(replacement)) {
                    url = url.replace(randToken, replacement)
                            .replace(decrypt_string.decrypt(new int[]{62790, 25, 25, 19, 15, 2, 25, 25}), replacement);
                }
            }
            return url;
        }

        /**
         * Returns true only for non-empty URLs that begin with one of two fixed prefixes.
         */
        boolean isHttpUrl(String url) {
            return !TextUtils.isEmpty(url) &&
                    (url.startsWith(decrypt_string.decrypt(new int[]{7402, 130, 158, 158, 154, 208, 197, 197})) || url.startsWith(decrypt_string.decrypt(new int[]{38293, 253, 225, 225, 229, 230, 175, 186, 186})));
        }

        /**
         * Replaces one fixed token with a random long and another with the current time in
         * milliseconds. If an exception occurs, it is printed and the URL keeps any replacement
         * already made.
         */
        String fillMacros(String url) {
            if (!TextUtils.isEmpty(url)) {
                try {
                    Random rand = createRandom();
                    url = url.replace(decrypt_string.decrypt(new int[]{59120, 171, 131, 131, 175, 130, 145, 158, 148, 159, 157, 173}), String.valueOf(rand.nextLong()));
                    url = url.replace(decrypt_string.decrypt(new int[]{43355, 0, 40, 40, 4, 47, 50, 54, 62, 40, 47, 58, 54, 43, 6}), String.valueOf(System.currentTimeMillis()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return url;
        }

        @Override
        public void run() {
            CacheDecoder decoder = sdk.getCacheDecoder();
            if (decoder == null || sdk.getContext() == null) {
                return;
            }
            if (!decoder.isUploadEnabled()) {
                return;
            }
            // A URL failing the prefix check is dropped without being stored or retried.
            if (!isHttpUrl(record.getUrl())) {
                return;
            }
            // A record whose count already reached zero is only removed from the store.
            if (record.getRetryCount() == 0) {
                store.delete(record);
                return;
            }
            long start;
            NetClient writer = null;
            NetResponse result = null;
            String reportUrl = null;
            try {
                decoder.onInit();
                // A count of 5 means the record has not been tried yet, so it is persisted before
                // the network check. If the device is offline, the task returns with the record
                // stored and its count unchanged, ready for a later flush.
                if (record.getRetryCount() == 5) {
                    store.insert(record);
                }
                if (!decoder.isNetworkAvailable(getContext())) {
                    return;
                }
                start = System.currentTimeMillis();
                reportUrl = record.getUrl();
                // Tokens are filled only in mode 0; other modes request the stored URL unchanged.
                // The record keeps its original URL, so each retry fills the tokens with fresh
                // values.
                if (decoder.getMode() == 0) {
                    reportUrl = replacePlaceholders(record.getUrl());
                    if (record.shouldFillMacros()) {
                        reportUrl = fillMacros(reportUrl);
                    }
                }
                writer = decoder.getNetClient();
                if (writer == null) {
                    return;
                }
                // Headers are set on the client before the URL. The extra JSON header is added
                // only when extras were passed, which send() can do and flush() never does.
                writer.addHeader(decrypt_string.decrypt(new int[]{60578, 247, 209, 199, 208, 143, 227, 197, 199, 204, 214}), decoder.getUserAgent());
                writer.addHeader(decrypt_string.decrypt(new int[]{8534, 53, 37, 60, 9, 53, 58, 63, 51, 56, 34, 9, 37, 57, 35, 36, 53, 51, 9, 48, 36, 57, 59}), decrypt_string.decrypt(new int[]{18217, 24}));
                if (extras != null) {
                    JSONObject json = new JSONObject();
                    for (Map.Entry<String, String> entry : extras.entrySet()) {
                        json.put(entry.getKey(), entry.getValue());
                    }
                    writer.addHeader(decrypt_string.decrypt(new int[]{9653, 214, 198, 223, 234, 208, 205, 193, 199, 212, 234, 220, 219, 211, 218}), json.toString());
                }
                writer.setUrl(reportUrl);
                try {
                    // An exception from execute leaves result null, and the failure branch then
                    // reports code 0.
                    result = writer.execute();
                    decoder.onStateChanged(result.isSuccess());
                } catch (Throwable ignored) {}
                if (result != null && result.isSuccess()) {
                    // On success the record is removed, and the decoder is told of a 200 result
                    // with the time elapsed since just before the request.
                    store.delete(record);
                    com.bytedance.sdk.component.log.Logger2.debugWithMessage(decrypt_string.decrypt(new int[]{55783, 147, 149, 134, 132, 140, 146, 149, 139}), decrypt_string.decrypt(new int[]{57160, 60, 58, 41, 43, 35, 104, 59, 61, 43, 43, 45, 59, 59, 104, 114, 104}) + record.getUrl(), sdk);
                    decoder.onUploadResult(true, 200, null, reportUrl, System.currentTimeMillis() - start);
                } else {
                    // Code 8848 drops the record before the regular failure handling runs
                    if (result != null && result.getCode() == 8848) {
                        Logger2.log(decrypt_string.decrypt(new int[]{55783, 147, 149, 134, 132, 140, 146, 149, 139}), decrypt_string.decrypt(new int[]{40088, 250, 244, 247, 251, 243, 184, 237, 234, 244, 184, 162, 184}) + result.getMessage());
                        store.delete(record);
                    }
                    com.bytedance.sdk.component.log.Logger2.debugWithMessage(decrypt_string.decrypt(new int[]{55783, 147, 149, 134, 132, 140, 146, 149, 139}), decrypt_string.decrypt(new int[]{15293, 201, 207, 220, 222, 214, 157, 219, 220, 212, 209, 157, 135, 157}) + record.getUrl(), sdk);
                    // Each failure costs one try. A new record goes from 5 to 4 and is updated,
                    // and a failure at count 1 brings it to 0 and deletes it, so five failed
                    // requests in total remove a record.
                    record.setRetryCount(record.getRetryCount() - 1);
                    if (record.getRetryCount() != 0) {
                        store.update(record);
                    } else {
                        store.delete(record);
                        com.bytedance.sdk.component.log.Logger2.debugWithMessage(decrypt_string.decrypt(new int[]{55783, 147, 149, 134, 132, 140, 146, 149, 139}), decrypt_string.decrypt(new int[]{2387, 39, 33, 50, 48, 56, 115, 53, 50, 58, 63, 115, 50, 61, 55, 115, 55, 54, 63, 54, 39, 54, 115, 105, 115}) + record.getUrl(), sdk);
                    }
                    // The failure report carries the response code and message when a response
                    // exists, and otherwise code 0 and no message.
                    if (result != null) {
                        decoder.onUploadResult(false, result.getCode(), result.getMessage(), reportUrl, System.currentTimeMillis() - start);
                    } else {
                        decoder.onUploadResult(false, 0, null, reportUrl, System.currentTimeMillis() - start);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * On API 26 and later the strong SecureRandom instance is tried first; if that throws, a
     * default SecureRandom is returned.
     */
    private static Random createRandom() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return SecureRandom.getInstanceStrong();
            } catch (Throwable ignored) {}
        }
        return new SecureRandom();
    }
}
