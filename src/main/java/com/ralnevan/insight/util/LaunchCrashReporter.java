/*
 * Builds a launch-crash report for a thrown Java exception and saves it in stages. onCrash hands
 * off to reportLaunchCrash, which holds this instance's lock, creates a per-report directory under
 * the log directory and asks CollectorManager to collect a CrashEntity through a callback. The
 * callback's onStep adds a fixed group of fields for each step number from 0 to 5. onStepFinished
 * writes the entity's JSON to a numbered file in that directory unless that step's bit flag is
 * set. After collection, the time elapsed since the crash timestamp is added to the entity.
 */
package com.ralnevan.insight.util;

import android.content.Context;
import android.os.SystemClock;

import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.AppContext;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.anr.EventQueue;
import com.ralnevan.insight.anr.EventTraceProvider;
import com.ralnevan.insight.crash.CrashCallback;
import com.ralnevan.insight.crash.CrashHandler;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.fileutil.BitFlags;
import com.ralnevan.insight.fileutil.FileUtils2;
import com.ralnevan.insight.fileutil.InsightPaths;
import com.ralnevan.insight.fileutil.ProcessUtils;
import com.ralnevan.insight.fileutil.StackTraceUtils;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.runtime.DataUtils;
import com.ralnevan.insight.runtime.ExceptionRecorder;
import com.ralnevan.insight.runtime.collector.BaseCollector;
import com.ralnevan.insight.runtime.collector.CollectorManager;
import com.ralnevan.insight.runtime.collector.ExtraData;
import com.ralnevan.insight.files.LaunchMarker;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Collects launch crash data step by step and writes each step into the log directory.
 */
public class LaunchCrashReporter implements CrashCallback {
    /**
     * Used for the log directory, the main-process check, memory info and the device id.
     */
    private Context context;

    public LaunchCrashReporter(Context context) {
        this.context = context;
    }

    @Override
    public void onCrash(long timestamp, final Thread thread, final Throwable throwable,
                        String logTypeDir, final File dir, final String message, final boolean useRecord) {
        reportLaunchCrash(timestamp, thread, throwable, logTypeDir, dir, message, useRecord);
    }

    @Override
    public boolean shouldHandle(Throwable throwable) {
        // Accepts every throwable, so this callback never filters by exception type.
        return true;
    }

    private void reportLaunchCrash(final long timestamp, final Thread thread, final Throwable throwable,
                         final String logTypeDir, final File dir, final String message, final boolean useRecord) {
        // Serialises crashes reported through the same instance so that their directory setup and
        // step files do not interleave.
        synchronized (this) {
            // The report directory is logTypeDir resolved under the log directory; every step file
            // is written here.
            final File realDir = new File(InsightPaths.getLogDir(context), logTypeDir);
            CrashHandler.getInstance().addCustomParam(realDir.getName());
            realDir.mkdirs();
            FileUtils2.createNativeMarkerFile(realDir);

            // Computed once, outside the callback, so steps 0, 2 and 4 see the same answer; it
            // decides whether memory info is taken early in step 2 or later in step 4.
            final boolean hasOom = StackTraceUtils.hasOutOfMemoryCause(throwable);
            final CrashType crashType = CrashType.LAUNCH;
            CrashEntity entity = CollectorManager.getInstance().collectWithListener(crashType, null,
                    new BaseCollector.Callback2() {

                        // Reset to the current uptime at the start of every onStep call.
                        long startTime = 0;

                        @Override
                        public CrashEntity onStep(int step, CrashEntity entity) {
                            startTime = SystemClock.uptimeMillis();
                            switch (step) {
                                case 0: {
                                    // Step 0 records the failure itself: stack text, fixed type
                                    // markers, the OOM flag, the crash timestamp and the ExtraData
                                    // count and time.
                                    String stack = StackTraceUtils.getStackTraceString(throwable);
                                    entity.put(decrypt_string.decrypt(new int[]{13169, 2, 5, 16, 18, 26}), stack);
                                    entity.put(decrypt_string.decrypt(new int[]{2688, 229, 246, 229, 238, 244, 223, 244, 249, 240, 229}), decrypt_string.decrypt(new int[]{43002, 137, 142, 155, 136, 142, 165, 153, 136, 155, 137, 146}));
                                    entity.put(decrypt_string.decrypt(new int[]{17963, 66, 88, 100, 100, 102}), hasOom);
                                    entity.put(decrypt_string.decrypt(new int[]{40548, 7, 22, 5, 23, 12, 59, 16, 13, 9, 1}), timestamp);
                                    entity.put(decrypt_string.decrypt(new int[]{54790, 106, 103, 115, 104, 101, 110, 89, 107, 105, 98, 99}), ExtraData.getCount());
                                    entity.put(decrypt_string.decrypt(new int[]{8056, 20, 25, 13, 22, 27, 16, 39, 12, 17, 21, 29}), ExtraData.getTime());
                                    // With no message the step ends here, so neither the message
                                    // nor the record marker is added; the record marker needs a
                                    // non-null message and useRecord true.
                                    if (message == null) {
                                        break;
                                    }
                                    String messageKey = decrypt_string.decrypt(new int[]{50218, 73, 88, 75, 89, 66, 117, 71, 78, 31});
                                    entity.put(messageKey, message);
                                    // The same key is written through both put and putString.
                                    entity.putString(messageKey, message);
                                    if (!useRecord) {
                                        break;
                                    }
                                    entity.putString(decrypt_string.decrypt(new int[]{13828, 108, 101, 119, 91, 109, 99, 106, 107, 118, 97}), String.valueOf(true));
                                }
                                break;
                                case 1: {
                                    // Step 1 records process and thread context: timestamp,
                                    // main-process flag, Java crash type, thread name and the
                                    // current thread id.
                                    entity.put(decrypt_string.decrypt(new int[]{53101, 25, 4, 0, 8, 30, 25, 12, 0, 29}), timestamp);
                                    entity.put(decrypt_string.decrypt(new int[]{3486, 243, 255, 247, 240, 193, 238, 236, 241, 253, 251, 237, 237}), ProcessUtils.isMainProcess(context));
                                    entity.put(decrypt_string.decrypt(new int[]{37898, 105, 120, 107, 121, 98, 85, 126, 115, 122, 111}), CrashType.JAVA);
                                    // A null thread falls back to a fixed name, so the thread-name
                                    // key is always present.
                                    String name = thread != null ? thread.getName() : decrypt_string.decrypt(new int[]{22767});
                                    entity.put(decrypt_string.decrypt(new int[]{57850, 153, 136, 155, 137, 146, 165, 142, 146, 136, 159, 155, 158, 165, 148, 155, 151, 159}), name);
                                    entity.put(decrypt_string.decrypt(new int[]{61149, 169, 180, 185}), android.os.Process.myTid());

                                    String no = decrypt_string.decrypt(new int[]{10745, 159, 152, 149, 138, 156});
                                    String yes = decrypt_string.decrypt(new int[]{12556, 120, 126, 121, 105});

                                    // Both crash-presence flags are stored as one of two fixed
                                    // strings rather than as booleans.
                                    String javaContains = Npth.hasCrashWhenJavaCrash() ? yes : no;
                                    entity.putString(decrypt_string.decrypt(new int[]{54538, 105, 120, 107, 121, 98, 85, 107, 108, 126, 111, 120, 85, 105, 120, 107, 121, 98}), javaContains);

                                    String nativeContains = NativeImpl.hasNativeCrash() ? yes : no;
                                    entity.putString(decrypt_string.decrypt(new int[]{42634, 233, 248, 235, 249, 226, 213, 235, 236, 254, 239, 248, 213, 228, 235, 254, 227, 252, 239}), nativeContains);
                                    // Registered crash callbacks are notified with the entity as
                                    // it stands once this step's fields are in.
                                    CrashHandler.getInstance().notifyCrashCallbacks(thread, throwable, true, entity);
                                }

                                break;
                                case 2: {
                                    // For an OOM crash, memory info is captured here, earlier than
                                    // the normal step 4 slot.
                                    if (hasOom) {
                                        ProcessUtils.putMemoryInfo(context, entity.getJson());
                                    }

                                    final String did = DeviceIdProvider.getDeviceId(context);
                                    entity.put(decrypt_string.decrypt(new int[]{15642, 118, 123, 111, 116, 121, 114, 69, 126, 115, 126}), did);

                                    JSONArray launchTime = EventQueue.getInstance().getEvents();
                                    // One uptime reading is shared by the queue snapshot and the
                                    // trace lookup, so both describe the same moment.
                                    long now = SystemClock.uptimeMillis();
                                    JSONObject launchStage = EventQueue.getInstance().snapshot(now).toJson();

                                    // Passes a limit argument of 100 together with the same now
                                    // value.
                                    JSONArray traceRecords = EventTraceProvider.getRecentEvents(100, now);

                                    entity.put(decrypt_string.decrypt(new int[]{39092, 220, 221, 199, 192, 219, 198, 205, 235, 217, 209, 199, 199, 213, 211, 209}), launchTime);
                                    entity.put(decrypt_string.decrypt(new int[]{30741, 118, 96, 103, 103, 112, 123, 97, 74, 120, 112, 102, 102, 116, 114, 112}), launchStage);
                                    entity.put(decrypt_string.decrypt(new int[]{28645, 149, 128, 139, 129, 140, 139, 130, 186, 136, 128, 150, 150, 132, 130, 128, 150}), traceRecords);

                                    entity.putString(decrypt_string.decrypt(new int[]{41638, 194, 207, 213, 199, 196, 202, 195, 249, 202, 201, 201, 214, 195, 212, 249, 203, 201, 200, 207, 210, 201, 212}), String.valueOf(ExceptionRecorder.getRecordCount()));
                                    entity.putString(decrypt_string.decrypt(new int[]{46906, 84, 74, 78, 82, 101, 92, 85, 72, 89, 95, 101, 91, 74, 87, 101, 89, 72, 91, 73, 82}), String.valueOf(LaunchMarker.acquire()));
                                }
                                break;
                                case 3:
                                    // Thread details are looked up by the name of the thread
                                    // running this callback, which need not be the crashed thread
                                    // passed in; they are added only when the lookup returns
                                    // non-null.
                                    final JSONObject crashThreadDetail = StackTraceUtils.getThreadsJson(Thread.currentThread().getName());
                                    if (crashThreadDetail != null) {
                                        entity.put(decrypt_string.decrypt(new int[]{9956, 133, 136, 136, 187, 144, 140, 150, 129, 133, 128, 187, 151, 144, 133, 135, 143, 151}), crashThreadDetail);
                                    }

                                    entity.put(decrypt_string.decrypt(new int[]{14471, 235, 232, 224, 228, 230, 243}), DataUtils.getInfo(AppContext.getContext()));
                                    break;
                                case 4: {
                                    // Runs only when hasOom is false, so across steps 2 and 4
                                    // memory info is added by exactly one of them.
                                    if (!hasOom) {
                                        ProcessUtils.putMemoryInfo(context, entity.getJson());
                                    }
                                }
                                break;
                                case 5: {
                                    // The cast picks the put overload that takes an Object for the
                                    // directory name.
                                    entity.put(decrypt_string.decrypt(new int[]{27376, 147, 130, 145, 131, 152, 175, 133, 133, 153, 148}), (Object) logTypeDir);
                                }
                                break;
                            }
                            return entity;
                        }

                        @Override
                        public CrashEntity onStepFinished(int step, CrashEntity entity, boolean shouldWrite) {
                            // A set bit for this step, from BitFlags.toBit, suppresses the write.
                            // Otherwise the JSON goes to a file named after the directory, a fixed
                            // separator and the step number. A RuntimeException during the write
                            // is printed, and the entity is still returned either way.
                            if (!BitFlags.isEnabled(BitFlags.toBit(step))) {
                                try {
                                    FileUtils2.writeJsonObject(new File(realDir, realDir.getName() + decrypt_string.decrypt(new int[]{44706, 140}) + step), entity.getJson(), false);
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                }
                            }
                            return entity;
                        }

                        @Override
                        public void onError(Throwable error) {

                        }
                    }, true);

            // Elapsed time from the crash timestamp to now, treating timestamp as wall-clock
            // milliseconds. For example, a crash 2500 ms ago gives 2500 in the extra field and 2
            // in the seconds string, because integer division drops the remainder.
            long sumTime = System.currentTimeMillis() - timestamp;
            try {
                entity.putString(decrypt_string.decrypt(new int[]{18740, 87, 70, 85, 71, 92, 107, 64, 77, 68, 81}), decrypt_string.decrypt(new int[]{48551, 201, 200, 213, 202, 198, 203}));
                entity.putExtra(decrypt_string.decrypt(new int[]{8879, 204, 221, 206, 220, 199, 240, 204, 192, 220, 219}), String.valueOf(sumTime));
                entity.putString(decrypt_string.decrypt(new int[]{7052, 239, 254, 237, 255, 228, 211, 239, 227, 255, 248}), String.valueOf(sumTime / 1000));
            } catch (Throwable e) {
                // A failure while adding these timing fields is logged and does not end the
                // method.
                ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{44405, 59, 37, 33, 61, 42, 54, 52, 33, 54, 61}), e);
            }

            if (BitFlags.isEnabled(4)) {
                return;
            }

            if (Npth.isStopUpload() || BitFlags.isEnabled(2048)) {
                return;
            }
        }
    }
}
