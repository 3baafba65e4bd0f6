/*
 * Holds the strings for a download request: Builder setters store values and return this for
 * chaining, and build() passes the builder to the constructor, which copies each field.
 */
package com.ss.android.download.api.model;

import com.common.decrypt_string;

public class DownloadRequest {

    public String url;
    public String title = decrypt_string.decrypt(new int[]{40999});
    public String mimeType;
    public String packageName;
    public String extra;

    /**
     * Copies fields as they are, so any value never set on the builder arrives here as null.
     */
    public DownloadRequest(Builder builder) {
        this.url = builder.url;
        this.title = builder.title;
        this.mimeType = builder.mimeType;
        this.packageName = builder.packageName;
        this.extra = builder.extra;
    }

    public static class Builder {
        private String title;
        private String url;
        private String mimeType;
        private String packageName;
        private String extra;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Performs no checks, so a request may be built with any field left null.
         */
        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
