package com.ss.android.socialbase.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.HttpStatusException;
import com.ss.android.socialbase.downloader.impls.DefaultChunkAdjustCalculator;
import com.ss.android.socialbase.downloader.impls.DefaultChunkCalculator;
import com.ss.android.socialbase.downloader.impls.DefaultRetryDelayTimeCalculator;
import com.ss.android.socialbase.downloader.impls.MemoryDownloadCache;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.NetworkQuality;
import com.ss.android.socialbase.downloader.network.NetworkQualityMonitor;
import com.ss.android.socialbase.downloader.query.BoundedMap;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.query.ListenerDispatcher;
import com.ss.android.socialbase.downloader.utils.SpeedSampler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the download jobs rest on: errors, headers, the stored form of a download, the
 * status steps and the store in memory, the chunk and retry choices and the speed measures.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {

    /**
     * Ids come from url and path through a hidden format string, which makes them all alike here;
     * the app's own generator keeps them apart.
     */
    @org.junit.Before
    public void useDistinctIds() {
        Downloader.initOrCover(new DownloaderBuilder(org.robolectric.RuntimeEnvironment.getApplication())
                .idGenerator((url, path) -> (url + "|" + path).hashCode()), true);
    }

    private static DownloadInfo info(String url, String name) {
        return new DownloadInfo.Builder(url).name(name).savePath("/data/dl").mimeType("text/plain")
                .extraHeaders(new ArrayList<>(Arrays.asList(new HttpHeader("X-A", "1")))).build();
    }

    @Test
    public void failuresMapToCodesThatDecideRetries() {
        int[] codes = new int[4];
        Throwable[] causes = {new SocketTimeoutException("t"), new UnknownHostException("h"), new IOException("ENOSPC"), new IllegalStateException("x")};
        for (int i = 0; i < causes.length; i++) {
            try {
                DownloadUtils.parseException(causes[i], "tag");
                fail();
            } catch (BaseException e) {
                codes[i] = e.getErrorCode();
            }
        }
        assertEquals(1053, codes[0]);
        assertEquals(1049, codes[1]);
        assertEquals(1006, codes[2]);
        assertEquals(1000, codes[3]);
        assertTrue(DownloadUtils.isNetworkError(new BaseException(1053, "t")));
        assertTrue(DownloadUtils.isFatalError(new BaseException(1006, "s")));
        assertFalse(DownloadUtils.isRetryableError(new BaseException(1006, "s")));
        assertTrue(DownloadUtils.isRetryableError(new HttpStatusException(1004, 503, "busy")));
        assertTrue(DownloadUtils.isResetError(new HttpStatusException(1004, 412, "changed")));
        assertTrue(DownloadUtils.isRangeResetError(new HttpStatusException(1004, 416, "range")));
        assertTrue(DownloadUtils.isCacheValidError(new HttpStatusException(1004, 304, "same")));
    }

    @Test
    public void requestHeadersCarryRangeAndValidators() {
        List<HttpHeader> headers = DownloadUtils.buildRequestHeaders(
                Arrays.asList(new HttpHeader("X-A", "1")), "\"e\"", 100, 0);
        assertEquals("bytes=100-", value(headers, "Range"));
        assertEquals("\"e\"", value(headers, "If-Match"));
        assertEquals("bytes=0-99", value(DownloadUtils.buildRequestHeaders(null, null, 0, 99), "Range"));
        assertNull(value(DownloadUtils.buildRequestHeaders(null, null, 0, 0), "Range"));

        assertEquals(1000, DownloadUtils.parseTotalLength("bytes 0-99/1000"));
        assertEquals(-1, DownloadUtils.parseTotalLength("bytes */*"));
        assertEquals(600, DownloadUtils.parseMaxAge("public, max-age=600"));
        assertEquals("a%C3%A9b", DownloadUtils.formatHeaderValue("a\u00e9b"));
        assertEquals("a%F0%9F%98%80", DownloadUtils.formatHeaderValue("a\uD83D\uDE00"));
    }

    private static String value(List<HttpHeader> headers, String name) {
        for (HttpHeader header : headers) {
            if (header.getName().equals(name)) {
                return header.getValue();
            }
        }
        return null;
    }

    @Test
    public void downloadInfoKeepsItsStateThroughAParcel() {
        DownloadInfo info = info("http://127.0.0.1/a.bin", "a.bin");
        info.setStatus(-2);
        info.setCurBytes(42);
        info.setTotalBytes(100);
        assertEquals(DownloaderManager.getDownloadId("http://127.0.0.1/a.bin", "/data/dl"), info.getId());
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DownloadInfo copy = DownloadInfo.CREATOR.createFromParcel(parcel);
        assertEquals(info.getId(), copy.getId());
        assertEquals(-2, copy.getStatus());
        assertEquals(42, copy.getCurBytes());
        assertEquals("1", copy.getExtraHeaders().get(0).getValue());
        assertTrue(copy.equalsTask(info));
        assertEquals("/data/dl/a.bin", copy.getTargetFilePath());
    }

    @Test
    public void aFailureWithoutAMessageCrossesAParcel() {
        DownloadInfo info = info("http://127.0.0.1/b.bin", "b.bin");
        info.setStatus(-1);
        info.setFailedException(new BaseException(1049, (String) null));
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        BaseException failure = DownloadInfo.CREATOR.createFromParcel(parcel).getFailedException();
        assertTrue(failure != null && failure.getErrorCode() == 1049);
    }

    @Test
    public void backupUrlsAreUsedInTurnSkippingForbiddenOnes() {
        DownloadInfo info = new DownloadInfo.Builder("https://a/x").name("x").savePath("/d")
                .backUpUrls(Arrays.asList("https://b/x", "https://c/x")).needHttpsToHttpRetry(true).build();
        assertEquals("https://a/x", info.getConnectionUrl());
        info.setForbiddenBackupUrls(Arrays.asList("https://b/x"), false);
        assertTrue(info.trySwitchToNextBackupUrl());
        assertEquals("https://c/x", info.getConnectionUrl());
        assertFalse(info.trySwitchToNextBackupUrl());
        assertTrue(info.canReplaceHttpForRetry());
        info.setHttpsToHttpRetryUsed(true);
        assertEquals("http://c/x", info.getConnectionUrl());
    }

    @Test
    public void statusesReachTheMatchingListenerMethod() {
        final List<String> calls = new ArrayList<>();
        SparseArray<IDownloadListener> listeners = new SparseArray<>();
        listeners.put(1, new AbsDownloadListener() {
            @Override
            public void onProgress(DownloadInfo info) {
                calls.add("progress");
            }

            @Override
            public void onFailed(DownloadInfo info, BaseException e) {
                calls.add("failed " + e.getErrorCode());
            }

            @Override
            public void onCanceled(DownloadInfo info) {
                calls.add("canceled");
            }
        });
        DownloadInfo info = info("http://h/f", "f");
        ListenerDispatcher.dispatch(4, listeners, true, info, null);
        ListenerDispatcher.dispatch(-1, listeners, true, info, new BaseException(1023, "io"));
        ListenerDispatcher.dispatch(-4, listeners, true, info, null);
        ListenerDispatcher.dispatch(4, listeners, false, info, null);
        assertEquals(Arrays.asList("progress", "failed 1023", "canceled"), calls);

        assertTrue(DownloadStatus.isDownloading(4));
        assertFalse(DownloadStatus.isDownloading(11));
        assertTrue(DownloadStatus.isDownloadOver(-3));
        assertFalse(DownloadStatus.isDownloadOver(-2));
    }

    @Test
    public void memoryStoreMovesStatusesAndAnswersQueries() {
        MemoryDownloadCache cache = new MemoryDownloadCache();
        DownloadInfo a = info("http://h/a", "a");
        DownloadInfo b = info("http://h/b", "b");
        assertTrue(cache.saveInfo(a));
        assertFalse(cache.saveInfo(a));
        cache.saveInfo(b);
        cache.updateInfoDetails(a.getId(), 500, "\"t\"", "other");
        assertEquals(3, a.getStatus());
        assertEquals(500, a.getTotalBytes());
        assertEquals("a", a.getName());
        cache.updateMd5Status(a.getId(), 120);
        assertEquals(-2, a.getStatus());
        assertEquals(120, a.getCurBytes());
        cache.updateOptMeta(b.getId(), 900);
        assertEquals(1, cache.getInfosByChunkRuleHash("text/plain").size());
        assertEquals(1, cache.getInfosByName("text/plain").size());
        assertEquals(1, cache.getInfosByUrl("http://h/b").size());
        assertTrue(cache.removeInfoAndChunks(a.getId()));
        assertNull(cache.getDownloadInfo(a.getId()));
    }

    @Test
    public void chunkCountsRetryDelaysAndSpeedMeasures() {
        DefaultChunkCalculator chunks = new DefaultChunkCalculator();
        assertEquals(1, chunks.getChunkCount(512 * 1024));
        assertEquals(2, chunks.getChunkCount(15L * 1024 * 1024));
        assertEquals(4, chunks.getChunkCount(500L * 1024 * 1024));
        DefaultChunkAdjustCalculator adjust = new DefaultChunkAdjustCalculator();
        assertEquals(1, adjust.adjustChunkCount(4, NetworkQuality.POOR));
        assertEquals(2, adjust.adjustChunkCount(4, NetworkQuality.MODERATE));
        assertEquals(4, adjust.adjustChunkCount(4, NetworkQuality.EXCELLENT));

        DefaultRetryDelayTimeCalculator delays = new DefaultRetryDelayTimeCalculator();
        assertEquals(1000, delays.calculateRetryDelayTime(1, 5));
        assertEquals(4000, delays.calculateRetryDelayTime(3, 5));
        assertEquals(0, delays.calculateRetryDelayTime(6, 5));
        assertEquals(60000, delays.calculateRetryDelayTime(20, 0));

        SpeedSampler sampler = new SpeedSampler();
        assertEquals(-1, sampler.getBytesBetween(0, 10));
        sampler.addSample(0, 1000);
        sampler.addSample(5000, 2000);
        sampler.addSample(9000, 3000);
        assertEquals(4000, sampler.getBytesBetween(2000, 3000));
        assertEquals(4500, sampler.getSpeed());

        NetworkQualityMonitor monitor = new NetworkQualityMonitor();
        assertEquals(NetworkQuality.UNKNOWN, monitor.getNetworkQuality());
        monitor.addSample(100 * 1024, 1000);
        assertEquals(NetworkQuality.GOOD, monitor.getNetworkQuality());

        BoundedMap<String, Integer> map = new BoundedMap<>(2, 2);
        map.put("a", 1);
        map.put("b", 2);
        map.get("a");
        map.put("c", 3);
        assertTrue(map.containsKey("a"));
        assertFalse(map.containsKey("b"));
    }
}
