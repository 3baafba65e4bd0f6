package com.qq.e.comm.plugin.download;

/**
 * Equal parts, the last one taking the remainder: 1000 bytes in 3 parts give 333, 333 and 334.
 * An unknown length or a single part gives one range over everything.
 */
class SplitterImpl implements SegmentSplitter {
    @Override
    public Range[] split(long total, int segments) {
        if (total <= 0 || segments <= 1 || total < segments) {
            return new Range[]{new Range(0, total)};
        }
        Range[] ranges = new Range[segments];
        long size = total / segments;
        for (int i = 0; i < segments; i++) {
            long start = i * size;
            ranges[i] = new Range(start, i == segments - 1 ? total - start : size);
        }
        return ranges;
    }
}
