/*
 * Builds a device and environment report, sends it to obtain a token, and caches the result in
 * memory and in Gooseberry storage. RequestTask.getTask shares one running FutureTask per key
 * derived from the caller's extras, and runs call on TaskPool.executor. call runs buildRequest,
 * then parseResponse, then saveResult, then reportStats, threading one Bagasse through them to
 * carry mode, error code and timings. loadCached serves the in-memory result or rebuilds it from
 * stored strings. buildRequest reads config.extraParams and other config fields without a null
 * check, so config must be set before any request runs.
 */
package com.tencent.turingfd.sdk.ams.au;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.accessibility.AccessibilityManager;

import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class Bennet {
    /**
     * Last successful result, or null. It also serves as the lock that makes the read-then-fill in
     * loadCached and the set in saveResult atomic with each other.
     */
    public static final AtomicReference<Bergamot> cachedResult;

    /**
     * Shared settings read by buildRequest and queryPackageInfo; buildRequest also flips its
     * retrying flag temporarily during its token retries.
     */
    public static Damson config;

    /**
     * Decoded once at class load; names the field read reflectively from the PackageManager
     * instance in buildRequest.
     */
    public static final String packageManagerField = Constants.decode(Constants.PM_FIELD_NAME);

    /**
     * Produces one Bergamot per run; getTask lets concurrent callers with the same key wait on the
     * same run instead of each sending a request.
     */
    public static class RequestTask implements Callable {
        /**
         * Maps each key to its most recent FutureTask. Finished entries are not removed but are
         * replaced by the next getTask for that key. All access is synchronized on the map itself.
         */
        public static final HashMap<String, FutureTask<Bergamot>> TASKS = new HashMap<>();

        public final String key;

        /**
         * Passed through to buildRequest, where it picks one of two decoded values for the mode
         * entry.
         */
        public final boolean extended;
        public final Map<Integer, String> extras;

        public RequestTask(Map<Integer, String> map, boolean extended) {
            this.extras = map;
            this.extended = extended;
            if (map != null && !map.isEmpty()) {
                // values joined in ascending key order
                TreeMap treeMap = new TreeMap(new Comparator() {
                    @Override
                    public int compare(Object first, Object second) {
                        Integer firstKey = (Integer) first;
                        Integer secondKey = (Integer) second;
                        return firstKey.intValue() - secondKey.intValue();
                    }
                });
                treeMap.putAll(map);
                Iterator it = treeMap.keySet().iterator();
                StringBuilder sb = new StringBuilder();
                while (it.hasNext()) {
                    // Values are appended with no separator; StringBuilder appends a null value as
                    // the text "null".
                    sb.append((String) treeMap.get((Integer) it.next()));
                }
                this.key = sb.toString();
                return;
            }
            // Every request with null or empty extras gets this same fixed key, so all of them
            // share one task.
            this.key = decrypt_string.decrypt(new int[]{8185});
        }

        /**
         * The lookup, the isDone check and the put run under one lock, so two callers with the
         * same key never both submit. A task that is still running is returned as is. A finished
         * task is never reused, so once a result is ready the next call sends a fresh request.
         */
        public FutureTask<Bergamot> getTask() {
            FutureTask<Bergamot> futureTask;
            HashMap<String, FutureTask<Bergamot>> hashMap = TASKS;
            synchronized (hashMap) {
                futureTask = hashMap.get(this.key);
                if (futureTask == null || futureTask.isDone()) {
                    futureTask = new FutureTask<>(this);
                    // Submitting before the put is harmless because the lock is still held, so no
                    // other caller can see the key without its task.
                    TaskPool.executor.submit(futureTask);
                    hashMap.put(this.key, futureTask);
                }
            }
            return futureTask;
        }

        @Override // java.util.concurrent.Callable
        public Object call() throws Exception {
            Context context;
            // Read under the AppContextHolder.class lock to match how that field is guarded
            // elsewhere in this file.
            synchronized (AppContextHolder.class) {
                context = AppContextHolder.context;
            }
            Bagasse bagasse = new Bagasse();
            try {
                Grapefruit grapefruit = Grapefruit.INSTANCE;
                grapefruit.init(context);
                // Mode 1 makes parseResponse decode with Melon.decode. It is also passed to the
                // TNative$aa call in buildRequest and is the first field that reportStats writes.
                bagasse.mode = 1;
                // buildStart and buildEnd bracket only the build, not the network send.
                // reportStats turns them into a duration.
                bagasse.buildStart = System.currentTimeMillis();
                byte[] payload = Bennet.buildRequest(context, this.extras, bagasse, this.extended);
                bagasse.buildEnd = System.currentTimeMillis();
                // A failed build returns an empty array, so this is 0; parseResponse then returns
                // -1000 without sending anything.
                bagasse.payloadLength = payload.length;
                Bergamot result = Bennet.parseResponse(context, payload, bagasse);
                // Nonzero codes are ignored inside saveResult, so a failed response never replaces
                // a good cached token.
                Bennet.saveResult(context, result);
                Bennet.reportStats(context, bagasse);
                return result;
            } catch (Throwable unused) {
                return new Bergamot(-10015);
            }
        }
    }

    static {
        Constants.decode(Constants.PRELOAD_KEY);
        cachedResult = new AtomicReference<>(null);
    }

    /**
     * Returns the in-memory result when present. Otherwise it rebuilds one from storage and caches
     * it, all while holding the cachedResult lock, so concurrent callers build it at most once. It
     * returns null, and leaves the cache empty, when the stored token is empty.
     */
    public static Bergamot loadCached(Context context) {
        AtomicReference<Bergamot> atomicReference = cachedResult;
        Bergamot bergamot;
        synchronized (atomicReference) {
            bergamot = atomicReference.get();
            if (bergamot == null) {
                String token = Gooseberry.getString(context, decrypt_string.decrypt(new int[]{5298, 131, 130, 130, 131}));
                if (TextUtils.isEmpty(token)) {
                    return null;
                }
                String timestampKey = decrypt_string.decrypt(new int[]{15362, 51, 50, 50, 48});
                long timestamp = 0;
                try {
                    // Long.parseLong throws on a missing (null) or non-numeric value. The catch
                    // leaves the field at 0, so a partly stored result still loads.
                    timestamp = Long.parseLong(Gooseberry.getString(context, timestampKey));
                } catch (Throwable unused) {
                }
                String validityKey = decrypt_string.decrypt(new int[]{24067, 50, 51, 51, 48});
                long validity = 0;
                try {
                    validity = Long.parseLong(Gooseberry.getString(context, validityKey));
                } catch (Throwable unused2) {
                }
                String levelKey = decrypt_string.decrypt(new int[]{20846, 95, 94, 94, 90});
                int level = 0;
                try {
                    level = Integer.parseInt(Gooseberry.getString(context, levelKey));
                } catch (Throwable unused3) {
                }
                // The caller's context was used for the reads above; only the final read uses the
                // shared application context.
                synchronized (AppContextHolder.class) {
                    context = AppContextHolder.context;
                }
                // The rebuilt result always carries code 0, the same code parseResponse uses for
                // success.
                bergamot = new Bergamot(0, token, timestamp, validity, level, Gooseberry.getString(context, decrypt_string.decrypt(new int[]{27959, 6, 7, 7, 2})));
                cachedResult.set(bergamot);
            }
        }
        return bergamot;
    }

    /**
     * Writes one summary string under a single Gooseberry key, replacing the previous summary. The
     * fields are mode, error code, ms since bagasse.createdAt, payload length and build ms, in
     * that order, with the same separator between each pair. Example: mode 1, error 0, created 350
     * ms ago, 1200 bytes, built in 300 ms gives prefix + "1" sep "0" sep "350" sep "1200" sep
     * "300".
     */
    public static void reportStats(Context context, Bagasse bagasse) {
        StringBuilder sb = Apple.builder(decrypt_string.decrypt(new int[]{1374, 107, 1}));
        sb.append(bagasse.mode);
        String separator = decrypt_string.decrypt(new int[]{14203, 36});
        sb.append(separator);
        sb.append(bagasse.errorCode);
        sb.append(separator);
        sb.append(System.currentTimeMillis() - bagasse.createdAt);
        sb.append(separator);
        sb.append(bagasse.payloadLength);
        sb.append(separator);
        long buildStart = bagasse.buildStart;
        // A negative start, or an end earlier than the start, is reported as -1 instead of a
        // meaningless difference. Example: start 1000, end 1300 gives 300.
        sb.append((buildStart < 0 || bagasse.buildEnd < buildStart) ? -1L : bagasse.buildEnd - buildStart);
        String stats = sb.toString();
        String storeName = Gooseberry.storeName;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(decrypt_string.decrypt(new int[]{39028, 67, 68, 71}), stats);
        Gooseberry.putAll(context, hashMap);
    }

    /**
     * Only code 0 results are cached. The reference is set under the lock, while persistence
     * happens outside it. A success with an empty token is cached in memory but not written to
     * storage. A null extra is stored as a decoded placeholder because every stored value must be
     * a string.
     */
    public static void saveResult(Context context, Bergamot bergamot) {
        AtomicReference<Bergamot> atomicReference = cachedResult;
        synchronized (atomicReference) {
            // The check sits inside the lock, so a failed result can never be set, even briefly.
            if (bergamot.code != 0) {
                return;
            }
            atomicReference.set(bergamot);
        }
        String storeName = Gooseberry.storeName;
        if (TextUtils.isEmpty(bergamot.token)) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(decrypt_string.decrypt(new int[]{8666, 235, 234, 234, 235}), bergamot.token);
        hashMap.put(decrypt_string.decrypt(new int[]{15331, 210, 211, 211, 209}), String.valueOf(bergamot.timestamp));
        hashMap.put(decrypt_string.decrypt(new int[]{46948, 85, 84, 84, 87}), String.valueOf(bergamot.validity));
        hashMap.put(decrypt_string.decrypt(new int[]{21275, 42, 43, 43, 47}), String.valueOf(bergamot.level));
        String extra = bergamot.extra;
        int level = Chestnut.level;
        String storedExtra;
        if (extra == null) {
            storedExtra = decrypt_string.decrypt(new int[]{62350});
        } else {
            storedExtra = extra;
        }
        hashMap.put(decrypt_string.decrypt(new int[]{27489, 80, 81, 81, 84}), storedExtra);
        Gooseberry.putAll(context, hashMap);
    }

    /**
     * Turns a payload into a result. An empty payload gives -1000. A nonzero transport code is
     * passed through unchanged. A nonzero server code c gives -2000 - c, so server code 3 becomes
     * -2003. A decoded response without a token gives -1001. Any decoding exception gives -999. On
     * success the timestamp is the current time and the validity is converted to milliseconds.
     */
    public static Bergamot parseResponse(Context context, byte[] payload, Bagasse bagasse) {
        if (payload.length == 0) {
            return new Bergamot(-1000);
        }
        Haw haw = Haw.INSTANCE;
        Kiwifruit response = haw.send(5, payload, 8123, 18123, null);
        int responseCode = response.code;
        if (responseCode != 0) {
            return new Bergamot(responseCode);
        }
        byte[] data = response.data;
        try {
            Betelnut betelnut = new Betelnut();
            // The preset code means a response that never sets the code is treated as a failure:
            // -2000 - (-999) = -1001.
            betelnut.code = -999;
            if (bagasse.mode == 1) {
                // Melon.decode may hand back another object or null. The null check below covers
                // both decoding paths.
                betelnut = (Betelnut) Melon.decode(betelnut, data);
            } else {
                betelnut.readFrom(new Dorado(data));
            }
            if (betelnut == null) {
                return new Bergamot(-1002);
            }
            int code = betelnut.code;
            if (code != 0) {
                return new Bergamot(-2000 - code);
            }
            if (TextUtils.isEmpty(betelnut.token)) {
                return new Bergamot(-1001);
            }
            // Blueberry.update is called only after the code and token checks pass, so a rejected
            // response never reaches it.
            Blueberry.update(betelnut.payload, betelnut.extra);
            // 10 minutes is 600 seconds. Only a negative server value is replaced, and 0 is kept.
            // For example, 600 seconds gives a validity of 600 * 1000 = 600000 ms.
            int seconds = (int) TimeUnit.MINUTES.toSeconds(10L);
            if (betelnut.validSeconds < 0) {
                betelnut.validSeconds = seconds;
            }
            return new Bergamot(0, betelnut.token, System.currentTimeMillis(), betelnut.validSeconds * 1000L, betelnut.level, betelnut.extra);
        } catch (Throwable unused) {
            return new Bergamot(-999);
        }
    }

    /**
     * Gathers readings into requestValues under decoded keys. Most collectors are gated by
     * Grapefruit.isEnabled(id) and timed into timings under the same id; a few, such as ids 117,
     * 118, 24 and 133, always run. The map is then handed, together with the serialized timings,
     * to the TNative$aa call. It returns the produced bytes on status 0, or an empty array on any
     * failure, which parseResponse maps to -1000.
     */
    public static byte[] buildRequest(Context context, Map map, Bagasse bagasse, boolean extended) {
        long startTime = System.currentTimeMillis();
        Timings timings = new Timings();
        HashMap<String, String> requestValues = new HashMap<>();
        StringBuilder versionBuilder = Apple.builder(decrypt_string.decrypt(new int[]{25726}));
        versionBuilder.append(Bilberry.buildId);
        requestValues.put(decrypt_string.decrypt(new int[]{20578, 83}), versionBuilder.toString());
        Damson damson = config;
        // This is the only place here that checks config for null before reading it.
        if (damson != null && damson.extraFlag) {
            requestValues.put(decrypt_string.decrypt(new int[]{65318, 20}), decrypt_string.decrypt(new int[]{52460, 221}));
        }
        Grapefruit grapefruit = Grapefruit.INSTANCE;
        // Makes up to three attempts to get a token from Ginkgo and stops at the first success,
        // which clears errorCode. Each failure sets config.retrying, and the previous value is
        // restored after the loop. With errorCode starting at 0, the first failure code is kept,
        // except that -10011 yields to a later different code. Example: codes -10011, -5, -7 leave
        // -5.
        if (grapefruit.isEnabled(28)) {
            boolean previousRetrying = config.retrying;
            for (int attempt = 0; attempt < 3; attempt++) {
                Dew dew = Ginkgo.INSTANCE.requestDew(context, true, 1);
                int code = dew.code;
                if (code == 0) {
                    requestValues.put(decrypt_string.decrypt(new int[]{21609, 91, 89, 94}), dew.token);
                    bagasse.errorCode = 0;
                    break;
                }
                config.retrying = true;
                if (code != 0) {
                    int previousCode = bagasse.errorCode;
                    if (previousCode == 0 || (previousCode == -10011 && code != -10011)) {
                        bagasse.errorCode = code;
                    }
                }
            }
            config.retrying = previousRetrying;
        }
        if (grapefruit.isEnabled(22)) {
            long start = System.currentTimeMillis();
            requestValues.put(decrypt_string.decrypt(new int[]{50981, 23, 21, 16}), DeviceScanner.scan(context));
            timings.record(22, System.currentTimeMillis() - start);
        }
        if (grapefruit.isEnabled(100)) {
            long start = System.currentTimeMillis();
            String value = Centaurus.collectSuspiciousPaths(context);
            if (value == null) {
                value = decrypt_string.decrypt(new int[]{22091});
            }
            // A null reading was replaced with a decoded default just above, so this entry is
            // always present when id 100 is enabled. The same pattern is used for ids 106, 115,
            // 116 and 107.
            Banana.putTimed(requestValues, decrypt_string.decrypt(new int[]{42855, 85, 82, 87}), value, start, timings, 100);
        }
        if (grapefruit.isEnabled(101)) {
            long start = System.currentTimeMillis();
            // Stores one of two decoded flag values, chosen by whether Nucleus.count is positive.
            String value = Nucleus.count(context) > 0 ? decrypt_string.decrypt(new int[]{56548, 213}) : decrypt_string.decrypt(new int[]{19935, 239});
            Banana.putTimed(requestValues, decrypt_string.decrypt(new int[]{18968, 42, 45, 41}), value, start, timings, 101);
        }
        if (grapefruit.isEnabled(102)) {
            long start = System.currentTimeMillis();
            // The secure setting is read with a default of 0, so a missing setting selects the
            // second value.
            String value = Settings.Secure.getInt(context.getContentResolver(), decrypt_string.decrypt(new int[]{2045, 144, 146, 158, 150, 162, 145, 146, 158, 156, 137, 148, 146, 147}), 0) != 0 ? decrypt_string.decrypt(new int[]{64951, 134}) : decrypt_string.decrypt(new int[]{51422, 238});
            Banana.putTimed(requestValues, decrypt_string.decrypt(new int[]{3754, 152, 159, 152}), value, start, timings, 102);
        }
        if (grapefruit.isEnabled(103)) {
            long start = System.currentTimeMillis();
            StringBuilder sb = Apple.builder(decrypt_string.decrypt(new int[]{40710}));
            sb.append(LeoMinor.getState(context));
            requestValues.put(decrypt_string.decrypt(new int[]{12870, 116, 115, 117}), sb.toString());
            timings.record(103, System.currentTimeMillis() - start);
        }
        if (grapefruit.isEnabled(104)) {
            long start = System.currentTimeMillis();
            StringBuilder sb = Apple.builder(decrypt_string.decrypt(new int[]{10985}));
            sb.append(LeoMinor.getStatus(context));
            requestValues.put(decrypt_string.decrypt(new int[]{4250, 168, 175, 174}), sb.toString());
            timings.record(104, System.currentTimeMillis() - start);
        }
        if (grapefruit.isEnabled(105)) {
            long start = System.currentTimeMillis();
            StringBuilder sb = Apple.builder(decrypt_string.decrypt(new int[]{60211}));
            sb.append(ContextInfo.read(context));
            requestValues.put(decrypt_string.decrypt(new int[]{4847, 221, 218, 218}), sb.toString());
            timings.record(105, System.currentTimeMillis() - start);
        }
        if (grapefruit.isEnabled(106)) {
            long start = System.currentTimeMillis();
            String value = LeoMinor.getSystemValue();
            if (value == null) {
                value = decrypt_string.decrypt(new int[]{46059});
            }
            Banana.putTimed(requestValues, decrypt_string.decrypt(new int[]{33234, 224, 231, 228}), value, start, timings, 106);
        }
        if (grapefruit.isEnabled(115)) {
            long start = System.currentTimeMillis();
            String value = LeoMinor.getPropertyValue();
            if (value == null) {
                value = decrypt_string.decrypt(new int[]{5357});
            }
            Banana.putTimed(requestValues, decrypt_string.decrypt(new int[]{35404, 126, 122, 116}), value, start, timings, 115);
        }
        if (grapefruit.isEnabled(116)) {
            long start = System.currentTimeMillis();
            String value = Centaurus.findPathWithKeyword();
            if (value == null) {
                value = decrypt_string.decrypt(new int[]{41417});
            }
            Banana.putTimed(requestValues, decrypt_string.decrypt(new int[]{2723, 145, 149, 154}), value, start, timings, 116);
        }
        if (grapefruit.isEnabled(107)) {
            long start = System.currentTimeMillis();
            String value = LeoMinor.getInfo(context);
            if (value == null) {
                value = decrypt_string.decrypt(new int[]{40563});
            }
            Banana.putTimed(requestValues, decrypt_string.decrypt(new int[]{63493, 55, 48, 50}), value, start, timings, 107);
        }
        if (grapefruit.isEnabled(113)) {
            long start = System.currentTimeMillis();
            String value = Taurus.checkSystem() ? decrypt_string.decrypt(new int[]{52820, 101}) : decrypt_string.decrypt(new int[]{10156, 156});
            Banana.putTimed(requestValues, decrypt_string.decrypt(new int[]{31787, 25, 30, 19}), value, start, timings, 113);
        }
        if (grapefruit.isEnabled(114)) {
            long start = System.currentTimeMillis();
            boolean detected = false;
            try {
                // A Throwable from the check counts as not detected rather than aborting the
                // build.
                detected = Taurus.checkContext(context);
            } catch (Throwable unused) {
            }
            String value = detected ? decrypt_string.decrypt(new int[]{37930, 27}) : decrypt_string.decrypt(new int[]{22871, 103});
            Banana.putTimed(requestValues, decrypt_string.decrypt(new int[]{33238, 228, 227, 239}), value, start, timings, 114);
        }
        // Runs whether or not any flag is set, but is still timed under id 117.
        long appStart = System.currentTimeMillis();
        StringBuilder appBuilder = Apple.builder(decrypt_string.decrypt(new int[]{40994}));
        appBuilder.append(LeoMinor.getAppValue(context));
        requestValues.put(decrypt_string.decrypt(new int[]{61468, 46, 43, 44}), appBuilder.toString());
        timings.record(117, System.currentTimeMillis() - appStart);
        if (grapefruit.isEnabled(44)) {
            long start = System.currentTimeMillis();
            requestValues.put(decrypt_string.decrypt(new int[]{8417, 211, 213, 209}), Cumquat.collect());
            timings.record(44, System.currentTimeMillis() - start);
        }
        // Only the first enabled id among 17, 40 and 43 runs a package query, and always with
        // includeOwn false. All three store under the same key.
        if (grapefruit.isEnabled(17)) {
            requestValues.put(decrypt_string.decrypt(new int[]{22461, 143, 139, 138}), queryPackageInfo(context, 17, timings, false));
        } else if (grapefruit.isEnabled(40)) {
            requestValues.put(decrypt_string.decrypt(new int[]{22461, 143, 139, 138}), queryPackageInfo(context, 40, timings, false));
        } else if (grapefruit.isEnabled(43)) {
            requestValues.put(decrypt_string.decrypt(new int[]{22461, 143, 139, 138}), queryPackageInfo(context, 43, timings, false));
        }
        StringBuilder orionBuilder = Apple.builder(decrypt_string.decrypt(new int[]{45268}));
        orionBuilder.append(Orion.getState(context));
        requestValues.put(decrypt_string.decrypt(new int[]{20962, 209, 210, 218}), orionBuilder.toString());
        // Forwards a value previously stored in Gooseberry; the stored value itself is not checked
        // here.
        requestValues.put(decrypt_string.decrypt(new int[]{36092, 207, 204, 207}), Gooseberry.getString(context, decrypt_string.decrypt(new int[]{26639, 56, 63, 60})));
        Grapefruit grapefruit2 = Grapefruit.INSTANCE;
        // This entry is added only when flag 10002 is disabled.
        if (!grapefruit2.isEnabled(10002)) {
            requestValues.put(decrypt_string.decrypt(new int[]{52853, 71, 69, 69, 64}), decrypt_string.decrypt(new int[]{29057, 177}));
        }
        requestValues.put(decrypt_string.decrypt(new int[]{35122, 0, 2, 2, 3}), grapefruit2.snapshot());
        // Drains both event queues into one string, secondary first and then primary, with a
        // separator after each event. Each queue is copied and cleared under its own lock, so
        // events added afterwards go into the next request. If there are no events, or the drain
        // throws, a decoded placeholder is sent instead.
        Gemini<QueuedEvent> primary = Avocado.primary;
        String events;
        try {
            StringBuilder eventBuilder = new StringBuilder();
            Gemini<QueuedEvent> secondary = Avocado.secondary;
            QueuedEvent[] secondaryEvents;
            synchronized (secondary) {
                // Collection.toArray copies into EMPTY when it is large enough and sets the slot
                // after the last element to null; otherwise it returns a new array.
                secondaryEvents = (QueuedEvent[]) secondary.items.toArray(Avocado.EMPTY);
                secondary.items.clear();
            }
            for (QueuedEvent event : secondaryEvents) {
                // a null slot ends the filled part of the array
                if (event == null) {
                    break;
                }
                eventBuilder.append(event.describe());
                eventBuilder.append(decrypt_string.decrypt(new int[]{36443, 125}));
            }
            QueuedEvent[] primaryEvents;
            synchronized (primary) {
                primaryEvents = (QueuedEvent[]) primary.items.toArray(Avocado.EMPTY);
                primary.items.clear();
            }
            for (QueuedEvent event : primaryEvents) {
                if (event == null) {
                    break;
                }
                eventBuilder.append(event.describe());
                eventBuilder.append(decrypt_string.decrypt(new int[]{12728, 158}));
            }
            String joined = eventBuilder.toString();
            events = !TextUtils.isEmpty(joined) ? joined : decrypt_string.decrypt(new int[]{50443, 126, 101, 96, 101, 100, 124, 101});
        } catch (Throwable unused2) {
            events = decrypt_string.decrypt(new int[]{50443, 126, 101, 96, 101, 100, 124, 101});
        }
        requestValues.put(decrypt_string.decrypt(new int[]{34192, 162, 167, 163}), events);
        // Starts from a copy of config.extraParams, and entries in the caller's map override it on
        // equal keys. Each pair is written as key, separator, value, with a different separator
        // only between pairs. Example: {1:"a"} with caller {1:"x",2:"y"} serializes both keys,
        // taking "x" for key 1.
        HashMap mergedParams = new HashMap(config.extraParams);
        if (map != null && !map.isEmpty()) {
            mergedParams.putAll(map);
        }
        StringBuilder paramBuilder = new StringBuilder();
        Iterator it = mergedParams.keySet().iterator();
        while (it.hasNext()) {
            int intValue = ((Integer) it.next()).intValue();
            paramBuilder.append(intValue);
            paramBuilder.append(decrypt_string.decrypt(new int[]{15331, 188}));
            // The inner replace runs first and the outer replace runs on its output, so text
            // introduced by the first substitution can be matched by the second.
            paramBuilder.append(Chestnut.replace(decrypt_string.decrypt(new int[]{868, 72}), decrypt_string.decrypt(new int[]{46322, 215, 199, 198}), Chestnut.replace(decrypt_string.decrypt(new int[]{23063, 72}), decrypt_string.decrypt(new int[]{26411, 14, 30, 109}), (String) mergedParams.get(Integer.valueOf(intValue)))));
            if (it.hasNext()) {
                paramBuilder.append(decrypt_string.decrypt(new int[]{38585, 149}));
            }
        }
        requestValues.put(decrypt_string.decrypt(new int[]{55418, 78, 74, 76}), paramBuilder.toString());
        Grape grape = Grape.INSTANCE;
        // Grape flag read with a default of false; when true, a fixed decoded pair is added.
        if (grape.getBoolean(decrypt_string.decrypt(new int[]{6920, 109, 87, 122, 87, 124}), false)) {
            requestValues.put(decrypt_string.decrypt(new int[]{27534, 188, 185, 182}), decrypt_string.decrypt(new int[]{1052, 45}));
        }
        requestValues.put(decrypt_string.decrypt(new int[]{65243, 233, 237, 237}), Gooseberry.getString(context, decrypt_string.decrypt(new int[]{1411, 186, 179, 178})));
        long chamaeleonStart = System.currentTimeMillis();
        StringBuilder chamaeleonBuilder = Apple.builder(decrypt_string.decrypt(new int[]{2665}));
        chamaeleonBuilder.append(Chamaeleon.read());
        requestValues.put(decrypt_string.decrypt(new int[]{34089, 27, 30, 27}), chamaeleonBuilder.toString());
        timings.record(118, System.currentTimeMillis() - chamaeleonStart);
        // Reads a decoded file path line by line and keeps the lines that Cepheus.parseLine turns
        // into non-null strings. Duplicates are removed by the HashSet, so the join order is
        // unspecified. A read error keeps the lines gathered so far. If no line survives, a
        // decoded placeholder follows the prefix.
        if (Grapefruit.INSTANCE.isEnabled(120)) {
            long start = System.currentTimeMillis();
            StringBuilder lineBuilder = new StringBuilder(decrypt_string.decrypt(new int[]{24524}));
            System.currentTimeMillis();
            HashSet<String> lines = new HashSet<>();
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(Constants.decode(Constants.SCAN_FILE)));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    String parsed = Cepheus.parseLine(readLine);
                    if (parsed != null) {
                        lines.add(parsed);
                    }
                }
            } catch (Throwable unused3) {
            }
            // Runs after the loop whether it ended normally or through the catch. bufferedReader
            // is still null if the file could not be opened.
            Ara.closeQuietly(bufferedReader);
            String joinedLines;
            if (lines.size() > 0) {
                StringBuilder sb = new StringBuilder();
                Iterator<String> it2 = lines.iterator();
                while (it2.hasNext()) {
                    sb.append(it2.next());
                    if (it2.hasNext()) {
                        sb.append(decrypt_string.decrypt(new int[]{1037, 33}));
                    }
                }
                joinedLines = sb.toString();
            } else {
                joinedLines = decrypt_string.decrypt(new int[]{8049});
            }
            lineBuilder.append(joinedLines);
            requestValues.put(decrypt_string.decrypt(new int[]{7349, 135, 130, 140}), lineBuilder.toString());
            timings.record(120, System.currentTimeMillis() - start);
        }
        long tagStart = System.currentTimeMillis();
        String tagInfo;
        // The id is fetched or created under the Sagittarius.class lock. Its duration is written
        // to stageDurations under 9, so it is serialized later with the "s" prefix.
        synchronized (Sagittarius.class) {
            tagInfo = Sagittarius.getOrCreateId(context, Sagittarius.SDK_TAG_ALT);
        }
        requestValues.put(decrypt_string.decrypt(new int[]{22188, 159, 156, 149}), tagInfo);
        long tagEnd = System.currentTimeMillis();
        timings.stageDurations.put(9, tagEnd - tagStart);
        if (grapefruit.isEnabled(122)) {
            long start = System.currentTimeMillis();
            HashSet<Character> chars = SymbolScanner.CHARS;
            String value;
            try {
                // Any Throwable from the scan is replaced with a decoded fallback, so the entry is
                // always present when id 122 is enabled.
                value = SymbolScanner.collect();
            } catch (Throwable unused4) {
                value = decrypt_string.decrypt(new int[]{4427, 46, 51, 40, 46, 59, 63, 34, 36, 37});
            }
            Banana.putTimed(requestValues, decrypt_string.decrypt(new int[]{9898, 152, 146, 154}), value, start, timings, 122);
        }
        String current = grape.currentValue();
        if (current != null) {
            requestValues.put(decrypt_string.decrypt(new int[]{42748, 206, 204, 205, 207}), current);
        }
        if (grapefruit.isEnabled(126)) {
            // Wall-clock time minus time since boot gives the boot moment in epoch ms. Example: a
            // clock of 10,000,000 and an elapsedRealtime of 4,000,000 give 6,000,000.
            requestValues.put(decrypt_string.decrypt(new int[]{2450, 160, 170, 163}), String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime()));
        }
        // The three ids are read in order and timed under 47, 49 and 48 respectively, each null
        // replaced by a decoded placeholder. A throw from one getter skips the rest and is logged,
        // while entries already put stay in the map.
        ITuringDeviceInfoProvider deviceInfoProvider = config.deviceInfoProvider;
        if (deviceInfoProvider != null) {
            try {
                long start = System.currentTimeMillis();
                String primaryId = deviceInfoProvider.getPrimaryId();
                if (primaryId == null) {
                    primaryId = decrypt_string.decrypt(new int[]{39684});
                }
                requestValues.put(decrypt_string.decrypt(new int[]{9610, 184, 189, 190}), primaryId);
                timings.record(47, System.currentTimeMillis() - start);
                long start2 = System.currentTimeMillis();
                String secondaryId = deviceInfoProvider.getSecondaryId();
                if (secondaryId == null) {
                    secondaryId = decrypt_string.decrypt(new int[]{57256});
                }
                requestValues.put(decrypt_string.decrypt(new int[]{60035, 177, 180, 181}), secondaryId);
                timings.record(49, System.currentTimeMillis() - start2);
                long start3 = System.currentTimeMillis();
                String tertiaryId = deviceInfoProvider.getTertiaryId();
                if (tertiaryId == null) {
                    tertiaryId = decrypt_string.decrypt(new int[]{59189});
                }
                requestValues.put(decrypt_string.decrypt(new int[]{54644, 70, 67, 65}), tertiaryId);
                timings.record(48, System.currentTimeMillis() - start3);
            } catch (Throwable e) {
                Log.w(decrypt_string.decrypt(new int[]{53519, 91, 122, 125, 102, 97, 104}), decrypt_string.decrypt(new int[]{46641, 88, 95, 71, 94, 90, 84, 17, 88, 95, 87, 94, 17, 88, 92, 65, 93, 17, 84, 73, 82, 84, 65, 69, 88, 94, 95}), e);
            }
        }
        long runtimeStart = System.currentTimeMillis();
        requestValues.put(decrypt_string.decrypt(new int[]{46995, 161, 165, 167}), RuntimeInfo.collect());
        timings.record(24, System.currentTimeMillis() - runtimeStart);
        StringBuilder modeBuilder = new StringBuilder().append(decrypt_string.decrypt(new int[]{7529, 42, 83}));
        modeBuilder.append(extended ? decrypt_string.decrypt(new int[]{34001, 224}) : decrypt_string.decrypt(new int[]{9980, 204}));
        requestValues.put(decrypt_string.decrypt(new int[]{24295, 213, 214, 215}), modeBuilder.toString());
        String primaryValue;
        // Before Grape is loaded, a decoded constant is used. After loading, a null lookup leaves
        // the entry out entirely. The same rule applies to the secondary value below.
        if (!grape.isLoaded()) {
            primaryValue = Constants.decode(Constants.FALLBACK_PRIMARY);
        } else {
            primaryValue = grape.lookup(decrypt_string.decrypt(new int[]{39214, 77, 113, 93, 113, 66}));
        }
        if (primaryValue != null) {
            requestValues.put(decrypt_string.decrypt(new int[]{37270, 164, 166, 167, 160}), primaryValue);
        }
        String secondaryValue;
        if (!grape.isLoaded()) {
            secondaryValue = Constants.decode(Constants.FALLBACK_SECONDARY);
        } else {
            secondaryValue = grape.lookup(decrypt_string.decrypt(new int[]{5246, 14, 33, 13, 33, 18}));
        }
        if (secondaryValue != null) {
            requestValues.put(decrypt_string.decrypt(new int[]{6744, 106, 104, 105, 111}), secondaryValue);
        }
        String storedValue = grape.lookup(decrypt_string.decrypt(new int[]{28835, 211, 252, 199, 252, 207}));
        if (storedValue != null) {
            requestValues.put(decrypt_string.decrypt(new int[]{10751, 205, 207, 205, 205}), storedValue);
        }
        requestValues.put(decrypt_string.decrypt(new int[]{33292, 62, 60, 61, 52}), String.valueOf(android.os.Process.myUid()));
        long packageManagerStart = System.currentTimeMillis();
        PackageManager packageManager = context.getPackageManager();
        String loaderInfo = null;
        try {
            // Reads a field of the PackageManager reflectively and describes the object it holds:
            // its class name, its superclass name unless that is Object, and its class loader's
            // string with one substring replaced. The loader part is omitted when the loader is
            // null or is the one that loaded Application. Any exception leaves loaderInfo null, so
            // no entry is added, but the timing under 133 is still recorded.
            Object fieldValue = UrsaMajor.readField(packageManager.getClass(), packageManagerField, packageManager);
            if (fieldValue != null) {
                StringBuilder sb = new StringBuilder();
                Class<?> cls = fieldValue.getClass();
                sb.append(cls.getName());
                sb.append(decrypt_string.decrypt(new int[]{43363, 79}));
                Class<?> superclass = cls.getSuperclass();
                if (superclass != null && superclass != Object.class) {
                    sb.append(superclass.getName());
                }
                sb.append(decrypt_string.decrypt(new int[]{21855, 115}));
                ClassLoader classLoader = cls.getClassLoader();
                if (classLoader != null && classLoader != Application.class.getClassLoader()) {
                    String loaderName = classLoader.toString();
                    sb.append(loaderName.replace(decrypt_string.decrypt(new int[]{53678, 130}), decrypt_string.decrypt(new int[]{26634})));
                }
                loaderInfo = sb.toString();
            }
        } catch (Throwable unused5) {
        }
        timings.record(133, System.currentTimeMillis() - packageManagerStart);
        if (!TextUtils.isEmpty(loaderInfo)) {
            requestValues.put(decrypt_string.decrypt(new int[]{53422, 156, 158, 159, 151}), loaderInfo);
        }
        if (grapefruit.isEnabled(140)) {
            long start = System.currentTimeMillis();
            StringBuilder sb = new StringBuilder();
            String accessibilityInfo;
            try {
                HashSet<String> serviceIds = new HashSet<>();
                // Builds a summary from the accessibility service: the enabled flag and the
                // touch-exploration flag as 1 or 0, then each enabled service as hex event types,
                // feedback type, flags and capabilities, followed by its id. After that come a
                // secure int setting (default -1) and the entries of a colon-separated secure
                // string setting that were not already listed. Any exception replaces the whole
                // summary with a decoded fallback.
                AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(decrypt_string.decrypt(new int[]{37647, 110, 108, 108, 106, 124, 124, 102, 109, 102, 99, 102, 123, 118}));
                sb.append(accessibilityManager.isEnabled() ? 1 : 0);
                sb.append(decrypt_string.decrypt(new int[]{23855, 3}));
                sb.append(accessibilityManager.isTouchExplorationEnabled() ? 1 : 0);
                sb.append(decrypt_string.decrypt(new int[]{56130, 110}));
                // -1 has every bit set, so it matches every feedback type and no enabled service
                // is filtered out.
                Iterator<AccessibilityServiceInfo> services = accessibilityManager.getEnabledAccessibilityServiceList(-1).iterator();
                boolean firstService = true;
                while (true) {
                    if (!services.hasNext()) {
                        break;
                    }
                    AccessibilityServiceInfo info = services.next();
                    if (firstService) {
                        firstService = false;
                    } else {
                        sb.append(decrypt_string.decrypt(new int[]{49060, 159}));
                    }
                    sb.append(Integer.toHexString(info.eventTypes));
                    sb.append(decrypt_string.decrypt(new int[]{27413, 47}));
                    sb.append(Integer.toHexString(info.feedbackType));
                    sb.append(decrypt_string.decrypt(new int[]{53192, 242}));
                    sb.append(Integer.toHexString(info.flags));
                    sb.append(decrypt_string.decrypt(new int[]{42964, 238}));
                    // getCapabilities exists only from API 18. Older devices leave the field empty
                    // but keep the separators, so field positions stay fixed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        sb.append(Integer.toHexString(info.getCapabilities()));
                    }
                    sb.append(decrypt_string.decrypt(new int[]{27034, 160}));
                    String id = info.getId();
                    sb.append(id);
                    serviceIds.add(id);
                }
                sb.append(decrypt_string.decrypt(new int[]{25805, 225}));
                ContentResolver contentResolver = context.getContentResolver();
                sb.append(Settings.Secure.getInt(contentResolver, decrypt_string.decrypt(new int[]{25550, 175, 173, 173, 171, 189, 189, 167, 172, 167, 162, 167, 186, 183, 145, 171, 160, 175, 172, 162, 171, 170}), -1));
                sb.append(decrypt_string.decrypt(new int[]{10091, 71}));
                TextUtils.SimpleStringSplitter simpleStringSplitter = new TextUtils.SimpleStringSplitter(':');
                ContentResolver contentResolver2 = context.getContentResolver();
                String settingName = decrypt_string.decrypt(new int[]{41524, 81, 90, 85, 86, 88, 81, 80, 107, 85, 87, 87, 81, 71, 71, 93, 86, 93, 88, 93, 64, 77, 107, 71, 81, 70, 66, 93, 87, 81, 71});
                String string = Settings.Secure.getString(contentResolver2, settingName);
                if (string != null) {
                    simpleStringSplitter.setString(string);
                    boolean firstEntry = true;
                    while (simpleStringSplitter.hasNext()) {
                        String entry = simpleStringSplitter.next();
                        // An entry is skipped when it matches a listed id exactly. If it splits
                        // into exactly two non-empty parts, it is also skipped when either
                        // flattened ComponentName form was listed. Entries of any other shape are
                        // appended as they are.
                        if (!TextUtils.isEmpty(entry) && !serviceIds.contains(entry)) {
                            String[] split = entry.split(decrypt_string.decrypt(new int[]{35062, 217}));
                            if (split.length == 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                                ComponentName componentName = new ComponentName(split[0], split[1]);
                                // skip services already listed above
                                if (serviceIds.contains(componentName.flattenToShortString()) || serviceIds.contains(componentName.flattenToString())) {
                                    continue;
                                }
                            }
                            if (firstEntry) {
                                firstEntry = false;
                            } else {
                                sb.append(decrypt_string.decrypt(new int[]{56585, 50}));
                            }
                            sb.append(entry);
                        }
                    }
                }
                accessibilityInfo = sb.toString();
            } catch (Throwable unused6) {
                accessibilityInfo = decrypt_string.decrypt(new int[]{50865, 212, 201, 193});
            }
            Banana.putTimed(requestValues, decrypt_string.decrypt(new int[]{50213, 23, 21, 23, 20}), accessibilityInfo, start, timings, 140);
        }
        if (grapefruit.isEnabled(138)) {
            long start = System.currentTimeMillis();
            requestValues.put(decrypt_string.decrypt(new int[]{58081, 211, 217, 211}), LeoMinor.getConfig(context));
            timings.record(138, System.currentTimeMillis() - start);
        }
        if (grapefruit.isEnabled(145)) {
            long start = System.currentTimeMillis();
            // Added only when the description is non-null, but the time is recorded either way.
            // The same holds for id 146 below.
            String value = Hydra.FACTORY.get().describeRecentLocations();
            if (value != null) {
                requestValues.put(decrypt_string.decrypt(new int[]{24099, 17, 27, 16}), value);
            }
            timings.record(145, System.currentTimeMillis() - start);
        }
        if (grapefruit.isEnabled(146)) {
            long start = System.currentTimeMillis();
            String value = Orion.current();
            if (value != null) {
                requestValues.put(decrypt_string.decrypt(new int[]{4604, 206, 196, 200}), value);
            }
            timings.record(146, System.currentTimeMillis() - start);
        }
        if (grapefruit.isEnabled(147)) {
            // Only a non-empty lookup result is sent, and this value is not timed.
            String value = grape.lookup(decrypt_string.decrypt(new int[]{3336, 101, 87, 107, 87, 100, 87, 58}));
            if (!TextUtils.isEmpty(value)) {
                requestValues.put(decrypt_string.decrypt(new int[]{10705, 227, 225, 227, 229}), value);
            }
        }
        // Serializes every plain timing as id, separator, ms, then every stage timing the same way
        // but prefixed with "s". A separator is written only when the builder is already
        // non-empty. Example: durations {22:5} and stage {9:3} give "22", sep, "5", sep, "s9",
        // sep, "3".
        StringBuilder timingBuilder = new StringBuilder();
        for (Integer num : timings.durations.keySet()) {
            int id = num.intValue();
            if (timingBuilder.length() > 0) {
                timingBuilder.append(decrypt_string.decrypt(new int[]{22285, 33}));
            }
            timingBuilder.append(id);
            timingBuilder.append(decrypt_string.decrypt(new int[]{48791, 200}));
            timingBuilder.append(timings.durations.get(Integer.valueOf(id)));
        }
        for (Integer num2 : timings.stageDurations.keySet()) {
            int id = num2.intValue();
            if (timingBuilder.length() > 0) {
                timingBuilder.append(decrypt_string.decrypt(new int[]{222, 242}));
            }
            timingBuilder.append('s');
            timingBuilder.append(id);
            timingBuilder.append(decrypt_string.decrypt(new int[]{18563, 220}));
            timingBuilder.append(timings.stageDurations.get(Integer.valueOf(id)));
        }
        requestValues.put(decrypt_string.decrypt(new int[]{33418, 190}), timingBuilder.toString());
        SparseArray<Object> array;
        try {
            // If the call throws, the failure is logged and an empty payload is returned, so no
            // request is sent.
            array = TNative$aa.g89_4D69D469A67D7D95(new SparseArray<>(), context, requestValues, bagasse.mode);
        } catch (Throwable e) {
            Log.w(decrypt_string.decrypt(new int[]{59705, 109, 76, 75, 80, 87, 94, 125, 92, 91, 76, 94}), e);
            return new byte[0];
        }
        int status = Octans.getCode(array);
        // On status 0 the total build time is stored in Gooseberry and the bytes are returned. Any
        // other status is logged with its value and yields an empty array.
        if (status == 0) {
            byte[] result = Octans.getBytes(array);
            String elapsed = Apple.builder(decrypt_string.decrypt(new int[]{28196, 17, 123})).append(System.currentTimeMillis() - startTime).toString();
            HashMap<String, String> toStore = new HashMap<>();
            toStore.put(decrypt_string.decrypt(new int[]{44791, 192, 199, 197}), elapsed);
            Gooseberry.putAll(context, toStore);
            return result;
        }
        String prefix = decrypt_string.decrypt(new int[]{37952, 39, 96, 122, 96});
        Log.i(decrypt_string.decrypt(new int[]{31299, 23, 54, 49, 42, 45, 36, 7, 38, 33, 54, 36}), prefix + status);
        return new byte[0];
    }

    /**
     * Returns a package-related string for the given type, or a decoded default on any failure.
     * For types 17 and 40 it lists packages from config.packageSource, timing the listing under
     * -type so that it does not clash with the overall time stored under +type. Type 17 with
     * includeOwn also adds Grape's id set and the app's own package. Type 43 sends only the type
     * entry.
     */
    public static String queryPackageInfo(Context context, int type, Timings timings, boolean includeOwn) {
        HashMap<String, String> hashMap = new HashMap<>();
        String result = decrypt_string.decrypt(new int[]{11401});
        String typeValue = result + type;
        hashMap.put(decrypt_string.decrypt(new int[]{32010, 57}), typeValue);
        if (type == 17 || type == 40) {
            long currentTimeMillis = System.currentTimeMillis();
            List<String> list = Sculptor.listPackages(config.packageSource);
            timings.record(-type, System.currentTimeMillis() - currentTimeMillis);
            HashSet<String> hashSet = new HashSet<>();
            if (!CollectionUtils.isEmpty(list)) {
                hashSet.addAll(list);
            }
            if (type == 17 && includeOwn) {
                Set<String> packages = Grape.INSTANCE.getIdSet();
                if (packages != null) {
                    hashSet.addAll(packages);
                }
                hashSet.add(context.getPackageName());
            }
            String mode = includeOwn ? decrypt_string.decrypt(new int[]{46150, 119}) : decrypt_string.decrypt(new int[]{21471, 239});
            hashMap.put(decrypt_string.decrypt(new int[]{59533, 190, 189, 189, 184}), mode);
            // The package list is added only when at least one package was found, so an empty set
            // sends the type and mode entries alone.
            if (hashSet.size() > 0) {
                hashMap.put(decrypt_string.decrypt(new int[]{13664, 82, 87, 87}), Sculptor.join(hashSet));
            }
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        SparseArray<Object> array;
        try {
            array = TNative$aa.h89_4D69D469A67D7D95(new SparseArray<>(), context, hashMap, 0);
        } catch (Throwable ignored) {
            // The failure returns here also skip the timing entry for type; only the listing time
            // under -type, if any, remains.
            return result;
        }
        if (Octans.getCode(array) != 0) {
            return result;
        }
        // Slot 205 of the returned array replaces the default only when it holds a non-null
        // string.
        String value = Octans.get(array, 205, String.class);
        int level = Chestnut.level;
        if (value != null) {
            result = value;
        }
        long currentTimeMillis3 = System.currentTimeMillis();
        timings.durations.put(type, currentTimeMillis3 - currentTimeMillis2);
        return result;
    }
}
