package com.ss.android.socialbase.downloader.query;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.depend.IDownloadResultCallback;
import com.ss.android.socialbase.downloader.depend.IMonitorDepend;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadDataException;
import com.ss.android.socialbase.downloader.exception.HttpStatusException;
import com.ss.android.socialbase.downloader.exception.LengthMismatchException;
import com.ss.android.socialbase.downloader.model.BufferedFileWriter;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.DownloadConnection;
import com.ss.android.socialbase.downloader.network.DownloadResponse;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

/**
 * Helpers of the download engine: processes and networks, request and response headers, files on
 * disk, and the mapping of failures to error codes. The codes: 1000 other, 1002 bad status, 1006
 * no space, 1011 TLS, 1013 wifi only, 1023 read or write failed, 1049 no network, 1053 timeout.
 */
public final class DownloadUtils {
    private static final String DOWNLOADER_PROCESS_SUFFIX = ":downloader";
    private static final Pattern CONTENT_RANGE_TOTAL = Pattern.compile("bytes\\s+\\d+-\\d+/(\\d+)");
    private static final Pattern MAX_AGE = Pattern.compile("max-age=(\\d+)");
    private static final Pattern CONTENT_DISPOSITION_NAME = Pattern.compile("filename\\*?=\"?(?:UTF-8'')?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);

    private static volatile String processName;

    private DownloadUtils() {
    }

    // ---- threads and processes ----

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Looks the process name up once, so later checks need no system call.
     */
    public static void initContext(Context context) {
        getProcessName(context);
    }

    public static String getProcessName(Context context) {
        if (processName != null) {
            return processName;
        }
        if (context == null) {
            return null;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        processName = info.processName;
                        return processName;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        processName = context.getApplicationInfo().processName;
        return processName;
    }

    /**
     * The separate process that runs downloads in multi-process mode.
     */
    public static boolean isDownloadServiceProcess() {
        String name = getProcessName(DownloaderManager.getAppContext());
        return name != null && name.endsWith(DOWNLOADER_PROCESS_SUFFIX);
    }

    /**
     * The process that runs the downloads: the app's own one, or the separate one in
     * multi-process mode.
     */
    public static boolean isDownloadProcess() {
        return !DownloaderManager.isDownloadInMultiProcess() || isDownloadServiceProcess();
    }

    /**
     * Outside the download process, stored data is written through the download process.
     */
    public static boolean shouldUseDbProxy() {
        return !isDownloadProcess();
    }

    public static boolean shouldSaveChunksToDb() {
        return isDownloadProcess();
    }

    /**
     * The separate process is told about the app's settings only when there are any.
     */
    public static boolean needsServiceExtra() {
        org.json.JSONObject settings = DownloadSettings.getGlobalSettings();
        return settings != null && settings.length() > 0;
    }

    /**
     * Retries scheduled by the system's job scheduler exist from Android 5.0 on.
     */
    public static boolean isRetryEnabled() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    // ---- network ----

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected() {
        return isWifiConnected(DownloaderManager.getAppContext());
    }

    public static boolean isAllowed(Context context, String permission) {
        return context != null && !TextUtils.isEmpty(permission)
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Without the permission to read the network state, wifi cannot be ruled out.
     */
    public static boolean isWifiAvailable(Context context, String permission) {
        return !isAllowed(context, permission) || isWifiConnected(context);
    }

    // ---- request headers ----

    /**
     * The task's own headers, then If-Match with the eTag of the bytes already held, then the
     * byte range. An end of 0 leaves the range open.
     */
    public static List<HttpHeader> buildRequestHeaders(List<HttpHeader> extraHeaders, String eTag, long startOffset, long endOffset) {
        List<HttpHeader> headers = new ArrayList<>();
        if (extraHeaders != null) {
            headers.addAll(extraHeaders);
        }
        if (!TextUtils.isEmpty(eTag)) {
            headers.add(new HttpHeader("If-Match", eTag));
        }
        if (startOffset > 0 || endOffset > 0) {
            String range = endOffset > 0 ? String.format(Locale.US, "bytes=%d-%d", startOffset, endOffset)
                    : String.format(Locale.US, "bytes=%d-", startOffset);
            headers.add(new HttpHeader("Range", range));
        }
        return headers;
    }

    public static List<HttpHeader> buildRequestHeaders(List<HttpHeader> extraHeaders, String eTag, DownloadChunk chunk) {
        return buildRequestHeaders(extraHeaders, eTag, chunk.getCurrentOffset(), chunk.getEndOffset());
    }

    private static boolean hasHeader(List<HttpHeader> headers, String name) {
        if (headers != null) {
            for (HttpHeader header : headers) {
                if (header != null && name.equalsIgnoreCase(header.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks for the bytes as they are stored, so the lengths and ranges of the answer are the
     * file's own.
     */
    public static void addRequestHeaders(List<HttpHeader> headers, DownloadInfo info) {
        if (headers != null && !hasHeader(headers, "Accept-Encoding")) {
            headers.add(new HttpHeader("Accept-Encoding", "identity"));
        }
    }

    /**
     * A download whose cached copy expired asks the server whether the copy is still current.
     */
    public static void addExtraRequestHeaders(List<HttpHeader> headers, DownloadInfo info) {
        if (headers == null || info == null || !info.isExpiredRedownload()) {
            return;
        }
        if (!TextUtils.isEmpty(info.getLastModified()) && !hasHeader(headers, "If-Modified-Since")) {
            headers.add(new HttpHeader("If-Modified-Since", info.getLastModified()));
        }
        if (!TextUtils.isEmpty(info.geteTag()) && !hasHeader(headers, "If-None-Match")) {
            headers.add(new HttpHeader("If-None-Match", info.geteTag()));
        }
    }

    public static boolean hasCacheHeaders(List<HttpHeader> headers) {
        return hasHeader(headers, "If-Modified-Since") || hasHeader(headers, "If-None-Match");
    }

    /**
     * Header values may hold only visible ASCII and tabs; anything else is percent-encoded as
     * UTF-8.
     */
    public static String formatHeaderValue(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c > '\u001f' && c < '\u007f') || c == '\t') {
                sb.append(c);
            } else {
                int end = Character.isHighSurrogate(c) && i + 1 < value.length()
                        && Character.isLowSurrogate(value.charAt(i + 1)) ? i + 2 : i + 1;
                for (byte b : value.substring(i, end).getBytes(StandardCharsets.UTF_8)) {
                    sb.append('%').append(String.format(Locale.US, "%02X", b & 0xff));
                }
                i = end - 1;
            }
        }
        return sb.toString();
    }

    // ---- responses ----

    public static boolean isResponseCodeValid(int code) {
        return code >= 200 && code < 300;
    }

    public static String getResponseHeader(DownloadResponse response, String name) {
        return response == null || name == null ? null : response.getHeader(name);
    }

    /**
     * Content-Length of the answer, or -1 when it is missing or unreadable.
     */
    public static long getContentLength(DownloadConnection connection) {
        if (connection == null) {
            return -1;
        }
        String length = connection.getHeader("Content-Length");
        if (TextUtils.isEmpty(length)) {
            return -1;
        }
        try {
            return Long.parseLong(length.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The whole size from a Content-Range value such as "bytes 0-99/1000", or -1.
     */
    public static long parseTotalLength(String contentRange) {
        if (contentRange == null) {
            return -1;
        }
        Matcher m = CONTENT_RANGE_TOTAL.matcher(contentRange.trim());
        return m.find() ? Long.parseLong(m.group(1)) : -1;
    }

    /**
     * The max-age of a Cache-Control value in seconds, or -1.
     */
    public static long parseMaxAge(String cacheControl) {
        if (cacheControl == null) {
            return -1;
        }
        Matcher m = MAX_AGE.matcher(cacheControl);
        return m.find() ? Long.parseLong(m.group(1)) : -1;
    }

    /**
     * The name from Content-Disposition, else the last segment of the url's path.
     */
    public static String resolveFileName(DownloadResponse response, String url) {
        String disposition = getResponseHeader(response, "Content-Disposition");
        if (!TextUtils.isEmpty(disposition)) {
            Matcher m = CONTENT_DISPOSITION_NAME.matcher(disposition);
            if (m.find()) {
                String decoded;
                try {
                    decoded = URLDecoder.decode(m.group(1), "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    decoded = m.group(1);
                }
                return decoded.substring(Math.max(decoded.lastIndexOf('/'), decoded.lastIndexOf('\\')) + 1);
            }
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int slash = path.lastIndexOf('/');
        String name = slash >= 0 ? path.substring(slash + 1) : path;
        return TextUtils.isEmpty(name) ? null : name;
    }

    // ---- errors ----

    public static String getThrowableMsg(Throwable t) {
        if (t == null) {
            return "";
        }
        return t.getMessage() == null ? t.getClass().getName() : t.getClass().getName() + ": " + t.getMessage();
    }

    public static String buildErrorMessage(Throwable t, String tag) {
        return tag + ": " + getThrowableMsg(t);
    }

    public static String truncate(String msg, int maxLength) {
        if (msg == null || maxLength < 0 || msg.length() <= maxLength) {
            return msg;
        }
        return msg.substring(0, maxLength);
    }

    public static BaseException toBaseException(Throwable t) {
        if (t instanceof BaseException) {
            return (BaseException) t;
        }
        try {
            parseException(t, "head");
        } catch (BaseException e) {
            return e;
        }
        return new BaseException(1000, t);
    }

    /**
     * Throws the failure as a BaseException whose code tells its kind.
     */
    public static void parseException(Throwable t, String tag) throws BaseException {
        if (t instanceof BaseException) {
            throw (BaseException) t;
        }
        String msg = buildErrorMessage(t, tag);
        if (t instanceof SSLException) {
            throw new BaseException(1011, msg);
        }
        if (t instanceof SocketTimeoutException) {
            throw new BaseException(1053, msg);
        }
        if (t instanceof UnknownHostException || t instanceof ConnectException
                || (t instanceof SocketException && !isNetworkAvailable(DownloaderManager.getAppContext()))) {
            throw new BaseException(1049, msg);
        }
        if (t instanceof IOException) {
            String message = t.getMessage();
            if (message != null && (message.contains("ENOSPC") || message.toLowerCase(Locale.US).contains("no space"))) {
                throw new BaseException(1006, msg);
            }
            throw new BaseException(1023, msg);
        }
        throw new BaseException(1000, msg);
    }

    private static int httpCode(Throwable t) {
        return t instanceof HttpStatusException ? ((HttpStatusException) t).getHttpStatusCode() : -1;
    }

    /**
     * The server says the cached copy is still current.
     */
    public static boolean isCacheValidError(Throwable t) {
        return httpCode(t) == 304;
    }

    /**
     * The file changed on the server since the held bytes were fetched.
     */
    public static boolean isResetError(Throwable t) {
        return httpCode(t) == 412;
    }

    /**
     * The held bytes lie beyond the file on the server.
     */
    public static boolean isRangeResetError(Throwable t) {
        return httpCode(t) == 416;
    }

    public static boolean isNetworkError(BaseException e) {
        if (e == null) {
            return false;
        }
        int code = e.getErrorCode();
        return code == 1049 || code == 1053 || code == 1011 || code == 1023;
    }

    public static boolean isInsufficientSpaceError(BaseException e) {
        return e != null && (e.getErrorCode() == 1006 || e instanceof LengthMismatchException);
    }

    /**
     * Errors no retry can cure: no space, or a network the download may not use.
     */
    public static boolean isFatalError(BaseException e) {
        if (e == null) {
            return false;
        }
        int code = e.getErrorCode();
        return code == 1006 || code == 1013 || code == 1014;
    }

    public static boolean isRetryableError(BaseException e) {
        return e != null && !isFatalError(e) && (isNetworkError(e) || e instanceof HttpStatusException);
    }

    /**
     * A connection made ahead of time failed on the network: the download tries a fresh one.
     */
    public static boolean isRetryAfterPreconnect(BaseException e) {
        return isNetworkError(e);
    }

    /**
     * The held bytes do not match the file: the download starts again from zero.
     */
    public static boolean isResetRequired(BaseException e) {
        return e instanceof DownloadDataException;
    }

    /**
     * A server that answers a chunk with an unusable status may not serve ranges: one chunk is
     * tried instead.
     */
    public static boolean canChunkDowngradeRetry(BaseException e, DownloadInfo info) {
        return e instanceof HttpStatusException && info != null && info.getChunkCount() > 1;
    }

    // ---- files ----

    /**
     * Free bytes where the path lies, looking up to the nearest folder that exists.
     */
    public static long getAvailableSpace(String path) throws BaseException {
        if (TextUtils.isEmpty(path)) {
            throw new BaseException(1050, "no path to measure");
        }
        File file = new File(path);
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        if (file == null) {
            throw new BaseException(1050, "no folder above " + path);
        }
        return file.getUsableSpace();
    }

    public static double toMegabytes(long bytes) {
        return bytes / 1024.0 / 1024.0;
    }

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.1fMB", toMegabytes(bytes));
    }

    public static BufferedFileWriter createFileWriter(DownloadInfo info, String path, String name, int bufferSize) throws BaseException {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(name)) {
            throw new BaseException(1021, "no path or name for " + (info == null ? null : info.getUrl()));
        }
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs() && !dir.exists()) {
            throw new BaseException(1030, "cannot create " + path);
        }
        return new BufferedFileWriter(new File(path, name), bufferSize);
    }

    public static long getLocalFileLength(DownloadInfo info) {
        if (info == null || TextUtils.isEmpty(info.getTempName())) {
            return 0;
        }
        return new File(info.getTempPath(), info.getTempName()).length();
    }

    /**
     * Where a resumed download goes on from: the stored progress, as far as the file holds it.
     */
    public static long getPreDownloadBytes(DownloadInfo info) {
        return Math.min(info.getCurBytes(), getLocalFileLength(info));
    }

    /**
     * Nothing to make room for at or below offset 0.
     */
    public static boolean isAlreadyComplete(long offset) {
        return offset <= 0;
    }

    public static void deleteFile(String path, String name) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(name)) {
            return;
        }
        File file = new File(path, name);
        if (file.exists() && !file.delete()) {
            file.deleteOnExit();
        }
    }

    /**
     * Deletes the unfinished file.
     */
    public static void deleteCacheFile(DownloadInfo info) {
        if (info != null) {
            deleteFile(info.getTempPath(), info.getTempName());
        }
    }

    public static void deleteDownloadFiles(DownloadInfo info, boolean deleteTarget) {
        if (info == null) {
            return;
        }
        deleteCacheFile(info);
        if (deleteTarget) {
            deleteFile(info.getSavePath(), info.getName());
        }
    }

    public static void deleteAllDownloadFiles(DownloadInfo info) {
        deleteDownloadFiles(info, true);
    }

    /**
     * A finished download whose file is gone is left over.
     */
    public static boolean needsCleanup(int status, String savePath, String name) {
        return status == -3 && (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(name) || !new File(savePath, name).exists());
    }

    public static long getTotalCurBytes(List<DownloadChunk> chunks) {
        long total = 0;
        if (chunks != null) {
            for (DownloadChunk chunk : chunks) {
                if (chunk != null) {
                    total += chunk.getUnfinishedBytes();
                }
            }
        }
        return total;
    }

    /**
     * The stored download is already finished in the same place: its file exists and, when an md5
     * is expected, matches it.
     */
    public static boolean isSameDownloadTask(DownloadInfo info, boolean strict, String md5) {
        if (info == null || info.getStatus() != -3 || info.getTargetFilePath() == null) {
            return false;
        }
        File target = new File(info.getTargetFilePath());
        if (!target.exists() || (info.getTotalBytes() > 0 && target.length() != info.getTotalBytes())) {
            return false;
        }
        if (TextUtils.isEmpty(md5)) {
            return !strict;
        }
        return md5.equalsIgnoreCase(fileMd5Hex(target));
    }

    /**
     * The cached copy of an expiring download is past its time.
     */
    public static boolean isRedownloadNeeded(DownloadInfo info) {
        return info.getCacheExpiredTime() > 0 && System.currentTimeMillis() > info.getCacheExpiredTime();
    }

    /**
     * The file is already in place: the info takes its size as the download's.
     */
    public static void prepareCompletion(DownloadInfo info, String message) {
        String path = info.getTargetFilePath();
        if (path != null) {
            File target = new File(path);
            if (target.exists()) {
                info.setTotalBytes(target.length());
                info.setCurBytes(target.length());
            }
        }
        info.setErrorBytesLog(message);
    }

    /**
     * Checks the written file against the expected md5 and moves it from its temp name to its
     * own; the callback hears how it went.
     */
    public static void verifyDownloadData(DownloadInfo info, IMonitorDepend monitorDepend, IDownloadResultCallback callback) {
        File temp = new File(info.getTempPath(), info.getTempName());
        File target = new File(info.getSavePath(), info.getName());
        if (!temp.exists()) {
            if (target.exists() && target.length() == info.getTotalBytes()) {
                callback.onSuccess();
            } else {
                callback.onFailed(new BaseException(1005, "temp file missing: " + temp));
            }
            return;
        }
        if (!TextUtils.isEmpty(info.getMd5()) && !info.getMd5().equalsIgnoreCase(fileMd5Hex(temp))) {
            callback.onFailed(new BaseException(1034, "md5 mismatch: " + info.getName()));
            return;
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        if (!temp.equals(target)) {
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                callback.onFailed(new BaseException(1038, "rename failed: " + temp + " -> " + target));
                return;
            }
        }
        callback.onSuccess();
    }

    // ---- misc ----

    public static <T> void fillFromMap(SparseArray<T> array, Map map) {
        if (array == null || map == null) {
            return;
        }
        for (Object entry : map.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            if (e.getKey() instanceof Integer) {
                array.put((Integer) e.getKey(), (T) e.getValue());
            }
        }
    }

    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Throwable ignored) {
                    // closing is best effort
                }
            }
        }
    }

    public static String getDigest(String text) {
        if (text == null) {
            return null;
        }
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    public static String fileMd5Hex(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }
}
