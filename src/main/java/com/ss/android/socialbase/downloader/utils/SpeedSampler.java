package com.ss.android.socialbase.downloader.utils;

/**
 * Keeps the byte count at recent points in time, so the bytes moved in a time window can be
 * asked for. Up to 64 samples are kept; older ones are dropped.
 */
public class SpeedSampler {
    private static final int CAPACITY = 64;

    private final long[] times = new long[CAPACITY];
    private final long[] bytes = new long[CAPACITY];
    private int count;
    private int head;

    public synchronized void addSample(long totalBytes, long timeMs) {
        int index = (head + count) % CAPACITY;
        if (count == CAPACITY) {
            head = (head + 1) % CAPACITY;
        } else {
            count++;
        }
        times[index] = timeMs;
        bytes[index] = totalBytes;
    }

    /**
     * The byte count at the last sample taken at or before the time, or the first sample's.
     */
    private long bytesAt(long timeMs) {
        long value = bytes[head];
        for (int i = 0; i < count; i++) {
            int index = (head + i) % CAPACITY;
            if (times[index] > timeMs) {
                break;
            }
            value = bytes[index];
        }
        return value;
    }

    /**
     * Bytes moved between the two times, -1 with no samples.
     */
    public synchronized long getBytesBetween(long from, long to) {
        if (count == 0) {
            return -1;
        }
        return Math.max(0, bytesAt(to) - bytesAt(from));
    }

    /**
     * Bytes per second over the whole window held.
     */
    public synchronized long getSpeed() {
        if (count < 2) {
            return 0;
        }
        int last = (head + count - 1) % CAPACITY;
        long elapsed = times[last] - times[head];
        return elapsed <= 0 ? 0 : (bytes[last] - bytes[head]) * 1000 / elapsed;
    }
}
