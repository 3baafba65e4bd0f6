// Stand-in for the download engine of the ic library (see Downloads): its settings.
package com.vivo.ic.dm;

public class DownloadConfig {

    /** Receives the engine's reports; the stand-in makes none. */
    public interface DataReportListener {
    }

    final String downloadDir;
    boolean allowDownloadInMobile;
    boolean autoStartDownload = true;
    int concurrentNum = 1;
    boolean detect;
    long progressGapMs;
    int coreSize;
    DataReportListener dataReportListener;

    private DownloadConfig(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public static class Builder {
        private final DownloadConfig config;

        public Builder(String downloadDir) {
            config = new DownloadConfig(downloadDir);
        }

        public Builder setAllowDownloadInMobile(boolean allow) {
            config.allowDownloadInMobile = allow;
            return this;
        }

        public Builder setAutoStartDownload(boolean autoStart) {
            config.autoStartDownload = autoStart;
            return this;
        }

        public Builder setConcurrentNum(int num) {
            config.concurrentNum = num;
            return this;
        }

        public Builder setDetect(boolean detect) {
            config.detect = detect;
            return this;
        }

        public Builder setDownloadProgressGapMs(long gapMs) {
            config.progressGapMs = gapMs;
            return this;
        }

        public Builder setCoreSize(int coreSize) {
            config.coreSize = coreSize;
            return this;
        }

        public Builder setDataReportListener(DataReportListener listener) {
            config.dataReportListener = listener;
            return this;
        }

        public DownloadConfig build() {
            return config;
        }
    }
}
