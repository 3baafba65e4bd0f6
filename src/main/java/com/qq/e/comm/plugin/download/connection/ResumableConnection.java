/*
 * Wraps an HttpURLConnection and, when policy allows, a ConnectionDelegate that is tried first;
 * failures are kept as bit flags plus a message. The constructor grades the URL through Policies,
 * decides whether to create the delegate, and derives a reportCode that drives the statistics
 * calls. connect does its work only once. It keeps the delegate's result when that result's error
 * code is 0. Otherwise it follows redirects on the plain connection, reads the status code, and
 * flags any code other than 200 or 206. After connect, the stream and header accessors use the
 * delegate only if it survived. The failure counter, threshold and host list are static and shared
 * by all instances.
 */
package com.qq.e.comm.plugin.download.connection;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.NetworkUtils;
import com.qq.ads.comm.plugin.util.Policies;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.runtime.PluginManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class ResumableConnection {
    /**
     * Compiled once; isRangeResponse requires the whole range header value to match it.
     */
    private static final Pattern contentRangePattern = Pattern.compile(decrypt_string.decrypt(new int[]{17372, 190, 165, 168, 185, 175, 128, 139, 247, 244, 128, 184, 247, 245, 241, 244, 128, 184, 247, 245, 243, 244, 128, 184, 247, 245}));
    /**
     * Counts connections whose delegate failed but whose plain fallback succeeded; only a delegate
     * success resets it.
     */
    private static final AtomicInteger failureCount = new AtomicInteger(0);
    /**
     * -1 means the value has not been loaded yet; isFailureThresholdReached loads it from plugin
     * settings with a default of 2.
     */
    private static volatile int failureThreshold = -1;
    /**
     * Loaded lazily on first use; an empty array means no host matches.
     */
    private static volatile String[] hostList = null;
    /**
     * Makes the body of connect run once; any later call only returns isSuccess.
     */
    private final AtomicBoolean connectStarted = new AtomicBoolean(false);
    private final int speedGrade;
    private HttpURLConnection connection;
    private ConnectionDelegate delegate;
    private int statusFlags;
    private String statusMessage;
    /**
     * Zero turns off every report call; initReportFlags sets it to a positive value only for a
     * graded, enabled, listed host of a known type.
     */
    private int reportCode = 0;

    public ResumableConnection(HttpURLConnection connection, int statusFlags, String statusMessage) {
        this.connection = connection;
        this.statusFlags = statusFlags;
        this.statusMessage = statusMessage;
        // Must be computed first, because shouldUseDelegate and initReportFlags both read
        // speedGrade.
        this.speedGrade = this.calculateGrade();
        if (this.shouldUseDelegate()) {
            this.delegate = new ConnectionDelegate(connection, statusFlags, statusMessage);
        }

        this.initReportFlags();
    }

    private int detectHostType(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        } else {
            // Returns 0 or 1 depending on which of two fixed fragments the URL contains, testing
            // the first fragment first; -1 leaves reportCode at zero.
            return url.contains(decrypt_string.decrypt(new int[]{36758, 254, 226, 226, 230, 229, 172, 185, 185, 230, 241, 242, 226, 184, 227, 241, 242, 226, 255, 251, 241, 184, 245, 249, 251})) ? 0 : (url.contains(decrypt_string.decrypt(new int[]{15190, 62, 34, 34, 38, 37, 108, 121, 121, 55, 50, 37, 59, 63, 56, 50, 120, 35, 49, 50, 34, 63, 59, 49, 120, 53, 57, 59})) ? 1 : -1);
        }
    }

    private void resetFailureCount() {
        failureCount.set(0);
    }

    private void reportSuccess(long beginTime) {
        // Reports only at speed grade 1; a failure report also carries the request URL.
        if (this.reportCode > 0 && this.speedGrade == 1) {
            if (this.isSuccess()) {
                StatReporter.report(9130051, this.reportCode, (int) (System.currentTimeMillis() - beginTime), null);
            } else {
                ReportParams2 params = new ReportParams2();
                String url = this.connection.getURL().toString();
                params.put(decrypt_string.decrypt(new int[]{9821, 57, 60, 41, 60}), url);
                StatReporter.report(9130052, this.reportCode, (int) (System.currentTimeMillis() - beginTime), params);
            }
        }
    }

    private void reportProgress(long beginTime, int progress) {
        if (this.reportCode > 0) {
            ReportParams2 params = new ReportParams2();
            String url = this.connection.getURL().toString();
            params.put(decrypt_string.decrypt(new int[]{4866, 102, 99, 118, 99}), url);
            // The delegate's error code is added to reportCode permanently, so later reports from
            // the same connect carry it: 11010 with error code 3 becomes 11013.
            int i = this.reportCode + progress;
            this.reportCode = i;
            StatReporter.report(9130052, i, (int) (System.currentTimeMillis() - beginTime), params);
        }
    }

    private void reportFailure(long beginTime) {
        if (this.reportCode > 0) {
            ReportParams2 params = new ReportParams2();
            String url = this.connection.getURL().toString();
            params.put(decrypt_string.decrypt(new int[]{37107, 151, 146, 135, 146}), url);
            StatReporter.report(9130053, this.reportCode, (int) (System.currentTimeMillis() - beginTime), params);
        }
    }

    private boolean isInHostList(String host) {
        if (hostList == null) {
            String listStr = PluginManager.getInstance().getPluginSettings().getStringOrFallback(decrypt_string.decrypt(new int[]{47707, 46, 47, 52, 56, 56, 51}), decrypt_string.decrypt(new int[]{4165, 45, 49, 49, 53, 54, 127, 106, 106, 53, 34, 33, 49, 107, 48, 34, 33, 49, 44, 40, 34, 107, 38, 42, 40, 105, 45, 49, 49, 53, 54, 127, 106, 106, 36, 33, 54, 40, 44, 43, 33, 107, 48, 34, 33, 49, 44, 40, 34, 107, 38, 42, 40}));
            if (!TextUtils.isEmpty(listStr)) {
                hostList = listStr.split(decrypt_string.decrypt(new int[]{12983, 155}));
            } else {
                hostList = new String[0];
            }
        }

        boolean isExist = false;
        String[] arr = hostList;
        for (String s : arr) {
            // Each entry is tested with contains, so the host only has to appear somewhere inside
            // an entry to count as listed.
            if (s.contains(host)) {
                isExist = true;
                break;
            }
        }

        return isExist;
    }

    private void reportPartial(long beginTime) {
        if (this.reportCode > 0) {
            StatReporter.report(9130051, this.reportCode, (int) (System.currentTimeMillis() - beginTime), null);
        }
    }

    private void recordFailure() {
        // The event fires on every failure at or above the threshold, not only the first one.
        if (failureCount.incrementAndGet() >= failureThreshold) {
            StatReporter.report(9130018);
        }
    }

    private int calculateGrade() {
        String url = this.connection.getURL().toString();
        return Policies.getInstance().getSpeedGrade(url);
    }

    private void initReportFlags() {
        if (this.speedGrade > 0 && this.isFeatureEnabled() && this.isInHostList(this.connection.getURL().getHost())) {
            boolean isPolicyOn = Policies.getInstance().isEnabled();
            boolean isReachThreshold = this.isFailureThresholdReached();
            int hostType = this.detectHostType(this.connection.getURL().toString());
            // Only a recognised host type produces a code; for example, policy on, grade 2,
            // threshold reached and host type 1 give 10000 + 2000 + 100 + 10 = 12110.
            if (hostType >= 0) {
                // Decimal digits: policy flag, speed grade, threshold flag, host type
                this.reportCode = this.speedGrade * 1000 + (isReachThreshold ? 100 : 0) + (isPolicyOn ? 10000 : 0) + hostType * 10;
            }
        }
    }

    private boolean isFailureThresholdReached() {
        if (failureThreshold < 0) {
            failureThreshold = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{1674, 254, 233, 238, 254}), 2);
        }
        // With the default of 2, two recorded fallbacks are enough to reach the threshold.
        return failureCount.get() >= failureThreshold;
    }

    private boolean isFeatureEnabled() {
        // Enabled by default when the setting is absent, because the fallback value is 1.
        return PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{52696, 173, 172, 183, 187, 187, 172}), 1) > 0;
    }

    private void reportStart() {
        if (this.reportCode > 0) {
            StatReporter.reportValue(9130050, this.reportCode);
        }
    }

    private boolean shouldUseDelegate() {
        // The count resets only after a delegate succeeds, so once the threshold is reached, later
        // connections get no delegate and stay on the plain path.
        return Policies.getInstance().isEnabled() && this.speedGrade > 1 && !this.isFailureThresholdReached() && this.isInHostList(this.connection.getURL().getHost());
    }

    /**
     * Closes both paths; errors from HttpURLConnection.disconnect are swallowed, so callers such
     * as pause and finally blocks can call this freely.
     */
    public void disconnect() {
        if (this.delegate != null) {
            this.delegate.close();
        }
        if (this.connection != null) {
            try {
                this.connection.disconnect();
            } catch (Throwable t) {
            }
        }
    }

    public boolean connect() {
        String ERROR_CONNECT_FAILED = decrypt_string.decrypt(new int[]{36200, 45, 16, 11, 13, 24, 28, 1, 7, 6, 63, 0, 1, 4, 13, 37, 9, 3, 13, 29, 24, 56, 9, 26, 28, 1, 28, 1, 7, 6, 43, 7, 6, 6, 13, 11, 28, 1, 7, 6, 82});
        if (this.connectStarted.compareAndSet(false, true)) {
            this.reportStart();
            int statusCode = 0;
            boolean byPass = false;
            long beginTime = System.currentTimeMillis();
            String logTag = decrypt_string.decrypt(new int[]{53400, 255, 252, 236, 199, 236, 249, 255, 199, 236, 233, 237, 241, 251});
            if (this.delegate != null) {
                int errorCode = this.delegate.getErrorCode();
                // An error code of 0 means the delegate already fetched the response, so the plain
                // connection is never used for the request.
                byPass = errorCode == 0;
                if (byPass) {
                    statusCode = this.delegate.getResponseCode();
                    this.resetFailureCount();
                    this.reportPartial(beginTime);
                } else {
                    Logger2.log(logTag, decrypt_string.decrypt(new int[]{5356, 175, 168, 162, 204, 157, 153, 133, 143, 106267, 96430, 85469, 104905, 192, 137, 158, 158, 131, 158, 204}) + errorCode);
                    this.reportProgress(beginTime, errorCode);
                }
                // Delegate flags are ORed in before any fallback, so connect can end in success
                // only if the delegate reported no flags.
                this.statusFlags |= this.delegate.getStatusFlags();
                this.statusMessage = this.delegate.getStatusMessage();
            }
            // Fall back to the plain connection when there is no delegate or it failed
            if (this.delegate == null || !byPass) {
                try {
                    // The returned connection replaces the field, so later header and stream reads
                    // go to it.
                    this.connection = NetworkUtils.followRedirects(this.connection);
                    statusCode = this.connection.getResponseCode();
                    Logger2.log(decrypt_string.decrypt(new int[]{65443, 208, 215, 194, 215, 214, 208, 131, 192, 204, 199, 198, 131, 158, 131, 134, 199}), statusCode);
                } catch (UnknownHostException e) {
                    // UnknownHostException and SocketTimeoutException are subclasses of
                    // IOException, so their catch blocks must come before the general one to keep
                    // their own flags.
                    this.statusFlags |= 65536;
                    this.statusMessage = ERROR_CONNECT_FAILED + NetworkUtils.isNetworkConnected() + decrypt_string.decrypt(new int[]{11717, 229}) + e.getMessage();
                } catch (SocketTimeoutException e) {
                    this.statusFlags |= 131072;
                    this.statusMessage = ERROR_CONNECT_FAILED + e.getMessage();
                } catch (IOException e) {
                    this.statusFlags |= 4194304;
                    this.statusMessage = ERROR_CONNECT_FAILED + e.getMessage();
                }
            }
            // A status code of 0 means none was obtained, which is the exception path, so it is
            // not classified again. Any code other than 200 or 206 sets 2097152, and 416, range
            // not satisfiable, also sets 1048576.
            if (statusCode != 0 && statusCode != 200 && statusCode != 206) {
                int flags = this.statusFlags |= 2097152;
                if (statusCode == 416) {
                    this.statusFlags = flags | 1048576;
                }
                this.statusMessage = decrypt_string.decrypt(new int[]{10614, 62, 2, 2, 6, 37, 2, 23, 2, 3, 5, 51, 4, 4, 33, 30, 31, 26, 19, 59, 23, 29, 19, 3, 6, 38, 23, 4, 2, 31, 2, 31, 25, 24, 53, 25, 24, 24, 19, 21, 2, 31, 25, 24, 76}) + statusCode;
            }
            this.reportSuccess(beginTime);
            // A failed delegate is closed and set to null, so every accessor falls through to the
            // plain connection.
            if (this.delegate != null && !byPass) {
                Logger2.log(logTag, decrypt_string.decrypt(new int[]{19511, 116, 115, 121, 23, 70, 66, 94, 84, 121466, 78480, 76312, 71697, 77351, 73384, 23}) + (this.isSuccess() ? decrypt_string.decrypt(new int[]{62029, 103522}) : decrypt_string.decrypt(new int[]{23145, 69199})) + decrypt_string.decrypt(new int[]{11717, 229}) + this.statusMessage);
                // A failure is counted only when the plain fallback succeeded after the delegate
                // failed.
                if (this.isSuccess()) {
                    this.recordFailure();
                    this.reportFailure(beginTime);
                }
                this.delegate.close();
                this.delegate = null;
            }
        }
        return this.isSuccess();
    }

    /**
     * Always reads the plain connection, even while a delegate is active; a missing, empty or
     * unparsable header gives -1.
     */
    public long getHeaderContentLength() {
        if (this.connection == null) {
            return -1L;
        } else {
            String strLength = this.connection.getHeaderField(decrypt_string.decrypt(new int[]{55074, 122, 15, 97, 77, 81, 15, 111, 71, 86, 67, 15, 103, 70, 69, 71, 82, 67, 65, 73, 15, 109, 68, 68, 81, 71, 86}));
            if (TextUtils.isEmpty(strLength)) {
                return -1L;
            } else {
                try {
                    return Long.parseLong(strLength);
                } catch (Exception ex) {
                    return -1L;
                }
            }
        }
    }

    public long getContentLength() {
        // Returns -1 when neither the delegate nor the connection is available.
        return this.delegate != null ? this.delegate.getContentLength() : (this.connection != null ? this.connection.getContentLength() : -1);
    }

    public int getErrorFlags() {
        return this.statusFlags;
    }

    public String getStatusMessage() {
        return this.statusMessage;
    }

    public InputStream getInputStream() throws IllegalStateException, IOException {
        return this.delegate != null ? this.delegate.getInputStream() : (this.connection != null ? this.connection.getInputStream() : null);
    }

    public String getContentType() {
        return this.delegate != null ? this.delegate.getContentType() : (this.connection != null ? this.connection.getContentType() : decrypt_string.decrypt(new int[]{19545}));
    }

    public boolean isSuccess() {
        // Any set bit means failure, including flags passed to the constructor.
        return this.statusFlags == 0;
    }

    public boolean isRangeResponse() {
        String contentRange;
        if (this.delegate != null) {
            contentRange = this.delegate.getContentRange();
        } else if (this.connection != null) {
            contentRange = this.connection.getHeaderField(decrypt_string.decrypt(new int[]{10346, 41, 5, 4, 30, 15, 4, 30, 71, 56, 11, 4, 13, 15}));
        } else {
            contentRange = decrypt_string.decrypt(new int[]{8308});
        }

        if (TextUtils.isEmpty(contentRange)) {
            return false;
        } else {
            // A range response also needs a known, non-negative content length; a header that
            // matches alone is not enough.
            return contentRangePattern.matcher(contentRange).matches() && this.getContentLength() >= 0;
        }
    }
}
