/*
 * Keeps a cached token result (Dew) that is produced by collecting device data, packing it through
 * native routines, sending it to a remote service and parsing the reply. requestDew looks at the
 * cached Dew and either returns it, returns it while starting a background refresh, or blocks
 * while a handler thread runs doRequestDew. doRequestDew applies a one-hour gate, a
 * request-history rate limit and a failure back-off before calling fetchDew, and afterwards
 * updates counters and log records. fetchDew builds a key/value map whose entries depend on
 * Grapefruit feature switches, hands it to native code, sends the resulting payload and passes the
 * reply to parseResponse, which stores the new token. The requesting flag and its monitor
 * coordinate scheduleRequest, the blocked callers and RequestHandler, while cachedResult holds the
 * in-memory copy that updateCache replaces.
 */
package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaDrm;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.common.decrypt_string;

import java.io.File;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class Ginkgo {

    /**
     * Value decoded from Constants at class load. fetchDew passes it to Scorpius.check under
     * switch 143, and if that check does not return 0 the application's own meta-data is searched
     * for metaDataKey instead.
     */
    public static final String permissionName = Constants.decode(Constants.PERMISSION);
    /**
     * Meta-data key that fetchDew looks up in the application's own ApplicationInfo as a second
     * way to pass the switch-143 check.
     */
    public static final String metaDataKey = Constants.decode(Constants.META_DATA);
    /**
     * Value passed to Scorpius.check under switch 136; a result of 0 adds a fixed marker entry to
     * the collected data.
     */
    public static final String thirdKey = Constants.decode(Constants.THIRD_PERMISSION);
    /**
     * Shared instance created when the class loads, after the three decoded strings above it.
     */
    public static final Ginkgo INSTANCE = new Ginkgo();

    /**
     * Length of the rate-limit window in doRequestDew: once the request history is full, a new
     * request is only allowed when its oldest entry is at least 30 minutes (1,800,000 ms) old.
     */
    public static final long WINDOW_MS = TimeUnit.MINUTES.toMillis(30L);

    // Back-off steps in seconds, indexed by the stored failure count
    public static final int[] RETRY_DELAYS_SECONDS = new int[]{0, 15, 30, 90, 240, 360, 600, 1200, 2400, 3200, 4800, 7200};

    /**
     * Damson settings read throughout: forceRefresh, refreshEnabled, autoRequest, waitTimeout, the
     * client fields, the providers and the custom field map. requestDew returns -10002 while it is
     * null.
     */
    public Damson config;
    /**
     * Handler that takes the queued request work; scheduleRequest sends it a what-2 message with
     * source 3, and requestDew posts a Filbert to it.
     */
    public Handler handler;
    /**
     * Persistent store for the token fields, timestamps, failure count, request history and log
     * records; getCachedDew falls back to Dew.error(1) when it is null.
     */
    public Gooseberry storage;
    public boolean ready = false;

    /**
     * Held by a blocking requestDew caller on a background thread for the whole re-check, post and
     * wait sequence, so concurrent callers queue up here and each one sees the cache left by the
     * caller before it.
     */
    public final Object cacheLock = new Object();
    /**
     * In-memory copy of the last Dew. It is also the monitor for getCachedDew and updateCache, so
     * a lazy load from storage and a replacement cannot interleave.
     */
    public final AtomicReference<Dew> cachedResult = new AtomicReference<>(null);
    /**
     * True while a request message or Filbert is queued or running. Its monitor guards every
     * read-and-set of the flag, and callers wait on it until RequestHandler clears the flag and
     * calls notifyAll.
     */
    public final AtomicReference<Boolean> requesting = new AtomicReference<>(Boolean.FALSE);

    /**
     * Probe task shared across fetchDew calls. In this file it is only set while it is null, so a
     * task that timed out in one call keeps running and a later call waits on the same task and
     * can read its finished result.
     */
    public final AtomicReference<FutureTask<ServiceProbe.Result>> pendingTask = new AtomicReference<>(null);

    /**
     * Builds a string from a MediaDrm scheme UUID and a byte-array property read from a MediaDrm
     * opened for it. The result is the UUID text, a decoded separator and the property bytes
     * passed through Chestnut.encode. Returns null when the property is empty or when anything
     * throws, for example when the device has no support for that scheme.
     */
    public static String getDrmDeviceId(long mostSigBits, long leastSigBits) {
        UUID uuid;
        MediaDrm mediaDrm = null;
        try {
            uuid = new UUID(mostSigBits, leastSigBits);
            mediaDrm = new MediaDrm(uuid);
            byte[] propertyByteArray = mediaDrm.getPropertyByteArray(decrypt_string.decrypt(new int[]{0x84dc, 0xb8, 0xb9, 0xaa, 0xb5, 0xbf, 0xb9, 0x89, 0xb2, 0xb5, 0xad, 0xa9, 0xb9, 0x95, 0xb8}));
            // An empty property counts as absent, so no entry is produced for this UUID rather
            // than one that ends in an empty encoding.
            if (propertyByteArray.length == 0) {
                return null;
            }
            String decrypt = decrypt_string.decrypt(new int[]{0xa72, 0x48});
            StringBuilder sb = new StringBuilder();
            sb.append(uuid);
            sb.append(decrypt);
            sb.append(Chestnut.encode(propertyByteArray));
            return sb.toString();
        } catch (Throwable unused) {
        } finally {
            // Runs on every exit, including the early null return and the normal return, so the
            // MediaDrm opened above is freed on each path. It is null only when the constructor
            // itself threw.
            try {
                // MediaDrm.close() exists from Android P; earlier versions only offer release(),
                // so the SDK level picks the call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (mediaDrm != null) {
                        mediaDrm.close();
                    }
                } else {
                    if (mediaDrm != null) {
                        mediaDrm.release();
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    /**
     * Periodic refresh of device state, run as four stages in order: Longan and Grapefruit
     * updates, a one-time library listing under switch 39, a throttled query under switch 45, and
     * finally an automatic token request. Each stage reads the application context from
     * AppContextHolder under its class lock, so a context set on another thread is seen.
     */
    public static void refreshDeviceState(Ginkgo ginkgo) {
        Context appContext;
        synchronized (AppContextHolder.class) {
            appContext = AppContextHolder.context;
        }
        Longan.update(appContext, ginkgo.storage);
        Grapefruit grapefruit = Grapefruit.INSTANCE;
        // Failures while loading or refreshing the Grapefruit switches are swallowed, so the later
        // stages still run using whatever switch state Grapefruit already holds.
        try {
            System.currentTimeMillis();
            grapefruit.load(appContext);
            System.currentTimeMillis();
            grapefruit.refresh();
        } catch (Throwable unused) {
        }
        if (grapefruit.isEnabled(39)) {
            // The listing is built only while the stored value under this key is empty; once
            // something has been stored, later refreshes skip the file scan.
            if (TextUtils.isEmpty(Gooseberry.getString(appContext, decrypt_string.decrypt(new int[]{33708, 152, 156, 153})))) {
                StringBuilder sb = new StringBuilder();
                // Reads a text file at a decoded path, splits it into lines, splits each line into
                // fields and treats the last field as a file path. Only paths that exist, pass the
                // name filters below and have not been seen yet are described.
                String listPath = decrypt_string.decrypt(new int[]{39994, 21, 74, 72, 85, 89, 21, 73, 95, 86, 92, 21, 87,
                        91, 74, 73});
                try {
                    String content = new String(FileUtils2.readBytes(listPath));
                    String[] lines = content.split(decrypt_string.decrypt(new int[]{28880, 218}));
                    HashSet<String> seenPaths = new HashSet<>();
                    for (String line : lines) {
                        String[] parts = line.split(decrypt_string.decrypt(new int[]{45805, 205, 198}));
                        // Lines with fewer than two fields, such as a blank trailing line, have no
                        // path column and are skipped.
                        if (parts.length < 2) {
                            continue;
                        }
                        // Trimming removes padding and a trailing carriage return, so the File
                        // lookup and the duplicate check work on the bare path.
                        String filePath = parts[parts.length - 1].trim();
                        String fileName = null;
                        // A path that does not exist, or whose File lookup throws, leaves fileName
                        // null and the line is skipped.
                        try {
                            File file = new File(filePath);
                            if (!file.exists()) {
                                continue;
                            }
                            fileName = file.getName();
                        } catch (Throwable unused) {
                        }
                        if (fileName == null) {
                            continue;
                        }
                        // Three name filters apply in turn: the name must contain one decoded
                        // fragment, must end with a decoded suffix, and must not contain a second
                        // decoded fragment.
                        if (!fileName.contains(decrypt_string.decrypt(new int[]{1996, 190, 169, 191}))) {
                            continue;
                        }
                        if (!fileName.endsWith(decrypt_string.decrypt(new int[]{36386, 12, 67, 82, 73}))) {
                            continue;
                        }
                        if (fileName.contains(decrypt_string.decrypt(new int[]{49206, 91, 83, 82, 95, 87, 66, 83, 93}))) {
                            continue;
                        }
                        String ownPath = decrypt_string.decrypt(new int[]{29854, 177, 237, 231, 237, 234, 251, 243, 177,
                                248, 236, 255, 243, 251, 233, 241, 236, 245, 177, 248, 236, 255, 243, 251, 233, 241, 236,
                                245, 179, 236, 251, 237, 176, 255, 238, 245});
                        // One fixed decoded path is excluded, and seenPaths lets each path through
                        // only once. For example, a path listed on three lines is described once,
                        // on its first line.
                        if (TextUtils.equals(ownPath, filePath) || seenPaths.contains(filePath)) {
                            continue;
                        }
                        seenPaths.add(filePath);
                        // FileInspector.describe turns the path into a description; a null result,
                        // or either of the two decoded descriptions below, adds nothing.
                        String description = FileInspector.describe(appContext, filePath);
                        if (description == null) {
                            continue;
                        }
                        if (TextUtils.equals(description, decrypt_string.decrypt(new int[]{60930, 99, 108, 102, 112, 109,
                                107, 102, 44, 99, 119, 118, 109, 93, 101, 103, 108, 103, 112, 99, 118, 103, 102, 93, 112,
                                112, 109, 93, 93}))) {
                            continue;
                        }
                        if (TextUtils.equals(description, decrypt_string.decrypt(new int[]{20568, 57, 54, 60, 42, 55, 49,
                                60, 118, 55, 46, 61, 42, 52, 57, 33}))) {
                            continue;
                        }
                        // The separator goes in only before the second and later descriptions, so
                        // the text has no leading separator; with no matching files it stays
                        // empty.
                        if (sb.length() > 0) {
                            sb.append(decrypt_string.decrypt(new int[]{33597, 7}));
                        }
                        sb.append(description);
                    }
                } catch (Throwable unused) {
                }
                // After the listing a decoded marker is appended, followed by the runtime class
                // name of the system Resources whenever that name differs from the decoded
                // expected name. When it matches, the text ends with the marker.
                sb.append(decrypt_string.decrypt(new int[]{5586, 254}));
                String name = Resources.getSystem().getClass().getName();
                if (!TextUtils.equals(decrypt_string.decrypt(new int[]{3102, 127, 112, 122, 108, 113, 119, 122, 48, 125,
                        113, 112, 106, 123, 112, 106, 48, 108, 123, 109, 48, 76, 123, 109, 113, 107, 108, 125, 123, 109}),
                        name)) {
                    sb.append(name);
                }
                // One decoded substring is replaced throughout the collected text before it is
                // stored with the true flag.
                String replace = sb.toString()
                        .replace(decrypt_string.decrypt(new int[]{38900, 220, 168, 136, 221, 136, 168, 135, 222, 136,
                        253, 136, 249, 136, 254}), decrypt_string.decrypt(new int[]{9478}));
                ginkgo.storage.putString(appContext, decrypt_string.decrypt(new int[]{4916, 0, 4, 1}), replace, true);
            }
        }
        // Runs only when config.refreshEnabled and switch 45 are both on. A missing or unparsable
        // last-check time gives 0, so the gap equals the whole epoch time and passes any
        // Casaba.interval smaller than that.
        if (ginkgo.config.refreshEnabled && grapefruit.isEnabled(45)) {
            Gooseberry storage = ginkgo.storage;
            int casabaMode = Casaba.mode;
            String checkKey = decrypt_string.decrypt(new int[]{52320, 89, 80, 82});
            long lastCheck = 0L;
            try {
                lastCheck = Long.valueOf(Gooseberry.getString(appContext, checkKey));
            } catch (Throwable unused) {
            }
            if (Math.abs(lastCheck - System.currentTimeMillis()) >= Casaba.interval) {
                boolean expired;
                // With a value present under this key, the result expires after the
                // Grape-configured number of hours, or after Grape.MAX_AGE_MS when no setting is
                // found. Without the value it counts as expired at once.
                if (!TextUtils.isEmpty(Gooseberry.getString(appContext, decrypt_string.decrypt(new int[]{13404, 101, 108, 109})))) {
                    long elapsed = Math.abs(lastCheck - System.currentTimeMillis());
                    Grape grape = Grape.INSTANCE;
                    long interval = Grape.MAX_AGE_MS;
                    String hours = grape.lookup(decrypt_string.decrypt(new int[]{50299, 8, 18, 31, 36, 9, 30, 29, 9, 30,
                            8, 19, 36, 11, 30, 9, 18, 20, 31}));
                    if (hours != null) {
                        try {
                            // Hours become milliseconds; for example a setting of 12 gives 12 ×
                            // 3,600,000 = 43,200,000 ms. A non-numeric setting keeps
                            // Grape.MAX_AGE_MS.
                            interval = Long.parseLong(hours) * 3600000L;
                        } catch (NumberFormatException unused) {
                        }
                    }
                    expired = elapsed >= interval;
                } else {
                    expired = true;
                }
                if (expired) {
                    // The context-specific query is tried first and the default query only when it
                    // fails. On a code of 0 the value and the whole result's text are written
                    // under two keys by two separate putAll calls.
                    Cantaloupe result = Cherry.queryFor(appContext);
                    if (result.code != 0) {
                        result = Cherry.queryDefault();
                    }
                    if (result.code == 0) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put(decrypt_string.decrypt(new int[]{56457, 176, 185, 184}), result.value);
                        Gooseberry.putAll(appContext, map);
                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put(decrypt_string.decrypt(new int[]{29530, 99, 106, 110}), result.toString());
                        Gooseberry.putAll(appContext, map1);
                    }
                }
                // The check time is saved whenever the interval has passed, even when nothing was
                // expired or the query failed, so the next attempt waits another Casaba.interval.
                storage.saveCheckTime(appContext, System.currentTimeMillis());
            }
        }
        Damson config = ginkgo.config;
        // Automatic requests need config.autoRequest and an allowing policy. Under switch 41 a
        // Lynx is started only when Lyra has an entry for its default key.
        if (config.autoRequest && config.getPolicy().isAllowed()) {
            if (grapefruit.isEnabled(41)) {
                if (((ConcurrentHashMap<String, Lyra.Entry>) Lyra.providers).containsKey(Lyra.defaultKey)) {
                    Lyra.Entry entry = ((ConcurrentHashMap<String, Lyra.Entry>) Lyra.providers).get(Lyra.defaultKey);
                    new Lynx(entry, appContext).start();
                }
            }
            // A non-blocking request with source 0. On the main thread a stale cache makes
            // requestDew schedule a handler request instead of blocking.
            ginkgo.requestDew(ginkgo.config.getContext(), false, 0);
            String bennetName = Bennet.packageManagerField;
            Context appContext2;
            synchronized (AppContextHolder.class) {
                appContext2 = AppContextHolder.context;
            }
            // A Bennet request task is started only when no cached Bennet data exists and Orion
            // reports the context as available.
            if (Bennet.loadCached(appContext2) == null && Orion.isAvailable(appContext)) {
                new Bennet.RequestTask(null, true).getTask();
            }
        }
    }

    // 1: cached result is valid, 2: a blocking request is needed, 3: use the cache and refresh in the background
    public final int checkCacheState(Dew dew) {
        // forceRefresh makes every cached Dew count as needing a blocking request. Otherwise a Dew
        // with code 0 and a token gets 1 or 3: 1 only while unexpired and still inside the stored
        // validity window, 3 once it has expired or left that window. An error Dew or a missing
        // token gets 2.
        if (this.config.forceRefresh) {
            return 2;
        }
        if (dew.code == 0 && !TextUtils.isEmpty(dew.token)) {
            long now = System.currentTimeMillis() / 1000L;
            // expireTime is in seconds, as set by parseResponse, so the current time is divided by
            // 1000 before comparing.
            if (now < dew.expireTime) {
                Context appContext;
                synchronized (AppContextHolder.class) {
                    appContext = AppContextHolder.context;
                }
                String value = Gooseberry.getString(appContext, decrypt_string.decrypt(new int[]{48269, 188, 189, 186}));
                // A missing or unparsable validity stays 0, and since no absolute difference is
                // below 0 the result is then 3 rather than 1.
                long validity = 0L;
                try {
                    validity = Long.valueOf(value);
                } catch (Throwable unused) {
                }
                Gooseberry gooseberry = this.storage;
                Context appContext2;
                synchronized (AppContextHolder.class) {
                    appContext2 = AppContextHolder.context;
                }
                // Seconds since the stored timestamp are compared with the validity. For example,
                // with a validity of 3600, a timestamp 1000 s old gives 1 and one 4000 s old gives
                // 3.
                if (Math.abs(now - gooseberry.getLong(appContext2, decrypt_string.decrypt(new int[]{30031, 126, 127, 119}))) < validity) {
                    return 1;
                }
            }
            return 3;
        }
        return 2;
    }

    /**
     * Loads the Dew from storage the first time and keeps it in cachedResult. Without storage it
     * keeps Dew.error(1), which stays cached until updateCache replaces it.
     */
    public Dew getCachedDew(Context context) {
        synchronized (cachedResult) {
            Dew dew = cachedResult.get();
            if (dew == null) {
                Gooseberry gooseberry = this.storage;
                dew = gooseberry != null ? gooseberry.loadDew(context) : Dew.error(1);
                cachedResult.set(dew);
            }
            return dew;
        }
    }

    /**
     * Returns a usable Dew or an error Dew: -10002 without a config, -10008 when a blocking
     * request is needed on the main thread, and -10004 when a background caller waited but the
     * cache did not change.
     */
    public final Dew requestDew(Context context, boolean longWait, int source) {
        Dew cachedDew = getCachedDew(context);
        int errorCode;
        if (this.config == null) {
            errorCode = -10002;
        } else {
            int state = checkCacheState(cachedDew);
            // State 1 returns the cache as is; state 3 returns the same cache but first queues a
            // background refresh through scheduleRequest.
            if (state == 1) {
                return cachedDew;
            }
            if (state != 2) {
                if (state == 3) {
                    scheduleRequest();
                }
                return cachedDew;
            }
            // Only threads other than the main looper may block. The main thread falls through to
            // scheduleRequest and gets -10008 at once.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                synchronized (this.cacheLock) {
                    Dew cachedDew2 = getCachedDew(context);
                    // Checks again under cacheLock, because a caller that held the lock before
                    // this one may already have stored a fresh Dew; a different, fresh Dew is
                    // returned without another request.
                    if (cachedDew2 == cachedDew || checkCacheState(cachedDew2) != 1) {
                        synchronized (this.requesting) {
                            // A Filbert is posted only when no request is already queued;
                            // otherwise this caller waits for the one already in flight.
                            if (!this.requesting.get().booleanValue()) {
                                this.requesting.set(Boolean.TRUE);
                                this.handler.post(new Filbert(this, context, true, source));
                            }
                            try {
                                // Waiting releases the requesting monitor so RequestHandler can
                                // clear the flag and notify. It ends on notifyAll, on the timeout
                                // (config.waitTimeout for a long wait, otherwise 10 seconds) or on
                                // interruption.
                                this.requesting.wait(longWait ? this.config.waitTimeout : 10000L);
                            } catch (InterruptedException unused) {
                            }
                        }
                        cachedDew2 = getCachedDew(context);
                        // The check is by object identity: if nothing replaced the cached object
                        // during the wait, for example because updateCache rejected a failed
                        // result, the caller gets -10004.
                        if (cachedDew2 == cachedDew) {
                            cachedDew2 = Dew.error(-10004);
                        }
                    }
                    return cachedDew2;
                }
            }
            scheduleRequest();
            errorCode = -10008;
        }
        return Dew.error(errorCode);
    }

    /**
     * Does one full request attempt with its gating and bookkeeping. Unless forceRefresh is set,
     * it first enforces the one-hour gate, then the failure back-off and the history window. It
     * then records the attempt, updates ids and uid state, calls fetchDew, updates the failure
     * count and writes a log record.
     */
    public final Dew doRequestDew(Context context, boolean longWait, boolean force, int source) {
        // Without Orion availability no request is attempted and -10012 is returned.
        if (!Orion.isAvailable(context)) {
            return Dew.error(-10012);
        }
        if (!this.config.forceRefresh) {
            Context appContext;
            synchronized (AppContextHolder.class) {
                appContext = AppContextHolder.context;
            }
            // The stored value is taken as milliseconds and compared in seconds. If it lies within
            // 3600 s of now, -30015 is returned without a request; a missing value reads as 0 and
            // is far enough away.
            if (Math.abs(System.currentTimeMillis() / 1000L
                    - this.storage.getLong(appContext, decrypt_string.decrypt(new int[]{54034, 35, 34, 43})) / 1000L) <= 3600L) {
                return Dew.error(-30015);
            }
            Context appContext1;
            synchronized (AppContextHolder.class) {
                appContext1 = AppContextHolder.context;
            }
            // History of earlier request times, loaded with argument 30. With no entries the
            // request is allowed immediately.
            Gemini history = this.storage.loadHistory(appContext1, 30);
            boolean allowed;
            if (history.items.size() != 0) {
                Context appContext2;
                synchronized (AppContextHolder.class) {
                    appContext2 = AppContextHolder.context;
                }
                String value = Gooseberry.getString(appContext2, decrypt_string.decrypt(new int[]{28120, 236, 232, 233}));
                long failures = 0L;
                try {
                    failures = Long.valueOf(value);
                } catch (Throwable unused) {
                }
                boolean backoffPassed;
                // With a positive failure count, the wait since the last request must exceed a
                // random time between two neighbouring table entries. The count selects the upper
                // entry and is capped at the last index.
                if (failures > 0L) {
                    long lastRequest = (Long) history.items.getLast();
                    long elapsed = Math.abs(System.currentTimeMillis() - lastRequest);
                    int[] delays = RETRY_DELAYS_SECONDS;
                    int index;
                    if (failures < delays.length) {
                        index = (int) failures;
                    } else {
                        index = delays.length - 1;
                    }
                    if (index >= 1) {
                        // Example: 3 failures pick lower 30 and upper 90, so the request waits a
                        // random 30 to 90 seconds; 20 failures use index 11 and wait 4800 to 7200
                        // seconds. A single failure waits 0 to 15 seconds.
                        int lower = delays[index - 1];
                        int upper = delays[index];
                        if (lower >= upper) {
                            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{24937}));
                        }
                        // nextInt(upper - lower + 1) returns 0 through upper - lower, so the
                        // threshold covers both table entries inclusively.
                        int jitter = new Random().nextInt(upper - lower + 1);
                        backoffPassed = elapsed > TimeUnit.SECONDS.toMillis(jitter + lower);
                    } else {
                        backoffPassed = true;
                    }
                } else {
                    backoffPassed = true;
                }
                // Inside the back-off only a forced call may go on. After it, the request is
                // allowed while the history has room, or when its oldest entry is at least
                // WINDOW_MS old.
                if (!backoffPassed) {
                    allowed = force;
                } else {
                    Long first = (Long) history.items.getFirst();
                    allowed = history.items.size() < history.capacity
                            || Math.abs(System.currentTimeMillis() - first.longValue()) >= WINDOW_MS;
                }
            } else {
                allowed = true;
            }
            if (!allowed) {
                // A request refused by the back-off or by the window returns -10011 and is not
                // added to the history.
                return Dew.error(-10011);
            }
        }
        Context appContext;
        synchronized (AppContextHolder.class) {
            appContext = AppContextHolder.context;
        }
        // The history is reloaded and the current time appended, then written back as its items in
        // order, with a separator between items and none after the last.
        Gemini history = this.storage.loadHistory(appContext, 30);
        history.add(System.currentTimeMillis());
        Gooseberry gooseberry = this.storage;
        Context appContext1;
        synchronized (AppContextHolder.class) {
            appContext1 = AppContextHolder.context;
        }
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < history.items.size(); index++) {
            sb.append(history.items.get(index));
            if (index != history.items.size() - 1) {
                sb.append(decrypt_string.decrypt(new int[]{56147, 12}));
            }
        }
        gooseberry.putString(appContext1, decrypt_string.decrypt(new int[]{3764, 128, 132, 134}), sb.toString(), true);
        String serial;
        synchronized (Sagittarius.class) {
            serial = Sagittarius.getOrCreateId(context, Sagittarius.SDK_TAG);
        }
        // An id from Sagittarius is stored only when it is non-empty, so an empty result leaves
        // the earlier stored id in place.
        if (!TextUtils.isEmpty(serial)) {
            this.storage.putString(context, decrypt_string.decrypt(new int[]{13812, 192, 196, 192}), serial, true);
        }
        Longan.update(context, this.storage);
        Gooseberry gooseberry4 = this.storage;
        // The uid state records how the stored uid compares with the running process: 0 when none
        // is stored, -1 when it differs, 1 when it matches.
        long savedUid = gooseberry4.getLong(context, decrypt_string.decrypt(new int[]{7706, 47, 42, 40}));
        int myUid = android.os.Process.myUid();
        if (savedUid == 0L) {
            gooseberry4.setUidState(context, 0L);
        } else if (savedUid != 0L && myUid != savedUid) {
            gooseberry4.setUidState(context, -1L);
        } else {
            gooseberry4.setUidState(context, 1L);
        }
        // When this Grape flag is set, the native routine fills a fresh SparseArray from the
        // context and Octans reads its code; the flow below continues whatever that code is.
        if (Grape.INSTANCE.getBoolean(decrypt_string.decrypt(new int[]{59252, 17, 43, 22, 43, 16}), false)) {
            SparseArray<Object> sparseArray = new SparseArray<>();
            TNative$aa.c89_4D69D469A67D7D95(sparseArray, context);
            Octans.getCode(sparseArray);
        }
        Dew dew;
        try {
            // Any Throwable from fetchDew is logged and turned into -10015, so the counter and log
            // updates below still run.
            dew = fetchDew(context, longWait, source);
        } catch (Throwable e) {
            Log.w(decrypt_string.decrypt(new int[]{49409, 85, 116, 115, 104, 111, 102, 71, 101, 75, 96, 119, 96}), e);
            dew = Dew.error(-10015);
        }
        // A -30015 result stores a decoded prefix followed by the current time. Any other result,
        // when the value under the second key is non-zero, stores the prefix followed by 0.
        if (dew.code == -30015) {
            long currentTimeMillis = System.currentTimeMillis();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(decrypt_string.decrypt(new int[]{7858}));
            sb2.append(currentTimeMillis);
            this.storage.putString(context, decrypt_string.decrypt(new int[]{9433, 232, 233, 224}), sb2.toString(), true);
        } else if (this.storage.getLong(context, decrypt_string.decrypt(new int[]{45663, 110, 111, 102})) != 0L) {
            StringBuilder sb4 = new StringBuilder();
            sb4.append(decrypt_string.decrypt(new int[]{26790}));
            sb4.append(0L);
            this.storage.putString(context, decrypt_string.decrypt(new int[]{9433, 232, 233, 224}), sb4.toString(), true);
        }
        String failValue = Gooseberry.getString(context, decrypt_string.decrypt(new int[]{22395, 79, 75, 74}));
        long failures = 0L;
        try {
            failures = Long.valueOf(failValue);
        } catch (Throwable unused) {
        }
        // Any negative code adds one to the stored failure count that drives the back-off above. A
        // non-negative code resets it to 0, writing only when it is not already 0.
        if (dew.code < 0) {
            this.storage.saveFailureCount(context, failures + 1L);
        } else if (failures != 0L) {
            this.storage.saveFailureCount(context, 0L);
        }
        // When the value under the first key is non-empty, a fixed decoded value is written under
        // the second key.
        if (!TextUtils.isEmpty(Gooseberry.getString(context, decrypt_string.decrypt(new int[]{47200, 84, 80, 84})))) {
            this.storage.putString(context, decrypt_string.decrypt(new int[]{10232, 204, 200, 204}),
                    decrypt_string.decrypt(new int[]{13885}), true);
        }
        // After a success the process uid is written with a decoded prefix, but only when the
        // stored uid differs from it, which avoids a write on every success.
        if (dew.code == 0) {
            Gooseberry gooseberry9 = this.storage;
            String longanKey = Longan.key;
            long savedUid2 = gooseberry9.getLong(context, decrypt_string.decrypt(new int[]{18653, 232, 237, 239}));
            long currentUid = android.os.Process.myUid();
            if (savedUid2 != currentUid) {
                String prefix = decrypt_string.decrypt(new int[]{31884});
                gooseberry9.putString(context, decrypt_string.decrypt(new int[]{61104, 133, 128, 130}), prefix + currentUid, false);
            }
        }
        // Logs six integers through a decoded format: the result code, 1 or 0 for a long wait, the
        // source, a constant 0, the sub-code and the detail code.
        String format = String.format(decrypt_string.decrypt(new int[]{32363, 78, 15, 52, 78, 15, 52, 78, 15, 52, 78,
                15, 52, 78, 15, 52, 78, 15}), Integer.valueOf(dew.code), Integer.valueOf(longWait ? 1 : 0),
                Integer.valueOf(source), Integer.valueOf(0), Integer.valueOf(dew.subCode), Integer.valueOf(dew.detailCode));
        this.storage.record(context, decrypt_string.decrypt(new int[]{31936, 242, 240, 244}), format);
        return dew;
    }

    /**
     * Decodes a service reply through native code into a Dew and persists its fields. Error
     * mapping: a decode exception gives -10007, a non-zero native code is returned as is, a
     * missing status gives -30000, a negative status s gives s - 30000, and a missing token gives
     * status - 10010.
     */
    public final Dew parseResponse(Context context, byte[] data, int mode) {
        SparseArray<Object> array;
        try {
            HashMap<String, String> options = new HashMap<>();
            Grape grape = Grape.INSTANCE;
            // When this Grape flag is set, one extra option is passed to the native decoder.
            if (grape.getBoolean(decrypt_string.decrypt(new int[]{56070, 99, 89, 113, 89, 114}), false)) {
                options.put(decrypt_string.decrypt(new int[]{21681, 131, 129, 129, 134}),
                        decrypt_string.decrypt(new int[]{64477, 236}));
            }
            array = TNative$aa.b89_4D69D469A67D7D95(new SparseArray<>(), data, options, mode);
        } catch (Throwable unused) {
            return Dew.error(-10007);
        }
        int code = Octans.getCode(array);
        if (code != 0) {
            return Dew.error(code);
        }
        Integer status = Octans.get(array, 102, Integer.class);
        if (status == null) {
            return Dew.error(-30000);
        }
        if (status.intValue() < 0) {
            // Example: a status of -5 gives -30005, which keeps service statuses apart from the
            // local -10000 range.
            return Dew.error(status.intValue() - 30000);
        }
        String token = Octans.get(array, 101, String.class);
        int chestnutLevel = Chestnut.level;
        String empty = decrypt_string.decrypt(new int[]{44174});
        // Absent string fields fall back to the value decoded into empty. A token that is empty
        // after that fallback gives status - 10010, for example -10010 for status 0.
        if (token == null) {
            token = empty;
        }
        if (TextUtils.isEmpty(token)) {
            return Dew.error(status.intValue() - 10010);
        }
        String detail = Octans.get(array, 104, String.class);
        if (detail == null) {
            detail = empty;
        }
        String extra = Octans.get(array, 105, String.class);
        if (extra == null) {
            extra = empty;
        }
        String info = Octans.get(array, 106, String.class);
        if (info == null) {
            info = empty;
        }
        Integer validity = Octans.get(array, 107, Integer.class);
        String meta = Octans.get(array, 108, String.class);
        if (meta == null) {
            meta = empty;
        }
        // A missing validity, or one below 3600 seconds, is raised to 3600. For example 600
        // becomes 3600 while 86400 stays, so a token stays valid at least an hour.
        if (validity == null || validity.intValue() < 3600) {
            validity = 3600;
        }
        long now = System.currentTimeMillis() / 1000L;
        long validSeconds = validity.intValue();
        Dew.Builder builder = new Dew.Builder(0);
        // expireTime is absolute seconds: the current time in seconds plus the validity.
        // checkCacheState compares against this value.
        builder.expireTime = now + validSeconds;
        builder.token = token;
        builder.detail = detail;
        builder.extra = extra;
        builder.info = info;
        builder.meta = meta;
        Dew dew = new Dew(builder);
        Gooseberry gooseberry = this.storage;
        // The token and expiry are always written; the other four fields are added only when
        // non-empty. All go in one saveAll call with the true flag.
        HashMap<String, String> values = new HashMap<>();
        values.put(decrypt_string.decrypt(new int[]{57349, 52, 53, 52}), dew.token);
        values.put(decrypt_string.decrypt(new int[]{28760, 105, 104, 106}), empty + dew.expireTime);
        if (!TextUtils.isEmpty(dew.detail)) {
            values.put(decrypt_string.decrypt(new int[]{4620, 61, 60, 56}), dew.detail);
        }
        if (!TextUtils.isEmpty(dew.extra)) {
            values.put(decrypt_string.decrypt(new int[]{5096, 217, 216, 221}), dew.extra);
        }
        if (!TextUtils.isEmpty(dew.info)) {
            values.put(decrypt_string.decrypt(new int[]{33882, 107, 106, 108}), dew.info);
        }
        if (!TextUtils.isEmpty(dew.meta)) {
            values.put(decrypt_string.decrypt(new int[]{59715, 114, 114, 115}), dew.meta);
        }
        gooseberry.saveAll(context, values, true);
        Gooseberry gooseberry2 = this.storage;
        long intValue = validity.intValue();
        // The validity and the current time, both in seconds, are stored as strings built by
        // concatenating with the decoded value.
        gooseberry2.putString(context, decrypt_string.decrypt(new int[]{55508, 229, 228, 227}), empty + intValue, true);
        gooseberry2.putString(context, decrypt_string.decrypt(new int[]{6721, 112, 113, 121}),
                empty + System.currentTimeMillis() / 1000L, true);
        return dew;
    }

    /**
     * Queues a what-2 message with source 3 to the handler unless a request is already in flight.
     * Calls made while the flag is true add nothing; RequestHandler clears the flag when the
     * attempt ends.
     */
    public final void scheduleRequest() {
        synchronized (this.requesting) {
            if (!this.requesting.get().booleanValue()) {
                this.requesting.set(Boolean.TRUE);
                Message message = Message.obtain(this.handler, 2, Integer.valueOf(3));
                this.handler.sendMessageDelayed(message, 0L);
            }
        }
    }

    /**
     * Stores a new Dew in the cache. A null Dew is ignored, and without force only code 0 is
     * accepted, so a failed attempt never replaces a good cached token. With force any non-null
     * Dew is stored.
     */
    public final void updateCache(Dew dew, boolean force) {
        synchronized (cachedResult) {
            if (dew != null) {
                if (!force && dew.code != 0) {
                    return;
                }
                cachedResult.set(dew);
            }
        }
    }

    /**
     * Does the network attempt: collects a key/value map of device and client data, turns it into
     * a payload with native code, sends it, records timings and the network type, and parses the
     * reply. Errors before sending skip the network entirely.
     */
    public final Dew fetchDew(Context context, boolean longWait, int source) {
        long elapsed = Grapefruit.INSTANCE.elapsed(context);
        long startTime = System.currentTimeMillis();
        int mode = Date.mode;
        long collectStart = System.currentTimeMillis();
        ((HashMap) Metrics.values).clear();
        HashMap deviceData = new HashMap<>();
        StringBuilder versionText = Apple.builder(decrypt_string.decrypt(new int[]{60914})).append(Bilberry.buildId);
        deviceData.put(decrypt_string.decrypt(new int[]{21832, 121}), versionText.toString());
        Damson config1 = this.config;
        if (config1 != null && config1.extraFlag) {
            deviceData.put(decrypt_string.decrypt(new int[]{25483, 185}), decrypt_string.decrypt(new int[]{54223, 254}));
        }
        Damson config2 = this.config;
        // Empty primary or secondary tags in the config fall back to decoded defaults.
        String primaryTag = TextUtils.isEmpty(config2.primaryTag) ? decrypt_string.decrypt(new int[]{32723}) : config2.primaryTag;
        deviceData.put(decrypt_string.decrypt(new int[]{53753, 200, 201, 200}), primaryTag);
        // The token currently held in storage is sent along with the new data.
        deviceData.put(decrypt_string.decrypt(new int[]{35720, 186, 184, 191}), this.storage.loadDew(context).token);
        Damson config3 = this.config;
        String secondaryTag = TextUtils.isEmpty(config3.secondaryTag) ? decrypt_string.decrypt(new int[]{60681}) : config3.secondaryTag;
        deviceData.put(decrypt_string.decrypt(new int[]{26410, 24, 26, 19}), secondaryTag);
        boolean reportFlag = this.config.reportFlag;
        Gooseberry gooseberry = this.storage;
        int startupFlag = StartupInfo.flag;
        // Builds one status string from decoded labels and values: process start time and time
        // since start, the long-wait flag, the mode, the report flag and the source. Build 105748
        // also gets both Cherry results, and a Grape record, a stored or fallback state text, the
        // failure count, a stored number, the uid and another stored string follow.
        StringBuilder sb = new StringBuilder();
        sb.append(decrypt_string.decrypt(new int[]{22625, 53, 91}));
        long processStart = StartupInfo.startTime;
        sb.append(processStart);
        sb.append(decrypt_string.decrypt(new int[]{12266, 198}));
        sb.append(decrypt_string.decrypt(new int[]{23433, 197, 221, 179}));
        sb.append(System.currentTimeMillis() - processStart);
        sb.append(decrypt_string.decrypt(new int[]{18726, 10}));
        sb.append(decrypt_string.decrypt(new int[]{14728, 206, 178}));
        sb.append(longWait ? decrypt_string.decrypt(new int[]{48391, 54}) : decrypt_string.decrypt(new int[]{23979, 155}));
        sb.append(decrypt_string.decrypt(new int[]{53448, 228}));
        sb.append(decrypt_string.decrypt(new int[]{8207, 95, 91, 53}));
        sb.append(mode);
        sb.append(decrypt_string.decrypt(new int[]{2834, 62}));
        sb.append(decrypt_string.decrypt(new int[]{35211, 219, 192, 204, 177}));
        sb.append(decrypt_string.decrypt(new int[]{5895, 54}));
        sb.append(decrypt_string.decrypt(new int[]{7554, 174}));
        sb.append(decrypt_string.decrypt(new int[]{40928, 179, 163, 218}));
        sb.append(reportFlag ? decrypt_string.decrypt(new int[]{32367, 94}) : decrypt_string.decrypt(new int[]{7642, 234}));
        if (Bilberry.buildId == 105748) {
            sb.append(decrypt_string.decrypt(new int[]{20800, 108}));
            sb.append(decrypt_string.decrypt(new int[]{9755, 72, 84, 79, 73, 33}));
            sb.append(Cherry.queryDefault().toString() + decrypt_string.decrypt(new int[]{60388, 223})
                    + Cherry.queryFor(context).toString());
        }
        sb.append(decrypt_string.decrypt(new int[]{11030, 58}));
        sb.append(decrypt_string.decrypt(new int[]{42918, 245, 244, 242, 156}));
        sb.append(source);
        Grape grape = Grape.INSTANCE;
        StringBuilder recordText = new StringBuilder();
        CacheData record = grape.load();
        if (record != null) {
            recordText.append(record.name);
            recordText.append(decrypt_string.decrypt(new int[]{11449, 230}));
            recordText.append(record.value);
        }
        String recordString = recordText.toString();
        if (!TextUtils.isEmpty(recordString)) {
            sb.append(decrypt_string.decrypt(new int[]{38590, 146}));
            sb.append(decrypt_string.decrypt(new int[]{56419, 32, 47, 89}));
            sb.append(recordString);
        }
        String stateText = Gooseberry.getString(context, decrypt_string.decrypt(new int[]{53916, 174, 172, 168}));
        // With no stored state text, a fallback is built from a decoded prefix and a long-wait
        // marker.
        if (TextUtils.isEmpty(stateText)) {
            stateText = Apple.builder(decrypt_string.decrypt(new int[]{59114, 218, 181}))
                    .append(longWait ? decrypt_string.decrypt(new int[]{37638, 55})
                    : decrypt_string.decrypt(new int[]{43871, 111})).toString();
        }
        if (!TextUtils.isEmpty(stateText)) {
            sb.append(decrypt_string.decrypt(new int[]{26093, 193}));
            sb.append(decrypt_string.decrypt(new int[]{60517, 55, 95}));
            sb.append(stateText);
        }
        StringBuilder sb2 = sb.append(decrypt_string.decrypt(new int[]{48582, 234}))
                .append(decrypt_string.decrypt(new int[]{5275, 206, 200, 161}));
        String failKey = decrypt_string.decrypt(new int[]{16063, 138, 143, 140});
        long failures = 0L;
        try {
            // An unparsable failure count is reported as 0.
            failures = Long.valueOf(Gooseberry.getString(context, failKey));
        } catch (Throwable unused) {
        }
        StringBuilder sb3 = sb2.append(failures).append(decrypt_string.decrypt(new int[]{42536, 119}))
                .append(gooseberry.getLong(context, decrypt_string.decrypt(new int[]{45406, 107, 110, 108})))
                .append(decrypt_string.decrypt(new int[]{63492, 91})).append(android.os.Process.myUid())
                .append(decrypt_string.decrypt(new int[]{38031, 163}))
                .append(decrypt_string.decrypt(new int[]{62905, 234, 237, 240, 255, 131}))
                .append(Gooseberry.getString(context, decrypt_string.decrypt(new int[]{51116, 149, 156, 152})))
                .append(decrypt_string.decrypt(new int[]{5593, 245}))
                .append(decrypt_string.decrypt(new int[]{63102, 57, 61, 55, 68}))
                .append(decrypt_string.decrypt(new int[]{22722, 250, 240, 244, 163, 164, 161, 245}));
        deviceData.put(decrypt_string.decrypt(new int[]{20501, 39, 36, 37}), sb3.toString());
        Grapefruit grapefruit = Grapefruit.INSTANCE;
        deviceData.put(decrypt_string.decrypt(new int[]{38866, 224, 226, 226, 227}), grapefruit.snapshot());
        Grape grape1 = Grape.INSTANCE;
        int buildId = Bilberry.buildId;
        // For builds other than the two listed, a marker is added only for short waits. For those
        // two builds it is added only when switches 17 and 18 are both off.
        if (buildId != 105668 && buildId != 105928) {
            if (!longWait) {
                deviceData.put(decrypt_string.decrypt(new int[]{63398, 151, 150, 150, 151}),
                        decrypt_string.decrypt(new int[]{37587, 226}));
            }
        } else if (!grapefruit.isEnabled(17) && !grapefruit.isEnabled(18)) {
            deviceData.put(decrypt_string.decrypt(new int[]{63398, 151, 150, 150, 151}),
                    decrypt_string.decrypt(new int[]{13030, 212}));
        }
        StringBuilder intervalText = Apple.builder(decrypt_string.decrypt(new int[]{37469}));
        // The interval defaults to 300 and is replaced by a numeric Grape setting; for example
        // "600" sends 600, while a non-numeric setting keeps 300.
        long interval = 300L;
        String intervalValue = grape1.lookup(decrypt_string.decrypt(new int[]{64026, 119, 69, 106, 69, 105}));
        if (intervalValue != null) {
            try {
                interval = Long.parseLong(intervalValue) * 1L;
            } catch (NumberFormatException unused) {
            }
        }
        intervalText.append((int) interval);
        deviceData.put(decrypt_string.decrypt(new int[]{53261, 63, 61, 60, 63}), intervalText.toString());
        if (grapefruit.isEnabled(136) && Scorpius.check(context, thirdKey) == 0) {
            deviceData.put(decrypt_string.decrypt(new int[]{13285, 208, 213, 212}),
                    decrypt_string.decrypt(new int[]{8099, 146}));
        }
        // Under switch 143 the probe runs only when Scorpius.check returns 0 or the app's
        // meta-data, read with flag 128 (GET_META_DATA), contains metaDataKey. Missing meta-data
        // throws and counts as not permitted.
        if (grapefruit.isEnabled(143)) {
            boolean permitted;
            if (Scorpius.check(context, permissionName) != 0) {
                try {
                    permitted = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData
                            .containsKey(metaDataKey);
                } catch (Throwable unused) {
                    permitted = false;
                }
            } else {
                permitted = true;
            }
            // Without permission a decoded marker is stored under the same key that the timeout
            // branch below uses, as both calls pass the same encoded array.
            if (!permitted) {
                deviceData.put(decrypt_string.decrypt(new int[]{19536, 98, 96, 98, 96}),
                        decrypt_string.decrypt(new int[]{39996, 17, 14}));
            } else {
                FutureTask<ServiceProbe.Result> futureTask;
                // The task is created and submitted once and then shared; the lock stops two
                // callers from submitting two probes at the same time.
                synchronized (this.pendingTask) {
                    futureTask = this.pendingTask.get();
                    if (futureTask == null) {
                        futureTask = new FutureTask<>(new Flat(this));
                        BackgroundExecutor.service.submit(futureTask);
                        this.pendingTask.set(futureTask);
                    }
                }
                try {
                    // Waits at most one second. A timeout or failure writes the timeout marker but
                    // leaves the task running for later calls.
                    ServiceProbe.Result result = futureTask.get(1L, TimeUnit.SECONDS);
                    String resultText;
                    // A null result gives one marker. An available probe gives a short marker
                    // unless the Grape flag asks for detail; otherwise the availability marker is
                    // followed by the probe message.
                    if (result == null) {
                        resultText = decrypt_string.decrypt(new int[]{17591, 154, 134});
                    } else if (result.available && !grape1.getBoolean(decrypt_string.decrypt(new int[]{41227, 98, 108, 84,
                            108, 84, 106, 84, 103}), false)) {
                        resultText = decrypt_string.decrypt(new int[]{31500, 61});
                    } else {
                        StringBuilder sb7 = new StringBuilder();
                        sb7.append(result.available ? decrypt_string.decrypt(new int[]{33116, 109})
                                : decrypt_string.decrypt(new int[]{7976, 24}));
                        sb7.append(decrypt_string.decrypt(new int[]{61172, 216}));
                        sb7.append(result.message);
                        resultText = sb7.toString();
                    }
                    deviceData.put(decrypt_string.decrypt(new int[]{23760, 226, 224, 226, 224}), resultText);
                } catch (Throwable unused) {
                    deviceData.put(decrypt_string.decrypt(new int[]{19536, 98, 96, 98, 96}),
                            decrypt_string.decrypt(new int[]{55169, 172, 178}));
                }
            }
        }
        // DRM ids are collected when the config asks or switch 144 is on, and only on API 18 or
        // later, where MediaDrm exists. Without a Grape setting the UUID list defaults to
        // Grape.CACHE_NAME.
        if (this.config.collectDrm || grapefruit.isEnabled(144)) {
            String drmIds;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                String uuidList = Grape.INSTANCE.lookup(decrypt_string.decrypt(new int[]{65132, 8, 51, 5, 51, 0}));
                if (uuidList == null) {
                    uuidList = Grape.CACHE_NAME;
                }
                if (!TextUtils.isEmpty(uuidList)) {
                    StringBuilder sb9 = new StringBuilder();
                    // Each entry that splits into exactly two halves is turned into a UUID. A half
                    // above 7fffffffffffffff becomes a negative long with the same 64 bits, which
                    // is the form the UUID constructor expects.
                    for (String entry : uuidList.split(decrypt_string.decrypt(new int[]{29656, 244}))) {
                        String[] halves = entry.split(decrypt_string.decrypt(new int[]{8523, 113}));
                        if (halves.length == 2) {
                            String drmDeviceId;
                            try {
                                // Each entry must split into exactly two hexadecimal halves. A
                                // half that does not parse as hexadecimal skips that entry.
                                drmDeviceId = getDrmDeviceId(new BigInteger(halves[0], 16).longValue(), new BigInteger(halves[1], 16).longValue());
                            } catch (Throwable unused) {
                                continue;
                            }
                            // Only non-empty ids are joined, with the separator between them. If
                            // none are found, a decoded marker is stored under a second key.
                            if (!TextUtils.isEmpty(drmDeviceId)) {
                                if (sb9.length() > 0) {
                                    sb9.append(decrypt_string.decrypt(new int[]{64925, 177}));
                                }
                                sb9.append(drmDeviceId);
                            }
                        }
                    }
                    drmIds = sb9.toString();
                } else {
                    drmIds = null;
                }
            } else {
                drmIds = null;
            }
            if (!TextUtils.isEmpty(drmIds)) {
                deviceData.put(decrypt_string.decrypt(new int[]{51808, 82, 80, 82, 83}), drmIds);
            } else {
                deviceData.put(decrypt_string.decrypt(new int[]{15722, 88, 90, 88, 89}),
                        decrypt_string.decrypt(new int[]{52405}));
            }
        }
        Grapefruit grapefruit2 = Grapefruit.INSTANCE;
        Grape grape2 = Grape.INSTANCE;
        // With switch 41 off a marker is stored. Otherwise a Lyra result is used, and a new one is
        // fetched when the last result is null or has status 0.
        if (!grapefruit2.isEnabled(41)) {
            deviceData.put(decrypt_string.decrypt(new int[]{4987, 73, 75, 75, 72}),
                    decrypt_string.decrypt(new int[]{1855, 15}));
        } else {
            long lyraStart = System.currentTimeMillis();
            Norma norma = Lyra.lastResult;
            if (norma == null || norma.status == 0) {
                // No registered default provider gives error -10; a call on the thread with the
                // decoded name gives -11 instead of fetching.
                if (!((ConcurrentHashMap<String, Lyra.Entry>) Lyra.providers).containsKey(Lyra.defaultKey)) {
                    norma = Norma.error(-10);
                } else if (!decrypt_string.decrypt(new int[]{45854, 115, 127, 119, 112})
                        .equals(Thread.currentThread().getName())) {
                    Lyra.Entry entry = ((ConcurrentHashMap<String, Lyra.Entry>) Lyra.providers).get(Lyra.defaultKey);
                    if (entry != null) {
                        int attempts = entry.attempts;
                        // Each entry fetches at most four times over its life, while attempts
                        // counts 0 to 3. After that the last stored result is reused.
                        if (attempts <= 3) {
                            entry.attempts = attempts + 1;
                            Lyra.lastResult = entry.source.fetch(context);
                        }
                    }
                    norma = Lyra.lastResult;
                } else {
                    norma = Norma.error(-11);
                }
            }
            deviceData.put(decrypt_string.decrypt(new int[]{53553, 0, 1, 1}), norma.value);
            // The time spent on this value is recorded as metric 20, which appears in the trace
            // built after the native call.
            Metrics.record(20, System.currentTimeMillis() - lyraStart);
            if (!grapefruit2.isEnabled(10001)) {
                deviceData.put(decrypt_string.decrypt(new int[]{10003, 33, 35, 35, 39}),
                        decrypt_string.decrypt(new int[]{39414, 198}));
            }
        }
        ITuringDeviceInfoProvider provider = this.config.deviceInfoProvider;
        // Network type: -1 none, 0 Wi-Fi, 1 mobile, 2 mobile behind a proxy, 3 other
        int networkType = 1;
        // The external device info provider runs on its own Foxnut thread. This call waits on the
        // lock for at most one second, logs a warning if more than a second has passed, and then
        // sets the shared flag.
        if (provider != null) {
            Object lock = new Object();
            AtomicBoolean finished = new AtomicBoolean(false);
            long providerStart = System.currentTimeMillis();
            new Foxnut(this, finished, deviceData, provider, providerStart, lock).start();
            synchronized (lock) {
                try {
                    lock.wait(1000L);
                } catch (InterruptedException unused) {
                }
            }
            if (System.currentTimeMillis() - providerStart > 1000L) {
                Log.w(decrypt_string.decrypt(new int[]{62189, 185, 152, 159, 132, 131, 138}),
                        decrypt_string.decrypt(new int[]{44037, 108, 107, 115, 106, 110, 96, 37, 108, 107, 99, 106, 37,
                        108, 104, 117, 105, 37, 113, 108, 104, 96, 106, 112, 113}));
            }
            finished.set(true);
        }
        // Below, each value is added only when its switch allows it. Values that can be null fall
        // back to decoded defaults, and several timed checks pass their start time and a numeric
        // id to Durian.putTimed.
        deviceData.put(decrypt_string.decrypt(new int[]{23126, 100, 96, 98}), EnvInfo.collect());
        if (grapefruit2.isEnabled(22)) {
            deviceData.put(decrypt_string.decrypt(new int[]{5481, 91, 89, 92}), DeviceScanner.scan(context));
            Metrics.record(8, Long.valueOf(decrypt_string.decrypt(new int[]{18116}) + DeviceScanner.duration));
        }
        if (!grapefruit2.isEnabled(10002)) {
            deviceData.put(decrypt_string.decrypt(new int[]{50958, 60, 62, 62, 59}),
                    decrypt_string.decrypt(new int[]{60539, 75}));
        }
        if (!grapefruit2.isEnabled(10003)) {
            deviceData.put(decrypt_string.decrypt(new int[]{20612, 182, 180, 180, 178}),
                    decrypt_string.decrypt(new int[]{63256, 40}));
        }
        deviceData.put(decrypt_string.decrypt(new int[]{32112, 66, 70, 70}),
                Gooseberry.getString(context, decrypt_string.decrypt(new int[]{922, 163, 170, 171})));
        if (grapefruit2.isEnabled(115)) {
            String propertyValue = LeoMinor.getPropertyValue();
            deviceData.put(decrypt_string.decrypt(new int[]{2243, 241, 245, 251}),
                    propertyValue == null ? decrypt_string.decrypt(new int[]{33647}) : propertyValue);
        }
        if (grapefruit2.isEnabled(116)) {
            String findPathWithKeyword = Centaurus.findPathWithKeyword();
            deviceData.put(decrypt_string.decrypt(new int[]{6611, 225, 229, 234}),
                    findPathWithKeyword == null ? decrypt_string.decrypt(new int[]{28541}) : findPathWithKeyword);
        }
        if (grapefruit2.isEnabled(117)) {
            deviceData.put(decrypt_string.decrypt(new int[]{44945, 163, 166, 161}), Apple.builder(decrypt_string.decrypt(new int[]{21457})).append(LeoMinor.getAppValue(context)).toString());
        }
        if (grapefruit2.isEnabled(46)) {
            deviceData.put(decrypt_string.decrypt(new int[]{40382, 140, 137, 143}), Apple.builder(decrypt_string.decrypt(new int[]{25837})).append(SystemProbe.read()).toString());
        }
        if (grapefruit2.isEnabled(118)) {
            deviceData.put(decrypt_string.decrypt(new int[]{50871, 133, 128, 133}), Apple.builder(decrypt_string.decrypt(new int[]{4636})).append(Chamaeleon.read()).toString());
        }
        // Switch 17 or 40 adds a package list: the Sculptor list, the Grape id set and the app's
        // own package merged in a HashSet, so each name appears once.
        if (grapefruit2.isEnabled(17) || grapefruit2.isEnabled(40)) {
            List<String> packages = Sculptor.listPackages(this.config.packageSource);
            HashSet<String> packageSet = new HashSet<>();
            if (!CollectionUtils.isEmpty(packages)) {
                packageSet.addAll(packages);
            }
            Set<String> idSet = grape2.getIdSet();
            if (idSet != null) {
                packageSet.addAll(idSet);
            }
            packageSet.add(context.getPackageName());
            deviceData.put(decrypt_string.decrypt(new int[]{56611, 17, 20, 20}), Sculptor.join(packageSet));
        }
        if (grapefruit2.isEnabled(122)) {
            HashSet<Character> symbols = SymbolScanner.CHARS;
            String symbolText;
            try {
                // A failing symbol scan stores a decoded fallback text instead of dropping the
                // key.
                symbolText = SymbolScanner.collect();
            } catch (Throwable unused) {
                symbolText = decrypt_string.decrypt(new int[]{20559, 42, 55, 44, 42, 63, 59, 38, 32, 33});
            }
            deviceData.put(decrypt_string.decrypt(new int[]{60409, 203, 193, 201}), symbolText);
        }
        if (grapefruit2.isEnabled(126)) {
            // Wall-clock time minus time since boot gives the boot time in milliseconds. For
            // example, 1,700,000,000,000 minus an uptime of 3,600,000 gives 1,699,996,400,000.
            deviceData.put(decrypt_string.decrypt(new int[]{59064, 138, 128, 137}),
                    String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime()));
        }
        String lookup3 = grape2.lookup(decrypt_string.decrypt(new int[]{38494, 38, 1, 50, 108, 1, 46, 1, 55}));
        if (lookup3 != null) {
            deviceData.put(decrypt_string.decrypt(new int[]{59830, 132, 134, 135, 130}), lookup3);
        }
        String lookup4 = grape2.lookup(decrypt_string.decrypt(new int[]{53977, 161, 134, 172, 134, 169, 134, 176}));
        if (lookup4 != null) {
            deviceData.put(decrypt_string.decrypt(new int[]{5094, 212, 214, 215, 211}), lookup4);
        }
        String idList = grape2.getIdList();
        if (idList != null) {
            deviceData.put(decrypt_string.decrypt(new int[]{53571, 113, 115, 114, 112}), idList);
        }
        Grapefruit grapefruit3 = Grapefruit.INSTANCE;
        if (grapefruit3.isEnabled(39)) {
            deviceData.put(decrypt_string.decrypt(new int[]{14217, 187, 186, 176}),
                    Gooseberry.getString(context, decrypt_string.decrypt(new int[]{56519, 243, 247, 242})));
        }
        if (grapefruit3.isEnabled(100)) {
            long currentTimeMillis5 = System.currentTimeMillis();
            String collectSuspiciousPaths = Centaurus.collectSuspiciousPaths(context);
            if (collectSuspiciousPaths == null) {
                collectSuspiciousPaths = decrypt_string.decrypt(new int[]{6273});
            }
            Durian.putTimed(deviceData, decrypt_string.decrypt(new int[]{35922, 96, 103, 98}), collectSuspiciousPaths,
                    currentTimeMillis5, 30);
        }
        if (grapefruit3.isEnabled(101)) {
            long currentTimeMillis6 = System.currentTimeMillis();
            // Only whether the count is positive is sent, as one of two decoded markers.
            String countText = Nucleus.count(context) > 0 ? decrypt_string.decrypt(new int[]{33626, 107})
                    : decrypt_string.decrypt(new int[]{9039, 127});
            Durian.putTimed(deviceData, decrypt_string.decrypt(new int[]{49079, 133, 130, 134}), countText,
                    currentTimeMillis6, 31);
        }
        if (grapefruit3.isEnabled(102)) {
            // A setting that is absent reads as 0 through the default argument and is sent as the
            // off marker.
            String settingText = Settings.Secure.getInt(context.getContentResolver(),
                    decrypt_string.decrypt(new int[]{16628, 153, 155, 151, 159, 171, 152, 155, 151, 149, 128, 157, 155,
                    154}), 0) != 0 ? decrypt_string.decrypt(new int[]{31961, 232})
                    : decrypt_string.decrypt(new int[]{53849, 105});
            deviceData.put(decrypt_string.decrypt(new int[]{50542, 92, 91, 92}), settingText);
        }
        if (grapefruit3.isEnabled(103)) {
            StringBuilder a10 = Apple.builder(decrypt_string.decrypt(new int[]{13056})).append(LeoMinor.getState(context));
            deviceData.put(decrypt_string.decrypt(new int[]{61406, 236, 235, 237}), a10.toString());
        }
        if (grapefruit3.isEnabled(104)) {
            StringBuilder a11 = Apple.builder(decrypt_string.decrypt(new int[]{26314})).append(LeoMinor.getStatus(context));
            deviceData.put(decrypt_string.decrypt(new int[]{65119, 109, 106, 107}), a11.toString());
        }
        if (grapefruit3.isEnabled(105)) {
            StringBuilder a12 = Apple.builder(decrypt_string.decrypt(new int[]{23255})).append(ContextInfo.read(context));
            deviceData.put(decrypt_string.decrypt(new int[]{9163, 249, 254, 254}), a12.toString());
        }
        if (grapefruit3.isEnabled(106)) {
            long currentTimeMillis7 = System.currentTimeMillis();
            String systemValue = LeoMinor.getSystemValue();
            if (systemValue == null) {
                systemValue = decrypt_string.decrypt(new int[]{36527});
            }
            Durian.putTimed(deviceData, decrypt_string.decrypt(new int[]{1668, 182, 177, 178}), systemValue,
                    currentTimeMillis7, 32);
        }
        if (grapefruit3.isEnabled(107)) {
            String infoText = LeoMinor.getInfo(context);
            if (infoText == null) {
                infoText = decrypt_string.decrypt(new int[]{28419});
            }
            deviceData.put(decrypt_string.decrypt(new int[]{45510, 244, 243, 241}), infoText);
        }
        if (grapefruit3.isEnabled(113)) {
            long currentTimeMillis8 = System.currentTimeMillis();
            String systemCheck = Taurus.checkSystem() ? decrypt_string.decrypt(new int[]{24341, 36})
                    : decrypt_string.decrypt(new int[]{30849, 177});
            Durian.putTimed(deviceData, decrypt_string.decrypt(new int[]{45646, 124, 123, 118}), systemCheck,
                    currentTimeMillis8, 40);
        }
        if (grapefruit3.isEnabled(114)) {
            long currentTimeMillis9 = System.currentTimeMillis();
            boolean flagged = false;
            try {
                // A throwing context check is sent as not flagged.
                flagged = Taurus.checkContext(context);
            } catch (Throwable unused) {
            }
            String contextCheck = flagged ? decrypt_string.decrypt(new int[]{41914, 139})
                    : decrypt_string.decrypt(new int[]{12176, 160});
            Durian.putTimed(deviceData, decrypt_string.decrypt(new int[]{17710, 28, 27, 23}), contextCheck,
                    currentTimeMillis9, 41);
        }
        if (grapefruit3.isEnabled(44)) {
            long currentTimeMillis10 = System.currentTimeMillis();
            deviceData.put(decrypt_string.decrypt(new int[]{6402, 48, 54, 50}), Cumquat.collect());
            Metrics.record(42, System.currentTimeMillis() - currentTimeMillis10);
        }
        if (grapefruit3.isEnabled(138)) {
            deviceData.put(decrypt_string.decrypt(new int[]{7710, 44, 38, 44}), LeoMinor.getConfig(context));
        }
        StringBuilder a15 = Apple.builder(decrypt_string.decrypt(new int[]{61820})).append(this.config.clientCode);
        deviceData.put(decrypt_string.decrypt(new int[]{58809, 141, 137, 138}), a15.toString());
        deviceData.put(decrypt_string.decrypt(new int[]{38882, 214, 210, 208}), this.config.clientInfo);
        deviceData.put(decrypt_string.decrypt(new int[]{40553, 93, 89, 93}), this.config.clientData);
        deviceData.put(decrypt_string.decrypt(new int[]{50656, 212, 208, 209}), this.config.clientTag);
        // This key is put with a null value, so it is present in the map with no value.
        deviceData.put(decrypt_string.decrypt(new int[]{26666, 30, 26, 31}), null);
        // Custom fields are serialized as id, separator and value, with two Chestnut.replace
        // passes over each value. The hasNext check keeps a separator between entries but not
        // after the last; the order is the key order of the map.
        Map<Integer, String> customFields = this.config.customFields;
        StringBuilder sb14 = new StringBuilder();
        Iterator<Integer> it = customFields.keySet().iterator();
        while (it.hasNext()) {
            int intValue = it.next().intValue();
            sb14.append(intValue);
            sb14.append(decrypt_string.decrypt(new int[]{3279, 144}));
            sb14.append(Chestnut.replace(decrypt_string.decrypt(new int[]{10158, 130}),
                    decrypt_string.decrypt(new int[]{65203, 150, 134, 135}),
                    Chestnut.replace(decrypt_string.decrypt(new int[]{32802, 125}),
                    decrypt_string.decrypt(new int[]{50011, 126, 110, 29}), customFields.get(Integer.valueOf(intValue)))));
            if (it.hasNext()) {
                sb14.append(decrypt_string.decrypt(new int[]{17418, 38}));
            }
        }
        deviceData.put(decrypt_string.decrypt(new int[]{35332, 48, 52, 50}), sb14.toString());
        deviceData.put(decrypt_string.decrypt(new int[]{3415, 100, 103, 101}),
                Gooseberry.getString(context, decrypt_string.decrypt(new int[]{52942, 252, 254, 255})));
        deviceData.put(decrypt_string.decrypt(new int[]{7504, 99, 96, 99}),
                Gooseberry.getString(context, decrypt_string.decrypt(new int[]{7454, 44, 46, 44})));
        deviceData.put(decrypt_string.decrypt(new int[]{36361, 58, 57, 60}),
                Gooseberry.getString(context, decrypt_string.decrypt(new int[]{58954, 120, 122, 121})));
        String statePrefix = decrypt_string.decrypt(new int[]{61651});
        // The byte state from Orion is sent as an int after a decoded prefix.
        byte networkState = Orion.getState(context);
        deviceData.put(decrypt_string.decrypt(new int[]{49735, 116, 119, 127}), statePrefix + (int) networkState);
        deviceData.put(decrypt_string.decrypt(new int[]{50008, 107, 104, 97}),
                Gooseberry.getString(context, decrypt_string.decrypt(new int[]{7770, 110, 106, 110})));
        deviceData.put(decrypt_string.decrypt(new int[]{53431, 132, 134, 135}),
                Gooseberry.getString(context, decrypt_string.decrypt(new int[]{18201, 43, 41, 44})));
        ITuringIoTFeatureMap featureSource = this.config.ioTFeatureMap;
        Map<Integer, String> features;
        // IoT features are passed only when a provider exists and returns a non-empty map;
        // otherwise null is passed.
        if (featureSource == null || (features = featureSource.getFeatureMap(context)) == null || features.isEmpty()) {
            features = null;
        }
        Hickory hickory;
        // The labelled block produces a Hickory: a native exception jumps out with -10006 and
        // skips the log records, a non-zero native code is kept, an empty payload gives -10003,
        // and otherwise the payload is used.
        collect: {
            SparseArray<Object> array;
            try {
                array = TNative$aa.a89_4D69D469A67D7D95(new SparseArray<>(), context, deviceData, features, mode);
            } catch (Throwable unused) {
                hickory = Hickory.error(-10006);
                break collect;
            }
            Gooseberry gooseberry1 = this.storage;
            long collectTime = System.currentTimeMillis() - collectStart;
            String separator = decrypt_string.decrypt(new int[]{29256, 23});
            gooseberry1.record(context, decrypt_string.decrypt(new int[]{30092, 190, 188, 189}),
                    collectTime + separator + (longWait ? 1 : 0));
            int code = Octans.getCode(array);
            byte[] payload = Octans.getBytes(array);
            // The trace combines the native text under id 2, or a decoded default, with every
            // metric recorded during this call as an id/value pair.
            StringBuilder trace = new StringBuilder();
            String nativeTrace = Octans.get(array, 2, String.class);
            int chestnutLevel = Chestnut.level;
            StringBuilder trace2 = trace.append(nativeTrace == null ? decrypt_string.decrypt(new int[]{33675}) : nativeTrace);
            StringBuilder timings = new StringBuilder();
            for (Integer metricId : (Set<Integer>) ((HashMap) Metrics.values).keySet()) {
                int id = metricId;
                timings.append(decrypt_string.decrypt(new int[]{32114, 94}));
                timings.append(id);
                timings.append(decrypt_string.decrypt(new int[]{8684, 179}));
                timings.append(((HashMap) Metrics.values).get(Integer.valueOf(id)));
            }
            String traceText = trace2.append(timings.toString()).toString();
            this.storage.record(context, decrypt_string.decrypt(new int[]{19343, 189, 191, 186}), traceText);
            Gooseberry gooseberry2 = this.storage;
            long payloadLength = payload.length;
            String lengthPrefix = decrypt_string.decrypt(new int[]{33144});
            String lengthSeparator = decrypt_string.decrypt(new int[]{63573, 10});
            gooseberry2.record(context, decrypt_string.decrypt(new int[]{42999, 197, 199, 196}),
                    lengthPrefix + payloadLength + lengthSeparator + (longWait ? 1 : 0));
            if (code != 0) {
                hickory = Hickory.error(code);
            } else if (payload.length == 0) {
                hickory = Hickory.error(-10003);
            } else {
                hickory = new Hickory(0, payload);
            }
        }
        long collectEnd = System.currentTimeMillis();
        int resultCode = hickory.code;
        // A collection error returns at once, so nothing is sent and the network summary below is
        // not recorded.
        if (resultCode != 0) {
            return Dew.error(resultCode);
        }
        long sendStart = System.currentTimeMillis();
        Kiwifruit response = Haw.INSTANCE.send(1, hickory.data, 8117, 18117, null);
        String serviceName = decrypt_string.decrypt(new int[]{6348, 175, 163, 162, 162, 169, 175, 184, 165, 186, 165, 184, 181});
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(serviceName)).getActiveNetworkInfo();
            // Network type: no active network or one neither connecting nor connected gives -1;
            // type 1 (Wi-Fi) gives 0; type 0 (mobile) gives 2 behind a proxy and otherwise keeps
            // 1; any other type gives 3.
            if (activeNetworkInfo == null || activeNetworkInfo.getState() != NetworkInfo.State.CONNECTING
                    && activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED) {
                networkType = -1;
            } else if (activeNetworkInfo.getType() != 1) {
                if (activeNetworkInfo.getType() == 0) {
                    if (Proxy.getDefaultHost() != null || Proxy.getHost(context) != null) {
                        networkType = 2;
                    }
                } else {
                    networkType = 3;
                }
            } else {
                networkType = 0;
            }
        } catch (Throwable e) {
            // The exception arrives before any assignment, so networkType is still 1 here. A
            // message containing the decoded fragment leads to 0; a missing message or any other
            // one leads to -1.
            String message = e.getMessage();
            if (message == null || !message.contains(decrypt_string.decrypt(new int[]{62923, 138, 136, 136, 142, 152,
                    152, 148, 133, 142, 159, 156, 132, 153, 128, 148, 152, 159, 138, 159, 142}))) {
                networkType = 0;
            }
            if (networkType == 0) {
                networkType = -1;
            } else {
                networkType = 0;
            }
        }
        // The summary records network type, send time, the Grapefruit elapsed value, the long-wait
        // flag, payload length, time up to the end of collection, and total time.
        String summary = networkType + decrypt_string.decrypt(new int[]{32665, 198})
                + (System.currentTimeMillis() - sendStart) + decrypt_string.decrypt(new int[]{42185, 150}) + elapsed
                + decrypt_string.decrypt(new int[]{13330, 77}) + (longWait ? 1 : 0)
                + decrypt_string.decrypt(new int[]{29988, 123}) + hickory.data.length
                + decrypt_string.decrypt(new int[]{37459, 12}) + (collectEnd - startTime)
                + decrypt_string.decrypt(new int[]{64632, 39}) + (System.currentTimeMillis() - startTime);
        this.storage.record(context, decrypt_string.decrypt(new int[]{9481, 59, 57, 59}), summary);
        int responseCode = response.code;
        // A failed send keeps its own code, sub-code and detail code with an empty payload; only a
        // successful send reaches parseResponse.
        if (responseCode != 0) {
            return new Dew(responseCode, Dew.EMPTY, response.subCode, response.detailCode);
        }
        return parseResponse(context, response.data, Date.mode);
    }

    /**
     * Runs the queued request work on its looper: what 1 makes a blocking requestDew call with
     * source 3, and what 2 runs one doRequestDew attempt with the message's Integer source. Other
     * message types are ignored.
     */
    public class RequestHandler extends Handler {
        public Context context;

        public RequestHandler(Looper looper, Context context) {
            super(looper);
            this.context = context;
        }

        @Override
        public void handleMessage(Message message) {
            System.currentTimeMillis();
            int what = message.what;
            if (what != 1) {
                if (what == 2) {
                    int source = (Integer) message.obj;
                    // The attempt is never forced, and updateCache without force keeps a good
                    // cached token when it fails.
                    Dew dew = Ginkgo.this.doRequestDew(this.context, true, false, source);
                    Ginkgo.this.updateCache(dew, false);
                    // Clearing the flag and notifying under the same monitor lets the next
                    // scheduleRequest queue again and wakes every requestDew caller waiting on it.
                    // Those callers then re-read the cache.
                    synchronized (Ginkgo.this.requesting) {
                        Ginkgo.this.requesting.set(Boolean.FALSE);
                        Ginkgo.this.requesting.notifyAll();
                    }
                }
            } else {
                Ginkgo.this.requestDew(this.context, true, 3);
            }
        }
    }
}
