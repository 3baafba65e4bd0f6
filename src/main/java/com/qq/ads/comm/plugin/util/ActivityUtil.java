/*
 * Finds the Activity behind a Context or View, checks whether an Activity is still usable, and
 * pulls this app's task back to the front. findActivity peels off ContextWrapper layers until it
 * reaches an Activity. findActivityOfView tries the root view's context first, then searches the
 * root's descendants depth-first with that same unwrapping. ensureActivity combines these lookups
 * with isActivityAlive, falls back to the activity ForegroundMonitor holds, and reports which path
 * it took as a stat event. bringAppToFront and isGlobalFlagOn both read their settings through the
 * PluginManager singleton's app context.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.util.GDTLogger;

import java.util.Iterator;
import java.util.List;

public class ActivityUtil {
	/**
	 * Recurses through getBaseContext until it meets an Activity; a context that is not a
	 * ContextWrapper ends the chain with null.
	 */
	public static Activity findActivity(Context context) {
		if (!(context instanceof ContextWrapper)) {
			return null;
		}
		return context instanceof Activity ? (Activity) context : findActivity(((ContextWrapper) context).getBaseContext());
	}

	public static Activity findActivityOfView(View view) {
		if (view == null) {
			return null;
		}
		View rootView = view.getRootView();
		if (rootView == null) {
			return null;
		}
		Activity findActivity = findActivity(rootView.getContext());
		// The root view's context wins. Child contexts are searched only when it yields no
		// Activity and the root is a ViewGroup.
		return findActivity != null ? findActivity : !(rootView instanceof ViewGroup) ? null : findActivityInGroup((ViewGroup) rootView);
	}

	/**
	 * Depth-first in child order: each child's own context is checked before the search descends
	 * into it, so the first match in pre-order is returned. Null children are skipped.
	 */
	private static Activity findActivityInGroup(ViewGroup viewGroup) {
		if (viewGroup == null) {
			return null;
		}
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childAt = viewGroup.getChildAt(i);
			if (childAt != null) {
				Activity findActivity = findActivity(childAt.getContext());
				if (findActivity != null) {
					return findActivity;
				}
				if (childAt instanceof ViewGroup) {
					findActivity = findActivityInGroup((ViewGroup) childAt);
					if (findActivity != null) {
						return findActivity;
					}
				}
			}
		}
		return null;
	}

	public static void bringAppToFront() {
		// The routine runs unless a plugin setting, which defaults to 1, is set to 0.
		if (PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{32931, 193, 194, 211, 211, 197}), 1) != 0) {
			try {
				Context appContext = PluginManager.getInstance().getAppContext();
				boolean hasPermission;
				// From API 23 the permission is checked at runtime, and 0 means
				// PERMISSION_GRANTED. Earlier releases grant permissions at install time, so the
				// check counts as passed.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					hasPermission = appContext.checkSelfPermission(decrypt_string.decrypt(new int[]{4635, 122, 117, 127, 105, 116, 114, 127, 53, 107, 126, 105, 118, 114, 104, 104, 114, 116, 117, 53, 73, 94, 84, 73, 95, 94, 73, 68, 79, 90, 72, 80, 72})) == 0;
				} else {
					hasPermission = true;
				}
				if (hasPermission) {
					ActivityManager activityManager = (ActivityManager) appContext.getSystemService(decrypt_string.decrypt(new int[]{3033, 184, 186, 173, 176, 175, 176, 173, 160}));
					// Only the first 20 tasks are examined. The first task whose top activity
					// belongs to this package is moved to the front with flag 1
					// (MOVE_TASK_WITH_HOME), and the method returns.
					List runningTasks = activityManager.getRunningTasks(20);
					if (runningTasks != null) {
						Iterator it = runningTasks.iterator();
						while (it.hasNext()) {
							RunningTaskInfo runningTaskInfo = (RunningTaskInfo) it.next();
							if (appContext.getPackageName().equals(runningTaskInfo.topActivity.getPackageName())) {
								activityManager.moveTaskToFront(runningTaskInfo.id, 1);
								return;
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception, including a task with a null topActivity, is logged and
				// swallowed.
				Logger2.log(decrypt_string.decrypt(new int[]{54431, 240, 239, 250, 241, 191, 240, 239, 235, 191, 253, 237, 246, 241, 248, 191, 235, 240, 191, 249, 237, 240, 241, 235, 191, 249, 254, 246, 243, 250, 251}), e);
			}
		}
	}

	public static boolean isActivityAlive(Activity activity) {
		boolean alive = false;
		if (activity == null) {
			return alive;
		}
		// isDestroyed exists only from API 17, so older releases rely on isFinishing alone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (!activity.isFinishing() && !activity.isDestroyed()) {
				alive = true;
			}
			return alive;
		}
		alive = activity.isFinishing() ? alive : true;
		return alive;
	}

	public static Activity ensureActivity(Context context) {
		int fallbackStatus = 0;
		Activity findActivity = findActivity(context);
		// Status codes: 0 means the context's own activity is alive, 1 means no activity was
		// found, and 2 means one was found but is finishing or destroyed.
		int status = !isActivityAlive(findActivity) ? findActivity == null ? 1 : 2 : 0;
		if (status != 0) {
			findActivity = ForegroundMonitor.getInstance().getCurrentActivity();
			// fallbackStatus uses the same 0/1/2 codes for the ForegroundMonitor activity. It
			// stays 0 when the first lookup succeeded or the fallback is alive. The returned
			// activity can still be null or dead, so callers must check it.
			if (!isActivityAlive(findActivity)) {
				if (findActivity != null) {
					fallbackStatus = 2;
				} else {
					fallbackStatus = 1;
				}
				GDTLogger.e(decrypt_string.decrypt(new int[]{31720, 71497, 72929, 129119, 75838, 76248, 169, 139, 156, 129, 158, 129, 156, 145, 99556, 75758, 79090, 74905, 77605, 74961, 65919, 75709, 66258, 99561, 127007, 75765, 127037, 99570, 217, 84969, 73846, 78947, 76030, 75159, 77730, 73246, 171, 135, 134, 156, 141, 144, 156, 79048, 76429, 169, 139, 156, 129, 158, 129, 156, 145, 99556, 75166, 78901, 127017, 79048, 76429, 68972, 169, 139, 156, 129, 158, 129, 156, 145, 79333, 127811, 126696, 69673, 99571, 218, 84969, 71736, 73217, 76277, 74275, 76030, 187, 172, 163}));
			}
		}
		// Reported on every call, including the success path.
		StatReporter.reportEvent(9130071, null, Integer.valueOf(status), Integer.valueOf(fallbackStatus), null);
		return findActivity;
	}

	public static boolean isGlobalFlagOn() {
		Context appContext = PluginManager.getInstance().getAppContext();
		// Settings.Global is missing below API 17, so there the flag reads as off. Otherwise the
		// flag is on only when the global value is exactly 1; a missing value counts as 0.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Settings.Global.getInt(appContext.getContentResolver(), decrypt_string.decrypt(new int[]{15124, 117, 120, 99, 117, 109, 103, 75, 114, 125, 122, 125, 103, 124, 75, 117, 119, 96, 125, 98, 125, 96, 125, 113, 103}), 0) == 1;
	}
}
