/*
 * Downloads a URL into a local file over HttpURLConnection and reports progress, pauses, errors
 * and completion to a PluginDownloadListener. When resume is set, it continues from the bytes
 * already on disk. The constructor registers a network-change callback and an activity observer.
 * Either callback can start a new attempt on TaskExecutor, but only while the app is in the
 * foreground, no download is running and the network type is allowed. The volatile flags
 * downloading and appInBackground are shared across those threads. Once progress reaches 100, the
 * finally block checks the file size, reports the result and calls release(), which unregisters
 * both callbacks and clears the file, listener and network list.
 */
package com.vivo.mobilead.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.vivo.mobilead.bridge.PluginDownloadListener;
import com.vivo.mobilead.lifecycle.ActivityObserver;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.TaskExecutor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class FileDownloader {
    private String url;
    private File targetFile;
    private PluginDownloadListener listener;
    /**
     * When true and the target file exists, the download continues from the file's current length
     * instead of recreating it.
     */
    private boolean resume;
    /**
     * Volatile because it is set for the whole span of one download() call and read by callbacks
     * on other threads to block overlapping attempts.
     */
    private volatile boolean downloading;
    /**
     * Set by the activity observer and read after every buffer in the copy loop, so going to the
     * background pauses a running transfer.
     */
    private volatile boolean appInBackground = false;
    /**
     * Expected final size in bytes; the finally block compares the file length against it to
     * decide between completion and error.
     */
    private int totalLength;
    /**
     * Percentage kept across calls; once it reaches 100, download() returns at once and the
     * finally block treats the transfer as finished.
     */
    private int progress;
    /**
     * A null or empty list means every network type is allowed.
     */
    private List<Integer> allowedNetworks;
    /**
     * Last known network type; onNetworkChanged replaces it and download() checks it before doing
     * anything.
     */
    private int networkType;

    public FileDownloader(String url, File targetFile, boolean resume, List<Integer> allowedNetworks, int networkType) {
        this.url = url;
        this.targetFile = targetFile;
        this.resume = resume;
        this.allowedNetworks = allowedNetworks;
        this.networkType = networkType;
        // Both callbacks are live from this point, so an attempt can start before setListener is
        // called; they stay registered until release().
        NetUtils.addReceiverCallback(this.receiverCallback);
        ActivityTracker.getInstance().addObserver(this.activityCallback);
    }

    /**
     * Linear scan comparing the int against each unboxed Integer: with the list [1, 2], type 2
     * returns true and type 3 returns false.
     */
    private boolean isAllowedNetwork(int networkType) {
        if (this.allowedNetworks != null && !this.allowedNetworks.isEmpty()) {
            for (int i = 0; i < this.allowedNetworks.size(); ++i) {
                if (networkType == (this.allowedNetworks.get(i))) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    private void onNetworkChanged(int networkType) {
        // Stored even when no download starts, so a later direct call to download() checks the
        // newest type.
        this.networkType = networkType;
        if (this.canDownload(networkType)) {
            // Runs on TaskExecutor because download() does blocking network and file I/O on the
            // calling thread.
            TaskExecutor.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    FileDownloader.this.targetFile = new File(FileDownloader.this.targetFile.getAbsolutePath());
                    FileDownloader.this.download();
                }
            });
        }

    }

    private final NetUtils.ReceiverCallback receiverCallback = new NetUtils.ReceiverCallback() {
        @Override
        public void onReceive(Context context, Intent intent, int networkType) {
            FileDownloader.this.onNetworkChanged(networkType);
        }
    };

    private final ActivityObserver activityCallback = new ActivityObserver() {
        @Override
        public void onAppBackground() {
            FileDownloader.this.appInBackground = true;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Cleared before onNetworkChanged, because canDownload refuses while the flag is still
            // true; this is how a paused download resumes when an activity starts.
            FileDownloader.this.appInBackground = false;
            FileDownloader.this.onNetworkChanged(NetUtils.getNetworkType(activity));
        }
    };

    /**
     * Called from download's finally block only once progress reaches 100; afterwards targetFile
     * and listener are null.
     */
    private void release() {
        NetUtils.removeReceiverCallback(this.receiverCallback);
        ActivityTracker.getInstance().removeObserver(this.activityCallback);
        this.targetFile = null;
        this.listener = null;
        this.allowedNetworks = null;
    }

    public boolean isDownloading() {
        return downloading;
    }

    private boolean canDownload(int networkType) {
        return !this.appInBackground && !this.downloading && this.isAllowedNetwork(networkType);
    }

    public void setListener(PluginDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Blocking; the file is prepared, the request is sent, bytes are copied to disk and listener
     * callbacks are made on the caller's thread. Error code 0 is used for thrown exceptions and
     * code 1 for the checked failures.
     */
    public void download() {
        String closeErrorMessage = decrypt_string.decrypt(new int[]{
                11155,
                214,
                225,
                225,
                252,
                225,
                179,
                240,
                255,
                252,
                224,
                250,
                253,
                244,
                179,
                224,
                231,
                225,
                246,
                242,
                254,
                224
        });
        String errorMessage = decrypt_string.decrypt(new int[]{
                60834,
                100389,
                107348,
                107433,
                90847,
                107439,
                112174,
                100566
        });
        String progressPrefix = decrypt_string.decrypt(new int[]{
                37301,
                122814,
                73416,
                117305,
                127909,
                149
        });
        // Unlike canDownload, this does not look at appInBackground, though a running copy still
        // pauses after its first read if the flag is set.
        if (!this.isAllowedNetwork(this.networkType)) {
            return;
        }

        // Returns with no callback when a transfer is already running or has already finished.
        if (this.downloading || this.progress >= 100) {
            return;
        }

        // Set before any file work; the IOException path below resets it itself because it returns
        // before the try whose finally clears it.
        this.downloading = true;
        String tag = decrypt_string.decrypt(new int[]{
                49116,
                157,
                184,
                140,
                176,
                169,
                187,
                181,
                178,
                152,
                179,
                171,
                178,
                176,
                179,
                189,
                184,
                148,
                168,
                168,
                172
        });
        long downloadedBytes = 0;
        // Resuming keeps the existing bytes as the offset; otherwise any old file is deleted and
        // an empty one is created.
        if (this.resume && this.targetFile.exists()) {
            downloadedBytes = this.targetFile.length();
        } else {
            try {
                if (this.targetFile.exists()) {
                    this.targetFile.delete();
                }

                this.targetFile.createNewFile();
            } catch (IOException e) {
                String message = decrypt_string.decrypt(new int[]{
                        65124,
                        105348,
                        103089,
                        109695,
                        106654,
                        105443,
                        110738
                });
                VADLog.e(tag, message, e);
                PluginDownloadListener pluginDownloadListener = this.listener;
                if (pluginDownloadListener != null) {
                    // Reports code 1 with the decoded message; the exception itself only goes to
                    // the log.
                    pluginDownloadListener.onError(1, message);
                }

                this.downloading = false;
                return;
            }
        }
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL downloadUrl = new URL(this.url);
            connection = (HttpURLConnection) downloadUrl.openConnection();
            connection.setRequestMethod("GET");
            if (downloadedBytes > 0) {
                // Resume from the bytes already on disk
                String headerName = decrypt_string.decrypt(new int[]{
                        1383,
                        53,
                        6,
                        9,
                        0,
                        2
                });
                StringBuilder sb = new StringBuilder();
                String headerValuePrefix = decrypt_string.decrypt(new int[]{
                        46939,
                        57,
                        34,
                        47,
                        62,
                        40,
                        102
                });
                // The header value is built as prefix, then the byte offset, then suffix.
                sb.append(headerValuePrefix).append(downloadedBytes);
                String headerValueSuffix = decrypt_string.decrypt(new int[]{
                        28325,
                        136
                });
                connection.setRequestProperty(headerName, sb.append(headerValueSuffix).toString());
            }

            // Connect timeout of 15 s and read timeout of 30 s; a timeout throws into the catch
            // below and is reported with code 0.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.connect();
            int responseCode = connection.getResponseCode();
            // HTTP 206 means the server honoured the resume request; 200 means it sent the whole
            // file.
            boolean isPartialContent = responseCode == 206;
            boolean isFullContent = responseCode == 200;
            // Any other status is logged and reported with code 1; the return still runs the
            // finally block, which clears downloading and disconnects.
            if (!isFullContent && !isPartialContent) {
                String statusLogPrefix = decrypt_string.decrypt(new int[]{
                        10832,
                        3,
                        53,
                        34,
                        38,
                        53,
                        34,
                        112,
                        34,
                        53,
                        36,
                        37,
                        34,
                        62,
                        53,
                        52,
                        112,
                        24,
                        4,
                        4,
                        0,
                        112
                });
                StringBuilder message = new StringBuilder().append(statusLogPrefix).append(responseCode);
                String message1 = decrypt_string.decrypt(new int[]{
                        9816,
                        120
                });
                VADLog.e(tag, message
                        .append(message1)
                        .append(connection.getResponseMessage())
                        .toString());
                PluginDownloadListener listener = this.listener;
                if (listener != null) {
                    StringBuilder error = new StringBuilder();
                    String errorPrefix = decrypt_string.decrypt(new int[]{
                            63273,
                            97,
                            125,
                            125,
                            121,
                            9,
                            76,
                            91,
                            91,
                            70,
                            91,
                            9,
                            74,
                            70,
                            77,
                            76,
                            19,
                            9
                    });
                    listener.onError(1, error.append(errorPrefix).append(responseCode).toString());
                }

                return;
            }

            int contentLength = connection.getContentLength();
            if (isPartialContent) {
                // For example, 4,000 bytes on disk and a 206 response with content length 6,000
                // give totalLength 10,000.
                this.totalLength = (int) (downloadedBytes + contentLength);
            } else {
                // A 200 response means the whole body is coming, so any resumed bytes are dropped
                // below and counting restarts at zero.
                this.totalLength = contentLength;
                // Full downloads larger than 50 MB are rejected
                if (contentLength > 52428800L) {
                    if (this.listener != null) {
                        String sizeErrorMessage = decrypt_string.decrypt(new int[]{
                                44670,
                                117753,
                                123016,
                                74747,
                                130948,
                                128857,
                                127601
                        });
                        this.listener.onError(1, sizeErrorMessage);
                    }
                    connection.disconnect();
                    return;
                }

                // Deleting the file and zeroing the offset make the stream below open in overwrite
                // mode.
                if (this.targetFile.exists()) {
                    this.targetFile.delete();
                }

                downloadedBytes = 0L;
            }

            inputStream = new BufferedInputStream(connection.getInputStream());
            // Appends only when the request resumed with a 206 response and a nonzero offset.
            fileOutputStream = new FileOutputStream(this.targetFile, downloadedBytes > 0);
            byte[] buffer = new byte[8192];

            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                // Returning here leaves the partial file on disk with progress below 100, so the
                // finally block does not release, and the next activity start can resume.
                if (this.appInBackground) {
                    String pausedMessage = decrypt_string.decrypt(new int[]{
                            52128,
                            99755,
                            83165,
                            82699,
                            99725,
                            110093
                    });
                    VADLog.d(tag, pausedMessage);
                    if (this.listener != null) {
                        this.listener.onPaused();
                    }

                    return;
                }

                downloadedBytes += bytesRead;
                fileOutputStream.write(buffer, 0, bytesRead);
                // Progress is only computed while a listener is set and the length is known.
                if (this.totalLength > 0 && this.listener != null) {
                    // For example, 3,000 bytes read of a 12,000-byte total gives 100 * 3000 /
                    // 12000 = 25.
                    int currentProgress = (int) (100L * downloadedBytes / (long) this.totalLength);
                    // Only the log is limited to changed percentages; the listener gets an update
                    // after every buffer.
                    if (currentProgress != this.progress) {
                        StringBuilder currentProgressMessage = new StringBuilder();
                        String progressLogPrefix = decrypt_string.decrypt(new int[]{
                                43826,
                                74985,
                                128404,
                                87080
                        });
                        currentProgressMessage.append(progressLogPrefix).append(currentProgress);
                        String lengthLogPrefix = decrypt_string.decrypt(new int[]{
                                57169,
                                116,
                                113,
                                37,
                                62,
                                37,
                                48,
                                61,
                                113,
                                108,
                                113
                        });
                        VADLog.d(tag, currentProgressMessage.append(lengthLogPrefix).append(downloadedBytes).toString());
                    }
                    this.progress = currentProgress;
                    // Clamped because the byte count can run past totalLength, for example when
                    // the server sends more than it announced.
                    if (currentProgress > 100) {
                        this.progress = 100;
                    }

                    this.listener.onProgressUpdate(this.progress);
                }
            }
            // With no length given (chunked transfer), the end of the stream is the end of the file.
            if (contentLength < 0) {
                // Makes the completion check compare the file against the bytes actually received.
                this.totalLength = (int) downloadedBytes;
                this.progress = 100;
            }
        } catch (Exception e) {
            String message = decrypt_string.decrypt(new int[]{
                    58581,
                    144,
                    167,
                    167,
                    186,
                    167,
                    245,
                    177,
                    186,
                    162,
                    187,
                    185,
                    186,
                    180,
                    177,
                    188,
                    187,
                    178,
                    245,
                    148,
                    133,
                    158
            });
            VADLog.e(tag, message, e);
            if (this.listener != null) {
                this.listener.onError(0, e.getMessage());
            }
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                }
            } catch (IOException e) {

            }
            // Cleared in finally so that every exit path, including pause and HTTP errors, allows
            // a later attempt.
            this.downloading = false;
            VADLog.d(tag, progressPrefix + this.progress);
            if (this.progress >= 100) {
                if (this.listener != null) {
                    // Completion needs the file to exist with exactly totalLength bytes; any
                    // mismatch is reported as error code 1.
                    if (this.targetFile.exists() && this.targetFile.length() == (long) this.totalLength) {
                        this.listener.onDownloadComplete(this.targetFile);
                    } else {
                        this.listener.onError(1, errorMessage);
                    }
                }
                NetUtils.removeReceiverCallback(this.receiverCallback);

                this.release();
            }

            // The streams are closed after the completion callback has run; a failure to close is
            // only logged.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }

                if (inputStream != null) {
                    inputStream.close();
                }

            } catch (IOException e) {
                VADLog.e(tag, closeErrorMessage, e);
            }
            // The connection is disconnected on every path, after the streams are closed.
            if (connection != null) {
                connection.disconnect();
            }

        }
    }
}
