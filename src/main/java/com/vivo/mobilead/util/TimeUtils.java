package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Request times and ids, the server's clock offset, and screen and view geometry.
 */
public final class TimeUtils {

    private static volatile long serverTimeOffset;
    private static volatile boolean serverTimeKnown;

    private TimeUtils() {
    }

    /** The local time of the request, yyyy-MM-dd HH:mm:ss. */
    public static String getTimeString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Today's date, yyyyMMdd. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static String createRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Remembers the server's time (ms) as an offset from the local clock. */
    public static void setServerTime(long serverTimeMillis) {
        serverTimeOffset = serverTimeMillis - System.currentTimeMillis();
        serverTimeKnown = true;
    }

    /** The server's current time in ms, or 0 while no server time has been seen. */
    public static long getServerTime() {
        return serverTimeKnown ? System.currentTimeMillis() + serverTimeOffset : 0;
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The width of the window's default display, which leaves out system bars. */
    public static int getWindowWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return getScreenWidth(context);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** xhdpi (320 dpi) and above. */
    public static boolean isHighResolution(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XHIGH;
    }

    /** The view's top-left corner on screen. */
    public static int[] getTopLeft(View view) {
        int[] loc = new int[2];
        if (view != null) view.getLocationOnScreen(loc);
        return loc;
    }

    /** The view's bottom-right corner on screen. */
    public static int[] getBottomRight(View view) {
        int[] loc = getTopLeft(view);
        if (view != null) {
            loc[0] += view.getWidth();
            loc[1] += view.getHeight();
        }
        return loc;
    }
}
