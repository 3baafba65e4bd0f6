package com.bytedance.sdk.component.request2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bytedance.sdk.component.cache.CacheResult;
import com.bytedance.sdk.component.cache.queue.PrimaryRequestQueue;
import com.bytedance.sdk.component.event.api.CacheDecoder;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.FetchListener;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.bytedance.sdk.component.event.api.ResponseBody2;
import com.bytedance.sdk.component.eventlog.api.net.NetClient;
import com.bytedance.sdk.component.eventlog.core.EventLogMonitor;
import com.bytedance.sdk.component.eventlog.impl.config.CacheLimits;
import com.bytedance.sdk.component.request2.api.RequestInterface;
import com.bytedance.sdk.component.eventlog.api.net.NetResponse;
import com.bytedance.sdk.component.eventlog.api.net.ResponseListener;
import com.bytedance.sdk.component.x.f.dispatch.CacheRecord;
import com.bytedance.sdk.component.x.f.dispatch.CacheStore;
import com.bytedance.sdk.component.x.f.dispatch.ReportDispatcher;
import com.bytedance.sdk.component.x.f.it.entry.CacheEntry;
import com.common.decrypt_string;
import com.bytedance.sdk.component.x.f.it.range.IntRange;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EventLogDispatchTest {

    /** The host's settings: it runs uploads inline, through the network client it is given. */
    static class HostDecoder implements CacheDecoder {
        NetClient client;

        public Executor getUploadExecutor() { return Runnable::run; }
        public Executor getIoExecutor() { return Runnable::run; }
        public boolean isDebugMode() { return false; }
        public CacheItem buildRequest(JSONObject config) { return null; }
        public String getLogTag() { return null; }
        public boolean isUploadEnabled() { return true; }
        public boolean isTestEnv() { return false; }
        public boolean isNetworkAvailable(Context context) { return true; }
        public NetClient getNetClient() { return client; }
        public void onUploadResult(boolean success, int code, String message, String detail, long elapsed) { }
        public boolean isRetryEnabled() { return true; }
        public ResponseBody2 getPayloadBuilder() { return null; }
        public int getRetryCount() { return 0; }
        public boolean isBatchEnabled() { return true; }
        public String encode(String url) { return url; }
        public String decode(String url) { return url; }
        public boolean isMonitorEnabled() { return false; }
        public void onInit() { }
        public String getUserAgent() { return null; }
        public EventLogMonitor getMonitor() { return null; }
        public void onStateChanged(boolean state) { }
    }

    /** The host's database: only the main event table is named. */
    static class MainTableOnly implements FetchListener {
        public SQLiteDatabase getDatabase(Context context) { return SQLiteDatabase.create(null); }
        public String getEventTableName() { return null; }
        public String getMainTableName() { return "events_main"; }
        public String getIndexTableName() { return null; }
        public String getFallbackTableName() { return null; }
        public String getLogTableName() { return null; }
        public String getAuxTableName() { return null; }
    }

    private static RequestInfo.Builder host(String key) {
        return new RequestInfo.Builder()
                .setIdentifier(key)
                .setContext(RuntimeEnvironment.getApplication())
                .setCacheDecoder(new HostDecoder())
                .setDbProvider(new MainTableOnly())
                .setBatchRange(IntRange.of(3, 10));
    }

    private static CacheItem event(String key) {
        CacheEntry entry = new CacheEntry(key, new JSONObject());
        entry.setType((byte) 0);
        entry.setPriority((byte) 2);
        return entry;
    }

    @Test
    public void eventsGoOutAsOneBatchOnceTheQueueHoldsItsMinimum() throws Exception {
        List<String> sent = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch batch = new CountDownLatch(1);
        RequestInterface manager = RequestManagerRegistry.obtain(host("dispatch").setSender((events, callback) -> {
            for (CacheItem item : events) {
                sent.add(item.getKey());
            }
            batch.countDown();
        }).build());

        manager.request(event("a"));
        manager.request(event("b"));
        assertFalse(batch.await(300, TimeUnit.MILLISECONDS));
        manager.request(event("c"));

        assertTrue(batch.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("a", "b", "c"), sent);
    }

    @Test
    public void aQueueTakesOnlyItsKindAndDropsSentItemsOnlyForFinalCodes() {
        RequestInfo config = host("queue").build();
        PrimaryRequestQueue queue = new PrimaryRequestQueue(IntRange.of(2, 10), null, config);
        CacheItem other = event("x");
        other.setType((byte) 1);
        queue.enqueue(other);
        queue.enqueue(event("a"));
        assertFalse(queue.isFull(0, null, null));
        queue.enqueue(event("b"));
        assertTrue(queue.isFull(0, null, null));

        // Taking a batch leaves it queued until its upload ends with a final code.
        assertEquals(2, queue.dequeueBatch(0, null, null, null).size());
        List<CacheItem> sent = Arrays.asList(event("a"), event("b"));
        CacheResult retry = queue.submit(500, sent);
        assertTrue(retry.isSuccess());
        assertEquals(2, queue.pendingItems.size());
        queue.submit(200, sent);
        assertEquals(0, queue.pendingItems.size());
        assertFalse(queue.submit(200, Collections.singletonList(other)).isSuccess());
    }

    @Test
    public void storesAndQueuesExistOnlyForTheTablesTheHostNames() {
        RequestInfo config = host("limits").build();
        assertTrue(CacheLimits.isFileEnabled(config));
        assertFalse(CacheLimits.isPrimaryEnabled(config));
        assertFalse(CacheLimits.isPluginEnabled(config));
        assertFalse(CacheLimits.isFileEnabled(new RequestInfo.Builder().build()));
    }

    /** The track-url store, kept in memory. */
    static class MemoryStore implements CacheStore {
        final Map<String, Integer> retries = new LinkedHashMap<>();
        public List<CacheRecord> loadAll() {
            List<CacheRecord> records = new ArrayList<>();
            for (Map.Entry<String, Integer> e : retries.entrySet()) {
                records.add(new CacheRecord(e.getKey(), url(), false, e.getValue()));
            }
            return records;
        }
        public void insert(CacheRecord record) { retries.put(record.getId(), record.getRetryCount()); }
        public void update(CacheRecord record) { retries.put(record.getId(), record.getRetryCount()); }
        public void delete(CacheRecord record) { retries.remove(record.getId()); }
    }

    /** A server that answers every request with the given code. */
    static class Server implements NetClient {
        final List<String> urls = new ArrayList<>();
        int code;
        public void setUrl(String url) { urls.add(url); }
        public void addHeader(String name, String value) { }
        public void setBody(String contentType, byte[] data) { }
        public void setJsonBody(String json) { }
        public void enqueue(ResponseListener listener) { }
        public NetResponse execute() {
            return new NetResponse() {
                public boolean isSuccess() { return code == 200; }
                public String getMessage() { return null; }
                public int getCode() { return code; }
                public String getBody() { return null; }
                public Map<String, String> getHeaders() { return null; }
            };
        }
    }

    // The code sends only urls that start with its own http prefix.
    private static String url() {
        return decrypt_string.decrypt(new int[]{7402, 130, 158, 158, 154, 208, 197, 197}) + "127.0.0.1/track";
    }

    @Test
    public void aTrackUrlIsKeptUntilSentOrOutOfItsFiveTries() {
        HostDecoder decoder = new HostDecoder();
        Server server = new Server();
        decoder.client = server;
        MemoryStore store = new MemoryStore();
        ReportDispatcher dispatcher = new ReportDispatcher(store, host("track").setCacheDecoder(decoder).build());

        server.code = 200;
        dispatcher.send(null, Collections.singletonList(url()), false, null);
        assertEquals(Collections.singletonList(url()), server.urls);
        assertTrue(store.retries.isEmpty());

        server.code = 500;
        dispatcher.send(null, Collections.singletonList(url()), false, null);
        assertEquals(Collections.singletonList(4), new ArrayList<>(store.retries.values()));
        for (int tries = 3; tries >= 1; tries--) {
            dispatcher.flush(null);
            assertEquals(Collections.singletonList(tries), new ArrayList<>(store.retries.values()));
        }
        dispatcher.flush(null);
        assertTrue(store.retries.isEmpty());
        assertEquals(6, server.urls.size());
    }
}
