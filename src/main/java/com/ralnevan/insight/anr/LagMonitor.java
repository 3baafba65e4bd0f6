/*
 * Detects main-thread stalls by listening to the main Looper's begin and end message logs,
 * grouping consecutive messages into timed records, and optionally sampling the main thread's
 * stack from a separate timer thread. start() installs MessageDispatcher and a listener whose
 * begin and end callbacks feed checkStall, which bumps a shared sequence number and writes
 * LagRecords into a fixed-size ring. The sampler runs every 300 ms, but only when the constructor
 * enables it. It reads that sequence and the inDispatch flag to notice a message that has not
 * finished, and captures a stack then. toJson exports the ring oldest first.
 */
package com.ralnevan.insight.anr;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralnevan.insight.runtime.ThreadStats;
import com.ralnevan.insight.runtime.TimerThread;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LagMonitor {

    /**
     * When true, the constructor starts the sampling timer even if the caller passes start =
     * false.
     */
    public static boolean debugEnabled = false;

    /**
     * Counts the messages finished since the last record was written; onMessageEnd increments it
     * and recordEventTimed resets it to 0.
     */
    private int pendingCount = 0;
    /**
     * Written on the message thread in checkStall and read by the sampler on the timer thread,
     * hence volatile; an unchanged value between two ticks means no message began or ended in
     * between.
     */
    private volatile int sequence = 0;
    private int sampleCapacity = 100;
    /**
     * A span must exceed this many milliseconds before checkStall records it; start() overwrites
     * the value with 300 through resetConfig.
     */
    private int stallThreshold = 200;

    /**
     * lastStart and lastEventTime stay -1 until the first checkStall call, which seeds both with
     * that message time.
     */
    private long lastStart = -1;
    private long lastEventTime = -1;
    /**
     * Thread id and thread CPU time are captured on the first checkStall call, on the thread that
     * makes that call.
     */
    private int mainTid = -1;
    private long mainCpuStart = -1;

    private RecordRing recordBuffer;
    private String currentTrace;
    private String lastTrace;
    private volatile boolean started = false;
    private boolean recording = false;

    private MessageListener listener;
    /**
     * True between onMessageBegin and onMessageEnd; the sampler grabs a stack only while it is
     * true.
     */
    private volatile boolean inDispatch = false;
    private SampleRing sampleRing;
    private final TimerThread timer;
    /**
     * Number of unchanged sampler ticks needed between two stack captures of the same message.
     */
    private static int minRepeat = 2;
    public LagMonitor(int sampleInterval) {
        this(sampleInterval, false);
    }

    /**
     * Without start and without debugEnabled, timer and sampleRing stay null and the sampler is
     * never scheduled. Instance initializers, including the sampler field, run before this body,
     * so sampler is non-null when first posted even though it is declared below.
     */
    public LagMonitor(int sampleInterval, boolean start) {
        if (!start && !debugEnabled) {
            timer = null;
            return;
        }
        TimerThread handler = new TimerThread(decrypt_string.decrypt(new int[]{58941,81,82,82,77,88,79,98,80,82,83,84,73,82,79}));
        this.timer = handler;
        handler.startLoop();
        sampleRing = new SampleRing(300);
        handler.postDelayed(sampler, 300L);
    }

    /**
     * Runs every 300 ms on the timer thread and reposts itself each time. lastChange is the tick
     * at which the sampler first saw the current sequence; lastTime is the end of the previous
     * run, 0 before the first.
     */
    private Runnable sampler = new Runnable() {
        private long lastChange;
        private long lastTime = 0;
        private int lastSequence = -1;
        private int sameCount = 0;
        private int reportedCount = 0;

        @Override
        public void run() {
            final long tick = SystemClock.uptimeMillis();
            Sample sample = sampleRing.obtainSample();

            // sameCount counts consecutive ticks that saw the same sequence; any change resets
            // both counters.
            if (lastSequence == sequence) {
                sameCount++;
            } else {
                sameCount = 0;
                reportedCount = 0;
                lastChange = tick;
            }
            lastSequence = sequence;
            // Captures the main thread's stack only when at least minRepeat unchanged ticks have
            // passed since the previous capture, more than 700 ms have passed since lastChange,
            // and a message is being dispatched. With 300 ms ticks the first capture comes on the
            // third unchanged tick, at 900 ms, and then every second tick while the message runs.
            if (sameCount > 0 && sameCount - reportedCount >= minRepeat && lastTime != 0 && tick - lastChange > 700 && inDispatch) {
                StackTraceElement[] stackTraceElements = Looper.getMainLooper().getThread().getStackTrace();
                sample.stackTrace = stackTraceElements;
                reportedCount = sameCount;
            }
            sample.inDispatch = inDispatch;
            // delay is how late this tick ran past its 300 ms schedule, counted from the end of
            // the previous run: a previous run ending at 1000 and this tick at 1350 give 50. On
            // the first run lastTime is 0, so the value is the whole uptime minus 300.
            sample.delay = tick - lastTime - 300;
            sample.timestamp = tick;
            // cost is the time this run has taken so far, and its end time becomes lastTime for
            // the next delay.
            sample.cost = (lastTime = SystemClock.uptimeMillis()) - tick;
            sample.sequence = sequence;
            timer.postDelayed(sampler, 300L);
            sampleRing.add(sample);
        }
    };
    LagCallback callback = new LagCallback() {
    };

    public interface LagCallback {
    }

    /**
     * Fixed-capacity ring of samples that recycles the entry it overwrites: add stores the evicted
     * Sample in spare after reset, and the next obtainSample hands it out instead of allocating.
     */
    private static class SampleRing {
        final int capacity;
        final List<Sample> samples;
        private int writeIndex = 0;
        Sample spare;

        public SampleRing(int capacity) {
            this.capacity = capacity;
            this.samples = new ArrayList<>(capacity);
        }

        Sample obtainSample() {
            Sample sample;
            if (spare != null) {
                sample = spare;
                spare = null;
            } else {
                sample = new Sample();
            }
            return sample;
        }

        /**
         * While filling, writeIndex equals the size. Once the ring is full, writeIndex is taken
         * modulo capacity, the slot there is replaced and writeIndex moves one past it, so it
         * names the oldest entry. With capacity 3 holding A, B, C, adding D replaces A at slot 0
         * and leaves writeIndex at 1.
         */
        void add(Sample item) {
            int index;
            if (samples.size() < capacity) {
                samples.add(item);
                index = samples.size();
            } else {
                index = writeIndex %= capacity;
                Sample old = samples.set(index, item);
                old.reset();
                spare = old;
                index = writeIndex + 1;
            }
            writeIndex = index;
        }
    }

    private static class Sample {
        long timestamp;
        long delay;
        long cost;
        int sequence;
        StackTraceElement[] stackTrace;
        boolean inDispatch;

        /**
         * stackTrace must be cleared here because the sampler sets it only on capture ticks; the
         * other fields are rewritten on every run.
         */
        void reset() {
            timestamp = -1;
            cost = -1;
            delay = -1;
            sequence = -1;
            stackTrace = null;
        }
    }


    /**
     * Returns 0 for a negative tid, as before the first message, and also when
     * ThreadStats.readCpuTime throws.
     */
    private static long getThreadCpuTime(int tid) {
        if (tid < 0) {
            return 0;
        }
        long time = 0;
        try {
            time = ThreadStats.readCpuTime(tid);
        }  catch (Throwable ignored) {
        }
        return time;
    }

    /**
     * Rewrites a recorded message string through a fixed sequence of splits and replacements with
     * encoded delimiters. Empty or null input yields a fixed encoded string, and if the first
     * split throws, raw comes back unchanged.
     */
    public static String cleanName(String raw) {
        String innerMarker = decrypt_string.decrypt(new int[]{42578,123});
        String stripPrefix = decrypt_string.decrypt(new int[]{14835,211});
        String tailSeparator = decrypt_string.decrypt(new int[]{8978,82});
        if (TextUtils.isEmpty(raw)) {
            return decrypt_string.decrypt(new int[]{58568,189,166,163,166,167,191,166,232,165,173,187,187,169,175,173});
        }
        String[] sp;
        try {
            sp = raw.split(decrypt_string.decrypt(new int[]{12079,21}));
        } catch (Throwable ignored) {
            return raw;
        }
        String replacement = decrypt_string.decrypt(new int[]{61599});
        // The suffix is the piece after the separator only when the split gives exactly two
        // pieces; otherwise the replacement string is appended.
        String suffix = sp.length == 2 ? sp[1] : replacement;
        // returned as is when a later step fails
        String fallback = raw;
        try {
            String newName = raw;
            if (raw.contains(decrypt_string.decrypt(new int[]{62083,248}))
                    && raw.contains(decrypt_string.decrypt(new int[]{60472,69}))) {
                // fallback becomes the piece before the first delimiter, so a later failure
                // returns that piece rather than raw. If the second split finds no delimiter,
                // index 1 throws and the catch returns it.
                fallback = raw.split(decrypt_string.decrypt(new int[]{31015,123,92}))[0];
                newName = fallback + raw.split(decrypt_string.decrypt(new int[]{64261,89,120}))[1];
            }
            // Keeps only the text before tailSeparator. String.split treats its argument as a
            // regular expression and drops trailing empty pieces, so a separator at the very end
            // leaves one piece and nothing is cut.
            if (newName.contains(tailSeparator)) {
                String[] parts = newName.split(tailSeparator);
                if (parts.length > 1) {
                    newName = parts[0];
                }
            }
            if (newName.contains(decrypt_string.decrypt(new int[]{37392,56}))
                    && newName.contains(innerMarker)
                    && !newName.endsWith(decrypt_string.decrypt(new int[]{52610,162,236,247,238,238}))) {
                String[] names = newName.split(decrypt_string.decrypt(new int[]{34820,88,44}));
                if (names.length > 1) {
                    newName = names[1];
                }
                // replace swaps every occurrence of innerMarker, not just one.
                newName = newName.replace(innerMarker, replacement);
            }
            // replace substitutes every occurrence of stripPrefix, not only the leading one that
            // the check looks for.
            if (newName.startsWith(stripPrefix)) {
                newName = newName.replace(stripPrefix, replacement);
            }
            return newName + suffix;
        } catch (Throwable ignored) {
            return fallback;
        }
    }


    /**
     * Uses the same ring scheme as SampleRing, for LagRecords, with one recycled spare:
     * obtainRecord reuses the record last evicted by add, after clear, and sets its type.
     */
    private static class RecordRing {
        int capacity;
        int writeIndex;
        List<LagRecord> records = new ArrayList<>();
        LagRecord spare;

        RecordRing(int cap) {
            capacity = cap;
        }

        LagRecord obtainRecord(int type) {
            LagRecord record;
            if (spare != null) {
                spare.type = type;
                record = spare;
                spare = null;
            } else {
                record = new LagRecord();
                record.type = type;
            }
            return record;
        }

        /**
         * Returns a new list, oldest first. When full, writeIndex names the oldest slot, so the
         * copy runs from it to the end and then wraps: capacity 3 holding D, B, C with writeIndex
         * 1 yields B, C, D. Right after filling, writeIndex equals capacity and the slots are
         * copied in order.
         */
        List<LagRecord> getRecords() {
            List<LagRecord> result = new ArrayList<>();
            if (records.size() == capacity) {
                for (int i = writeIndex; i < records.size(); i++) {
                    result.add(records.get(i));
                }
                for (int i = 0; i < writeIndex; i++) {
                    result.add(records.get(i));
                }
            } else {
                for (int i = 0; i < records.size(); i++) {
                    result.add(records.get(i));
                }
            }
            return result;
        }

        void add(LagRecord record) {
            int index;
            if (records.size() < capacity) {
                records.add(record);
                index = records.size();
            } else {
                index = writeIndex %= capacity;
                LagRecord old = records.set(index, record);
                old.clear();
                spare = old;
                index = writeIndex + 1;
            }
            writeIndex = index;
        }
    }


    private void recordEvent(int type, long currentTs, String scene) {
        recordEventTimed(type, currentTs, scene, true);
    }

    /**
     * Closes the span from lastStart to currentTs as one record of the given type, then starts the
     * next span at currentTs with no pending messages. cpuTime holds the wall duration. cpuCost
     * holds this thread's CPU time since mainCpuStart, or -1 when recordCpu is false; mainCpuStart
     * is then left as is, so the next CPU-recording call covers both spans. cost receives
     * lastEventTime.
     */
    private void recordEventTimed(int type, long currentTs, String scene, boolean recordCpu) {
        recording = true;
        LagRecord record = recordBuffer.obtainRecord(type);
        record.cpuTime = currentTs - lastStart;
        if (recordCpu) {
            long current = SystemClock.currentThreadTimeMillis();
            record.cpuCost = current - mainCpuStart;
            mainCpuStart = current;
        } else {
            record.cpuCost = -1;
        }
        record.count = pendingCount;
        record.scene = scene;
        record.trace = lastTrace;
        record.startTime = lastStart;
        record.endTime = currentTs;
        record.cost = lastEventTime;
        recordBuffer.add(record);

        pendingCount = 0;
        lastStart = currentTs;
    }

    /**
     * Called on each message begin (flag true) and end (flag false) with the dispatch time in
     * milliseconds. It writes nothing unless the span since lastStart exceeds stallThreshold, so
     * short messages pile up in pendingCount and are reported together later.
     */
    private void checkStall(boolean flag, long currentTs) {
        sequence = (sequence + 1) & 0xFFFF;
        recording = false;
        if (lastStart < 0) {
            lastStart = currentTs;
        }
        if (lastEventTime < 0) {
            lastEventTime = currentTs;
        }
        if (mainTid < 0) {
            mainTid = android.os.Process.myTid();
            mainCpuStart = SystemClock.currentThreadTimeMillis();
        }

        if (currentTs - lastStart > stallThreshold) {
            String name = decrypt_string.decrypt(new int[]{27757,3,2,77,0,8,30,30,12,10,8,77,31,24,3,3,4,3,10});
            // The single step since the last begin or end is itself long: at a begin it is idle
            // time between messages, and at an end it is the message that just ran.
            if (currentTs - lastEventTime > stallThreshold) {
                if (flag) {
                    // At a begin, an empty span is recorded as type 1 alone. Otherwise the pending
                    // messages up to lastEventTime go out first as type 9, and the idle gap
                    // follows as type 1 without CPU time.
                    int pending = pendingCount;
                    if (pending == 0) {
                        recordEvent(1, currentTs, name);
                    } else {
                        recordEvent(9, lastEventTime, lastTrace);
                        recordEventTimed(1, currentTs, name, false);
                    }
                } else {
                    // At an end, pendingCount already includes the current message. Earlier
                    // pending messages are written as type 9 ending at lastEventTime, then
                    // pendingCount is set back to 1 so the long message gets its own type 8
                    // record. Example with threshold 300, lastStart 1000, a begin at 1100, an end
                    // at 1500 and pendingCount 3: type 9 from 1000 to 1100 with count 2, then type
                    // 8 from 1100 to 1500 with count 1.
                    if (pendingCount > 1) {
                        pendingCount--;
                        recordEventTimed(9, lastEventTime, lastTrace, false);
                        pendingCount = 1;
                    }
                    name = currentTrace;
                    recordEventTimed(8, currentTs, name, true);
                }
            } else {
                // Each step was short but together they pass the threshold, so everything since
                // lastStart becomes one type 9 record.
                recordEvent(9, currentTs, currentTrace);
            }
        }
        // Updated on every call, recorded or not, so the inner test always measures the latest
        // single step.
        lastEventTime = currentTs;
    }

    private void resetConfig() {
        sampleCapacity = 100;
        stallThreshold = 300;
    }

    /**
     * Builds a record for the span still open at ts without storing it in the ring; cpuTime is
     * measured from lastEventTime, and cpuCost comes from getThreadCpuTime for mainTid.
     */
    public LagRecord createRecord(long ts) {
        LagRecord record = new LagRecord();
        record.scene = currentTrace;
        record.trace = lastTrace;
        record.cpuTime = ts - lastEventTime;
        record.cpuCost = getThreadCpuTime(mainTid) - mainCpuStart;
        record.count = pendingCount;
        return record;
    }

    /**
     * Runs once; a later call returns at the started check. The ring is sized from sampleCapacity
     * after resetConfig, and then the listener is registered with the shared dispatcher.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        resetConfig();
        recordBuffer = new RecordRing(sampleCapacity);
        listener = new MessageListener() {
            @Override
            public void onMessageBegin(String m) {
                // inDispatch and currentTrace are set before checkStall, so a sampler tick in
                // between already sees the new message.
                inDispatch = true;
                currentTrace = m;
                super.onMessageBegin(m);
                checkStall(true, MessageListener.messageTimeMs);
            }

            @Override
            public void onMessageEnd(String trace) {
                // checkStall runs before currentTrace moves to lastTrace, so a type 8 record names
                // the message that just ended, while the earlier pending messages carry the
                // previous trace.
                super.onMessageEnd(trace);
                pendingCount++;
                checkStall(false, MessageListener.messageTimeMs);
                lastTrace = currentTrace;
                currentTrace = decrypt_string.decrypt(new int[]{59613,179,178,253,176,184,174,174,188,186,184,253,175,168,179,179,180,179,186});
                inDispatch = false;
            }

            @Override
            public boolean isEnabled() {
                return true;
            }
        };
        MessageDispatcher.install();
        MessageDispatcher.addListener(listener);
        EventTraceProvider.setup(EventTraceProvider.getDefault());
    }

    void startMonitoring() {
        start();
    }

    /**
     * One recorded span, filled by recordEventTimed and reused through RecordRing.
     */
    public static class LagRecord {
        String lastScene;
        String scene;
        long cpuCost;
        long cpuTime;
        int type;
        int count;
        public long startTime;
        long endTime;
        long cost;
        public String trace;
        Timings timings;

        /**
         * lastScene is written under two keys. Each nanosecond field is divided by 1,000,000 with
         * integer division before subtraction, so the gaps are whole milliseconds: startNs
         * 5,000,900,000 becomes 5000. The gaps chain startNs, inputNs, dispatchNs, finishNs and
         * endNs in order, with cost before the first and endTime after the last.
         */
        private void fillTimings(JSONObject obj) throws JSONException {
            obj.put(decrypt_string.decrypt(new int[]{44277,151,153,154,150,158,170,128,128,156,145}), lastScene);
            obj.put(decrypt_string.decrypt(new int[]{46529,178,163,173,174,162,170,158,180,180,168,165}), lastScene);
            boolean hasTimings = timings != null;
            obj.put(decrypt_string.decrypt(new int[]{14399,93,90,83,80,81,88,96,89,77,94,82,90}), hasTimings);
            if (timings != null) {
                long startGap = cost - timings.startNs / 1000000;
                obj.put(decrypt_string.decrypt(new int[]{41821,43,46,36,51,62,25,56,49,60,36,9,52,48,56}), startGap);
                long inputGap = (timings.inputNs / 1000000) - cost;
                obj.put(decrypt_string.decrypt(new int[]{20597,17,26,51,7,20,24,16,33,28,24,16}), inputGap);
                long dispatchGap = timings.dispatchNs / 1000000 - timings.inputNs / 1000000;
                obj.put(decrypt_string.decrypt(new int[]{4130,75,76,82,87,86,106,67,76,70,78,75,76,69,118,75,79,71}), dispatchGap);
                long finishGap = timings.finishNs / 1000000 - timings.dispatchNs / 1000000;
                obj.put(decrypt_string.decrypt(new int[]{6368,129,142,137,141,129,148,137,143,142,147,180,137,141,133}), finishGap);
                long endGap = timings.endNs / 1000000 - timings.finishNs / 1000000;
                obj.put(decrypt_string.decrypt(new int[]{4158,78,91,76,88,81,76,83,106,76,95,72,91,76,77,95,82,77,106,87,83,91}), endGap);
                long tailGap = endTime - timings.endNs / 1000000;
                obj.put(decrypt_string.decrypt(new int[]{4484,224,246,229,243,208,237,233,225}), tailGap);
            }
        }

        /**
         * A JSONException stops filling and returns the object with the keys put so far. count
         * goes under two keys, and one key gets endTime minus cost, the last step before the
         * record closed, which is 0 when the record ends at lastEventTime.
         */
        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put(decrypt_string.decrypt(new int[]{57388,65,95,75}), cleanName(scene));
                object.put(decrypt_string.decrypt(new int[]{14589,158,141,136,185,136,143,156,137,148,146,147}), cpuCost);
                object.put(decrypt_string.decrypt(new int[]{43625,13,28,27,8,29,0,6,7}), cpuTime);
                object.put(decrypt_string.decrypt(new int[]{56509,201,196,205,216}), type);
                object.put(decrypt_string.decrypt(new int[]{38957,78,66,88,67,89}), count);
                object.put(decrypt_string.decrypt(new int[]{326,43,35,53,53,39,33,35,5,41,51,40,50}), count);
                object.put(decrypt_string.decrypt(new int[]{49789,17,28,14,9,57,8,15,28,9,20,18,19}), endTime - cost);
                object.put(decrypt_string.decrypt(new int[]{63811,48,55,34,49,55}), startTime);
                object.put(decrypt_string.decrypt(new int[]{44909,8,3,9}), endTime);
                fillTimings(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }

        /**
         * Resets lastScene and timings, which recordEventTimed does not set on reuse, along with
         * some fields it does set.
         */
        void clear() {
            type = -1;
            count = -1;
            cpuTime = -1;
            scene = null;
            lastScene = null;
            timings = null;
            trace = null;
        }
    }

    public static class Timings {
        long startNs;
        long inputNs;
        long dispatchNs;
        long finishNs;
        long endNs;
    }

    /**
     * Exports the ring oldest first, tagging each object with a 1-based position that skips null
     * entries. Any throwable ends the export with what was built so far; before start()
     * recordBuffer is null, so the result is empty.
     */
    public JSONArray toJson() {
        JSONArray result = new JSONArray();
        try {
            List<LagRecord> records = recordBuffer.getRecords();
            if (records == null) return result;
            int i = 0;
            for (LagRecord record : records) {
                if (record == null) continue;
                i++;
                result.put(record.toJson().put(decrypt_string.decrypt(new int[]{30454,159,146}), i));
            }
        } catch (Throwable ignored) {
        }
        return result;
    }
}
