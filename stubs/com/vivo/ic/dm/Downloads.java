// Stand-in for the download engine of the ic library (a whole download manager with its own
// provider and service, not rebuilt here): the status codes and where the download table lives.
package com.vivo.ic.dm;

import android.net.Uri;

public final class Downloads {

    private Downloads() {
    }

    public static final class Impl {
        public static final Uri CONTENT_URI = Uri.parse("content://com.vivo.ic.dm.downloads/download");

        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;

        private Impl() {
        }

        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            return status >= 400 && status < 600;
        }

        /** Paused by the app, waiting to retry, for a network or for Wi-Fi. */
        public static boolean isStatusPause(int status) {
            return status >= 193 && status <= 196;
        }

        public static boolean isDownloading(int status) {
            return status == STATUS_PENDING || status == STATUS_RUNNING;
        }
    }
}
