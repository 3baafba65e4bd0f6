/*
 * Static helpers shared by the video cache and its local proxy. They close streams, sockets and
 * files without throwing, parse integers and response lengths, check network responses, format
 * byte ranges and build text logs of responses and cache entries. parseContentLength is the common
 * core: validateResponse, buildRequestLog and getOrCreateEntry all take their length from it.
 * buildRequestLog runs the response headers through filterHeaders first, and getOrCreateEntry
 * stores the output of joinHeaderList and joinMapEntries as JSON inside each new cache entry. The
 * only shared state is the charset and a Handler bound to the main looper, which runOnMainThread
 * uses to move work onto the UI thread.
 */
package com.bykv.vk.openvk.component.video.cache2;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bykv.vk.openvk.component.video.proxy.ProxyManager;
import com.bykv.vk.openvk.component.video.proxy.ProxyPlaylist;
import com.bykv.vk.openvk.component.video.request.network.AbstractResponse;
import com.bykv.vk.openvk.component.video.request.network.RequestData;
import com.bykv.vk.openvk.component.video.cache.CacheEntry;
import com.bykv.vk.openvk.component.video.cache.VideoCache;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.common.decrypt_string;

import java.io.Closeable;
import java.io.File;
import java.io.FilenameFilter;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Holds only static members, so callers use the class name directly and keep no instance.
 */
public final class CacheUtils {
    /**
     * Resolved once when the class loads; Charset.forName throws for an unsupported name, which
     * would make class initialization fail.
     */
    public static final Charset charset = Charset.forName(decrypt_string.decrypt(new int[]{30014, 107, 106, 120, 19, 6}));

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static void closeServerSocket(ServerSocket serverSocket) {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static void closeSocket(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Flushes the file descriptor to storage with sync before closing, so data written through the
     * file reaches disk even if the process dies soon after.
     */
    public static void closeRandomAccessFile(RandomAccessFile randomAccessFile) {
        if (randomAccessFile != null) {
            try {
                randomAccessFile.getFD().sync();
            } catch (Throwable ignored) {
            }
            // A separate try block means a failed sync does not skip the close.
            try {
                randomAccessFile.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static boolean isLocalUrl(String url) {
        // The check is case-sensitive, and a null url gives false rather than an exception, which
        // lets filterValidUrls pass null array elements straight through.
        return url != null && (url.startsWith(decrypt_string.decrypt(new int[]{60693, 125, 97, 97, 101, 47, 58, 58})) || url.startsWith(decrypt_string.decrypt(new int[]{55971, 203, 215, 215, 211, 208, 153, 140, 140})));
    }

    /**
     * Bound to the main looper when the class loads, so anything posted here runs on the UI thread
     * whichever thread posts it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static int parseIntSafe(String text) {
        return parseIntOrDefault(text, 0);
    }

    /**
     * Null or empty text and unparsable text both give the default; for example "42" gives 42,
     * while "abc" or "" give defaultValue.
     */
    public static int parseIntOrDefault(String text, int defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException unused) {
            return defaultValue;
        }
    }

    /**
     * Builds a multi-line text block describing a successful response, with i as the start offset
     * of the served range; returns null for a null or unsuccessful response.
     */
    public static String buildRequestLog(AbstractResponse abstractResponse, int i) {
        if (abstractResponse == null || !abstractResponse.isSuccessful()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String separator = decrypt_string.decrypt(new int[]{38632, 229, 226});
        // The first line holds the upper-cased URL, the status code and the status message,
        // separated by spaces and ended by the line separator.
        sb.append(abstractResponse.getUrl().toUpperCase()).append(' ').append(abstractResponse.getStatusCode()).append(' ').append(abstractResponse.getStatusMessage()).append(separator);
        if (ProxyManager.DEBUG) {
            String statusLine = abstractResponse.getUrl().toUpperCase() + decrypt_string.decrypt(new int[]{25413, 101}) + abstractResponse.getStatusCode() + decrypt_string.decrypt(new int[]{25413, 101}) + abstractResponse.getStatusMessage();
            Log.i(decrypt_string.decrypt(new int[]{55038, 170, 191, 185, 161, 174, 172, 177, 166, 167, 161, 150, 155, 159, 154, 155, 140, 141}), statusLine);
        }
        // Cleared when a header already covers the range information
        boolean appendRange = true;
        // filterHeaders removes excluded entries in place from the list that getHeaders returns,
        // and gives null when that list is null or empty, in which case no header lines are
        // written.
        List<ProxyPlaylist.PlaylistEntry> filteredHeaders = filterHeaders(abstractResponse.getHeaders());
        if (filteredHeaders != null) {
            int size = filteredHeaders.size();
            for (int index = 0; index < size; index++) {
                ProxyPlaylist.PlaylistEntry playlistEntry = filteredHeaders.get(index);
                if (playlistEntry != null) {
                    String name = playlistEntry.name;
                    String value = playlistEntry.value;
                    sb.append(name).append(decrypt_string.decrypt(new int[]{3747, 153, 131})).append(value).append(separator);
                    // The names are compared ignoring case; one matching header is enough to stop
                    // the range line from being added, even if later headers do not match.
                    if (decrypt_string.decrypt(new int[]{65452, 239, 195, 194, 216, 201, 194, 216, 129, 254, 205, 194, 203, 201}).equalsIgnoreCase(name) || (decrypt_string.decrypt(new int[]{54805, 84, 118, 118, 112, 101, 97, 56, 71, 116, 123, 114, 112, 102}).equalsIgnoreCase(name) && decrypt_string.decrypt(new int[]{61519, 45, 54, 59, 42, 60}).equalsIgnoreCase(value))) {
                        appendRange = false;
                    }
                }
            }
        }
        if (appendRange) {
            int contentLength = parseContentLength(abstractResponse);
            // Example: i = -5 and contentLength = 1000 give a range line from 0 to 999 out of
            // 1000, because Math.max clamps a negative start to 0; a length of 0 or -1 adds no
            // range line.
            if (contentLength > 0) {
                sb.append(decrypt_string.decrypt(new int[]{55719, 228, 200, 201, 211, 194, 201, 211, 138, 245, 198, 201, 192, 194, 157, 135, 197, 222, 211, 194, 212, 135})).append(Math.max(i, 0)).append(decrypt_string.decrypt(new int[]{63638, 187})).append(contentLength - 1).append(decrypt_string.decrypt(new int[]{557, 2})).append(contentLength).append(separator);
            }
        }
        // A fixed closing line is followed by the separator twice, so the block ends with an empty
        // line.
        sb.append(decrypt_string.decrypt(new int[]{35901, 126, 82, 83, 83, 88, 94, 73, 84, 82, 83, 7, 29, 94, 81, 82, 78, 88})).append(separator).append(separator);
        String result = sb.toString();
        if (ProxyManager.DEBUG) {
            Log.i(decrypt_string.decrypt(new int[]{46529, 149, 128, 134, 158, 145, 147, 142, 153, 152, 158, 150, 147, 136, 149, 132, 158, 149, 142, 158, 140, 145}), result);
        }
        return result;
    }

    /**
     * Returns null whenever formatRange does; otherwise it puts a fixed prefix in front of the
     * range text.
     */
    public static String buildRangeHeader(int start, int end) {
        String formatRange = formatRange(start, end);
        if (formatRange == null) {
            return null;
        }
        return decrypt_string.decrypt(new int[]{26422, 84, 79, 66, 83, 69, 11}) + formatRange;
    }

    /**
     * Example: (0, 99) gives the start, separator and end; (500, 0) gives an open-ended start
     * followed by the separator; (-1, 500) gives the separator followed by the end; (0, 0) gives
     * null.
     */
    public static String formatRange(int start, int end) {
        String separator = decrypt_string.decrypt(new int[]{14282, 231});
        if (start >= 0 && end > 0) {
            return start + separator + end;
        }
        // Reached only when end is not positive, so a positive start becomes an open-ended range.
        if (start > 0) {
            return start + separator;
        }
        // A negative start with a positive end gives only the trailing part of the range.
        if (start < 0 && end > 0) {
            return separator + end;
        }
        return null;
    }

    /**
     * Keeps the urls that pass isLocalUrl, in their original order; null input, empty input or no
     * match at all gives null instead of an empty list.
     */
    public static List<String> filterValidUrls(String... urls) {
        if (urls == null || urls.length == 0) {
            return null;
        }
        ArrayList arrayList = new ArrayList(urls.length);
        for (String url : urls) {
            if (isLocalUrl(url)) {
                arrayList.add(url);
            }
        }
        if (arrayList.isEmpty()) {
            return null;
        }
        return arrayList;
    }

    /**
     * Builds a text block for a cached entry, with i as the start offset. cacheEntry must be
     * non-null because its url and length are read without a check.
     */
    public static String buildEntryLog(CacheEntry cacheEntry, int i) {
        StringBuilder sb = new StringBuilder();
        String separator = decrypt_string.decrypt(new int[]{57754, 151, 144});
        // A non-positive i picks the status line for the whole content; a positive i picks a
        // different status line and adds a range line.
        if (i <= 0) {
            sb.append(decrypt_string.decrypt(new int[]{8701, 181, 169, 169, 173, 210, 204, 211, 204, 221, 207, 205, 205, 221, 178, 182})).append(separator);
        } else {
            sb.append(decrypt_string.decrypt(new int[]{105, 33, 61, 61, 57, 70, 88, 71, 88, 73, 91, 89, 95, 73, 57, 8, 27, 29, 0, 8, 5, 73, 42, 6, 7, 29, 12, 7, 29})).append(separator);
        }
        sb.append(decrypt_string.decrypt(new int[]{33369, 24, 58, 58, 60, 41, 45, 116, 11, 56, 55, 62, 60, 42, 99, 121, 59, 32, 45, 60, 42})).append(separator);
        sb.append(decrypt_string.decrypt(new int[]{50640, 147, 191, 190, 164, 181, 190, 164, 253, 132, 169, 160, 181, 234, 240})).append(cacheEntry.url).append(separator);
        String lengthLabel = decrypt_string.decrypt(new int[]{17799, 196, 232, 233, 243, 226, 233, 243, 170, 203, 226, 233, 224, 243, 239, 189, 167});
        if (i <= 0) {
            sb.append(lengthLabel).append(cacheEntry.length).append(separator);
        } else {
            // Example: length 1000 and i = 200 give a range from 200 to 999 out of 1000, and the
            // next line reports a length of 800, which is 1000 - 200.
            sb.append(decrypt_string.decrypt(new int[]{24423, 36, 8, 9, 19, 2, 9, 19, 74, 53, 6, 9, 0, 2, 93, 71, 5, 30, 19, 2, 20, 71})).append(i).append(decrypt_string.decrypt(new int[]{26324, 249})).append(cacheEntry.length - 1).append(decrypt_string.decrypt(new int[]{61825, 174})).append(cacheEntry.length).append(separator);
            sb.append(lengthLabel).append(cacheEntry.length - i).append(separator);
        }
        sb.append(decrypt_string.decrypt(new int[]{14283, 136, 164, 165, 165, 174, 168, 191, 162, 164, 165, 241, 235, 168, 167, 164, 184, 174})).append(separator).append(separator);
        String result = sb.toString();
        if (ProxyManager.DEBUG) {
            Log.i(decrypt_string.decrypt(new int[]{31330, 54, 35, 37, 61, 50, 48, 45, 58, 59, 61, 53, 48, 43, 54, 39, 61, 54, 45, 61, 47, 50}), result);
        }
        return result;
    }

    /**
     * Always returns at least 1, so a caller can use the result as a pool size or divisor without
     * checking for zero.
     */
    public static int availableCpuCount() {
        // From API 17 on, the runtime count is used directly, clamped to a minimum of 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Math.max(Runtime.getRuntime().availableProcessors(), 1);
        }
        // Older releases: count the directory entries that match the pattern
        String path = decrypt_string.decrypt(new int[]{45623, 24, 68, 78, 68, 24, 83, 82, 65, 94, 84, 82, 68, 24, 68, 78, 68, 67, 82, 90, 24, 84, 71, 66, 24});
        try {
            File file = new File(path);
            if (file.exists()) {
                // Counts only the entries in the directory whose names fully match the pattern;
                // the pattern is compiled once for each filter instance.
                File[] listFiles = file.listFiles(new FilenameFilter() {
                    private Pattern pattern = Pattern.compile(decrypt_string.decrypt(new int[]{8838, 216, 229, 246, 243, 221, 182, 171, 191, 219, 173, 162}));

                    @Override
                    public boolean accept(File file, String name) {
                        return this.pattern.matcher(name).matches();
                    }
                });
                if (listFiles != null) {
                    // A matching directory with no qualifying entries still yields 1.
                    return Math.max(listFiles.length, 1);
                }
            }
        } catch (Throwable ignored) {
        }
        // Reached when the directory is missing, listFiles returns null, or any step throws.
        return 1;
    }

    /**
     * Returns -1 for a null response, for any status other than 200 or 206, and for a missing or
     * unparsable header; callers treat values of 0 or less as unknown.
     */
    public static int parseContentLength(AbstractResponse abstractResponse) {
        String header;
        if (abstractResponse == null) {
            return -1;
        }
        if (abstractResponse.getStatusCode() == 200) {
            // For a full 200 response the header value is parsed directly as the length.
            return parseIntOrDefault(abstractResponse.getHeader(decrypt_string.decrypt(new int[]{52251, 88, 116, 117, 111, 126, 117, 111, 54, 87, 126, 117, 124, 111, 115}), null), -1);
        }
        // Partial content: the total length follows the last separator
        if (abstractResponse.getStatusCode() != 206 || TextUtils.isEmpty(header = abstractResponse.getHeader(decrypt_string.decrypt(new int[]{1779, 176, 156, 157, 135, 150, 157, 135, 222, 161, 146, 157, 148, 150}), null))) {
            return -1;
        }
        // The text after the last separator is parsed; when the separator is absent, or is the
        // final character so nothing follows it, the result is -1.
        int lastIndexOf = header.lastIndexOf(decrypt_string.decrypt(new int[]{23404, 67}));
        if (lastIndexOf < 0 || lastIndexOf >= header.length() - 1) {
            return -1;
        }
        return parseIntOrDefault(header.substring(lastIndexOf + 1), -1);
    }

    /**
     * Returns null when the response passes every check, or else a message naming the first failed
     * check. The checks run in this order: null response, unsuccessful status, header value type,
     * positive length, the optional header token, and the optional stream.
     */
    public static String validateResponse(AbstractResponse abstractResponse, boolean checkHeader, boolean requireStream) {
        String tag = decrypt_string.decrypt(new int[]{21486, 186, 175, 169, 177, 190, 188, 161, 182, 183, 177, 188, 139, 157, 158, 129, 128, 157, 139});
        if (abstractResponse == null) {
            String message = decrypt_string.decrypt(new int[]{33444, 214, 193, 215, 212, 203, 202, 215, 193, 132, 202, 209, 200, 200});
            if (ProxyManager.DEBUG) {
                Log.e(tag, message);
            }
            return message;
        } else if (!abstractResponse.isSuccessful()) {
            String message = decrypt_string.decrypt(new int[]{24973, 255, 232, 254, 253, 226, 227, 254, 232, 173, 238, 226, 233, 232, 183, 173});
            if (ProxyManager.DEBUG) {
                Log.e(tag, message + abstractResponse.getStatusCode());
            }
            return message + abstractResponse.getStatusCode();
        } else {
            String header = abstractResponse.getHeader(decrypt_string.decrypt(new int[]{31983, 172, 128, 129, 155, 138, 129, 155, 194, 187, 150, 159, 138}), null);
            // isSupportedScheme returns false for a missing header, so a response without this
            // header is rejected.
            if (!isSupportedScheme(header)) {
                String message = decrypt_string.decrypt(new int[]{43133, 62, 18, 19, 9, 24, 19, 9, 80, 41, 4, 13, 24, 71, 93});
                if (ProxyManager.DEBUG) {
                    Log.e(tag, message + header);
                }
                return message + header;
            }
            int contentLength = parseContentLength(abstractResponse);
            // Uses the same length rules as parseContentLength, so an unexpected status such as
            // 204 also fails here, with a length of -1.
            if (contentLength <= 0) {
                String message = decrypt_string.decrypt(new int[]{59159, 84, 120, 121, 99, 114, 121, 99, 58, 91, 114, 121, 112, 99, 127, 45, 55});
                if (ProxyManager.DEBUG) {
                    Log.e(tag, message + contentLength);
                }
                return message + contentLength;
            }
            // Only when checkHeader is set must a second header exist and contain a fixed token; a
            // null header is reported with its value included in the message.
            if (checkHeader) {
                String checkedHeader = abstractResponse.getHeader(decrypt_string.decrypt(new int[]{61820, 61, 31, 31, 25, 12, 8, 81, 46, 29, 18, 27, 25, 15}), null);
                if (checkedHeader == null || !checkedHeader.contains(decrypt_string.decrypt(new int[]{49728, 34, 57, 52, 37, 51}))) {
                    String message = decrypt_string.decrypt(new int[]{14726, 199, 229, 229, 227, 246, 242, 171, 212, 231, 232, 225, 227, 245, 188, 166});
                    if (ProxyManager.DEBUG) {
                        Log.e(tag, message + checkedHeader);
                    }
                    return message + checkedHeader;
                }
            }
            // When requireStream is false, the stream is not checked at all.
            if (!requireStream || abstractResponse.getStream() != null) {
                return null;
            }
            String message = decrypt_string.decrypt(new int[]{42057, 59, 44, 58, 57, 38, 39, 58, 44, 105, 43, 38, 45, 48, 105, 39, 60, 37, 37});
            if (ProxyManager.DEBUG) {
                Log.e(tag, message);
            }
            return message;
        }
    }

    public static boolean isSupportedScheme(String headerValue) {
        // Null gives false; otherwise the header value must start with a fixed prefix or exactly
        // equal one of two fixed strings, compared case-sensitively.
        return headerValue != null && (headerValue.startsWith(decrypt_string.decrypt(new int[]{62520, 78, 81, 92, 93, 87, 23})) || decrypt_string.decrypt(new int[]{39732, 85, 68, 68, 88, 93, 87, 85, 64, 93, 91, 90, 27, 91, 87, 64, 81, 64, 25, 71, 64, 70, 81, 85, 89}).equals(headerValue) || decrypt_string.decrypt(new int[]{18977, 67, 72, 79, 64, 83, 88, 14, 78, 66, 85, 68, 85, 12, 82, 85, 83, 68, 64, 76}).equals(headerValue));
    }

    public static boolean isMainThread() {
        // Compares thread identity with the main looper's thread, so it works from any thread
        // without a Looper of its own.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    // On the main thread the task goes to the executor, elsewhere it runs inline
    public static void runTaskSafely(AsyncTask2 task) {
        if (task != null) {
            if (isMainThread()) {
                TaskExecutor.execute(task);
                if (ProxyManager.DEBUG) {
                    Log.e(decrypt_string.decrypt(new int[]{32825, 109, 120, 126, 102, 105, 107, 118, 97, 96, 102, 108, 109, 112, 117}), decrypt_string.decrypt(new int[]{8421, 140, 139, 147, 138, 142, 128, 197, 140, 139, 197, 149, 138, 138, 137, 197, 145, 141, 151, 128, 132, 129}));
                    return;
                }
                return;
            }
            // Off the main thread the task runs synchronously, so the caller blocks until run
            // returns.
            task.run();
            if (ProxyManager.DEBUG) {
                Log.e(decrypt_string.decrypt(new int[]{32825, 109, 120, 126, 102, 105, 107, 118, 97, 96, 102, 108, 109, 112, 117}), decrypt_string.decrypt(new int[]{62433, 136, 143, 151, 142, 138, 132, 193, 130, 128, 141, 141, 136, 143, 134, 193, 149, 137, 147, 132, 128, 133}));
            }
        }
    }

    /**
     * On the main thread the runnable executes at once and finishes before this method returns;
     * elsewhere it is queued and this method returns immediately. A null runnable is ignored.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (runnable != null) {
            if (isMainThread()) {
                runnable.run();
            } else {
                mainHandler.post(runnable);
            }
        }
    }

    /**
     * Removes entries with any of four excluded names from the list passed in and returns that
     * same list object, so the caller's list changes too. Null or empty input gives null.
     */
    public static List<ProxyPlaylist.PlaylistEntry> filterHeaders(List<ProxyPlaylist.PlaylistEntry> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        String separator = decrypt_string.decrypt(new int[]{65236, 238, 244});
        // The debug logs show the list before and after removal, which makes dropped headers
        // visible.
        if (ProxyManager.DEBUG) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ProxyPlaylist.PlaylistEntry playlistEntry = list.get(i);
                if (playlistEntry != null) {
                    String line = playlistEntry.name + separator + playlistEntry.value;
                    Log.i(decrypt_string.decrypt(new int[]{39086, 250, 239, 233, 241, 254, 252, 225, 246, 247, 241, 254, 252, 235, 241, 232, 231, 226, 250, 235, 252}), line);
                }
            }
        }
        // Remove the entries whose name is one of the excluded header names
        ArrayList removed = new ArrayList();
        for (ProxyPlaylist.PlaylistEntry playlistEntry : list) {
            String name = playlistEntry.name;
            // Matching here uses case-sensitive equals, unlike the case-insensitive checks in
            // buildRequestLog, so a name that differs only in case is kept.
            if (decrypt_string.decrypt(new int[]{42178, 138, 173, 177, 182}).equals(name) || decrypt_string.decrypt(new int[]{59134, 181, 155, 155, 142, 211, 191, 146, 151, 136, 155}).equals(name) || decrypt_string.decrypt(new int[]{63319, 20, 56, 57, 57, 50, 52, 35, 62, 56, 57}).equals(name) || decrypt_string.decrypt(new int[]{38061, 253, 223, 194, 213, 212, 128, 238, 194, 195, 195, 200, 206, 217, 196, 194, 195}).equals(name)) {
                removed.add(playlistEntry);
            }
        }
        list.removeAll(removed);
        if (ProxyManager.DEBUG) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ProxyPlaylist.PlaylistEntry playlistEntry = list.get(i);
                if (playlistEntry != null) {
                    String line = playlistEntry.name + separator + playlistEntry.value;
                    Log.i(decrypt_string.decrypt(new int[]{48548, 240, 229, 227, 251, 244, 246, 235, 252, 253, 251, 244, 235, 247, 240, 251, 226, 237, 232, 240, 225, 246}), line);
                }
            }
        }
        return list;
    }

    /**
     * Copies the map into a new list with one entry per key, in the map's iteration order; null,
     * an empty map or any exception during copying gives null.
     */
    public static List<ProxyPlaylist.PlaylistEntry> toHeaderList(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        try {
            Set<Map.Entry<String, String>> entrySet = map.entrySet();
            List<ProxyPlaylist.PlaylistEntry> headerList = new ArrayList<>();
            for (Map.Entry<String, String> entry : entrySet) {
                headerList.add(new ProxyPlaylist.PlaylistEntry(entry.getKey(), entry.getValue()));
            }
            return headerList;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the cached entry for url and type, or creates and inserts one. When no entry exists,
     * abstractResponse must be non-null because its header is read directly.
     */
    public static CacheEntry getOrCreateEntry(AbstractResponse abstractResponse, VideoCache videoCache, String url, int type) {
        CacheEntry entry = videoCache.query(url, type);
        if (entry == null) {
            int contentLength = parseContentLength(abstractResponse);
            String header = abstractResponse.getHeader(decrypt_string.decrypt(new int[]{53071, 12, 32, 33, 59, 42, 33, 59, 98, 27, 54, 63, 42}), null);
            // No entry is created unless the length is positive and the header is present, so the
            // method can return null.
            if (contentLength > 0 && !TextUtils.isEmpty(header)) {
                RequestData request = abstractResponse.getRequest();
                // The request URL and request headers both start as the same fallback value and
                // are replaced only when the response carries its request.
                String fallback = decrypt_string.decrypt(new int[]{18473});
                String requestUrl = fallback;
                String requestHeaders = requestUrl;
                if (request != null) {
                    requestUrl = request.url;
                    requestHeaders = joinMapEntries(request.headers);
                }
                String responseHeaders = joinHeaderList(abstractResponse.getHeaders());
                String extra = fallback;
                // If building the JSON fails, extra keeps the fallback value and the entry is
                // still created.
                try {
                    JSONObject json = new JSONObject();
                    json.put(decrypt_string.decrypt(new int[]{11502, 156, 139, 159, 155, 139, 157, 154, 187, 156, 130}), requestUrl);
                    json.put(decrypt_string.decrypt(new int[]{59398, 116, 99, 119, 115, 99, 117, 114, 78, 99, 103, 98, 99, 116, 117}), requestHeaders);
                    json.put(decrypt_string.decrypt(new int[]{18341, 215, 192, 214, 213, 202, 203, 214, 192, 237, 192, 196, 193, 192, 215, 214}), responseHeaders);
                    extra = json.toString();
                } catch (Throwable ignored) {
                }
                entry = new CacheEntry(url, header, contentLength, type, extra);
                // Inserted right away, so a later query with the same url and type finds this
                // entry instead of building a new one.
                videoCache.insert(entry);
            }
        }
        return entry;
    }

    /**
     * Each non-null entry is written as name, separator, value and terminator; null entries are
     * skipped, and null or empty input gives a fixed one-character string.
     */
    public static String joinHeaderList(List<ProxyPlaylist.PlaylistEntry> list) {
        if (list == null || list.size() == 0) {
            return decrypt_string.decrypt(new int[]{59583});
        }
        StringBuilder sb = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ProxyPlaylist.PlaylistEntry playlistEntry = list.get(i);
            if (playlistEntry != null) {
                sb.append(playlistEntry.name).append(decrypt_string.decrypt(new int[]{23270, 220, 198})).append(playlistEntry.value).append(decrypt_string.decrypt(new int[]{8614, 171, 172}));
            }
        }
        return sb.toString();
    }

    /**
     * Works like joinHeaderList but over a map, in the map's iteration order; null or empty input
     * gives a fixed one-character string.
     */
    public static String joinMapEntries(Map<String, String> map) {
        if (map == null || map.size() == 0) {
            return decrypt_string.decrypt(new int[]{61982});
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(entry.getKey()).append(decrypt_string.decrypt(new int[]{12654, 84, 78})).append(entry.getValue()).append(decrypt_string.decrypt(new int[]{64858, 87, 80}));
        }
        return sb.toString();
    }
}
