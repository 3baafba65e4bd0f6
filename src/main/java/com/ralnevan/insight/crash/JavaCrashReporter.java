/*
 * Builds the report for an uncaught Java throwable. onCrash prepares a per-process directory under
 * the log directory, then passes an anonymous step callback to
 * CollectorManager.collectWithListener, which calls onStep for numbered steps and onStepFinished
 * after each. Every step adds its own group of fields to the one shared CrashEntity: throwable
 * details in step 0, thread and crash flags in 1, event queues and counters in 2, thread stacks
 * and app info in 3, memory info in 4 and the process name in 5. The OOM flag, computed before
 * collection, decides whether memory info is captured in step 2 or step 4, and once collection
 * returns the elapsed time since the crash timestamp is added to the entity.
 */
package com.ralnevan.insight.crash;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.AppContext;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.anr.EventQueue;
import com.ralnevan.insight.anr.EventTraceProvider;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.fileutil.BitFlags;
import com.ralnevan.insight.fileutil.FileUtils2;
import com.ralnevan.insight.fileutil.InsightPaths;
import com.ralnevan.insight.fileutil.ProcessUtils;
import com.ralnevan.insight.fileutil.StackTraceUtils;
import com.ralnevan.insight.files.LaunchMarker;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.runtime.DataUtils;
import com.ralnevan.insight.runtime.ExceptionRecorder;
import com.ralnevan.insight.runtime.collector.BaseCollector;
import com.ralnevan.insight.runtime.collector.CollectorManager;
import com.ralnevan.insight.runtime.collector.ExtraData;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class JavaCrashReporter implements CrashCallback {

    private Context context;

    public JavaCrashReporter(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldHandle(Throwable throwable) {
        // Accepts every throwable, null included, so this reporter never filters crashes out.
        return true;
    }

    public static int getPriority() {
        return 6;
    }

    @Override
    public void onCrash(final long timestamp, final Thread thread, final Throwable throwable, final String processName, final File processDir, final String feature, final boolean dumpSucceed) {
        // Decrypted key that is used at the end for both the extra and the main entry of the
        // collection cost.
        String info = decrypt_string.decrypt(new int[] { 12319, 124, 109, 126, 108, 119, 64, 124, 112, 108, 107 });

        // Named after the process; the same name later prefixes each per-step snapshot file that
        // onStepFinished writes into this directory.
        final File crashTmpDir = new File(InsightPaths.getLogDir(this.context), processName);
        // The directory is registered and created, with its native marker file, before collection
        // starts, because the step snapshots are written into it while collection runs.
        CrashHandler.getInstance().addCustomParam(crashTmpDir.getName());
        crashTmpDir.mkdirs();
        FileUtils2.createNativeMarkerFile(crashTmpDir);

        // Computed once and captured by the callback, so steps 2 and 4 agree on which of them
        // records memory info.
        final boolean hasOOM = StackTraceUtils.hasOutOfMemoryCause(throwable);
        // Gives the anonymous callback access to this reporter's context for the memory-info
        // calls.
        final JavaCrashReporter reporter = this;
        // Runs the numbered steps, feeding the returned entity from one step into the next, and
        // yields the finished entity.
        CrashEntity entity = CollectorManager.getInstance().collectWithListener(
                CrashType.JAVA, null, new BaseCollector.Callback2() {

                    private long stepStart = 0;

                    // Fills the entity with the data belonging to each collection step.
                    @Override
                    public CrashEntity onStep(int step, CrashEntity entity) {

                        stepStart = SystemClock.uptimeMillis();

                        switch (step) {
                            case 1: {
                                // A null thread gets a decrypted placeholder name instead of
                                // failing.
                                String threadName = (thread == null) ? decrypt_string.decrypt(new int[] { 40509 }) : thread.getName();
                                String key2 = decrypt_string.decrypt(new int[] { 36713, 10, 27, 8, 26, 1, 54, 29, 1, 27, 12, 8, 13, 54, 7, 8, 4, 12 });
                                entity.put(key2, (Object) threadName);
                                // Process.myTid() is the id of the thread running this step, which
                                // is the crashed thread only when collection runs on it.
                                Integer threadID = Integer.valueOf(Process.myTid());
                                String key3 = decrypt_string.decrypt(new int[] { 5965, 57, 36, 41 });
                                entity.put(key3, threadID);

                                String key4 = decrypt_string.decrypt(new int[] { 31799, 84, 69, 86, 68, 95, 104, 86, 81, 67, 82, 69, 104, 84, 69, 86, 68, 95 });
                                String value0 = decrypt_string.decrypt(new int[] { 16971, 45, 42, 39, 56, 46 });
                                String key5 = decrypt_string.decrypt(new int[] { 33546, 126, 120, 127, 111 });
                                // The same two decrypted strings serve as the yes and no values
                                // for both this flag and the native one below.
                                boolean canRead = Npth.hasCrashWhenJavaCrash();
                                entity.put(key4, canRead ? key5 : value0);

                                String key6 = decrypt_string.decrypt(new int[] { 25769, 202, 219, 200, 218, 193, 246, 200, 207, 221, 204, 219, 246, 199, 200, 221, 192, 223, 204 });
                                canRead = NativeImpl.d();
                                entity.put(key6, canRead ? key5 : value0);

                                // Passes the partly filled entity to the other registered crash
                                // callbacks, with false as the third argument, so they can add
                                // their own data.
                                CrashHandler.getInstance().notifyCrashCallbacks(thread, throwable, false, entity);

                                return entity;
                            }
                            case 2: {
                                // With an OOM cause, memory info is taken here, early in
                                // collection; step 4 makes the opposite check, so exactly one of
                                // the two steps records it.
                                if (hasOOM) {
                                    ProcessUtils.putMemoryInfo(reporter.context, entity.getJson());
                                }

                                JSONArray eventArr = EventQueue.getInstance().getEvents();

                                // A single clock value is shared by the queue snapshot and the
                                // recent-event lookup, so both describe the same moment.
                                long clock = SystemClock.uptimeMillis();
                                JSONObject eventJsonArr = EventQueue.getInstance().snapshot(clock).toJson();

                                JSONArray terminalTraceArr = EventTraceProvider.getRecentEvents(100, clock);

                                String key = decrypt_string.decrypt(new int[] { 40603, 243, 242, 232, 239, 244, 233, 226, 196, 246, 254, 232, 232, 250, 252, 254 });
                                entity.put(key, (Object) eventArr);

                                key = decrypt_string.decrypt(new int[] { 50260, 55, 33, 38, 38, 49, 58, 32, 11, 57, 49, 39, 39, 53, 51, 49 });
                                entity.put(key, eventJsonArr);

                                key = decrypt_string.decrypt(new int[] { 14792, 184, 173, 166, 172, 161, 166, 175, 151, 165, 173, 187, 187, 169, 175, 173, 187 });
                                entity.put(key, (Object) terminalTraceArr);

                                // Both counters are stored as strings rather than as numbers.
                                int realCrashTimes = ExceptionRecorder.getRecordCount();
                                key = decrypt_string.decrypt(new int[] { 60133, 129, 140, 150, 132, 135, 137, 128, 186, 137, 138, 138, 149, 128, 151, 186, 136, 138, 139, 140, 145, 138, 151 });
                                entity.put(key, String.valueOf(realCrashTimes));

                                // The acquire result is stored as the string "true" or "false".
                                boolean appLaunchCount = LaunchMarker.acquire();
                                key = decrypt_string.decrypt(new int[] { 64149, 251, 229, 225, 253, 202, 243, 250, 231, 246, 240, 202, 244, 229, 248, 202, 246, 231, 244, 230, 253 });
                                entity.put(key, String.valueOf(appLaunchCount));

                                return entity;
                            }
                            case 3: {
                                // A null result leaves the thread-stack key absent from the
                                // entity.
                                JSONObject threadsJson = StackTraceUtils.getThreadsJson(Thread.currentThread().getName());

                                if (threadsJson != null) {
                                    String key = decrypt_string.decrypt(new int[] { 26465, 0, 13, 13, 62, 21, 9, 19, 4, 0, 5, 62, 18, 21, 0, 2, 10, 18 });
                                    entity.put(key, threadsJson);
                                }

                                Object appInfo = DataUtils.getInfo(AppContext.getApplication());
                                String key2 = decrypt_string.decrypt(new int[] { 5206, 58, 57, 49, 53, 55, 34 });
                                entity.put(key2, appInfo);

                                return entity;
                            }
                            case 4: {
                                // Complements step 2: memory info is recorded here only when the
                                // throwable had no OOM cause.
                                if (!hasOOM) {
                                    ProcessUtils.putMemoryInfo(reporter.context, entity.getJson());
                                }
                                return entity;
                            }
                            // Step 0 records the stack trace, the OOM flag, the constant 1, the
                            // crash timestamp and the ExtraData count and time.
                            case 0: {
                                String key;

                                key = StackTraceUtils.getStackTraceString(throwable);
                                String key2 = decrypt_string.decrypt(new int[] { 55310, 106, 111, 122, 111 });
                                entity.put(key2, (Object) key);
                                key2 = decrypt_string.decrypt(new int[] { 39110, 175, 181, 137, 137, 139 });
                                entity.put(key2, Boolean.valueOf(hasOOM));
                                key2 = decrypt_string.decrypt(new int[] { 59820, 197, 223, 230, 205, 218, 205 });
                                entity.put(key2, Integer.valueOf(1));
                                key2 = decrypt_string.decrypt(new int[] { 20851, 16, 1, 18, 0, 27, 44, 7, 26, 30, 22 });
                                entity.put(key2, Long.valueOf(timestamp));
                                key2 = decrypt_string.decrypt(new int[] { 11910, 234, 231, 243, 232, 229, 238, 217, 235, 233, 226, 227 });
                                entity.put(key2, ExtraData.getCount());
                                key2 = decrypt_string.decrypt(new int[] { 43853, 33, 44, 56, 35, 46, 37, 18, 57, 36, 32, 40 });
                                entity.put(key2, ExtraData.getTime());

                                // A null feature ends the step here, so the dump flag below is
                                // recorded only when a feature is present.
                                if (feature == null)
                                    return entity;

                                String key3 = decrypt_string.decrypt(new int[] { 9652, 215, 198, 213, 199, 220, 235, 217, 208, 129 });
                                entity.put(key3, (Object) feature);
                                entity.put(key3, feature);

                                // The dump key is written only when the dump succeeded, and then
                                // as the string "true"; on failure the key is absent.
                                if (!dumpSucceed)
                                    return entity;

                                key2 = decrypt_string.decrypt(new int[] { 54059, 67, 74, 88, 116, 66, 76, 69, 68, 89, 78 });
                                entity.put(key2, String.valueOf(dumpSucceed));

                                return entity;
                            }
                            case 5: {
                                String key = decrypt_string.decrypt(new int[] { 47484, 31, 14, 29, 15, 20, 35, 9, 9, 21, 24 });
                                entity.put(key, (Object) processName);
                                return entity;
                            }
                        }

                        // Step numbers outside 0 to 5 leave the entity unchanged.
                        return entity;
                    }

                    @Override
                    public CrashEntity onStepFinished(int step, CrashEntity entity, boolean dump) {
                        // When the step's bit is not enabled, the entity's JSON is written without
                        // appending to a file named after the directory, a decrypted separator and
                        // the step number, so a rerun of a step replaces its snapshot.
                        if (!BitFlags.isEnabled(BitFlags.toBit(step))) {
                            try {
                                FileUtils2.writeJsonObject(new File(crashTmpDir, crashTmpDir.getName() + decrypt_string.decrypt(new int[] { 51681, 207 }) + step), entity.getJson(), false);
                            } catch (RuntimeException e) {
                                // Only RuntimeException is caught here; any other Throwable from
                                // the write propagates out of the callback.
                                e.printStackTrace();
                            }

                            return entity;
                        }

                        return entity;
                    }

                    @Override
                    public void onError(Throwable exp) {
                    }
                }, true);

        // Wall-clock milliseconds since the crash; for example, a timestamp 2500 ms in the past
        // gives an extra value of "2500" and a main value of "2", because the division truncates.
        long cost = System.currentTimeMillis() - timestamp;

        String key = decrypt_string.decrypt(new int[] { 37323, 168, 185, 170, 184, 163, 148, 191, 178, 187, 174 });
        String value = decrypt_string.decrypt(new int[] { 50000, 62, 63, 34, 61, 49, 60 });

        // Any failure while adding these entries is logged, so it does not escape from onCrash.
        try {
            entity.put(key, value);
            entity.putExtra(info, String.valueOf(cost));
            entity.put(info, String.valueOf(cost / 1000L));
        } catch (Throwable t) {
            String key2 = decrypt_string.decrypt(new int[] { 64413, 211, 205, 201, 213, 194, 222, 220, 201, 222, 213 });
            ApmLogger.getInstance().logError(key2, t);
        }

        if (BitFlags.isEnabled(4))
            return;

        BitFlags.isEnabled(2048);
    }
}
