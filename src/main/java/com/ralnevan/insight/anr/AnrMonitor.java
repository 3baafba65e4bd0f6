/*
 * Detects and reports Android ANRs (app not responding). mCheckTask, run by checkNow, calls
 * doDump, which reads a system trace through AnrMonitor2. When markDumpPending has asked for a
 * dump, doDump runs dumpState, which has NativeImpl write thread stacks to a file. parseTraceLines
 * turns that file into a main-thread stack, per-thread blocks and the threads with the largest
 * CPU-time figures. doDump copies these cached fields into a CrashEntity, adds state flags and the
 * CPU-load summary from parseTraceInfo, and hands the result to LocalReporter, EventReporter and
 * the registered callbacks. A per-process state file, written by markDumpPending and read by
 * loadSequence, switches native dumping off once it holds 2 or more.
 */
package com.ralnevan.insight.anr;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.AppContext;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.ICrashCallback;
import com.ralnevan.insight.JavaCrashCallback;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.crash2.DebugState;
import com.ralnevan.insight.crash2.LocalReporter;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.EntityBuilder;
import com.ralnevan.insight.entity.EntityFilters;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.event.EventReporter;
import com.ralnevan.insight.fileutil.DateFormatUtils;
import com.ralnevan.insight.fileutil.DeviceUtils;
import com.ralnevan.insight.fileutil.FileUtils2;
import com.ralnevan.insight.fileutil.InsightPaths;
import com.ralnevan.insight.fileutil.JsonUtils;
import com.ralnevan.insight.fileutil.MapUtils;
import com.ralnevan.insight.fileutil.NativeDumpFiles;
import com.ralnevan.insight.fileutil.ProcessUtils;
import com.ralnevan.insight.fileutil.StackTraceUtils;
import com.ralnevan.insight.files.LaunchMarker;
import com.ralnevan.insight.nativecrash.NativeCrashMonitor;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.nativecrash.NativeReportCollector;
import com.ralnevan.insight.runtime.CallbackRegistry;
import com.ralnevan.insight.runtime.DataUtils;
import com.ralnevan.insight.runtime.ExceptionRecorder;
import com.ralnevan.insight.runtime.RuntimeLogger;
import com.ralnevan.insight.runtime.RuntimeStats;
import com.ralnevan.insight.runtime.collector.CollectorManager;
import com.ralnevan.insight.runtime.collector.ExtraData;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the doDump result flag and the sStarted recheck in checkNow use mLock. The cached capture
 * fields are plain instance fields that dumpState writes and doDump reads and then clears.
 */
public class AnrMonitor {

    /**
     * Fixed arguments that mCheckTask passes to doDump as its timeout and mainTimeout.
     */
    private static final int TIME_THREAD = 200;
    private static final int TIME_MAIN = 25;
    /**
     * Inclusive upper bounds of the buckets levelName sorts a fraction into, and anything above
     * ANR_E falls into a sixth bucket. For example, 0.25 is above ANR_B and at most ANR_C, so it
     * gets the third label.
     */
    private static final float ANR_A = 0.0f;
    private static final float ANR_B = 0.10f;
    private static final float ANR_C = 0.30f;
    private static final float ANR_D = 0.60f;
    private static final float ANR_E = 0.90f;

    private final Context mContext;
    /**
     * Main-thread stack object. buildLogJson builds it from the NativeImpl dump, or AnrMonitor2
     * builds it as a fallback. It stays cached between dumpState and doDump and is set to null
     * once a normal report has used it.
     */
    private JSONObject mStackJson;
    /**
     * Holds the dump file's lines while they are parsed. parseTraceLines then replaces them with
     * only the lines outside thread blocks, and only when it found at least one non-main thread
     * block.
     */
    private JSONArray mThreadStacks;
    /**
     * Snapshots that dumpState takes from EventQueue, EventTraceProvider and ProcessUtils; doDump
     * copies them into locals before clearing the fields.
     */
    private JSONArray mThreadInfo;
    private JSONArray mEventsTrace;
    private JSONObject mProcessInfo;
    /**
     * Thread count and per-thread blocks from parseTraceLines. It is reset to null at the start of
     * each parse and read by doDump as the per-thread section of the report.
     */
    private JSONObject mSummary;
    private JSONObject mExtraInfo;
    /**
     * Holds checkForeground's value at capture time. That value is true when ProcessUtils reports
     * the process as not in the foreground for longer than the grace period.
     */
    private boolean mIsForeground;
    /**
     * Wall-clock start of the current capture window. start sets it to the app start time, and
     * dumpState then sets it to mAnrTime. doDump measures its 20-second reuse window and its
     * 2-second ageing step from it.
     */
    private long mStartTime = -1;
    /**
     * Backup report file written on the canary-only path. It is deleted when a full report is
     * written or when the cached capture is older than 20 seconds.
     */
    private File mAnrFile = null;
    /**
     * dumpState sets this to the negation of Npth.hasCrash, and it is passed to LocalReporter when
     * the report is written.
     */
    private boolean mAllowUpload = true;

    /**
     * Created by start with this monitor and dropped by stop; resume forwards to it while it
     * exists.
     */
    private AnrWatchdog mWatchdog;
    /**
     * Keeps start and stop from acting twice; it is volatile so a change made on one thread is
     * seen on another.
     */
    private volatile boolean mRunning;
    /**
     * Set by markDumpPending. Whichever of checkDumpPending or doDump's rebuild step sees it first
     * clears it, so one request is acted on once.
     */
    private volatile boolean mDumpPending;
    /**
     * Names of the threads with the largest parsed CPU figures: the first field, the second field
     * and their sum. They are reset to a default label before each parse and after each normal
     * report.
     */
    private String mTopCpuState = decrypt_string.decrypt(new int[]{24681, 28, 7, 2, 7, 6, 30, 7});
    private String mTopMemState = decrypt_string.decrypt(new int[]{24681, 28, 7, 2, 7, 6, 30, 7});
    private String mTopThreadState = decrypt_string.decrypt(new int[]{24681, 28, 7, 2, 7, 6, 30, 7});// 状态
    /**
     * Label added to each report. When ExceptionRecorder supplies ignore rules, their first entry
     * replaces it.
     */
    private String mProcessTag = decrypt_string.decrypt(new int[]{59922, 124, 98, 102, 122, 77, 123, 124, 124, 119,
            96, 77, 118, 119, 116, 115, 103, 126, 102});
    /**
     * Count of stack blocks that JsonUtils.truncate shortened during the current parse; it goes
     * into the report only when above zero.
     */
    private int mErrorCount = 0;
    /**
     * Wall-clock time of the last full capture by dumpState; it becomes the report timestamp.
     */
    private long mAnrTime = -1;
    /**
     * Guards the write of doDump's result and the sStarted recheck in checkNow.
     */
    private final Object mLock = new Object();

    /**
     * Uptime of the last markDumpPending call, or -1 when none is outstanding. dumpState compares
     * it with mLastTriggerTime to choose between a full capture and a stack-only redump.
     */
    private long mTriggerTime = -1L;
    private long mLastTriggerTime = 0L;

    /**
     * Shared body for checkNow. It runs doDump with the fixed timeouts and logs any Throwable, so
     * the caller never receives one.
     */
    private final Runnable mCheckTask = new Runnable() {
        @Override
        public void run() {
            try {
                doDump(TIME_THREAD, TIME_MAIN);
            } catch (Throwable e) {
                ApmLogger.getInstance().logError(
                        decrypt_string.decrypt(new int[]{5724, 18, 12, 8, 20, 3, 31, 29, 8, 31, 20}), e);
            }
        }
    };

    /**
     * Value loadSequence reads back from the state file; markDumpPending writes this value plus
     * one.
     */
    private int mSequence = 0;
    /**
     * Filled lazily by isIgnoredStack with patterns for thread names that are left out of the
     * top-CPU ranking.
     */
    private List<Pattern> mIgnorePatterns = null;
    /**
     * Compiled on first use by parseCpuTimes and reused for every later block.
     */
    Pattern mSplitPattern = null;
    /**
     * Cached by getStateFile after its first call.
     */
    private File mStateFile = null;

    /**
     * checkNow reads this flag before and under mLock and skips its run when it is set.
     */
    private static volatile boolean sStarted;
    /**
     * Argument passed to AnrMonitor2.buildMainThreadStack when doDump has to build the stack
     * itself.
     */
    static volatile boolean sDefaultFlag = true;

    public AnrMonitor(Context context) {
        this.mContext = context;
    }

    /**
     * Maps a fraction to one of six labels using the inclusive ANR_* bounds: 0 or less, up to
     * 0.10, 0.30, 0.60, 0.90, and above 0.90. For example, exactly 0.60 gives the fourth label and
     * 0.61 the fifth.
     */
    private static String levelName(float level) {
        if (level <= ANR_A) {
            return decrypt_string.decrypt(new int[]{45034, 218, 207});
        } else if (level <= ANR_B) {
            return decrypt_string.decrypt(new int[]{24945, 65, 84, 81, 92, 81, 64, 65, 84});
        } else if (level <= ANR_C) {
            return decrypt_string.decrypt(new int[]{35585, 48, 49, 36, 33, 44, 33, 50, 49, 36});
        } else if (level <= ANR_D) {
            return decrypt_string.decrypt(new int[]{46626, 17, 18, 7, 2, 15, 2, 20, 18, 7});
        } else if (level <= ANR_E) {
            return decrypt_string.decrypt(new int[]{34860, 26, 28, 9, 12, 1, 12, 21, 28, 9});
        }
        return decrypt_string.decrypt(new int[]{53136, 169, 160, 181, 176, 189, 176, 161, 160, 160, 181});
    }

    /**
     * Labels value as a share of sum. With sum 8 and value 2, the share 0.25 goes through
     * levelName and gets the third label. A sum of zero or less never reaches the division; it
     * gets one of two fixed labels, depending on whether value itself is positive.
     */
    private static String ratioLevelName(float value, float sum) {
        if (sum > ANR_A) {
            return levelName(value / sum);
        } else if (value > ANR_A) {
            return decrypt_string.decrypt(new int[]{59990, 103, 102, 102, 115});
        }
        return decrypt_string.decrypt(new int[]{53733, 213, 192});
    }

    /**
     * Wraps one non-main thread's lines for the per-thread summary. The lines first pass through
     * JsonUtils.truncate(256, 128, ...), and a changed length means the block was cut, which adds
     * one to mErrorCount. Returns null only if a put throws.
     */
    private JSONObject buildThreadJson(String threadName, JSONArray lines) {
        JSONObject o = new JSONObject();
        JSONArray cutLines = JsonUtils.truncate(256, 128, lines);
        if (cutLines.length() != lines.length()) {
            mErrorCount += 1;
        }
        try {
            o.put(decrypt_string.decrypt(new int[]{52601, 13, 17, 11, 28, 24, 29, 38, 23, 24, 20, 28}), threadName);
            o.put(decrypt_string.decrypt(new int[]{21557, 65, 93, 71, 80, 84, 81, 106, 70, 65, 84, 86, 94}), cutLines);
            return o;
        } catch (JSONException e) {
            //ignored
        }
        return null;
    }

    /**
     * Reads the system ANR text and writes processItyId, the agr flag, a mainThrd classification
     * and CPU-load summaries into jsonObject. A state machine walks the pieces: state 0 looks for
     * the process line, 1 reads header lines, 2 the load line and 3 the per-process CPU table, and
     * any state of 4 or more stops the scan. Table values are divided by the CPU count, except for
     * the fdMap row, and are then summarised by putCostSummary or by their maximum.
     */
    private void parseTraceInfo(String traceInfo, JSONObject jsonObject) throws JSONException {
        SystemClock.uptimeMillis();
        // The text is split with a separator from decrypt_string, and each resulting piece is
        // treated as one line by the states below.
        String[] lines = traceInfo.split(decrypt_string.decrypt(new int[]{7011, 105}));
        // Filled from the load line when that line has exactly three parts; otherwise it stays at
        // -1.
        float[] topMods = new float[]{-1.0f, -1.0f, -1.0f};
        // Each map collects per-column values for one kind of table row, keyed by a prefix plus a
        // column label.
        HashMap<String, Float> fdMap = new HashMap<>();
        HashMap<String, Float> threadMap = new HashMap<>();
        HashMap<String, Float> appMap = new HashMap<>();
        HashMap<String, Float> sdkMap = new HashMap<>();
        HashMap<String, Float> naMap = new HashMap<>();
        // Default classification. processItyId and mainThrd both start from it and keep it if no
        // header line changes them.
        String mainProc = decrypt_string.decrypt(new int[]{44708, 209, 202, 207, 202, 203, 211, 202});
        String processItyId = mainProc;
        String mainThrd = processItyId;
        boolean agr = false;
        int state = 0;
        String totalKey = decrypt_string.decrypt(new int[]{35140, 48, 43, 48, 37, 40});
        for (String line : lines) {
            // Blank pieces are skipped in every state.
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            String filler = decrypt_string.decrypt(new int[]{46984});
            switch (state) {
                case 0: {
                    String trimmed = line.trim();
                    String prefix = decrypt_string.decrypt(new int[]{6236, 40, 61, 59, 102});
                    // The first piece with this prefix supplies processItyId, with the prefix
                    // removed, and moves the scan on to the header lines.
                    if (trimmed.startsWith(prefix)) {
                        processItyId = trimmed.replace(prefix, filler).trim();
                        state = 1;
                    }
                    break;
                }
                case 1: {
                    line = line.trim();
                    String lowers = line.toLowerCase();
                    int headerType;
                    // Only two header kinds are handled here. headerType 0 falls through to the
                    // load-line check on the same piece, while headerType 1 moves on to state 2.
                    if (lowers.startsWith(decrypt_string.decrypt(new int[]{6469, 54, 45, 42, 55, 49, 40, 54, 34}))) {
                        line.substring(line.indexOf(':'));
                        headerType = 0;
                    } else if (lowers.startsWith(decrypt_string.decrypt(new int[]{11260, 142, 153, 157, 143, 147,
                            146, 198}))) {
                        line.substring(line.indexOf(':'));
                        headerType = 1;
                    } else {
                        // A piece that is neither header kind but contains this marker sets a
                        // fixed classification and state 10, which ends the scan after this piece.
                        if (lowers.contains(decrypt_string.decrypt(new int[]{15495, 230, 247, 247, 225, 245, 226,
                                226, 253, 226}))) {
                            mainThrd = decrypt_string.decrypt(new int[]{38897, 176, 129, 129, 183, 131, 148, 148,
                                    139, 148});
                            state = 10;
                        }
                        break;
                    }
                    boolean contains = lowers.contains(decrypt_string.decrypt(new int[]{11602, 59, 60, 34, 39, 38,
                            114, 54, 59, 33, 34, 51, 38, 49, 58}));
                    // mainThrd first gets a generic label and is then narrowed by which marker the
                    // lowercased header contains; the first match in this chain wins.
                    mainThrd = decrypt_string.decrypt(new int[]{28095, 218, 199, 218, 220, 202, 203, 214, 209, 216,
                            159, 204, 218, 205, 201, 214, 220, 218});
                    if (contains) {
                        mainThrd = decrypt_string.decrypt(new int[]{40730, 83, 116, 106, 111, 110, 58, 126, 115, 105,
                                106, 123, 110, 121, 114, 115, 116, 125, 58, 110, 115, 119, 127, 126, 58, 117, 111,
                                110});
                    } else if (lowers.contains(decrypt_string.decrypt(new int[]{18929, 147, 131, 158, 144, 149, 146,
                            144, 130, 133, 209, 158, 151, 209, 152, 159, 133, 148, 159, 133}))) {
                        mainThrd = decrypt_string.decrypt(new int[]{34951, 197, 245, 232, 230, 227, 228, 230, 244,
                                243, 167, 232, 225, 167, 206, 233, 243, 226, 233, 243});
                    } else if (lowers.contains(mainThrd)) {
                        // processItyId is replaced only while it still equals this value. It takes
                        // the trimmed header text starting 8 characters after the found marker.
                        if (decrypt_string.decrypt(new int[]{29938, 156, 135, 158, 158})
                                .equalsIgnoreCase(processItyId)) {
                            processItyId = line.substring(line.indexOf(decrypt_string.decrypt(new int[]{14903, 68,
                                    82, 69, 65, 94, 84, 82, 23})) + 8).trim();
                        }
                    } else {
                        // No earlier marker matched, so one substring picks a specific label and
                        // anything else sets mainThrd back to mainProc.
                        mainThrd = lowers.contains(decrypt_string.decrypt(new int[]{36620, 127, 105, 126, 122, 101,
                                111, 105, 34, 127, 120, 109, 126, 120, 106, 99, 126, 105, 107, 126, 99, 121, 98,
                                104}))
                                ? decrypt_string.decrypt(new int[]{47649, 79, 78, 85, 1, 66, 64, 77, 77, 1, 114, 68,
                                83, 87, 72, 66, 68, 15, 82, 85, 64, 83, 85, 103, 78, 83, 68, 70, 83, 78, 84, 79, 69})
                                : mainProc;
                    }
                    if (headerType != 0) {
                        state = 2;
                        break;
                    }
                }
                // the first header line is also checked as a load line
                case 2: {
                    String trimmed = line.trim();
                    String prefix = decrypt_string.decrypt(new int[]{35648, 12, 47, 33, 36, 122});
                    // The rest of the load line is split, and when there are exactly three parts
                    // they are parsed into topMods. State 3 follows even when the count differs. A
                    // part that is not a number throws out of this method, doDump logs it, and
                    // none of the summary keys are written.
                    if (trimmed.startsWith(prefix)) {
                        String[] split = trimmed.replace(prefix, filler).trim()
                                .split(decrypt_string.decrypt(new int[]{58801, 158}));
                        if (3 == split.length) {
                            for (int i = 0; i < split.length; ++i) {
                                topMods[i] = Float.valueOf(split[i]);
                            }
                        }
                        state = 3;
                    }
                    break;
                }
                case 3: {
                    // Table rows are split by a pattern from decrypt_string into columns, and rows
                    // with fewer than 2 columns are ignored.
                    String[] columns = line.split(decrypt_string.decrypt(new int[]{63477, 169, 134}));
                    if (columns.length >= 2) {
                        // This row's first two columns match the table header, and the marker in
                        // it sets agr. Before any map holds data, the header row is simply
                        // skipped; once data exists, a repeated header ends the scan.
                        if (decrypt_string.decrypt(new int[]{33128, 43, 56, 61}).equalsIgnoreCase(columns[0])
                                && decrypt_string.decrypt(new int[]{6234, 47, 41, 59, 61, 63})
                                .equalsIgnoreCase(columns[1])) {
                            if (line.contains(decrypt_string.decrypt(new int[]{5107, 146, 148, 156}))) {
                                agr = true;
                            }
                            if (fdMap.isEmpty() && threadMap.isEmpty() && appMap.isEmpty() && naMap.isEmpty()
                                    && sdkMap.isEmpty()) {
                                break;
                            }
                            state = 4;
                        } else if (fdMap.isEmpty() || threadMap.isEmpty() || appMap.isEmpty() || naMap.isEmpty()
                                || sdkMap.isEmpty()) {
                            HashMap<String, Float> targetMap;
                            String keyPrefix = filler;
                            if (fdMap.isEmpty() && columns[1].equalsIgnoreCase(decrypt_string.decrypt(new int[]{27751,
                                    51, 40, 51, 38, 43, 93}))) {
                                targetMap = fdMap;
                            } else if (line.contains(mContext.getPackageName())) {
                                for (int i = 0; i < columns.length; i++) {
                                    if (columns[i].contains(mContext.getPackageName())) {
                                        // The key prefix is the column text after its first '/',
                                        // minus its last character, plus '_'. For example, a
                                        // column 12/pkg: gives pkg_.
                                        keyPrefix = columns[i].substring(columns[i].indexOf('/') + 1,
                                                columns[i].length() - 1) + "_";
                                    }
                                }
                                targetMap = appMap;
                            } else if (threadMap.isEmpty() && line.contains(decrypt_string.decrypt(new int[]{65375, 44,
                                    38, 44, 43, 58, 50, 0, 44, 58, 45, 41, 58, 45, 101}))) {
                                targetMap = threadMap;
                            } else if (naMap.isEmpty() && line.contains(decrypt_string.decrypt(new int[]{60025, 18, 10,
                                    14, 24, 9, 29}))) {
                                targetMap = naMap;
                            } else if (sdkMap.isEmpty() && line.contains(decrypt_string.decrypt(new int[]{48408, 124,
                                    125, 96, 42, 119, 121, 108}))) {
                                targetMap = sdkMap;
                            } else {
                                targetMap = null;
                            }
                            if (targetMap != null) {
                                // Finds the first column that contains the unit, and that column's
                                // number is the row total. If no column has it, pos ends at
                                // columns.length, the read below throws, the catch stores -1 as
                                // the total, and pos is left past the end so no labelled values
                                // are read.
                                int pos = 0;
                                String unit;
                                do {
                                    String column = columns[pos];
                                    unit = decrypt_string.decrypt(new int[]{45801, 204});
                                    if (column.contains(unit)) {
                                        break;
                                    }
                                    pos++;
                                } while (pos < columns.length);
                                try {
                                    float k = Float.valueOf(columns[pos].replace(unit, filler));
                                    String key = keyPrefix + totalKey;
                                    // Except for fdMap, values are divided by
                                    // DeviceUtils.getCpuCount(), so a total of 40 on an 8-core
                                    // device is stored as 5.
                                    if (targetMap != fdMap) {
                                        k /= (float) DeviceUtils.getCpuCount();
                                    }
                                    targetMap.put(key, k);
                                } catch (Throwable fd) {
                                    targetMap.put(keyPrefix + totalKey, -1.0f);
                                }
                                // After the total, labels are expected every third column, each
                                // preceded by its value.
                                pos += 3;
                                int cpuCount = 0;
                                for (; pos < columns.length; pos += 3) {
                                    String cpuType = decrypt_string.decrypt(new int[]{3226, 239, 233, 255, 232});
                                    String secondType = decrypt_string.decrypt(new int[]{1257, 130, 140, 155, 135,
                                            140, 133});
                                    String lastType = decrypt_string.decrypt(new int[]{41855, 12, 16, 25, 11, 22, 13,
                                            14});
                                    // each column type is looked for from the current stage onward
                                    switch (cpuCount) {
                                        // Through fall-through, a column is tested against every
                                        // label from the current stage onward. At stage 0, a
                                        // column matching the third label jumps straight to stage
                                        // 3. A column that matches none reaches case 5 and sets
                                        // cpuType to null, so nothing is stored for it.
                                        case 0:
                                            if (cpuType.equalsIgnoreCase(columns[pos])) {
                                                cpuCount = 1;
                                                break;
                                            }
                                        case 1:
                                            if (secondType.equalsIgnoreCase(columns[pos])) {
                                                cpuType = secondType;
                                                cpuCount = 2;
                                                break;
                                            }
                                        case 2:
                                            if (decrypt_string.decrypt(new int[]{18758, 47, 41, 49, 39, 47, 50})
                                                    .equalsIgnoreCase(columns[pos])) {
                                                cpuType = decrypt_string.decrypt(new int[]{64222, 183, 177, 169, 191,
                                                        183, 170});
                                                cpuCount = 3;
                                                break;
                                            }
                                        case 3:
                                            if (decrypt_string.decrypt(new int[]{24994, 203, 208, 211})
                                                    .equalsIgnoreCase(columns[pos])) {
                                                cpuType = decrypt_string.decrypt(new int[]{28811, 226, 249, 250});
                                                cpuCount = 4;
                                                break;
                                            }
                                        case 4:
                                            if (lastType.equalsIgnoreCase(columns[pos])) {
                                                cpuCount = 5;
                                                cpuType = lastType;
                                                break;
                                            }
                                        // The last label needs two matches: the first one, caught
                                        // in case 4, moves to stage 5, and a second one here moves
                                        // to stage 6, which ends the column loop.
                                        case 5:
                                            if (!lastType.equalsIgnoreCase(columns[pos])) {
                                                cpuType = null;
                                            } else {
                                                cpuCount = 6;
                                                cpuType = lastType;
                                            }
                                            break;
                                        default:
                                            cpuType = null;
                                            break;
                                    }
                                    // A value sits just before its label. A label at index 7 is
                                    // read from index 6, and the next label is then looked for at
                                    // index 10. A value that cannot be parsed is stored as -1.
                                    if (cpuType != null) {
                                        int valuePos = pos - 1;
                                        try {
                                            float v = Float.valueOf(columns[valuePos].replace(unit, filler));
                                            String key = keyPrefix + cpuType;
                                            if (targetMap != fdMap) {
                                                v /= (float) DeviceUtils.getCpuCount();
                                            }
                                            targetMap.put(key, v);
                                        } catch (Throwable execute) {
                                            targetMap.put(keyPrefix + cpuType, -1.0f);
                                        }
                                    }
                                    if (cpuCount >= 6) {
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Every map already has a row, so the table scan ends.
                            state = 4;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            if (state >= 4) {
                break;
            }
        }
        // Results are written only after the loop, so a throw during the scan leaves jsonObject
        // without any of these keys.
        jsonObject.put(decrypt_string.decrypt(new int[]{20062, 63, 48, 44, 1, 42, 63, 57}), processItyId);
        jsonObject.put(decrypt_string.decrypt(new int[]{52130, 195, 204, 208, 253, 202, 195, 209, 253, 195, 197,
                205}), String.valueOf(agr));
        jsonObject.put(decrypt_string.decrypt(new int[]{61222, 71, 72, 84, 121, 84, 67, 71, 85, 73, 72}), mainThrd);

        // appMap is summarised under one key and fdMap under totalKey. The other three maps report
        // only their largest value as a level label, or a fixed not-found text when they are
        // empty.
        putCostSummary(appMap, jsonObject, decrypt_string.decrypt(new int[]{1356, 45, 60, 60}));
        putCostSummary(fdMap, jsonObject, totalKey);
        String threadKey = decrypt_string.decrypt(new int[]{43054, 64, 94, 90, 70, 113, 79, 64, 92, 113, 93, 87, 93,
                90, 75, 67, 93, 75, 92, 88, 75, 92, 113, 90, 65, 90, 79, 66});
        String notFound = decrypt_string.decrypt(new int[]{51903, 209, 208, 203, 159, 217, 208, 202, 209, 219});
        if (threadMap.isEmpty()) {
            jsonObject.put(threadKey, notFound);
        } else {
            // MapUtils.maxValue picks the largest entry. Values 0.4 and 2.5 give 2.5, which
            // toPercentText reads as 0.025, earning the second label.
            jsonObject.put(threadKey, toPercentText(MapUtils.maxValue(threadMap).floatValue()));
        }
        String naKey = decrypt_string.decrypt(new int[]{58419, 93, 67, 71, 91, 108, 82, 93, 65, 108, 88, 64, 68, 82,
                67, 87, 108, 71, 92, 71, 82, 95});
        if (naMap.isEmpty()) {
            jsonObject.put(naKey, notFound);
        } else {
            jsonObject.put(naKey, toPercentText(MapUtils.maxValue(naMap).floatValue()));
        }
        String sdkKey = decrypt_string.decrypt(new int[]{24664, 54, 40, 44, 48, 7, 57, 54, 42, 7, 60, 61, 32, 106, 55,
                57, 44, 7, 44, 55, 44, 57, 52});
        if (sdkMap.isEmpty()) {
            jsonObject.put(sdkKey, notFound);
        } else {
            jsonObject.put(sdkKey, toPercentText(MapUtils.maxValue(sdkMap).floatValue()));
        }
    }

    /**
     * Sums map values into five groups by the suffix each key ends with, so keys from several
     * appMap prefixes add up together. The total is written as toPercentText(sum), and two of the
     * groups as their share of that total via ratioLevelName. For example, groups 3, 1, 0, 0, 0
     * give a total of 4, read as 0.04 (second label); the second group's share is 0.25 (third
     * label) and the third group's share is 0 (first label).
     */
    private static void putCostSummary(HashMap<String, Float> map, JSONObject jsonObject, String cost) throws JSONException {
        float systemProc;
        float appProc;
        float sysMem;
        float ioWait;
        float scheSys;
        String prefix = decrypt_string.decrypt(new int[]{26789, 203, 213, 209, 205, 250, 196, 203, 215, 250}) + cost;
        String totalSuffix = decrypt_string.decrypt(new int[]{64458, 149, 190, 165, 190, 171, 166});
        // An empty map writes only a fixed text under the total key and no ratio keys.
        if (map.isEmpty()) {
            jsonObject.put(prefix + totalSuffix, decrypt_string.decrypt(new int[]{4691, 61, 60, 39, 115, 53, 60, 38,
                    61, 55}));
            return;
        } else {
            appProc = 0.0f;
            systemProc = 0.0f;
            sysMem = 0.0f;
            ioWait = 0.0f;
            scheSys = 0.0f;
        }
        for (Map.Entry<String, Float> entry : map.entrySet()) {
            String key = entry.getKey();
            if (key.endsWith(decrypt_string.decrypt(new int[]{20122, 239, 233, 255, 232}))) {
                appProc += entry.getValue();
            } else if (key.endsWith(decrypt_string.decrypt(new int[]{5001, 226, 236, 251, 231, 236, 229}))) {
                systemProc += entry.getValue();
            } else if (key.endsWith(decrypt_string.decrypt(new int[]{28638, 183, 177, 169, 191, 183, 170}))) {
                sysMem += entry.getValue();
            } else if (key.endsWith(decrypt_string.decrypt(new int[]{30079, 22, 13, 14}))) {
                ioWait += entry.getValue();
            } else if (key.endsWith(decrypt_string.decrypt(new int[]{24564, 135, 155, 146, 128, 157, 134, 133}))) {
                scheSys += entry.getValue();
            }
        }
        float systemSum = appProc + systemProc + sysMem + ioWait + scheSys;
        jsonObject.put(prefix + totalSuffix, toPercentText(systemSum));
        jsonObject.put(prefix + decrypt_string.decrypt(new int[]{44165, 218, 238, 224, 247, 235, 224, 233, 218, 240,
                246, 224, 247, 218, 247, 228, 241, 236, 234}), ratioLevelName(systemProc, systemSum));
        jsonObject.put(prefix + decrypt_string.decrypt(new int[]{23521, 190, 136, 142, 150, 128, 136, 149, 190, 148,
                146, 132, 147, 190, 147, 128, 149, 136, 142}), ratioLevelName(sysMem, systemSum));
    }

    /**
     * Splits the NativeImpl dump into per-thread blocks. State 0 skips lines until one of three
     * start markers appears. In state 1, a line containing the thread marker opens a block, and
     * other lines either join the open block or, when no block is open, go to result. A blank line
     * or the next block header closes a block: the first block named mainName becomes mStackJson,
     * the others go to cpuLineArray, and threads that are not ignored compete for the top-CPU
     * fields.
     */
    private void parseTraceLines(JSONArray lines) {
        if (lines == null) {
            return;
        }
        // Clearing these first means a dump without a mainName block leaves mStackJson null, so
        // dumpState's fallback builds one.
        mStackJson = null;
        mSummary = null;
        mErrorCount = 0;
        JSONArray cpuLineArray = new JSONArray();
        JSONArray result = new JSONArray();
        JSONArray curLineArray = new JSONArray();
        // Each parse starts from the default labels, so a thread name replaces one only if its
        // figure is above zero.
        mTopThreadState = mTopMemState = mTopCpuState = decrypt_string.decrypt(new int[]{26513, 228, 255, 250, 255,
                254, 230, 255});
        // Highest values seen so far for the three fields parseCpuTimes returns. Comparisons are
        // strict, so on a tie the earlier thread keeps the title. For example, blocks giving [10,
        // 4, 14] and then [8, 9, 17] leave the first thread in mTopCpuState and the second in
        // mTopMemState and mTopThreadState.
        int[] cpuTimes = new int[]{0, 0, 0};
        String threadName = null;
        int state = 0;
        for (int i = 0; i < lines.length(); ++i) {
            String line = lines.optString(i);
            String logTag = decrypt_string.decrypt(new int[]{815, 97, 127, 123, 103, 112, 108, 110, 123, 108, 103});
            String mainName = decrypt_string.decrypt(new int[]{43585, 44, 32, 40, 47});
            if (TextUtils.isEmpty(line)) {
                // A blank line closes the open block. The same closing steps appear again below,
                // where a new header closes the previous block.
                if (curLineArray.length() > 0 && !TextUtils.isEmpty(threadName)) {
                    // Only the first mainName block becomes mStackJson; a second block with that
                    // name is treated like any other thread.
                    if (mStackJson == null && mainName.equals(threadName)) {
                        mStackJson = buildLogJson(curLineArray);
                    } else {
                        cpuLineArray.put(buildThreadJson(threadName, curLineArray));
                    }

                    try {
                        // Other names are cut before their first '(' (char code 40) and trimmed.
                        // With no '(' the substring throws, and the catch keeps the full name for
                        // the ignore check.
                        threadName = mainName.equals(threadName) ? threadName : threadName.substring(0, threadName.indexOf(40)).trim();
                    } catch (Throwable threadNameSub) {
                    }
                    if (!isIgnoredStack(threadName)) {
                        int[] times = null;
                        try {
                            // A malformed figure makes parseCpuTimes throw
                            // IllegalArgumentException, which is logged; that thread then takes no
                            // part in the ranking.
                            times = parseCpuTimes(curLineArray);
                        } catch (IllegalArgumentException val3) {
                            ApmLogger.getInstance().logError(logTag, val3);
                        } catch (Throwable ignored) {

                        }
                        if (times != null) {
                            if (times[0] > cpuTimes[0]) {
                                cpuTimes[0] = times[0];
                                mTopCpuState = threadName;
                            }
                            if (times[1] > cpuTimes[1]) {
                                cpuTimes[1] = times[1];
                                mTopMemState = threadName;
                            }
                            if (times[2] > cpuTimes[2]) {
                                cpuTimes[2] = times[2];
                                mTopThreadState = threadName;
                            }
                        }
                    }
                }
                if (curLineArray.length() > 0) {
                    curLineArray = new JSONArray();
                }
                // With threadName cleared, the following lines go to result until a new header
                // appears.
                threadName = null;
                continue;
            }
            switch (state) {
                case 0:
                    // Any one of three start markers switches on block parsing, and the lines
                    // before it go to result.
                    if (line.startsWith(decrypt_string.decrypt(new int[]{64872, 44, 41, 36, 62, 33, 35, 72, 60, 32, 58,
                            45, 41, 44, 59}))
                            || line.startsWith(decrypt_string.decrypt(new int[]{40415, 172, 170, 172, 175, 186, 177,
                            187}))
                            || line.startsWith(decrypt_string.decrypt(new int[]{43928, 186}))) {
                        state = 1;
                    }
                    break;
                case 1:
                    // A header line both closes any open block and opens a new one.
                    if (line.contains(decrypt_string.decrypt(new int[]{37891, 35, 115, 113, 106, 108, 62}))) {
                        if (curLineArray.length() > 0 && !TextUtils.isEmpty(threadName)) {
                            if (mStackJson == null && mainName.equals(threadName)) {
                                mStackJson = buildLogJson(curLineArray);
                            } else {
                                cpuLineArray.put(buildThreadJson(threadName, curLineArray));
                            }
                            try {
                                threadName = mainName.equals(threadName) ? threadName : threadName.substring(0, threadName.indexOf(40)).trim();
                            } catch (Throwable nameError) {
                            }
                            if (!isIgnoredStack(threadName)) {
                                int[] times = null;
                                try {
                                    times = parseCpuTimes(curLineArray);
                                } catch (IllegalArgumentException val3) {
                                    ApmLogger.getInstance().logError(logTag, val3);
                                } catch (Throwable times2) {

                                }
                                if (times != null) {
                                    if (times[0] > cpuTimes[0]) {
                                        cpuTimes[0] = times[0];
                                        mTopCpuState = threadName;
                                    }
                                    if (times[1] > cpuTimes[1]) {
                                        cpuTimes[1] = times[1];
                                        mTopMemState = threadName;
                                    }
                                    if (times[2] > cpuTimes[2]) {
                                        cpuTimes[2] = times[2];
                                        mTopThreadState = threadName;
                                    }
                                }
                            }
                        }

                        // Takes the text from index 1 up to the next double quote (char code 34),
                        // so a header "abc" rest gives abc. Names other than mainName also get a
                        // separator from decrypt_string, the rest of the header after the closing
                        // quote, and a suffix appended.
                        threadName = line.substring(1, line.indexOf(34, 1));
                        if (!mainName.equals(threadName)) {
                            threadName = threadName + decrypt_string.decrypt(new int[]{45210, 186, 186, 178})
                                    + line.substring(line.indexOf(34, 2) + 1)
                                    + decrypt_string.decrypt(new int[]{5218, 66, 75});
                        }
                        if (curLineArray.length() > 0) {
                            curLineArray = new JSONArray();
                        }
                        // The header line itself becomes the block's first line.
                        curLineArray.put(line);
                        continue;
                    }
                    if (!TextUtils.isEmpty(threadName)) {
                        curLineArray.put(line);
                        continue;
                    }
                    break;
                default:
                    continue;
            }
            result.put(line);
        }
        // mThreadStacks and mSummary change only when at least one non-main block was found.
        // Otherwise mThreadStacks keeps the full line array set by dumpState and mSummary stays
        // null.
        if (cpuLineArray.length() > 0) {
            mThreadStacks = result;
            try {
                mSummary = new JSONObject();
                mSummary.put(decrypt_string.decrypt(new int[]{22520, 140, 144, 138, 157, 153, 156, 167, 153, 148, 148,
                        167, 155, 151, 141, 150, 140}), cpuLineArray.length());
                mSummary.put(decrypt_string.decrypt(new int[]{60737, 53, 41, 51, 36, 32, 37, 30, 50, 53, 32, 34, 42,
                        50}), cpuLineArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs dumpState at most once per markDumpPending request, because the flag is cleared before
     * the dump starts.
     */
    private boolean checkDumpPending(long uptime) {
        if (mDumpPending) {
            mDumpPending = false;
            dumpState(uptime);
        }
        return false;
    }

    /**
     * Builds the pattern list once. When ExceptionRecorder supplies rules, entry 0 replaces
     * mProcessTag and entries from 1 onward are compiled, skipping any that fail; otherwise four
     * built-in patterns are used. A rule array holding only entry 0 leaves the list empty, so
     * nothing is ignored.
     */
    private boolean isIgnoredStack(String name) {
        if (mIgnorePatterns == null) {
            JSONArray ignorePatterns = ExceptionRecorder.getAnrIgnoreRules();
            if (ignorePatterns != null) {
                mIgnorePatterns = new LinkedList<>();
                mProcessTag = ignorePatterns.optString(0);
                for (int i = 1; i < ignorePatterns.length(); i++) {
                    try {
                        mIgnorePatterns.add(Pattern.compile(ignorePatterns.optString(i)));
                    } catch (Throwable e) {
                        //ignored
                    }
                }
            }
            if (mIgnorePatterns == null) {
                mIgnorePatterns = new LinkedList<>();
                mIgnorePatterns.add(Pattern.compile(decrypt_string.decrypt(new int[]{52663, 233, 218, 214, 222, 217,
                        147})));
                mIgnorePatterns.add(Pattern.compile(decrypt_string.decrypt(new int[]{58036, 234, 208, 209, 210, 213,
                        193, 216, 192, 235, 218, 196, 192, 220, 235, 192, 220, 198, 209, 213, 208, 144})));
                mIgnorePatterns.add(Pattern.compile(decrypt_string.decrypt(new int[]{23870, 96, 108, 91, 80, 90, 91,
                        76, 106, 86, 76, 91, 95, 90, 26})));
                mIgnorePatterns.add(Pattern.compile(decrypt_string.decrypt(new int[]{9281, 31, 11, 40, 53, 97, 53, 41,
                        51, 36, 32, 37, 97, 49, 46, 46, 45, 97, 54, 46, 51, 42, 36, 51, 97, 53, 41, 51, 36, 32, 37, 111,
                        107, 101})));
            }
        }

        // A name is ignored only when some pattern matches the whole name, not just part of it.
        for (Pattern pattern : mIgnorePatterns) {
            if (pattern.matcher(name).matches()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Treats level as a percentage, so 45 becomes 0.45 and gets levelName's fourth label.
     */
    private static String toPercentText(float level) {
        return levelName(level / 100);
    }

    /**
     * Captures the state for one ANR report. On a fresh trigger it also snapshots thread info,
     * EventTraceProvider.getRecentEvents(100, uptime), process and memory info, checkForeground
     * and the upload permission, and afterwards collects native logs; otherwise it only redumps
     * the stacks. On API 21 and above, both paths write a time line to a per-process file in the
     * versioned crash directory, pass its path to NativeImpl.dumpTrace, and read the file back for
     * parseTraceLines.
     */
    private void dumpState(long uptime) {
        long lastTriggerTime = mLastTriggerTime;
        long triggerTime = mTriggerTime;
        String anrFileName = decrypt_string.decrypt(new int[]{40480, 65, 78, 82, 127, 84, 82, 65, 67, 69});
        String crashFile = decrypt_string.decrypt(new int[]{65092, 78});
        String extension = decrypt_string.decrypt(new int[]{29253, 107, 49, 61, 49});
        String logTag = decrypt_string.decrypt(new int[]{20860, 50, 44, 40, 52, 35, 63, 61, 40, 63, 52});
        // A trigger that differs from the last handled one takes the full path. The bookkeeping at
        // the end of this method ensures that a run without a new trigger also counts as
        // different.
        if (lastTriggerTime != triggerTime) {
            try {
                // Any failure in this block is swallowed, and fields assigned before the failure
                // keep their new values.
                mAnrTime = System.currentTimeMillis();
                mThreadInfo = EventQueue.getInstance().getThreadInfo();
                mEventsTrace = EventTraceProvider.getRecentEvents(100, uptime);
                mProcessInfo = EventQueue.getInstance().snapshot(uptime).toJson();
                mExtraInfo = new JSONObject();
                ProcessUtils.putMemoryInfo(mContext, mExtraInfo);
                mIsForeground = checkForeground();
                mAllowUpload = !Npth.hasCrash();
            } catch (Throwable tiner) {
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The capture time starts a new 20-second reuse window for doDump.
                    mStartTime = mAnrTime;
                    String versionTag = InsightPaths.getVersionTag();
                    File crashDir = new File(InsightPaths.getCrashDir(mContext), versionTag);
                    // A ':' in the process name becomes '_' in the file name.
                    String processName = ProcessUtils.getProcessName(mContext).replace(':', '_');
                    File anrFile = new File(crashDir, decrypt_string.decrypt(new int[]{30183, 147, 149, 134, 132, 130,
                            184}) + processName + extension);
                    // Creates the versioned directory so that the first write after a version
                    // change can succeed.
                    anrFile.getParentFile().mkdirs();
                    DateFormat df = DateFormatUtils.getDateFormat();
                    long currentTimeMillis = System.currentTimeMillis();
                    // The formatted current time plus a suffix from decrypt_string is written to
                    // the file before the native dump is taken into it.
                    FileUtils2.writeText(anrFile, df.format(new Date(currentTimeMillis)) + crashFile, false);
                    RuntimeLogger.log(anrFileName, versionTag);
                    NativeImpl.dumpTrace(anrFile.getAbsolutePath());
                    try {
                        // An IOException while reading back is dropped silently and other errors
                        // are logged. Either way mStackJson may stay null, and the fallback below
                        // then fills it.
                        mThreadStacks = FileUtils2.readLinesToArray(anrFile.getAbsolutePath());
                        parseTraceLines(mThreadStacks);
                    } catch (IOException e) {

                    } catch (Throwable e) {
                        ApmLogger.getInstance().logError(logTag, e);
                    }
                }
                // Fallback for when the dump gave no mainName block, or when no dump was taken
                // below API 21.
                if (mStackJson == null) {
                    mStackJson = AnrMonitor2.buildMainThreadStack(true);
                }
            } catch (Throwable e) {
                ApmLogger.getInstance().logError(logTag, e);
            }
            // Native logs are collected only on the full-capture path.
            NativeDumpFiles.collectLogs();
        } else {
            try {
                // Same trigger as last time: only the stack file is redumped, under a different
                // file prefix, and the other snapshots keep their earlier values.
                mStartTime = mAnrTime;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String versionTag = InsightPaths.getVersionTag();
                    File crashDir = new File(InsightPaths.getCrashDir(mContext), versionTag);
                    String processName = ProcessUtils.getProcessName(mContext).replace(':', '_');
                    File anrFile = new File(crashDir, decrypt_string.decrypt(new int[]{41496, 108, 106, 121, 123,
                            125}) + processName + extension);
                    anrFile.getParentFile().mkdirs();
                    DateFormat df = DateFormatUtils.getDateFormat();
                    long currentTimeMillis = System.currentTimeMillis();
                    FileUtils2.writeText(anrFile, df.format(new Date(currentTimeMillis)) + crashFile, false);
                    RuntimeLogger.log(anrFileName, versionTag);
                    NativeImpl.dumpTrace(anrFile.getAbsolutePath());
                    try {
                        mThreadStacks = FileUtils2.readLinesToArray(anrFile.getAbsolutePath());
                        parseTraceLines(mThreadStacks);
                    } catch (IOException e) {

                    } catch (Throwable e) {
                        ApmLogger.getInstance().logError(logTag, e);
                    }
                }
                if (mStackJson == null) {
                    mStackJson = AnrMonitor2.buildMainThreadStack(true);
                }
            } catch (Throwable e) {
                ApmLogger.getInstance().logError(logTag, e);
            }
        }

        // Records the handled trigger and resets the pending one to -1. Mapping -1 to -2 keeps
        // mLastTriggerTime from ever equalling that reset value. For example, after a trigger at
        // uptime 5000, last becomes 5000 and trigger -1; the next run without markDumpPending sees
        // 5000 against -1 and takes the full path, and leaves last at -2.
        mLastTriggerTime = mTriggerTime;
        mTriggerTime = -1L;
        if (mLastTriggerTime == -1L) {
            mLastTriggerTime = -2L;
        }
    }

    /**
     * Hands the stack text to every registered crash callback as an ANR; JavaCrashCallback
     * instances also receive the stack as an array. Each callback's exception is logged, so the
     * remaining callbacks still run.
     */
    private static void notifyCallbacks(String log, JSONArray logJson) {
        for (ICrashCallback callback : CallbackRegistry.getInstance().getCrashCallbacks()) {
            try {
                if (callback instanceof JavaCrashCallback) {
                    ((JavaCrashCallback) callback).onCrashWithExtra(CrashType.ANR, log, null, logJson);
                } else {
                    callback.onCrash(CrashType.ANR, log, null);
                }
            } catch (Throwable e) {
                ApmLogger.getInstance().logError(
                        decrypt_string.decrypt(new int[]{54087, 9, 23, 19, 15, 24, 4, 6, 19, 4, 15}), e);
            }
        }
    }

    /**
     * Scans a thread block for the first line in which a marker from decrypt_string appears after
     * position 0. It splits the text from the marker with mSplitPattern and decodes fields 1 and 2
     * with Integer.decode, so a 0x prefix reads as hex and a leading 0 as octal. It returns [field
     * 1, field 2, their sum]; for example, 12 and 5 give [12, 5, 17].
     */
    private int[] parseCpuTimes(JSONArray lines) {
        for (int i = 0; i < lines.length(); ++i) {
            String line = lines.optString(i);
            int k = line == null || line.isEmpty() ? -1
                    : line.indexOf(decrypt_string.decrypt(new int[]{2179, 246, 247, 238, 190}));
            // The first marker line ends the scan whatever it holds. If its fields are missing or
            // do not decode, an IllegalArgumentException carrying the line is thrown; if there is
            // no marker line at all, the result is null.
            if (k > 0) {
                if (mSplitPattern == null) {
                    mSplitPattern = Pattern.compile(decrypt_string.decrypt(new int[]{2127, 20, 17, 127, 98, 118, 18,
                            100}));
                }
                String[] times = mSplitPattern.split(line.substring(k));
                if (times != null && times.length >= 2) {
                    int time;
                    int utime;
                    try {
                        time = Integer.decode(times[1]);
                        utime = Integer.decode(times[2]);
                    } catch (Throwable e) {
                        throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{798, 91, 108, 108, 62, 109,
                                106, 127, 125, 117, 62, 114, 119, 112, 123, 36, 62}) + line);
                    }
                    return new int[]{time, utime, time + utime};
                }
                break;
            }
        }

        return null;
    }

    /**
     * Sorts the time since AppContext.getStartTime() into eight labels, with limits at 30 s, 1
     * min, 2 min, 5 min, 10 min, 30 min and 1 h. For example, 90,000 ms falls in the third. doDump
     * passes the report timestamp ts.
     */
    private String describeElapsed(long now) {
        long elapsed = now - AppContext.getStartTime();
        if (elapsed < 30_000) {
            return decrypt_string.decrypt(new int[]{46332, 204, 220, 209, 220, 207, 204, 143});
        } else if (elapsed < 60_000) {
            return decrypt_string.decrypt(new int[]{388, 183, 180, 247, 164, 169, 164, 181, 233, 237, 234});
        } else if (elapsed < 120_000) {
            return decrypt_string.decrypt(new int[]{46365, 44, 112, 116, 115, 61, 48, 61, 47, 112, 116, 115});
        } else if (elapsed < 300_000) {
            return decrypt_string.decrypt(new int[]{35931, 105, 54, 50, 53, 123, 118, 123, 110, 54, 50, 53});
        } else if (elapsed < 600_000) {
            return decrypt_string.decrypt(new int[]{45809, 196, 156, 152, 159, 209, 220, 209, 192, 193, 156, 152,
                    159});
        } else if (elapsed < 1800_000) {
            return decrypt_string.decrypt(new int[]{53588, 101, 100, 57, 61, 58, 116, 121, 116, 103, 100, 57, 61, 58});
        } else if (elapsed < 3600_000) {
            return decrypt_string.decrypt(new int[]{16003, 176, 179, 238, 234, 237, 163, 174, 163, 178, 235});
        }
        return decrypt_string.decrypt(new int[]{48936, 25, 64, 8, 5, 8});
    }

    /**
     * Turns the main-thread block into the stack object. The lines are cut by JsonUtils.truncate
     * as in buildThreadJson, with a cut counted in mErrorCount. A fixed 1 goes under one key, and
     * the lines, each followed by '\n', go under another. Returns null only if a put or read
     * throws.
     */
    private JSONObject buildLogJson(JSONArray log) {
        JSONObject o = new JSONObject();
        JSONArray cutLines = JsonUtils.truncate(256, 128, log);
        if (cutLines.length() != log.length()) {
            mErrorCount += 1;
        }
        try {
            o.put(decrypt_string.decrypt(new int[]{4257, 213, 201, 211, 196, 192, 197, 254, 207, 212, 204, 195, 196,
                    211}), 1);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < cutLines.length(); ++i) {
                sb.append(cutLines.getString(i));
                sb.append('\n');
            }
            o.put(decrypt_string.decrypt(new int[]{43724, 161, 173, 165, 162, 159, 184, 173, 175, 167, 138, 190, 163,
                    161, 152, 190, 173, 175, 169}), sb.toString());
            return o;
        } catch (JSONException e) {
            //ignored
        }
        return null;
    }

    /**
     * Returns true only when ProcessUtils says the process is not in the foreground and
     * ExtraData's state duration is above 2000. At 2000 or less, the background reading is
     * reported as false.
     */
    private boolean checkForeground() {
        boolean bg = !ProcessUtils.isForeground(mContext);
        if (bg && ExtraData.getInstance().getStateDuration() <= 2000) {
            return false;
        }
        return bg;
    }

    /**
     * Per-process file in the app's files directory. Its name is a prefix from decrypt_string plus
     * the process name, with one pattern replaced. It is built once and cached, so the process
     * name is read only on the first call.
     */
    private File getStateFile() {
        if (mStateFile == null) {
            mStateFile =
                    new File(mContext.getFilesDir(),
                            decrypt_string.decrypt(new int[]{14559, 183, 190, 172, 128, 190, 177, 173, 128, 172, 182,
                                    184, 177, 190, 179, 128})
                                    + ProcessUtils.getProcessName(mContext)
                                    .replaceAll(decrypt_string.decrypt(new int[]{15947, 113}),
                                            decrypt_string.decrypt(new int[]{9594, 37}))
                    );
        }

        return mStateFile;
    }

    /**
     * Delegates to ExceptionRecorder, and doDump consults it only on the canary-only path.
     */
    private boolean isDumpEnabled() {
        return ExceptionRecorder.isAnrDumpEnabled();
    }

    /**
     * Does nothing while already running. Otherwise it creates the watchdog with this monitor,
     * resets mStartTime to the app start time, and sets mRunning last.
     */
    public void start() {
        if (mRunning) {
            return;
        }
        mWatchdog = new AnrWatchdog(this);
        mStartTime = AppContext.getStartTime();
        mRunning = true;
    }

    /**
     * Decides whether an ANR happened and, if so, builds and writes its report. A captured system
     * trace or a canary signal takes the report path: a capture cached within the last 20 seconds
     * is reused, otherwise dumpState runs again. The cached fields are copied to locals and
     * cleared, so they feed only one report. With no trace the call only ages the cache and
     * returns false; on the report path it returns !canaryOnly.
     */
    boolean doDump(int timeout, int mainTimeout) {
        boolean canary = ProcessStateChecker.check();
        long now = SystemClock.uptimeMillis();
        // Gives a pending markDumpPending request its dumpState before the system trace is read.
        boolean canaryGone = checkDumpPending(now);
        String trace = AnrMonitor2.captureAnrTrace(mContext, 1);
        long ts = System.currentTimeMillis();
        String reason = decrypt_string.decrypt(new int[]{43024, 126, 127, 98, 125, 113, 124});
        boolean result = false;
        // canaryOnly means a canary signal without a system trace. Such a report is only written
        // to a backup file and is not reported.
        boolean canaryOnly = TextUtils.isEmpty(trace) && canaryGone;
        String memState;
        String cpuState;
        JSONArray eventsTrace;
        boolean foreground;
        JSONArray threadStacks;
        JSONObject extraInfo;
        String threaState;
        JSONObject stack;
        JSONArray threadInfo;
        JSONObject processInfo;
        // Neither a trace nor a canary was found, so defaults are set and the call ends in the
        // ageing step below.
        if (!canaryGone && TextUtils.isEmpty(trace)) {
            threaState = decrypt_string.decrypt(new int[]{16979, 38, 61, 56, 61, 60, 36, 61});
            memState = decrypt_string.decrypt(new int[]{50349, 216, 195, 198, 195, 194, 218, 195});
            cpuState = decrypt_string.decrypt(new int[]{16858, 175, 180, 177, 180, 181, 173, 180});
            foreground = false;
            reason = "normal";
            threadInfo = null;
            stack = null;
            threadStacks = null;
            eventsTrace = null;
            extraInfo = null;
            processInfo = null;
        } else {
            // result is written under mLock.
            synchronized (mLock) {
                result = !canaryOnly;
            }
            // Reuse window: a stack cached within 20 seconds of mStartTime is used as it is, for
            // example one captured at t and checked at t + 15 s. Otherwise any pending request is
            // consumed and dumpState captures afresh.
            if (mStackJson != null && System.currentTimeMillis() - mStartTime <= 20_000) {
                reason = canaryOnly
                        ? decrypt_string.decrypt(new int[]{35318, 130, 132, 151, 149, 147, 169, 153, 152, 154, 143})
                        : decrypt_string.decrypt(new int[]{45683, 7, 1, 18, 16, 22, 44, 31, 18, 0, 7});
            } else {
                if (mDumpPending) {
                    mDumpPending = false;
                    reason = decrypt_string.decrypt(new int[]{63889, 229, 227, 240, 242, 244, 206, 240, 247, 229, 244,
                            227});
                }
                dumpState(now);
            }
            // The locals keep this capture for the report, so clearing the fields below does not
            // affect it.
            stack = mStackJson;
            cpuState = mTopCpuState;
            memState = mTopMemState;
            threaState = mTopThreadState;
            threadStacks = mThreadStacks;
            threadInfo = mThreadInfo;
            eventsTrace = mEventsTrace;
            extraInfo = mExtraInfo;
            processInfo = mProcessInfo;
            foreground = mIsForeground;
            ts = mAnrTime;
            // A canary-only report keeps the cache so that a later call with a real trace can
            // reuse it.
            if (!canaryOnly) {
                mStackJson = null;
                mThreadStacks = null;
                mEventsTrace = null;
                mProcessInfo = null;
                mThreadInfo = null;
                mTopCpuState = decrypt_string.decrypt(new int[]{38175, 106, 113, 116, 113, 112, 104, 113});
                mTopMemState = decrypt_string.decrypt(new int[]{46395, 78, 85, 80, 85, 84, 76, 85});
                mTopThreadState = decrypt_string.decrypt(new int[]{64215, 162, 185, 188, 185, 184, 160, 185});
                mErrorCount = 0;
            }
        }
        // Cache ageing when there is no trace. Past 20 s, everything cached and any backup file
        // are dropped; past 2 s, only the state file is deleted, and only when the native library
        // is loaded; younger caches stay. For a capture at t, a call at t + 1 s keeps everything,
        // t + 5 s deletes the state file and t + 25 s clears the cache. Every case returns false.
        if (!canaryOnly && TextUtils.isEmpty(trace)) {
            if (mStackJson != null && System.currentTimeMillis() - mStartTime > 20_000) {
                mStackJson = null;
                mThreadStacks = null;
                mEventsTrace = null;
                mProcessInfo = null;
                mThreadInfo = null;
                mTopCpuState = decrypt_string.decrypt(new int[]{34608, 69, 94, 91, 94, 95, 71, 94});
                mTopMemState = decrypt_string.decrypt(new int[]{55702, 227, 248, 253, 248, 249, 225, 248});
                mTopThreadState = decrypt_string.decrypt(new int[]{54236, 169, 178, 183, 178, 179, 171, 178});
                mErrorCount = 0;
                if (mAnrFile != null) {
                    FileUtils2.deleteRecursively(mAnrFile);
                }
                mAnrFile = null;
                return false;
            } else if (mStackJson != null && System.currentTimeMillis() - mStartTime > 2_000) {
                if (NativeImpl.isLoaded()) {
                    FileUtils2.deleteRecursively(getStateFile());
                }
                return false;
            } else {
                return false;
            }
        }
        // Nothing cached: the snapshots are gathered now if dumpState did not gather them, and the
        // main stack is built directly. If gathering throws, no stack is built and no report
        // follows.
        if (stack == null) {
            boolean collected = true;
            if (eventsTrace == null) {
                try {
                    threadInfo = EventQueue.getInstance().getThreadInfo();
                    eventsTrace = EventTraceProvider.getRecentEvents(100, now);
                    processInfo = EventQueue.getInstance().snapshot(now).toJson();
                    extraInfo = new JSONObject();
                    ProcessUtils.putMemoryInfo(mContext, extraInfo);
                } catch (Throwable varVI) {
                    collected = false;
                }
            }
            if (collected) {
                try {
                    stack = AnrMonitor2.buildMainThreadStack(sDefaultFlag);
                } catch (Throwable varVI) {
                    //ignored
                }
            }
        }
        // A report needs a non-empty stack object; otherwise the method falls through and returns
        // result.
        if (stack != null && stack.length() > 0) {
            try {
                // Adds the pid, the package name and two fixed numbers to the stack object before
                // it is stored in the entity as a string.
                stack.put(decrypt_string.decrypt(new int[]{39196, 108, 117, 120}), android.os.Process.myPid());
                stack.put(decrypt_string.decrypt(new int[]{44048, 96, 113, 115, 123, 113, 119, 117}),
                        mContext.getPackageName());
                stack.put(decrypt_string.decrypt(new int[]{51229, 116, 110, 66, 111, 120, 112, 114, 105, 120, 66, 109,
                        111, 114, 126, 120, 110, 110}), 0);
                stack.put(decrypt_string.decrypt(new int[]{28342, 223, 197, 233, 216, 211, 193, 233, 197, 194, 215,
                        213, 221}), 10);

                CrashEntity entity = new CrashEntity(new JSONObject());
                entity.put(decrypt_string.decrypt(new int[]{25068, 136, 141, 152, 141}), (Object) stack.toString());
                entity.put(decrypt_string.decrypt(new int[]{5150, 119, 109, 65, 127, 112, 108}), Integer.valueOf(1));
                entity.put(decrypt_string.decrypt(new int[]{46088, 105, 102, 122, 92, 113, 120, 109}), (Object) reason);
                entity.put(decrypt_string.decrypt(new int[]{32395, 227, 226, 248, 255, 228, 249, 242, 212, 230, 238,
                        248, 248, 234, 236, 238}), (Object) threadInfo);
                entity.put(decrypt_string.decrypt(new int[]{19015, 36, 50, 53, 53, 34, 41, 51, 24, 42, 34, 52, 52, 38,
                        32, 34}), processInfo);
                entity.put(decrypt_string.decrypt(new int[]{47606, 134, 147, 152, 146, 159, 152, 145, 169, 155, 147,
                        133, 133, 151, 145, 147, 133}), (Object) eventsTrace);
                entity.put(decrypt_string.decrypt(new int[]{6143, 158, 145, 141, 160, 139, 150, 146, 154}),
                        Long.valueOf(System.currentTimeMillis()));
                // ts is the mAnrTime of the capture, not the time of this call.
                entity.put(decrypt_string.decrypt(new int[]{3367, 68, 85, 70, 84, 79, 120, 83, 78, 74, 66}),
                        Long.valueOf(ts));
                LaunchMarker.createMarkerFile();
                entity.setExtraInfo(extraInfo);

                // A canary-only report gets a fixed header text from decrypt_string; otherwise the
                // system trace itself is the header.
                String header = canaryOnly
                        ? decrypt_string.decrypt(new int[]{35634, 96, 87, 65, 93, 92, 65, 18, 84, 93, 64, 18, 92, 93,
                        18, 115, 124, 96, 109, 123, 124, 116, 125, 8, 56, 3, 28, 18, 103, 65, 87, 64, 18, 81, 94, 91,
                        81, 89, 18, 81, 94, 93, 65, 87, 18, 80, 71, 70, 70, 93, 92, 18, 70, 93, 93, 18, 67, 71, 91, 81,
                        89, 94, 75, 18, 83, 65, 18, 65, 93, 93, 92, 18, 83, 65, 18, 70, 90, 87, 18, 115, 124, 96, 18,
                        86, 91, 83, 94, 93, 85, 18, 83, 66, 66, 87, 83, 64, 28, 56, 0, 28, 18, 103, 65, 87, 64, 18, 81,
                        94, 93, 65, 87, 18, 70, 90, 87, 18, 83, 66, 66, 18, 65, 91, 92, 81, 87, 18, 81, 83, 92, 18, 92,
                        93, 70, 18, 65, 70, 83, 92, 86, 18, 70, 90, 87, 18, 81, 83, 64, 70, 93, 92, 28, 56, 1, 28, 18,
                        97, 93, 95, 87, 18, 125, 97, 18, 84, 93, 64, 81, 87, 18, 65, 70, 93, 66, 18, 70, 90, 87, 18, 66,
                        64, 93, 81, 87, 65, 65, 18, 85, 64, 93, 71, 66, 18, 69, 91, 70, 90, 93, 71, 70, 18, 83, 92, 75,
                        18, 90, 91, 92, 70, 18, 86, 91, 83, 94, 93, 85, 28, 56, 56, 102, 90, 87, 18, 115, 124, 96, 18,
                        69, 91, 94, 94, 18, 80, 87, 18, 71, 66, 94, 93, 83, 86, 18, 80, 75, 18, 70, 90, 87, 18, 84, 93,
                        94, 94, 93, 69, 18, 69, 83, 75, 65, 18, 93, 92, 94, 75, 8, 56, 3, 28, 18, 96, 87, 81, 87, 91,
                        68, 87, 18, 70, 90, 87, 18, 115, 124, 96, 18, 65, 91, 85, 92, 83, 94, 26, 97, 123, 117, 99, 103,
                        123, 102, 27, 28, 56, 0, 28, 18, 102, 90, 87, 18, 83, 66, 66, 18, 91, 65, 18, 84, 93, 64, 85,
                        64, 93, 71, 92, 86, 18, 93, 64, 18, 69, 83, 65, 18, 84, 93, 64, 85, 64, 93, 71, 92, 86, 18, 94,
                        83, 65, 70, 18, 0, 65, 28, 56, 1, 28, 18, 122, 83, 66, 66, 87, 92, 65, 18, 91, 92, 18, 95, 83,
                        91, 92, 18, 66, 64, 93, 81, 87, 65, 65, 28, 56, 6, 28, 18, 98, 64, 93, 81, 87, 65, 65, 18, 69,
                        83, 65, 18, 89, 91, 94, 94, 87, 86, 18, 87, 74, 83, 81, 70, 94, 75, 28})
                        : trace;
                entity.put(decrypt_string.decrypt(new int[]{22030, 111, 96, 124, 81, 103, 96, 104, 97}), (Object) header);

                if (threadStacks != null) {
                    entity.put(decrypt_string.decrypt(new int[]{7647, 187, 170, 178, 175, 128, 171, 173, 190, 188,
                            186}), (Object) threadStacks);
                }
                // Per-thread summary: on the normal path, mSummary when it has content and
                // StackTraceUtils.getThreadsJson(null) otherwise. On the canary-only path it is
                // mSummary as it is, which may be null.
                JSONObject apmStats = !canaryOnly
                        ? (mSummary == null || mSummary.length() == 0) ? StackTraceUtils.getThreadsJson((String) null) : mSummary
                        : mSummary;

                entity.put(decrypt_string.decrypt(new int[]{21739, 138, 135, 135, 180, 159, 131, 153, 142, 138, 143,
                        180, 152, 159, 138, 136, 128, 152}), apmStats);
                // CollectorManager may return a different entity, and the reassignment makes all
                // later puts and reads use that one.
                entity = CollectorManager.getInstance().collect(CrashType.ANR, entity);

                entity.put(decrypt_string.decrypt(new int[]{16114, 155, 129, 173, 144, 147, 145, 153, 149, 128, 157,
                        135, 156, 150}), Boolean.valueOf(foreground));
                entity.put(decrypt_string.decrypt(new int[]{33668, 232, 235, 227, 231, 229, 240}),
                        (Object) DataUtils.getInfo(AppContext.getContext()));
                entity.put(decrypt_string.decrypt(new int[]{5928, 64, 73, 91, 119, 76, 93, 69, 88}),
                        (Object) decrypt_string.decrypt(new int[]{7591, 211, 213, 210, 194}));
                entity.put(decrypt_string.decrypt(new int[]{22887, 4, 21, 6, 20, 15, 56, 18, 18, 14, 3}),
                        (Object) AppContext.createCrashDirName(ts, CrashType.ANR, false, false));
                entity.put(decrypt_string.decrypt(new int[]{3654, 44, 47, 32, 32, 63}),
                        Long.valueOf(RuntimeStats.INSTANCE.getCount()));

                JSONObject header2 = entity.getJson();
                // The custom object is fetched before EntityFilters.apply runs, and a new one is
                // created and attached only if the collected entity had none.
                JSONObject customJson = header2.optJSONObject(decrypt_string.decrypt(new int[]{54381, 11, 4, 1, 25, 8,
                        31, 30}));
                EntityFilters.apply(entity.getJson());
                try {
                    if (customJson == null) {
                        customJson = new JSONObject();
                        entity.put(decrypt_string.decrypt(new int[]{48760, 30, 17, 20, 12, 29, 10, 11}), customJson);
                    }
                    // Diagnostic states are stored as strings next to the reason and the three
                    // top-thread names, so each report carries the SDK state at the moment of
                    // capture.
                    customJson.put(decrypt_string.decrypt(new int[]{64580, 37, 42, 54, 16, 61, 52, 33}), reason);
                    customJson.put(decrypt_string.decrypt(new int[]{21392, 253, 241, 232, 207, 229, 228, 253, 207, 228,
                            248, 226, 245, 241, 244}), cpuState);
                    customJson.put(decrypt_string.decrypt(new int[]{4111, 98, 110, 119, 80, 124, 123, 98, 80, 123, 103,
                            125, 106, 110, 107}), memState);
                    customJson.put(decrypt_string.decrypt(new int[]{47340, 129, 141, 148, 179, 153, 152, 129, 179, 159,
                            152, 129, 179, 152, 132, 158, 137, 141, 136}), threaState);
                    customJson.put(decrypt_string.decrypt(new int[]{49215, 82, 94, 71, 96, 74, 75, 82, 96, 75, 87, 77,
                            90, 94, 91, 96, 73, 90, 77, 76, 86, 80, 81}), mProcessTag);
                    customJson.put(decrypt_string.decrypt(new int[]{32310, 85, 68, 87, 69, 94, 105, 90, 83, 88, 81, 66,
                            94}), describeElapsed(ts));
                    customJson.put(decrypt_string.decrypt(new int[]{30198, 146, 159, 133, 151, 148, 154, 147, 169, 154,
                            153, 153, 134, 147, 132, 169, 155, 153, 152, 159, 130, 153, 132}),
                            String.valueOf(ExceptionRecorder.getConfigState()));
                    customJson.put(decrypt_string.decrypt(new int[]{32676, 202, 212, 208, 204, 251, 194, 203, 214, 199,
                            193, 251, 197, 212, 201, 251, 199, 214, 197, 215, 204}),
                            String.valueOf(LaunchMarker.createMarkerFile()));
                    customJson.put(decrypt_string.decrypt(new int[]{22887, 20, 3, 12, 56, 17, 2, 21, 20, 14, 8, 9}),
                            decrypt_string.decrypt(new int[]{25084, 205, 210, 207, 210, 196, 210, 146, 147, 137, 142,
                                    144, 209, 157, 144, 140, 148, 157, 210, 205, 197}));
                    customJson.put(decrypt_string.decrypt(new int[]{27922, 122, 115, 97, 77, 126, 125, 117, 113, 115,
                            102}), String.valueOf(entity.getFillState()));
                    customJson.put(decrypt_string.decrypt(new int[]{13283, 142, 134, 142, 140, 145, 154, 188, 143, 134,
                            130, 136}), String.valueOf(entity.getFilterState()));
                    customJson.put(decrypt_string.decrypt(new int[]{11673, 255, 253, 198, 245, 252, 248, 242}),
                            String.valueOf(entity.getDumpState()));
                    customJson.put(decrypt_string.decrypt(new int[]{49401, 141, 145, 139, 156, 152, 157, 138, 166, 149,
                            156, 152, 146}), String.valueOf(entity.getExtraState()));
                    customJson.put(decrypt_string.decrypt(new int[]{45039, 134, 156, 176, 217, 219, 176, 139, 138, 153,
                            134, 140, 138, 156}), String.valueOf(Header.getParamsState()));
                    customJson.put(decrypt_string.decrypt(new int[]{40909, 164, 190, 146, 251, 249, 146, 191, 184, 163,
                            185, 164, 160, 168}), String.valueOf(NativeImpl.getNativeState()));
                    customJson.put(decrypt_string.decrypt(new int[]{13287, 142, 148, 184, 159, 223, 209, 184, 131, 130,
                            145, 142, 132, 130, 148}), String.valueOf(Header.getDeviceState()));
                    customJson.put(decrypt_string.decrypt(new int[]{29091, 203, 194, 208, 252, 206, 198, 206, 202, 205,
                            197, 204, 252, 197, 202, 207, 198}), String.valueOf(entity.getGlobalState()));
                    String nativeState = NativeCrashMonitor.isStarted()
                            ? decrypt_string.decrypt(new int[]{33283, 119, 113, 118, 102})
                            : decrypt_string.decrypt(new int[]{53189, 163, 164, 169, 182, 160});
                    customJson.put(decrypt_string.decrypt(new int[]{48689, 88, 66, 110, 67, 94, 94, 69}), nativeState);
                    // True when no dump request is outstanding at the moment the report is built.
                    customJson.put(decrypt_string.decrypt(new int[]{54489, 184, 183, 171, 134, 183, 182, 171, 180, 184,
                            181, 134, 173, 171, 184, 186, 188}), String.valueOf(!mDumpPending));

                    customJson.put(decrypt_string.decrypt(new int[]{11726, 175, 160, 188, 145, 160, 161, 145, 188, 187,
                            160}), String.valueOf(canary));
                    String crashState1 = Npth.hasCrash()
                            ? decrypt_string.decrypt(new int[]{49523, 7, 1, 6, 22})
                            : decrypt_string.decrypt(new int[]{26344, 142, 137, 132, 155, 141});

                    customJson.put(decrypt_string.decrypt(new int[]{58925, 78, 95, 76, 94, 69, 114, 76, 75, 89, 72, 95,
                            114, 78, 95, 76, 94, 69}), crashState1);
                    customJson.put(decrypt_string.decrypt(new int[]{25073, 151, 131, 158, 156, 174, 151, 152, 157,
                            148}), String.valueOf(AnrMonitor2.isFromCache()));
                    customJson.put(decrypt_string.decrypt(new int[]{34921, 1, 8, 26, 54, 13, 28, 4, 25}),
                            decrypt_string.decrypt(new int[]{7700, 96, 102, 97, 113}));

                    customJson.put(decrypt_string.decrypt(new int[]{21706, 172, 184, 165, 167, 149, 161, 163, 166,
                            166}), String.valueOf(canaryOnly));
                    customJson.put(decrypt_string.decrypt(new int[]{59525, 233, 228, 246, 241, 218, 247, 224, 246, 240,
                            232, 224, 218, 228, 230, 241, 236, 243, 236, 241, 252}),
                            ExtraData.getInstance().getLifecycleInfo());

                    // The count of truncated blocks is recorded only when it is non-zero.
                    if (mErrorCount > 0) {
                        customJson.put(decrypt_string.decrypt(new int[]{367, 2, 14, 22, 48, 7, 14, 25, 10, 48, 28, 27,
                                14, 12, 4, 48, 0, 25, 10, 29, 9, 3, 0, 24}), String.valueOf(mErrorCount));
                    }

                    // On the canary-only path with dumping disabled, the header's current value
                    // for one key is copied into the custom object, and the header value is then
                    // set to 2010. The normal path instead parses the system trace into the custom
                    // object and logs any parse failure.
                    if (canaryOnly) {
                        if (!isDumpEnabled()) {
                            JSONObject headerJson = entity.getHeader().getJson();
                            customJson.put(decrypt_string.decrypt(new int[]{11161, 248, 240, 253}),
                                    String.valueOf(headerJson.opt(decrypt_string.decrypt(new int[]{44330, 75, 67,
                                            78}))));
                            entity.getHeader().getJson().put(decrypt_string.decrypt(new int[]{44460, 205, 197, 200}),
                                    2010);
                        }
                    } else {
                        try {
                            parseTraceInfo(trace, customJson);
                        } catch (Throwable e) {
                            ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{8369, 255, 225,
                                    229, 249, 238, 242, 240, 229, 242, 249}), e);
                        }
                    }
                } catch (Throwable ignored) {
                    //ignored
                }

                // Canary-only: the entity is written as JSON to the backup directory and
                // remembered in mAnrFile, so a later full report or the 20-second ageing deletes
                // it. Nothing is reported, and result is false here.
                if (canaryOnly) {
                    String trace2 = DebugState.cacheKey();
                    File file = new File(InsightPaths.getBackupDir(mContext),
                            AppContext.createCrashDirName(ts, CrashType.ANR, false, false));
                    mAnrFile = file;
                    FileUtils2.writeJsonFile(file, file.getName(), trace2, entity.getJson(),
                            DebugState.shouldCompress());
                    return result;
                }
                // A full report replaces any earlier backup file.
                if (mAnrFile != null) {
                    FileUtils2.deleteRecursively(mAnrFile);
                    mAnrFile = null;
                }
                EventReporter.getInstance().report(CrashType.ANR, ts, AppContext.getEventParams());
                try {
                    // Flags the report when the value returned by trimLogFile has a length above
                    // 1024.
                    if (NativeDumpFiles.trimLogFile().length() > 1024L) {
                        entity.put(decrypt_string.decrypt(new int[]{55594, 66, 75, 89, 117, 89, 83, 89, 94, 79, 71,
                                117, 94, 88, 75, 73, 79, 89}), decrypt_string.decrypt(new int[]{7699, 103, 97, 102,
                                118}));
                    }
                } catch (Throwable ignored) {

                }
                // Reports found in the temp and crash directories are counted into the custom
                // object and, when any exist, written to the ANR directory; failures here are
                // ignored.
                try {
                    JSONArray nativeOtherReports = NativeReportCollector.collect(
                            InsightPaths.getTempDirOf(AppContext.getContext()),
                            InsightPaths.getCrashDir(AppContext.getContext()));
                    customJson.put(decrypt_string.decrypt(new int[]{15903, 115, 122, 126, 116, 64, 107, 119, 109, 122,
                            126, 123, 108, 64, 124, 112, 106, 113, 107}), String.valueOf(nativeOtherReports.length()));
                    if (nativeOtherReports.length() > 0) {
                        FileUtils2.writeJsonArray(InsightPaths.getAnrDir(AppContext.getContext()), nativeOtherReports,
                                false);
                    }
                } catch (Throwable ignored) {

                }

                // The stack text is turned into an array and merged into the entity. LocalReporter
                // then writes the merged object with the capture time and the upload permission.
                String stackStr = stack.optString(decrypt_string.decrypt(new int[]{45358, 67, 79, 71, 64, 125, 90, 79,
                        77, 69, 104, 92, 65, 67, 122, 92, 79, 77, 75}));
                JSONArray stackArray = EntityBuilder.toStackArray(stackStr);
                // ts is reassigned earlier in this method, so the anonymous callback needs this
                // final copy.
                final long finalTs = ts;
                EntityBuilder.combine(entity.getJson(), stackArray, new EntityBuilder.Callback() {
                    @Override
                    public void onCombined(JSONObject logEntity) {
                        LocalReporter.getInstance().writeAnrReport(logEntity, finalTs, mAllowUpload);
                    }
                });

                // Callbacks receive the same stack text and array that went into the report.
                notifyCallbacks(stackStr, stackArray);
                return result;
            } catch (Throwable e) {
                // Any failure while building or writing is logged, and the method then returns
                // result.
                ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{43695, 225, 255, 251, 231, 240,
                        236, 238, 251, 236, 231}), e);
            }
        }
        return result;
    }

    /**
     * Acts only while running. It clears the flag first, then stops and drops the watchdog so that
     * a later start creates a new one.
     */
    public void stop() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        if (mWatchdog != null) {
            mWatchdog.stop();
        }
        mWatchdog = null;
    }

    /**
     * Does nothing before start or after stop, when no watchdog exists.
     */
    public void resume() {
        if (mWatchdog != null) {
            mWatchdog.resume();
        }
    }

    /**
     * Runs one check synchronously on the caller's thread unless sStarted is set; the flag is read
     * once without mLock and once with it. The lock is released before the check runs, so doDump
     * itself is not serialised by it.
     */
    public void checkNow() {
        if (sStarted) {
            return;
        }
        synchronized (mLock) {
            if (sStarted) {
                return;
            }
        }
        mCheckTask.run();
    }

    /**
     * Requests a stack dump for the next doDump. When the native library is loaded, mSequence + 1
     * is written to the state file first. mTriggerTime is stored before the volatile mDumpPending
     * is set, so a thread that sees the flag also sees the new time.
     */
    public void markDumpPending() {
        if (NativeImpl.isLoaded()) {
            try {
                FileUtils2.writeText(getStateFile(), String.valueOf(mSequence + 1), false);
            } catch (Throwable e) {
                ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{10203, 149, 139, 143, 147, 132,
                        152, 154, 143, 152, 147}), e);
            }
        }
        mTriggerTime = SystemClock.uptimeMillis();
        mDumpPending = true;
    }

    /**
     * Reads the state file to decide whether native dumping is allowed. A value of 2 or more
     * disables it, while a smaller value or an IOException while reading enables it. For example,
     * mSequence 1 at markDumpPending writes 2, so a later loadSequence turns dumping off until
     * doDump's 2-second ageing deletes the file.
     */
    public void loadSequence() {
        File file = getStateFile();
        try {
            mSequence = Integer.decode(FileUtils2.readText(file.getAbsolutePath()));
            if (mSequence >= 2) {
                NativeImpl.setDumpEnabled(false);
            } else {
                NativeImpl.setDumpEnabled(true);
            }
        } catch (IOException ioException) {
            NativeImpl.setDumpEnabled(true);
        } catch (Throwable ignored) {
            FileUtils2.deleteRecursively(file);
        }
    }
}
