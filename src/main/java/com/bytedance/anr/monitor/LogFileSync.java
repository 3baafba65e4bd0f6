/*
 * Reports ANR events as JSON payloads, using either the main-thread stack or a section parsed out
 * of a system trace log. start() creates a FileObserver below API 21 or an AnrWatchdog otherwise,
 * and hands this instance to it. reportLogs gathers the stack and requires a non-empty process
 * error description and an approving CrashInterceptor. For type 200 it tries parseLogFile, then
 * enriches, saves, sends and notifies listeners. parseLogFile reads the log forward with
 * matchAnyLine and readBlock, and skips repeats through lastLogTime, which is persisted in
 * SharedPreferences so it survives restarts.
 */
package com.bytedance.anr.monitor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.FileObserver;
import android.os.Process;
import android.text.TextUtils;

import com.bytedance.appinit.AppDispatcher;
import com.bytedance.appinit.CrashContext;
import com.bytedance.appinit.CrashInterceptor;
import com.bytedance.appinit.CrashListener;
import com.bytedance.crash.report.ReportBuilder;
import com.bytedance.u.f.report.monitor.ReporterManager;
import com.bytedance.report.send.ReportClient;
import com.bytedance.appinit.util.FileUtils2;
import com.bytedance.appinit.util.Logger2;
import com.bytedance.appinit.util.StreamUtils;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LogFileSync {
    private final Context context;
    /**
     * Time of the last log accepted by parseLogFile. It is loaded from prefs at construction,
     * where 0 means none yet, and written back whenever a new log is accepted.
     */
    private volatile long lastLogTime;
    private final SharedPreferences prefs;

    /**
     * Passed to AnrInfoCollector.mainThreadStackJson; package-visible and volatile so other
     * classes in the package can toggle it for later reports.
     */
    static volatile boolean enabled = true;

    /**
     * Set only after the observer has been created, so later calls to start() return without
     * creating a second one.
     */
    private volatile boolean started = false;
    /**
     * After start(), only one of these two fields is non-null, chosen by SDK level.
     */
    private TraceFileObserver watcher;
    private AnrWatchdog modernObserver;


    public LogFileSync(Context context) {
        // A null context also fails the instanceof test, so both cases throw
        // IllegalArgumentException.
        if (context == null || !(context instanceof Application)) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{0x0000FF59,0x0000003A,0x00000036,0x00000037,0x0000002D,0x0000003C,0x00000021,0x0000002D,0x00000079,0x00000034,0x0000002C,0x0000002A,0x0000002D,0x00000079,0x00000037,0x00000036,0x0000002D,0x00000079,0x0000003B,0x0000003C,0x00000079,0x00000037,0x0000002C,0x00000035,0x00000035,0x00000079,0x00000036,0x0000002B,0x00000079,0x00000037,0x00000036,0x0000002D,0x00000079,0x00000038,0x00000029,0x00000029,0x00000035,0x00000030,0x0000003A,0x00000038,0x0000002D,0x00000030,0x00000036,0x00000037}));
        }
        this.context = context;
        prefs = context.getSharedPreferences(decrypt_string.decrypt(new int[]{0x00006865,0x00000004,0x0000000B,0x00000017,0x0000003A,0x00000008,0x0000000A,0x0000000B,0x0000000C,0x00000011,0x0000000A,0x00000017,0x0000003A,0x00000011,0x00000004,0x00000007,0x00000009,0x00000000}), Context.MODE_PRIVATE);
        // A missing key yields 0, which parseLogFile treats as "no previous log" and always
        // accepts.
        lastLogTime = prefs.getLong(decrypt_string.decrypt(new int[]{0x00004C99,0x000000ED,0x000000EB,0x000000F8,0x000000FA,0x000000FC,0x000000C6,0x000000F8,0x000000F7,0x000000EB,0x000000C6,0x000000F1,0x000000F8,0x000000E9,0x000000E9,0x000000FC,0x000000F7,0x000000C6,0x000000ED,0x000000F0,0x000000F4,0x000000FC}), 0L);
    }

    public void start() {
        if (started)
            return;

        // Below API 21 a FileObserver watches a directory for CLOSE_WRITE, which fires when a file
        // opened for writing is closed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            watcher = new TraceFileObserver(this, decrypt_string.decrypt(new int[]{0x00009AF6,0x000000D9,0x00000092,0x00000097,0x00000082,0x00000097,0x000000D9,0x00000097,0x00000098,0x00000084,0x000000D9}), FileObserver.CLOSE_WRITE);
            // Without startWatching the observer delivers no events.
            watcher.startWatching();
        } else {
            modernObserver = new AnrWatchdog(this);
        }

        started = true;
    }

    /**
     * Returns false only when the error description is empty or the interceptor is missing,
     * declines or throws. Every other path returns true, even when nothing was sent because no
     * stack data existed or the send threw.
     */
    boolean reportLogs(int type, String crashPath, int state) {
        JSONObject stackObject = null;
        try {
            // A failure here leaves stackObject null; a parsed log may still supply the payload
            // below.
            stackObject = AnrInfoCollector.mainThreadStackJson(enabled);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        String processErrorMessage = AnrInfoCollector.describeProcessError(context, state);
        if (TextUtils.isEmpty(processErrorMessage))
            return false;

        boolean interceptorEnabled;
        try {
            CrashInterceptor interceptor = AppDispatcher.getInstance().getInterceptor();
            if (interceptor == null)
                return false;

            // Any exception from the interceptor counts as a refusal, so no report is sent.
            interceptorEnabled = interceptor.checkMainThread();
        } catch (Throwable t) {
            interceptorEnabled = false;
        }

        if (!interceptorEnabled)
            return false;

        // For type 200 the parsed log replaces the stack only when it is non-empty, so a null or
        // empty parse keeps the main-thread stack.
        if (type == 200) {
            JSONObject logJson = parseLogFile(crashPath, Process.myPid(), context.getPackageName());

            if (logJson != null && logJson.length() > 0)
                stackObject = logJson;
        }

        // With no stack and no parsed log, nothing is sent, yet the method still returns true.
        if (stackObject != null && stackObject.length() > 0) {
            try {
                // Adds the pid, the package name and a field fixed at 0 to the payload before it
                // is serialized into the report.
                stackObject.put(decrypt_string.decrypt(new int[]{0x00007D76,0x00000006,0x0000001F,0x00000012}), Process.myPid());
                stackObject.put(decrypt_string.decrypt(new int[]{0x0000F31D,0x0000006D,0x0000007C,0x0000007E,0x00000076,0x0000007C,0x0000007A,0x00000078}), context.getPackageName());
                stackObject.put(decrypt_string.decrypt(new int[]{0x0000C65F,0x00000036,0x0000002C,0x00000000,0x0000002D,0x0000003A,0x00000032,0x00000030,0x0000002B,0x0000003A,0x00000000,0x0000002F,0x0000002D,0x00000030,0x0000003C,0x0000003A,0x0000002C,0x0000002C}), 0);

                // The payload goes into a fresh builder as a single string, next to three separate
                // currentTimeMillis reads that may differ by a millisecond.
                ReportBuilder dataObj = new ReportBuilder(new JSONObject());
                dataObj.put(decrypt_string.decrypt(new int[]{0x0000B966,0x00000002,0x00000007,0x00000012,0x00000007}), stackObject.toString());
                dataObj.put(decrypt_string.decrypt(new int[]{0x0000CDE8,0x00000081,0x0000009B,0x000000B7,0x00000089,0x00000086,0x0000009A}), 1);
                dataObj.put(decrypt_string.decrypt(new int[]{0x00000F92,0x000000E6,0x000000FB,0x000000FF,0x000000F7,0x000000E1,0x000000E6,0x000000F3,0x000000FF,0x000000E2}), System.currentTimeMillis());
                dataObj.put(decrypt_string.decrypt(new int[]{0x000094AE,0x000000CB,0x000000D8,0x000000CB,0x000000C0,0x000000DA,0x000000F1,0x000000DA,0x000000D7,0x000000DE,0x000000CB}), decrypt_string.decrypt(new int[]{0x00008D3B,0x0000005A,0x00000055,0x00000049}));
                dataObj.put(decrypt_string.decrypt(new int[]{0x0000BD84,0x000000E5,0x000000EA,0x000000F6,0x000000DB,0x000000F0,0x000000ED,0x000000E9,0x000000E1}), System.currentTimeMillis());
                dataObj.put(decrypt_string.decrypt(new int[]{0x00002543,0x00000020,0x00000031,0x00000022,0x00000030,0x0000002B,0x0000001C,0x00000037,0x0000002A,0x0000002E,0x00000026}), System.currentTimeMillis());
                dataObj.put(decrypt_string.decrypt(new int[]{0x0000C982,0x000000E3,0x000000EC,0x000000F0,0x000000DD,0x000000EB,0x000000EC,0x000000E4,0x000000ED}), processErrorMessage);

                // enrich returns the builder to send, so the reference is reassigned.
                dataObj = ReporterManager.getInstance().enrich(CrashContext.ANR, dataObj);

                FileUtils2.saveLog(context, CrashContext.ANR.getName(), null);
                ReportClient.getInstance().report(dataObj.getJson());
                // Listeners hear about the ANR only after report() returns without throwing.
                notifyListeners(processErrorMessage);
                return true;
            } catch (Throwable t) {
                // A failure while building or sending is logged, and control reaches the final
                // return true.
                Logger2.logWarning(t);
            }
        }
        return true;
    }

    private static void notifyListeners(String message) {
        // Each registered listener gets the ANR context and the error message, with null as the
        // third argument.
        for (CrashListener listener : AppDispatcher.getInstance().getListeners()) {
            listener.onCrash(CrashContext.ANR, message, null);
        }
    }

    /**
     * 解析日志文件，返回日记消息的JSONObject
     *
     * @param logPath 日志文件路径
     * @return 日志有效返回JSONObject，无效（预期日志）返回null，异常返回null
     */
    public JSONObject parseLogFile(String logPath, int myPid, String packageName) {
        // Separator used to split the header lines into fields.
        String split = decrypt_string.decrypt(new int[]{0x0000C299,0x000000C5,0x000000EA});
        if (TextUtils.isEmpty(logPath))
            return null;

        File logFile = new File(logPath);
        // A missing or unreadable file returns null without opening a reader.
        if (!logFile.exists() || !logFile.canRead())
            return null;

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(logFile));

            // The first pattern matches the header whose fields give the pid and date. The next
            // matches the line naming the package. The last one opens a section, and
            // MAP_CLOSURE_PATTERN ends the search.
            Pattern tagPattern = Pattern.compile(decrypt_string.decrypt(new int[]{0x00006C98,0x000000B5,0x000000E3,0x000000AD,0x000000E5,0x000000C4,0x000000EB,0x000000E8,0x000000F1,0x000000FC,0x000000C4,0x000000EB,0x000000C4,0x000000FC,0x000000B3,0x000000C4,0x000000EB,0x000000F9,0x000000EC,0x000000C4,0x000000EB,0x000000C4,0x000000FC,0x000000B3,0x000000B5,0x000000C4,0x000000FC,0x000000B3,0x000000B5,0x000000C4,0x000000FC,0x000000B3,0x000000C4,0x000000EB,0x000000C4,0x000000FC,0x000000E3,0x000000AA,0x000000E5,0x000000A2,0x000000C4,0x000000FC,0x000000E3,0x000000AA,0x000000E5,0x000000A2,0x000000C4,0x000000FC,0x000000E3,0x000000AA,0x000000E5,0x000000C4,0x000000EB,0x000000B5,0x000000E3,0x000000AD,0x000000E5}));
            Pattern MAP_CLOSURE_PATTERN = Pattern.compile(decrypt_string.decrypt(new int[]{0x0000A900,0x0000002D,0x0000007B,0x00000035,0x0000007D,0x0000005C,0x00000073,0x00000065,0x0000006E,0x00000064,0x0000005C,0x00000073,0x0000005C,0x00000064,0x0000002B,0x0000005C,0x00000073,0x0000002D,0x0000007B,0x00000035,0x0000007D}));
            Pattern pidPattern = Pattern.compile(decrypt_string.decrypt(new int[]{0x0000AA54,0x00000017,0x00000039,0x00000030,0x00000008,0x00000027,0x00000038,0x0000003D,0x0000003A,0x00000031,0x0000006E,0x00000008,0x00000027,0x0000007C,0x00000008,0x00000007,0x0000007F,0x0000007D}));
            Pattern pattern = Pattern.compile(decrypt_string.decrypt(new int[]{0x0000BFFE,0x000000DC,0x000000D0,0x000000D5,0x000000DC,0x000000A2,0x0000008D,0x000000D6,0x0000009A,0x0000009F,0x0000009B,0x00000093,0x00000091,0x00000090,0x000000A2,0x0000008D,0x000000D7,0x00000085,0x000000CE,0x000000D2,0x000000CF,0x00000083,0x0000008E,0x0000008C,0x00000097,0x00000091,0x000000C3,0x000000A2,0x0000009A,0x000000D5,0x000000A2,0x0000008D,0x0000008A,0x00000097,0x0000009A,0x000000C3,0x000000A2,0x0000009A,0x000000D5,0x000000A2,0x0000008D,0x000000D0,0x000000D4}));

            String date_format = decrypt_string.decrypt(new int[]{0x0000D728,0x00000051,0x00000051,0x00000051,0x00000051,0x00000005,0x00000065,0x00000065,0x00000005,0x0000004C,0x0000004C,0x00000008,0x00000060,0x00000060,0x00000012,0x00000045,0x00000045,0x00000012,0x0000005B,0x0000005B});
            // Locale.US keeps date parsing independent of the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat(date_format, Locale.US);

            long date_time, process_pid;
            JSONObject jsonObject = null;

            // matchAnyLine consumes lines until one matches, so the file must list header, package
            // line and sections in that order; skipped lines cannot be revisited.
            Object[] line = matchAnyLine(reader, tagPattern);
            if (line == null)
                return null;

            // A non-numeric field or too few fields throws, and the catch below turns that into a
            // null result.
            process_pid = Long.parseLong(line[1].toString().split(split)[2]);

            // Fields 4 and 5 are joined into one date string; a ParseException from sdf also ends
            // in null.
            String date = line[1].toString().split(split)[4] + decrypt_string.decrypt(new int[]{0x0000B4C9,0x000000E9}) + line[1].toString().split(split)[5];
            date_time = sdf.parse(date).getTime();

            line = matchAnyLine(reader, pidPattern);
            if (line == null)
                return null;

            String appInfo = line[1].toString().split(split)[2];

            // Logs from another pid or package fall through and return null.
            if (process_pid == myPid && appInfo.equalsIgnoreCase(packageName)) {
                long logTime = lastLogTime;
                //与上次记录相隔20秒以内的日志不再处理
                long interval = Math.abs(logTime - date_time);
                // Example: lastLogTime 100000 and date_time 115000 give an interval of 15000,
                // under 20000, so the log is skipped; date_time 121000 gives 21000 and is
                // accepted. Math.abs also skips earlier logs within 20 s.
                if (logTime == 0 || interval >= 20 * 1000L) {
                    // The window is updated before any section is found, so a log that later
                    // yields no section still blocks the next 20 s.
                    lastLogTime = date_time;
                    SharedPreferences sp = prefs;
                    if (sp != null) {
                        // apply() writes asynchronously; the in-memory field is already current.
                        sp.edit()
                                .putLong(decrypt_string.decrypt(new int[]{0x00007C90,0x000000E4,0x000000E2,0x000000F1,0x000000F3,0x000000F5,0x000000CF,0x000000F1,0x000000FE,0x000000E2,0x000000CF,0x000000F8,0x000000F1,0x000000E0,0x000000E0,0x000000F5,0x000000FE,0x000000CF,0x000000E4,0x000000F9,0x000000FD,0x000000F5}), lastLogTime)
                                .apply();
                    }

                    jsonObject = new JSONObject();
                    jsonObject.put(decrypt_string.decrypt(new int[]{0x0000A21F,0x0000007E,0x00000071,0x0000006D,0x0000004B,0x00000076,0x00000072,0x0000007A}), date_time);
                    boolean success = false;
                    // Reads forward to each section header or the closing marker; the marker, or
                    // EOF, ends the search.
                    while ((line = matchAnyLine(reader, MAP_CLOSURE_PATTERN, pattern)) != null) {
                        if (line[0] == pattern) {
                            // Default key, replaced by the first delimited match with its first
                            // and last characters stripped.
                            String key = decrypt_string.decrypt(new int[]{0x0000659E});
                            Matcher m = Pattern.compile(decrypt_string.decrypt(new int[]{0x00008E91,0x000000B3,0x000000BF,0x000000BA,0x000000B3})).matcher(line[1].toString());
                            if (m.find())
                                key = m.group().substring(1, m.group().length() - 1);

                            //未找到序号时跳过该段
                            int sequenceNumber = -1;
                            m = Pattern.compile(decrypt_string.decrypt(new int[]{0x00003D06,0x00000072,0x0000006F,0x00000062,0x0000003B,0x0000005A,0x00000062,0x0000002D})).matcher(line[1].toString());
                            if (m.find())
                                sequenceNumber = Integer.parseInt(m.group().substring(m.group().indexOf(decrypt_string.decrypt(new int[]{0x00007410,0x0000002D})) + 1));

                            // The block is read even when the section is then skipped, so the
                            // reader moves past its body.
                            String value = readBlock(reader);

                            // Sections lacking a sequence number, key or body are ignored.
                            if (sequenceNumber == -1 || TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
                                continue;

                            // Only one key is accepted; the first such section sets success and
                            // stops the loop, and bodies under other keys are discarded.
                            if (key.equalsIgnoreCase(decrypt_string.decrypt(new int[]{0x00007082,0x000000EF,0x000000E3,0x000000EB,0x000000EC}))) {
                                success = true;
                                jsonObject.put(decrypt_string.decrypt(new int[]{0x00008F99,0x000000F4,0x000000F8,0x000000F0,0x000000F7,0x000000CA,0x000000ED,0x000000F8,0x000000FA,0x000000F2,0x000000DF,0x000000EB,0x000000F6,0x000000F4,0x000000CD,0x000000EB,0x000000F8,0x000000FA,0x000000FC}), value);
                            }
                            if (success)
                                break;
                        } else if (line[0] == MAP_CLOSURE_PATTERN) {
                            break;
                        }
                    }
                    // If no accepted section appears before the marker or EOF, nothing is returned
                    // even though lastLogTime has already moved.
                    if (!success) {
                        return null;
                    }
                    jsonObject.put(decrypt_string.decrypt(new int[]{0x0000CCA1,0x000000D5,0x000000C9,0x000000D3,0x000000C4,0x000000C0,0x000000C5,0x000000FE,0x000000CF,0x000000D4,0x000000CC,0x000000C3,0x000000C4,0x000000D3}), 1);
                    return jsonObject;
                }
            }
        } catch (Exception e) {
            // Any exception is printed and ends in the null return below.
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early returns inside the try, so the reader is
            // always closed.
            StreamUtils.close(reader);
        }
        return null;
    }

    /**
     * Returns {pattern, line} for the first line that fully matches (matches(), not find()) any
     * pattern. Patterns are tried in argument order, so the earlier one wins when a line matches
     * both. EOF, null or empty arguments, or a read error, which is swallowed, all give null.
     */
    private Object[] matchAnyLine(BufferedReader reader, Pattern... patterns) throws IOException {
        if (reader == null || patterns == null || patterns.length <= 0)
            return null;
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                for (Pattern p : patterns) {
                    if (p.matcher(line).matches()) {
                        return new Object[]{p, line};
                    }
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        return null;
    }

    /**
     * Collects lines up to the first blank or whitespace-only line or EOF, appending a separator
     * after each. The blank line itself is consumed, and a blank first line yields "".
     */
    private String readBlock(BufferedReader reader) throws IOException {
        if (reader == null)
            return null;

        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.trim().length() <= 0)
                break;
            builder.append(line).append(decrypt_string.decrypt(new int[]{0x0000B9D5,0x000000DF}));
        }
        return builder.toString();
    }
}
