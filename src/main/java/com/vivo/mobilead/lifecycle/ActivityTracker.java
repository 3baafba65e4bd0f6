/*
 * Singleton that records the running app's activities and fans each lifecycle event out to several
 * listeners. register hands its callbacks to ActivityLifecycleDispatcher, which replays existing
 * activities once and then registers the callbacks with the Application. The callbacks maintain a
 * list of activity names, the current activity, a paused flag and a started count. They forward
 * events to ActivityObservers, an optional ForegroundListener, AdStateManager, and an
 * AdActivityListener gated by ActivityFilter and VivoAdHelper initialisation. Names come from an
 * intent string extra when one is present, otherwise from the class simple name. Pausing the top
 * entry marks background, and removing the last entry triggers NetUtils.onAppExit.
 */
package com.vivo.mobilead.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.manager.AdStateManager;
import com.vivo.mobilead.smallcard.AdActivityListener;
import com.vivo.mobilead.smallcard.ActivityFilter;
import com.vivo.mobilead.util.AdSession;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.VADLog;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 全局，获取Activity实例
 */
public class ActivityTracker {

    private static final String TAG = "c";

    //是否已进入后台
    private boolean wasInBackground;

    /**
     * Holder class: the instance is built on first getInstance call, and JVM class initialisation
     * makes that happen once even across threads.
     */
    private static class SingletonHolder {
        private static final ActivityTracker instance = new ActivityTracker();
    }

    public static ActivityTracker getInstance() {
        return ActivityTracker.SingletonHolder.instance;
    }

    /**
     * Returns the live list itself, so callers see and can change the tracker's own state.
     */
    public LinkedList<String> getActivityStack() {
        return activityStack;
    }

    /**
     * The last element is the most recently pushed name; an empty list yields a fixed fallback
     * string.
     */
    public String getTopActivityName() {
        if (activityStack.isEmpty()) {
            return decrypt_string.decrypt(new int[]{31606});
        } else {
            return activityStack.getLast();
        }
    }

    private Activity currentActivity;
    /**
     * Resolved names in push order without duplicates, so two live instances with the same name
     * share one entry, and the first destroy removes it.
     */
    private final LinkedList<String> activityStack = new LinkedList<>();
    private boolean paused = false;
    private int startedCount = 0;
    /**
     * Copy-on-write list: each loop iterates a snapshot, so observers can add or remove themselves
     * while an event is being dispatched.
     */
    private final List<ActivityObserver> observers = new CopyOnWriteArrayList<>();

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    private ForegroundListener foregroundListener;
    private AdActivityListener activityListener;


    public boolean isPaused() {
        return paused;
    }

    private AdSession adSession;

    /**
     * Returns true when the list is empty or the activity's name cannot be resolved. Otherwise it
     * compares the resolved name with the last entry. onActivityPaused relies on this to decide
     * whether the app went to background.
     */
    public boolean isTopActivity(Activity activity) {
        if (activityStack.size() == 0) {
            return true;
        }
        if (activity != null && activity.getClass() != null && !TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            String activityName = activity.getClass().getSimpleName();
            Intent intent = activity.getIntent();
            if (intent != null) {
                activityName = getActivityName(intent, activityName);
            }

            if (!TextUtils.isEmpty(activityName)) {
                return activityName.equals(activityStack.get(activityStack.size() - 1));
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public void setForegroundListener(ForegroundListener foregroundListener) {
        this.foregroundListener = foregroundListener;
    }

    private void pushActivity(Activity activity) {
        if (activity != null && activity.getClass() != null && !TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            String activityName = activity.getClass().getSimpleName();
            Intent intent = activity.getIntent();
            if (intent != null) {
                activityName = getActivityName(intent, activityName);
            }

            // contains keeps the list free of duplicates; re-creating an activity with the same
            // name does not move it to the end.
            if (!activityStack.contains(activityName)) {
                activityStack.add(activityName);
            }
        }
    }

    private void removeActivity(Activity activity) {
        if (activity != null && activity.getClass() != null && !TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            String activityName = activity.getClass().getSimpleName();
            Intent intent = activity.getIntent();
            if (intent != null) {
                activityName = getActivityName(intent, activityName);
            }

            // LinkedList.remove(Object) removes only the first equal entry and does nothing if the
            // name is absent.
            activityStack.remove(activityName);
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    private ActivityLifecycleDispatcher dispatcher;

    /**
     * A null application is ignored; because attach works once, later calls do not re-register.
     */
    public void register(Application application) {
        if (application == null) return;

        // dispatcher and lifecycleCallbacks are set during construction (the field initializer
        // runs before the constructor body), so both are non-null here.
        dispatcher.attach(application, lifecycleCallbacks);
    }

    /**
     * Each callback repeats the same gate for activityListener: it must be set, ActivityFilter
     * must allow the activity, and VivoAdHelper must report init.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            VADLog.d(TAG, decrypt_string.decrypt(new int[]{57071, 194, 194, 194, 194, 194, 209, 207, 128, 129, 174, 140, 155, 134, 153, 134, 155, 150, 172, 157, 138, 142, 155, 138, 139}));
            pushActivity(activity);
            for (ActivityObserver observer : observers) {
                observer.onActivityCreated(activity, savedInstanceState);
            }
            if (activityListener != null && ActivityFilter.getInstance().isAllowed(activity) && VivoAdHelper.from().isInit()) {
                activityListener.onActivityCreated(activity);
            }
        }

        public void onActivityStarted(Activity activity) {


            // Counts started minus stopped activities; a start after reaching zero clears the
            // background flag.
            startedCount++;
            if (wasInBackground) {
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{21107, 94, 94, 94, 94, 94, 77, 83, 65652, 65598, 65923, 72949}));
                wasInBackground = false;

            }
            for (ActivityObserver observer : observers) {
                observer.onActivityStarted(activity);
            }
            if (activityListener != null && ActivityFilter.getInstance().isAllowed(activity) && VivoAdHelper.from().isInit()) {
                activityListener.onActivityStarted(activity);
            }
        }

        public void onActivityResumed(Activity activity) {

            VADLog.d(TAG, decrypt_string.decrypt(new int[]{41537, 108, 108, 108, 108, 108, 127, 97, 46, 47, 0, 34, 53, 40, 55, 40, 53, 56, 19, 36, 50, 52, 44, 36, 37}));
            // Cleared before setForeground(!paused), so AdStateManager is told foreground = true.
            paused = false;
            if (null != foregroundListener)
                foregroundListener.onForeground();
            AdStateManager.getInstance().onForeground();
            AdStateManager.getInstance().setForeground(!paused);
            currentActivity = activity;
            for (ActivityObserver observer : observers) {
                observer.onActivityResumed(activity);
            }
            if (activityListener != null && ActivityFilter.getInstance().isAllowed(activity) && VivoAdHelper.from().isInit()) {
                activityListener.onActivityResumed(activity);
            }
        }


        public void onActivityPaused(Activity activity) {
            VADLog.d(TAG, decrypt_string.decrypt(new int[]{41920, 237, 237, 237, 237, 237, 254, 224, 175, 174, 129, 163, 180, 169, 182, 169, 180, 185, 144, 161, 181, 179, 165, 164}));
            // Pausing a non-top activity (for example, one covered by another in the app) does not
            // count as going to background, and activityListener only hears top-activity pauses.
            // Observers still get every pause.
            if (isTopActivity(activity)) {
                paused = true;
                if (null != foregroundListener) foregroundListener.onBackground();

                AdStateManager.getInstance().onBackground();

                AdStateManager.getInstance().setForeground(!paused);
                if (activityListener != null && ActivityFilter.getInstance().isAllowed(activity) && VivoAdHelper.from().isInit()) {
                    activityListener.onActivityPaused(activity);
                }
            }
            for (ActivityObserver observer : observers) {
                observer.onActivityPaused(activity);
            }
        }


        public void onActivityStopped(Activity activity) {
            VADLog.d(TAG, decrypt_string.decrypt(new int[]{4029, 144, 144, 144, 144, 144, 131, 157, 210, 211, 252, 222, 201, 212, 203, 212, 201, 196, 238, 201, 210, 205, 205, 216, 217}));
            startedCount--;
            for (ActivityObserver observer : observers) {
                observer.onActivityStopped(activity);
                // The zero check sits inside the observer loop, so the flag and onAppBackground
                // happen once per registered observer, and not at all when the list is empty.
                if (startedCount == 0) {
                    VADLog.d(TAG, decrypt_string.decrypt(new int[]{39756, 97, 97, 97, 97, 97, 114, 108, 117067, 118594, 116924, 120266}));
                    wasInBackground = true;
                    observer.onAppBackground();
                }
            }
            if (activityListener != null && ActivityFilter.getInstance().isAllowed(activity) && VivoAdHelper.from().isInit()) {
                activityListener.onActivityStopped(activity);
            }
        }


        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }


        public void onActivityDestroyed(Activity activity) {

            VADLog.d(TAG, decrypt_string.decrypt(new int[]{39384, 245, 245, 245, 245, 245, 230, 248, 183, 182, 153, 187, 172, 177, 174, 177, 172, 161, 156, 189, 171, 172, 170, 183, 161, 189, 188}));
            if (adSession != null) {
                adSession.release();
            }

            removeActivity(activity);

            // Removing the last tracked name is treated as the app exiting.
            if (activityStack.size() == 0) {
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{9480, 37, 37, 37, 37, 37, 54, 40, 105, 107, 124, 97, 126, 97, 124, 113, 40, 97, 123, 40, 109, 101, 120, 124, 113}));
                NetUtils.onAppExit();
            }

            for (ActivityObserver observer : observers) {
                observer.onActivityDestroyed(activity);
            }
            if (activityListener != null && ActivityFilter.getInstance().isAllowed(activity) && VivoAdHelper.from().isInit()) {
                activityListener.onActivityDestroyed(activity);
            }
        }
    };

    /**
     * Null is ignored; the same observer can be added twice and will then get each event twice.
     */
    public void addObserver(ActivityObserver observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    /**
     * Removes one occurrence; null is ignored.
     */
    public void removeObserver(ActivityObserver observer) {
        if (observer != null) {
            observers.remove(observer);
        }
    }

    private final Map<Activity, String> activityActivityNameMap = new LinkedHashMap<>();

    private static String getActivityName(Intent intent, String activityName) {
        String callingActivity = intent.getStringExtra(decrypt_string.decrypt(new int[]{19417, 137, 134, 152, 134, 151}));
        // lastIndexOf returns -1 when the separator is absent, so substring(0) keeps the whole
        // extra. An empty or missing extra falls back to the given simple name.
        return !TextUtils.isEmpty(callingActivity) ? callingActivity.substring(callingActivity.lastIndexOf(decrypt_string.decrypt(new int[]{59842, 236})) + 1) : activityName;
    }

    public void setActivityListener(AdActivityListener activityListener) {
        this.activityListener = activityListener;
    }

    private ActivityTracker() {
        // The dispatcher belongs to this singleton alone, so its once-only attach applies
        // app-wide.
        this.dispatcher = new ActivityLifecycleDispatcher();
        new Handler(Looper.getMainLooper());
    }
}
