package com.qq.e.comm.plugin.cache4;

import android.webkit.MimeTypeMap;

import com.qq.e.comm.plugin.cache3.ReportParams;

import java.io.File;

/**
 * A request to the resource cache: the URL, the file it goes to, how much of it to fetch (1 for
 * all of it, less for a partial preload) and how it is reported. Built by DownloadRequestBuilder;
 * the builder's names were changed file by file, so one field may have several setters.
 */
public class DownloadRequest {
    private String url;
    private File directory;
    private String fileName;
    private String md5;
    private String tag;
    private String reportUrl;
    private ReportParams reportParams;
    private double progress = 1.0;
    private boolean cacheable = true;
    private boolean followRedirects = true;
    private boolean preemptive;
    private boolean resumable = true;
    private boolean freshDownload;
    private boolean overwrite = true;
    private boolean showNotification;

    private DownloadRequest() {
    }

    public String getUrl() {
        return url;
    }

    /** The resource's identity in the cache: its URL. */
    public String getUri() {
        return url;
    }

    public File getDirectory() {
        return directory;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMd5() {
        return md5;
    }

    public String getTag() {
        return tag;
    }

    /** The share of the resource to fetch, 1 for all of it. */
    public double getProgress() {
        return progress;
    }

    public ReportParams getReportParams() {
        return reportParams;
    }

    /** A request with a report URL reports its download. */
    public boolean isReportEnabled() {
        return reportUrl != null;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    /** The downloader's options: the request's tag. */
    public String getOptions() {
        return tag;
    }

    /** A request for a video file, by the type its URL names. */
    public boolean isVideo() {
        String extension = url == null ? null : MimeTypeMap.getFileExtensionFromUrl(url);
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type != null && type.startsWith("video/");
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public boolean isPreemptive() {
        return preemptive;
    }

    public boolean isResumable() {
        return resumable;
    }

    public boolean isFreshDownload() {
        return freshDownload;
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public static class DownloadRequestBuilder {
        private final DownloadRequest request = new DownloadRequest();

        public DownloadRequestBuilder setUrl(String url) {
            request.url = url;
            return this;
        }

        public DownloadRequestBuilder setDirectory(File directory) {
            request.directory = directory;
            return this;
        }

        public DownloadRequestBuilder setDir(File directory) {
            return setDirectory(directory);
        }

        public DownloadRequestBuilder setFileName(String fileName) {
            request.fileName = fileName;
            return this;
        }

        public DownloadRequestBuilder setName(String fileName) {
            return setFileName(fileName);
        }

        public DownloadRequestBuilder setMd5(String md5) {
            request.md5 = md5;
            return this;
        }

        /** Without verifying, the file is kept whatever its md5. */
        public DownloadRequestBuilder setVerifyMd5(boolean verify) {
            if (!verify) {
                request.md5 = null;
            }
            return this;
        }

        public DownloadRequestBuilder setTag(String tag) {
            request.tag = tag;
            return this;
        }

        public DownloadRequestBuilder setReportParams(ReportParams reportParams) {
            request.reportParams = reportParams;
            return this;
        }

        public DownloadRequestBuilder setReportUrl(String reportUrl) {
            request.reportUrl = reportUrl;
            return this;
        }

        /** The share of the resource to fetch, from 0 to 1. */
        public DownloadRequestBuilder setRateLimit(double share) {
            request.progress = share;
            return this;
        }

        public DownloadRequestBuilder setCacheable(boolean cacheable) {
            request.cacheable = cacheable;
            return this;
        }

        public DownloadRequestBuilder setFollowRedirect(boolean followRedirects) {
            request.followRedirects = followRedirects;
            return this;
        }

        /** A forced request goes ahead of the queued ones. */
        public DownloadRequestBuilder setForce(boolean force) {
            request.preemptive = force;
            return this;
        }

        public DownloadRequestBuilder setResumable(boolean resumable) {
            request.resumable = resumable;
            return this;
        }

        public DownloadRequestBuilder setFreshDownload(boolean freshDownload) {
            request.freshDownload = freshDownload;
            return this;
        }

        public DownloadRequestBuilder setOverwrite(boolean overwrite) {
            request.overwrite = overwrite;
            return this;
        }

        public DownloadRequestBuilder setShowNotification(boolean showNotification) {
            request.showNotification = showNotification;
            return this;
        }

        public DownloadRequest build() {
            return request;
        }
    }
}
