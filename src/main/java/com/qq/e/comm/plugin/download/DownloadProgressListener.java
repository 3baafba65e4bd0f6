package com.qq.e.comm.plugin.download;

/** Sums the bytes of every part and passes the total on to the download's listener. */
class DownloadProgressListener {
    private final long total;
    private final long[] lengths;
    private final long[] downloaded;
    private DownloadOptions target;

    DownloadProgressListener(long total, long[] lengths, long[] downloaded) {
        this.total = total;
        this.lengths = lengths;
        this.downloaded = downloaded;
    }

    void attach(DownloadOptions target) {
        this.target = target;
    }

    /** The listener of part index: it records how many bytes that part's file holds. */
    ProgressListener forSegment(final int index) {
        return new ProgressListener() {
            @Override
            public void onBytes(long bytes) {
                synchronized (DownloadProgressListener.this) {
                    downloaded[index] = lengths[index] > 0 ? Math.min(bytes, lengths[index]) : bytes;
                }
                if (target != null) {
                    target.onProgress(getDownloaded(), total);
                }
            }
        };
    }

    synchronized long getDownloaded() {
        long sum = 0;
        for (long bytes : downloaded) {
            sum += bytes;
        }
        return sum;
    }
}
