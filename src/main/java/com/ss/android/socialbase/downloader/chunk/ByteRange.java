/*
 * Tracks one byte range of a download: a fixed start, an inclusive end or -1, and an atomic write
 * offset that can run past the end and is clamped to end + 1 when read through getLimitedOffset.
 * Reported progress is the larger of cachedProgress and the offset of the attached RangeSegment.
 * The static helpers sum or measure progress over a list of ranges, and toJson and the JSONObject
 * constructor save and restore start, clamped offset and end.
 */
package com.ss.android.socialbase.downloader.chunk;

import android.util.Log;

import com.common.decrypt_string;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class ByteRange {

    private final long start;
    private final AtomicLong currentOffset = new AtomicLong();
    /**
     * Only moved forward by updateCachedProgress, which ignores values below currentOffset.
     */
    private volatile long cachedProgress;
    // 字节下载的终点
    private long end;

    volatile RangeSegment currentSegment;

    private int state;

    // 缓存，避免频繁创建
    private JSONObject jsonCache;
    // 段的引用计数
    int refCount = 0;

    public ByteRange(long start, long end) {
        this.start = start;
        currentOffset.set(start);
        cachedProgress = start;
        // An end before start is stored as -1, which makes getRemainingLength return -1; e.g.
        // ByteRange(100, 50) has end -1.
        if (end >= start) {
            this.end = end;
        } else {
            this.end = -1;
        }
    }

    /**
     * The copy takes offset, end and state but starts with no segment, no JSON cache and a
     * reference count of zero.
     */
    public ByteRange(ByteRange src) {
        start = src.start;
        end = src.end;
        currentOffset.set(src.currentOffset.get());
        cachedProgress = currentOffset.get();
        state = src.state;
    }

    public ByteRange(JSONObject object) {
        start = object.optLong(decrypt_string.decrypt(new int[]{5964, 63, 56}));
        // start must be set first and end before the offset, since setEnd compares with start and
        // setCurrentOffset clamps against end.
        setEnd(object.optLong(decrypt_string.decrypt(new int[]{28928, 101, 110})));
        setCurrentOffset(object.optLong(decrypt_string.decrypt(new int[]{37488, 19, 5})));
        updateCachedProgress(getLimitedOffset());
    }

    /**
     * 返回当前rang区间已经下载的字节数
     */
    public long getDownloadedLength() {
        return currentOffset.get() - start;
    }

    /**
     * 剩余需要下载的字节数
     */
    public long getRemainingLength() {
        // end is inclusive, e.g. start 0, end 99 and progress 40 leave 60 bytes.
        return end >= start ? (end - getProgress() + 1) : -1;
    }

    public long getStart() {
        return start;
    }


    public long getLimitedOffset() {
        long offset = currentOffset.get();
        // Only a positive end limits the offset, so end -1 or 0 leaves it unclamped; e.g. end 99
        // and offset 150 read as 100.
        if (end > 0 && offset > end + 1) {
            offset = end + 1;
        }
        return offset;
    }

    public long getProgress() {
        RangeSegment segment = currentSegment;
        if (segment != null) {
            // 比较currentSegment和cachedProgress
            long segmentProgress = segment.getCurrentOffset();
            // The segment's offset wins only when it is ahead of the cached value, so progress
            // never reads lower than cachedProgress.
            if (segmentProgress > cachedProgress) {
                return segmentProgress;
            }
        }
        return cachedProgress;
    }

    public void setCurrentOffset(long offset) {
        // Keeps the stored offset between start and end + 1, unlike addProgress, which adds
        // without any bound.
        if (offset < start) {
            offset = start;
        }
        if (end > 0 && offset > end + 1) {
            offset = end + 1;
        }
        currentOffset.set(offset);
    }

    void addProgress(long offset) {
        currentOffset.addAndGet(offset);
    }

    public long getEnd() {
        return end;
    }

    void setEnd(long end) {
        if (end >= start) {
            this.end = end;
        } else {
            Log.w(decrypt_string.decrypt(new int[]{43004, 175, 153, 155, 145, 153, 146, 136}),
                    decrypt_string.decrypt(new int[]{53327, 60, 42, 59, 10, 33, 43, 0, 41, 41, 60, 42, 59, 117, 111, 42, 33, 43, 0, 41, 41, 60, 42, 59, 111, 114, 111}) + end + decrypt_string.decrypt(new int[]{39916, 192, 204, 159, 137, 139, 129, 137, 130, 152, 204, 209, 204}) + this);
            // A rejected end is kept only when it is -1; any other value below start is logged and
            // the previous end stays.
            if (end == -1) {
                this.end = end;
            }
        }
    }

    public void updateCachedProgress(long progress) {
        if (progress >= currentOffset.get()) {
            cachedProgress = progress;
        }
    }

    public int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }

    void incRef() {
        refCount++;
    }

    void decRef() {
        refCount--;
    }

    int getRefCount() {
        return refCount;
    }

    void setRefCount(int refCount) {
        this.refCount = refCount;
    }

    /**
     * The bytes the ranges hold so far.
     */
    public static long getDownloadedBytes(List<ByteRange> ranges) {
        long total = 0;
        for (ByteRange range : ranges) {
            // Each range counts its clamped offset minus start, and a negative result counts as
            // zero.
            total += Math.max(0, range.getLimitedOffset() - range.start);
        }
        return total;
    }

    /**
     * The bytes from the first byte to the end of the downloaded stretch that has no gap.
     */
    public static long getCoveredBytes(List<ByteRange> ranges) {
        long covered = 0;
        for (ByteRange range : ranges) {
            // Walks the list in its given order, so it counts on ranges sorted by start; the first
            // range beginning past the covered offset ends the walk, e.g. progresses 50 and 80 for
            // ranges starting at 0 and 50, followed by a range at 100, give 80.
            if (range.start > covered) {
                break;
            }
            covered = Math.max(covered, range.getProgress());
        }
        return covered;
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{8708, 87, 97, 99, 105, 97, 106, 112, 127, 119, 112, 101, 118, 112, 75, 98, 98, 119, 97, 112, 57}) + start +
                decrypt_string.decrypt(new int[]{4431, 99, 70, 111, 44, 58, 61, 61, 42, 33, 59, 0, 41, 41, 60, 42, 59, 114}) + currentOffset +
                decrypt_string.decrypt(new int[]{25352, 36, 1, 40, 107, 125, 122, 122, 109, 102, 124, 71, 110, 110, 123, 109, 124, 90, 109, 105, 108, 53}) + getProgress() +
                decrypt_string.decrypt(new int[]{31010, 14, 43, 2, 71, 76, 70, 109, 68, 68, 81, 71, 86, 31}) + end +
                '}';
    }

    public static String toDebugString(List<ByteRange> rangeList) {
        if (rangeList != null && !rangeList.isEmpty()) {
            // Sorts the caller's list in place by start before printing; a null or empty list
            // gives null.
            Collections.sort(rangeList, new Comparator<ByteRange>() {
                @Override
                public int compare(ByteRange range1, ByteRange range2) {
                    int code = range1.getStart() < range2.getStart() ? -1 : (range1.getStart() == range2.getStart() ? 0 : 1);
                    return code;
                }
            });
            StringBuilder stringBuilder = new StringBuilder();
            for (ByteRange range : rangeList) {
                stringBuilder.append(range).append(decrypt_string.decrypt(new int[]{55423, 114, 117}));
            }
            return stringBuilder.toString();
        }
        return null;
    }

    public JSONObject toJson() throws JSONException {
        // The same JSONObject is reused and overwritten on every call, so an earlier result
        // changes when toJson runs again.
        JSONObject object = jsonCache;
        if (object == null) {
            object = new JSONObject();
            jsonCache = object;
        }
        long start = getStart();
        object.put(decrypt_string.decrypt(new int[]{5163, 88, 95}), start);
        long limited = getLimitedOffset();
        // The clamped offset is saved, not the raw one.
        object.put(decrypt_string.decrypt(new int[]{5871, 140, 154}), limited);
        long end = getEnd();
        object.put(decrypt_string.decrypt(new int[]{308, 81, 90}), end);
        return object;
    }
}
