package com.qq.e.comm.plugin.download;

/** Splits a length into the byte ranges of a download's parts. */
interface SegmentSplitter {
    Range[] split(long total, int segments);

    class Range {
        private final long start;
        private final long length;

        public Range(long start, long length) {
            this.start = start;
            this.length = length;
        }

        public long getStart() {
            return start;
        }

        public long getLength() {
            return length;
        }
    }
}
