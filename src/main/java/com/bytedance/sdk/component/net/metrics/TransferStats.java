/*
 * Accumulates network transfer metrics in shared AtomicLong counters and turns them into a JSON
 * report. Callers fetch a counter through its getter and update it in place, while record() adds a
 * byte amount and counts one request in a single locked step. toJson() reads the counters, derives
 * three ratios from pairs of them, and adds request fields taken from the supplied RequestInfo.
 * reset() sets every counter back to zero, so the same instance can collect a fresh round of
 * figures.
 */
package com.bytedance.sdk.component.net.metrics;

import com.bytedance.sdk.component.event.api.CacheDecoder;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.bytedance.sdk.component.event.api.ResponseBody2;
import com.bytedance.sdk.component.eventlog.impl.stats.ReportKeys;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * 数据统计类
 */
public class TransferStats {
    /**
     * Each counter starts at zero and is only ever set back to zero by reset(); all other changes
     * come from record() or from callers holding the AtomicLong that a getter returns.
     */
    private AtomicLong totalBytes = new AtomicLong(0L);
    private AtomicLong requestCount = new AtomicLong(0L);
    private AtomicLong dnsTime = new AtomicLong(0L);
    private AtomicLong errorCount = new AtomicLong(0L);
    private AtomicLong connectTime = new AtomicLong(0L);
    private AtomicLong sslTime = new AtomicLong(0L);
    private AtomicLong sendTime = new AtomicLong(0L);
    private AtomicLong readCount = new AtomicLong(0L);
    private AtomicLong writeBytes = new AtomicLong(0L);
    private AtomicLong firstByteTime = new AtomicLong(0L);
    private AtomicLong recvTime = new AtomicLong(0L);
    private AtomicLong timeoutCount = new AtomicLong(0L);
    private AtomicLong totalDuration = new AtomicLong(0L);
    private AtomicLong retryCount = new AtomicLong(0L);
    private AtomicLong ipCount = new AtomicLong(0L);
    private AtomicLong chunkCount = new AtomicLong(0L);
    private AtomicLong connectCount = new AtomicLong(0L);
    private AtomicLong cacheHits = new AtomicLong(0L);
    private AtomicLong bodyBytes = new AtomicLong(0L);
    private AtomicLong headerBytes = new AtomicLong(0L);
    private AtomicLong sentBytes = new AtomicLong(0L);
    private AtomicLong queueTime = new AtomicLong(0L);
    private AtomicLong latency = new AtomicLong(0L);
    private AtomicLong pingTime = new AtomicLong(0L);
    private AtomicLong sessionCount = new AtomicLong(0L);
    private AtomicLong responseBytes = new AtomicLong(0L);
    private AtomicLong rttSum = new AtomicLong(0L);

    /**
     * Getters hand out the live AtomicLong rather than a copy of its value, so callers can add to
     * it directly and keep the reference across reset(), which zeroes the same object.
     */
    public AtomicLong getSessionCount() {
        return sessionCount;
    }

    public AtomicLong getResponseBytes() {
        return responseBytes;
    }

    public AtomicLong getPingTime() {
        return pingTime;
    }

    public AtomicLong getLatency() {
        return latency;
    }

    public AtomicLong getQueueTime() {
        return queueTime;
    }

    public AtomicLong getSentBytes() {
        return sentBytes;
    }

    public AtomicLong getTimeoutCount() {
        return timeoutCount;
    }

    public AtomicLong getHeaderBytes() {
        return headerBytes;
    }

    public AtomicLong getRttSum() {
        return rttSum;
    }

    /**
     * Synchronized so the byte total and the request count move together relative to reset(); for
     * example, record(512) on fresh stats leaves totalBytes at 512 and requestCount at 1.
     */
    public synchronized void record(long val) {
        totalBytes.getAndAdd(val);
        requestCount.incrementAndGet();
    }

    // Builds the report; request-specific entries are appended only while their sources are present.
    public JSONObject toJson(long total, RequestInfo info) {
        // Each key below is produced at run time by decrypt_string.decrypt from its int array.
        JSONObject json = new JSONObject();
        try {
            // The request count is read once and reused, both as a divisor and as its own entry,
            // so both entries see the same value.
            long reqCount = getRequestCount().get();
            // Average bytes per request: multiplying by 1.0f forces float division, and a zero
            // count is replaced by 1, so 3000 bytes over 0 requests gives 3000.0 and over 4
            // requests gives 750.0.
            json.put(decrypt_string.decrypt(new int[]{3646, 93, 76, 91, 95, 74, 91, 97, 77, 95, 72, 91, 97, 93, 81, 77, 74, 97, 74, 77, 97, 95, 72, 89}), (getTotalBytes().get() * 1.0f) / (reqCount == 0 ? 1 : reqCount));
            json.put(decrypt_string.decrypt(new int[]{21064, 59, 41, 62, 45, 23, 59, 61, 43, 43, 45, 59, 59, 23, 43, 39, 61, 38, 60}), reqCount);
            long errCount = getErrorCount().get();
            // dnsTime is divided by the error count read just above, with the same zero guard; 7
            // over 2 gives 3.5 instead of the truncated 3 that long division would give.
            json.put(decrypt_string.decrypt(new int[]{19524, 55, 37, 50, 33, 27, 49, 52, 40, 43, 37, 32, 27, 39, 43, 55, 48, 27, 48, 55, 27, 37, 50, 35}), (getDnsTime().get() * 1.0f) / (errCount == 0 ? 1 : errCount));
            json.put(decrypt_string.decrypt(new int[]{2667, 28, 2, 7, 7, 52, 24, 14, 5, 15, 52, 8, 4, 30, 5, 31}), errCount);
            // The caller's total is written unchanged and is not taken from any counter.
            json.put(decrypt_string.decrypt(new int[]{14317, 158, 137, 134, 178, 136, 155, 136, 131, 153, 178, 132, 131, 137, 136, 149}), total);
            json.put(decrypt_string.decrypt(new int[]{52469, 134, 145, 158, 170, 134, 144, 155, 145, 170, 134, 128, 150, 150, 144, 134, 134, 170, 150, 154, 128, 155, 129}), timeoutCount.get());
            json.put(decrypt_string.decrypt(new int[]{54672, 241, 252, 252, 207, 244, 245, 252, 245, 228, 245, 207, 243, 255, 229, 254, 228}), getConnectTime().get());
            json.put(decrypt_string.decrypt(new int[]{33758, 173, 171, 189, 189, 187, 173, 173, 129, 186, 187, 178, 187, 170, 187, 129, 189, 177, 171, 176, 170}), getSslTime().get());
            json.put(decrypt_string.decrypt(new int[]{52367, 230, 225, 249, 238, 227, 230, 235, 208, 235, 234, 227, 234, 251, 234, 208, 236, 224, 250, 225, 251}), getSendTime().get());
            json.put(decrypt_string.decrypt(new int[]{12970, 221, 195, 198, 198, 245, 217, 203, 220, 207, 245, 201, 197, 223, 196, 222}), getWriteBytes().get());
            json.put(decrypt_string.decrypt(new int[]{31167, 219, 214, 219, 224, 204, 218, 209, 219, 224, 220, 208, 202, 209, 203}), getFirstByteTime().get());
            json.put(decrypt_string.decrypt(new int[]{51772, 79, 89, 82, 88, 99, 79, 73, 95, 95, 89, 79, 79, 99, 74, 93, 80, 85, 88, 99, 95, 83, 73, 82, 72}), getRecvTime().get());
            long readcnt = getReadCount().get();
            long duration = getTotalDuration().get();
            json.put(decrypt_string.decrypt(new int[]{6981, 54, 32, 43, 33, 26, 54, 48, 38, 38, 32, 54, 54, 26, 44, 43, 51, 36, 41, 44, 33, 26, 38, 42, 48, 43, 49}), duration);
            json.put(decrypt_string.decrypt(new int[]{29735, 84, 66, 73, 67, 120, 65, 70, 78, 75, 120, 68, 72, 82, 73, 83}), readcnt);
            json.put(decrypt_string.decrypt(new int[]{20336, 18, 21, 22, 31, 2, 21, 47, 3, 17, 6, 21, 47, 19, 31, 5, 30, 4}), getBodyBytes().get());
            json.put(decrypt_string.decrypt(new int[]{45655, 35, 58, 8, 52, 56, 34, 57, 35}), getHeaderBytes().get());
            json.put(decrypt_string.decrypt(new int[]{30724, 119, 113, 103, 103, 97, 119, 119, 91, 112, 105}), getSentBytes().get());
            json.put(decrypt_string.decrypt(new int[]{63257, 104, 108, 124, 108, 124, 70, 109, 112, 116, 124, 118, 108, 109, 70, 109, 116}), getQueueTime().get());
            json.put(decrypt_string.decrypt(new int[]{60377, 184, 191, 173, 188, 171, 134, 172, 169, 181, 182, 184, 189, 134, 173, 180}), getLatency().get());
            json.put(decrypt_string.decrypt(new int[]{38867, 162, 166, 186, 167, 140, 167, 190}), getPingTime().get());
            long ip_count = getIpCount().get();
            long chunk = getChunkCount().get();
            // connectCount is divided by ipCount with the same zero guard; ipCount is also written
            // as its own entry further down.
            json.put(decrypt_string.decrypt(new int[]{6702, 93, 91, 77, 77, 75, 93, 93, 113, 92, 75, 95, 91, 75, 93, 90, 113, 77, 65, 93, 90, 113, 90, 93, 113, 79, 88, 73}), (getConnectCount().get() * 1.0f) / (ip_count == 0 ? 1 : ip_count));
            // cacheHits is divided by chunkCount with the same zero guard; chunkCount is also
            // written as its own entry further down.
            json.put(decrypt_string.decrypt(new int[]{22614, 48, 55, 63, 58, 9, 36, 51, 39, 35, 51, 37, 34, 9, 53, 57, 37, 34, 9, 34, 37, 9, 55, 32, 49}), (getCacheHits().get() * 1.0f) / (chunk == 0 ? 1 : chunk));
            json.put(decrypt_string.decrypt(new int[]{9940, 166, 177, 165, 161, 177, 167, 160, 139, 183, 187, 161, 186, 160}), getRetryCount().get());
            json.put(decrypt_string.decrypt(new int[]{63196, 174, 185, 173, 169, 185, 175, 168, 131, 175, 169, 191, 191, 185, 175, 175, 131, 191, 179, 169, 178, 168}), ip_count);
            json.put(decrypt_string.decrypt(new int[]{27726, 60, 43, 63, 59, 43, 61, 58, 17, 40, 47, 39, 34, 17, 45, 33, 59, 32, 58}), chunk);
            // A null info makes this call throw; the catch below then returns the object holding
            // only the entries already put.
            json.put(decrypt_string.decrypt(new int[]{26963, 58, 32, 12, 62, 38, 63, 39, 58, 12, 35, 33, 60, 48, 54, 32, 32}), info.getKey());
            // These two entries come from static fields of ReportKeys, so every report built in
            // the same state carries the same values.
            json.put(decrypt_string.decrypt(new int[]{46974, 31, 14, 14, 33, 13, 10, 31, 12, 10, 33, 10, 23, 19, 27}), ReportKeys.globalTag);
            json.put(decrypt_string.decrypt(new int[]{33311, 126, 111, 111, 64, 121, 118, 109, 108, 107, 64, 107, 118, 114, 122}), ReportKeys.globalInfo);
            json.put(decrypt_string.decrypt(new int[]{49344, 179, 180, 175, 176, 159, 163, 175, 181, 174, 180, 179}), getRttSum().get());
            // Without a cache decoder the report stops here, and neither the log tag nor the SDK
            // version is added.
            CacheDecoder decoder = info.getCacheDecoder();
            if (decoder == null) {
                return json;
            }
            json.put(decrypt_string.decrypt(new int[]{56949, 28, 6, 42, 17, 16, 23, 0, 18}), decoder.getLogTag());
            // The SDK version comes from the decoder's payload builder, so it is added only when
            // both the decoder and the builder exist.
            ResponseBody2 body = decoder.getPayloadBuilder();
            if (body == null) {
                return json;
            }
            json.put(decrypt_string.decrypt(new int[]{12739, 170, 176, 156, 179, 175, 182, 164, 170, 173}), body.getSdkVersion());
        } catch (Exception e) {
            // Any exception is printed and swallowed, so toJson never throws and always returns a
            // JSONObject, possibly missing later entries.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * This runs under the same lock as record(), so no record can interleave with the zeroing.
     */
    public synchronized void reset() {
        // Every counter declared in the class is zeroed here, including the session count and
        // response bytes.
        getDnsTime().set(0);
        getIpCount().set(0);
        getChunkCount().set(0);
        getRetryCount().set(0);
        getCacheHits().set(0);
        getConnectCount().set(0);
        getTotalDuration().set(0);
        getRecvTime().set(0);
        getSendTime().set(0);
        getTotalBytes().set(0);
        getConnectTime().set(0);
        getWriteBytes().set(0);
        getSslTime().set(0);
        getFirstByteTime().set(0);
        getErrorCount().set(0);
        getRequestCount().set(0);
        getReadCount().set(0);
        getBodyBytes().set(0);
        getHeaderBytes().set(0);
        getSentBytes().set(0);
        getQueueTime().set(0);
        getLatency().set(0);
        getPingTime().set(0);
        getResponseBytes().set(0);
        getSessionCount().set(0);
        getRttSum().set(0);
        getTimeoutCount().set(0);
    }

    /**
     * Plain accessors like those above; they also return the shared AtomicLong so callers mutate
     * it directly.
     */
    public AtomicLong getReadCount() {
        return readCount;
    }

    public AtomicLong getErrorCount() {
        return errorCount;
    }

    public AtomicLong getRequestCount() {
        return requestCount;
    }

    public AtomicLong getFirstByteTime() {
        return firstByteTime;
    }

    public AtomicLong getBodyBytes() {
        return bodyBytes;
    }

    public AtomicLong getTotalBytes() {
        return totalBytes;
    }

    public AtomicLong getDnsTime() {
        return dnsTime;
    }

    public AtomicLong getConnectTime() {
        return connectTime;
    }

    public AtomicLong getSslTime() {
        return sslTime;
    }

    public AtomicLong getSendTime() {
        return sendTime;
    }

    public AtomicLong getWriteBytes() {
        return writeBytes;
    }

    public AtomicLong getRecvTime() {
        return recvTime;
    }

    public AtomicLong getTotalDuration() {
        return totalDuration;
    }

    public AtomicLong getRetryCount() {
        return retryCount;
    }

    public AtomicLong getIpCount() {
        return ipCount;
    }

    public AtomicLong getChunkCount() {
        return chunkCount;
    }

    public AtomicLong getConnectCount() {
        return connectCount;
    }

    public AtomicLong getCacheHits() {
        return cacheHits;
    }
}
