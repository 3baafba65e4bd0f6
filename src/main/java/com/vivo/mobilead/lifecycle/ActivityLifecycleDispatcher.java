/*
 * Turns per-activity lifecycle events into app-level ones and forwards them to a single
 * ActivityLifecycleCallbacks. The first activity counted as created gets created and started, and
 * the first one resumed gets resumed. When the counts fall back to zero, paused and stopped
 * follow. createdCount and resumedCount track those counts, and readyToResume and readyToStart
 * block a repeat callback until the opposite transition has been delivered. attach runs once: it
 * replays the activity records found through reflection via the dispatch methods, then registers
 * the callback with the Application, which from then on receives the platform's own events
 * directly. Pause and stop are posted to the main looper 700 ms after the resumed count hits zero,
 * and a resume before then cancels them.
 */
package com.vivo.mobilead.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.common.decrypt_string;
import com.vivo.mobilead.util.ActivityUtil;
import com.vivo.mobilead.util.VADLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ActivityLifecycleDispatcher
 * 分发生命周期回调，初始化时为已存在的Activity补发回调，App进入后台时延迟回调pause和stop
 */
class ActivityLifecycleDispatcher {

    /**
     * Activities counted as created and not yet destroyed; the step to 1 delivers created+started,
     * and 0 is one of the conditions for delivering stopped.
     */
    private int createdCount;
    /**
     * Raised by dispatchResumed and lowered by scheduleDispatchPaused; only the steps 0 to 1 and 1
     * to 0 have an effect.
     */
    private int resumedCount;
    /**
     * Cleared once resumed is delivered and set again when paused is delivered; dispatchStopped
     * also requires it, so stop cannot precede pause.
     */
    private boolean readyToResume;
    /**
     * Cleared after created+started is delivered and set again when stopped is delivered, so the
     * pair goes out once per created/stopped cycle.
     */
    private boolean readyToStart;

    private final AtomicBoolean initialized;
    private Application.ActivityLifecycleCallbacks callback;

    /**
     * Runs the delayed pause/stop on the main thread; message what 1 carries the activity in obj.
     */
    private final Handler delayHandler;

    ActivityLifecycleDispatcher() {
        createdCount = 0;
        resumedCount = 0;
        readyToResume = true;
        readyToStart = true;

        initialized = new AtomicBoolean(false);
        callback = null;

        delayHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Activity activity = (Activity) msg.obj;
                if (msg.what == 1) {
                    if (ActivityUtil.isActivityValid(activity)) {
                        // Pause must run first: it sets readyToResume, which dispatchStopped
                        // checks, so swapping these two calls would suppress the stop.
                        dispatchPaused(activity);
                        dispatchStopped(activity);
                    }
                }
            }
        };
    }

    /**
     * Returns this for chaining, and calls after the first are no-ops. Replaying existing
     * activities before registering means the catch-up callbacks reach the callback ahead of live
     * platform events. context must be non-null. If its application context is not an Application,
     * the scan still runs but nothing is registered.
     */
    public ActivityLifecycleDispatcher attach(Context context, Application.ActivityLifecycleCallbacks callback) {
        if (initialized.get()) {
            return this;
        }

        initialized.set(true);
        this.callback = callback;

        scanExistingActivities();
        final Context applicationContext = context.getApplicationContext();
        if (applicationContext instanceof Application) {
            ((Application) applicationContext).registerActivityLifecycleCallbacks(this.callback);
        }

        return this;
    }

    void dispatchResumed(Activity activity) {
        resumedCount++;

        // Example: resume A (count 1, delivered, flag cleared), scheduleDispatchPaused A (count 0,
        // message posted), resume B within 700 ms (count 1, flag still false) removes the pending
        // pause/stop instead of delivering a second resume.
        if (resumedCount == 1) {
            if (readyToResume) {
                if (ActivityUtil.isActivityValid(activity)) {
                    if (callback != null) {
                        callback.onActivityResumed(activity);
                    }
                }

                // Cleared even when the activity is invalid and nothing was delivered.
                readyToResume = false;
            } else {
                delayHandler.removeMessages(1);
            }
        }
    }

    void dispatchCreated(Activity activity) {
        createdCount++;
        // The bundle passed is always null, because a replayed activity has no saved state to hand
        // over.
        if (createdCount == 1 && readyToStart) {
            if (ActivityUtil.isActivityValid(activity)) {

                if (callback != null) {
                    callback.onActivityCreated(activity, null);
                    callback.onActivityStarted(activity);
                }

            }

            readyToStart = false;
        }
    }

    void dispatchDestroyed(Activity activity) {
        // Stop is delivered only if this brings the count to 0 and a pause has already gone out;
        // otherwise the delayed handler delivers it later.
        createdCount--;
        dispatchStopped(activity);
    }

    void dispatchPaused(Activity activity) {
        // Acts only when nothing is resumed; readyToResume is set even if the activity is invalid,
        // which unblocks the next resume and the pending stop.
        if (resumedCount == 0) {
            readyToResume = true;
            if (ActivityUtil.isActivityValid(activity)) {
                if (callback != null) {
                    callback.onActivityPaused(activity);
                }
            }
        }
    }

    void dispatchStopped(Activity activity) {
        if (createdCount == 0 && readyToResume) {
            readyToStart = true;
            if (ActivityUtil.isActivityValid(activity)) {

                if (callback != null) {
                    callback.onActivityStopped(activity);
                }

            }
        }
    }

    /**
     * Does not remove earlier pending messages; each step to zero posts its own 700 ms message.
     */
    void scheduleDispatchPaused(Activity activity) {
        resumedCount--;
        if (resumedCount == 0) {
            Message message = new Message();
            message.what = 1;
            message.obj = activity;
            delayHandler.sendMessageDelayed(message, 700);
        }
    }

    // 通过反射读取已存在的Activity记录，并按其状态补发回调
    private void scanExistingActivities() {
        final String tag = decrypt_string.decrypt(new int[]{63405, 253, 223, 194, 206, 200, 222, 222, 225, 196, 203, 200, 206, 212, 206, 193, 200});

        // Every reflective step is inside this try; any Throwable is logged, and records handled
        // before the failure keep the effects they already dispatched.
        try {
            final Class<?> activityThreadClass = Class.forName(decrypt_string.decrypt(new int[]{13317, 100, 107, 97, 119, 106, 108, 97, 43, 100, 117, 117, 43, 68, 102, 113, 108, 115, 108, 113, 124, 81, 109, 119, 96, 100, 97}));
            final Method currentActivityThreadMethod = activityThreadClass.getMethod(decrypt_string.decrypt(new int[]{16860, 191, 169, 174, 174, 185, 178, 168, 157, 191, 168, 181, 170, 181, 168, 165, 136, 180, 174, 185, 189, 184}));
            // Invoked with a null receiver, so the looked-up method is called as a static method.
            final Object activityThread = currentActivityThreadMethod.invoke(null);

            final Field activityRecordsField = activityThreadClass.getDeclaredField(decrypt_string.decrypt(new int[]{20043, 38, 10, 40, 63, 34, 61, 34, 63, 34, 46, 56}));
            // setAccessible is needed because getDeclaredField also returns non-public fields,
            // which cannot be read otherwise.
            activityRecordsField.setAccessible(true);

            Map activityRecords = (Map) activityRecordsField.get(activityThread);

            if (activityRecords != null && activityRecords.size() > 0) {
                // Each map value is a record whose own class supplies an activity field and two
                // boolean state fields.
                for (Object activityRecord : activityRecords.values()) {

                    final Class<?> activityRecordClass = activityRecord.getClass();

                    Field activityField = activityRecordClass.getDeclaredField(decrypt_string.decrypt(new int[]{31322, 59, 57, 46, 51, 44, 51, 46, 35}));
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);

                    Field pausedField = activityRecordClass.getDeclaredField(decrypt_string.decrypt(new int[]{5861, 149, 132, 144, 150, 128, 129}));
                    pausedField.setAccessible(true);
                    boolean paused = pausedField.getBoolean(activityRecord);

                    Field stoppedField = activityRecordClass.getDeclaredField(decrypt_string.decrypt(new int[]{1967, 220, 219, 192, 223, 223, 202, 203}));
                    stoppedField.setAccessible(true);
                    boolean stopped = stoppedField.getBoolean(activityRecord);

                    VADLog.d(tag, new StringBuilder().append(decrypt_string.decrypt(new int[]{63789, 95, 72, 75, 95, 72, 94, 69, 126, 89, 76, 89, 72, 5, 4, 13, 76, 78, 89, 68, 91, 68, 89, 84, 23, 13})).append(activity).append(decrypt_string.decrypt(new int[]{57155, 111, 99, 51, 34, 54, 48, 38, 39, 121, 99})).append(paused).append(decrypt_string.decrypt(new int[]{25247, 179, 191, 236, 235, 240, 239, 239, 250, 251, 165, 191})).append(stopped).toString());
                    // Example for paused and stopped both true: created (count 1,
                    // created+started), resumed (delivered), schedule (resumed 0, post), destroyed
                    // (count 0, but readyToResume is false so no stop). 700 ms later the handler
                    // delivers pause, then stop.
                    if (!paused && !stopped) {
                        dispatchCreated(activity);
                        dispatchResumed(activity);
                    } else if (paused && !stopped) {
                        dispatchCreated(activity);
                        dispatchResumed(activity);
                        scheduleDispatchPaused(activity);
                    } else {
                        dispatchCreated(activity);
                        dispatchResumed(activity);
                        scheduleDispatchPaused(activity);
                        dispatchDestroyed(activity);
                    }
                }
            } else {
                // A null or empty map dispatches nothing, so the callback gets no catch-up events.
                VADLog.d(tag, decrypt_string.decrypt(new int[]{10668, 222, 201, 202, 222, 201, 223, 196, 255, 216, 205, 216, 201, 132, 133, 140, 205, 207, 216, 197, 218, 197, 216, 213, 140, 223, 197, 214, 201, 140, 197, 223, 140, 156, 141, 141}));
            }
        } catch (Throwable error) {
            VADLog.d(tag, decrypt_string.decrypt(new int[]{23182, 252, 235, 232, 252, 235, 253, 230, 207, 237, 250, 231, 248, 231, 250, 231, 235, 253, 221, 250, 239, 250, 235, 166, 167}), error);
        }
    }
}
