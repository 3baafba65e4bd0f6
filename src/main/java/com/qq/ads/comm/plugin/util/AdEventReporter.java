package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;

/**
 * Reports the life of an ad's web page (end card, landing page, native page): its load, its
 * showing and hiding, and its end. Each step is its own event; the value is the page's scene type.
 */
public final class AdEventReporter {
    /** This reporter's own event ids, one per page step. */
    static final int EVENT_LOAD_START = 1020080;
    static final int EVENT_LOAD_FINISH = 1020081;
    static final int EVENT_LOAD_ERROR = 1020082;
    static final int EVENT_LOAD_URL = 1020083;
    static final int EVENT_SHOW = 1020084;
    static final int EVENT_SHOW_FAILED = 1020085;
    static final int EVENT_SHOWN_LOADED = 1020086;
    static final int EVENT_HIDE = 1020087;
    static final int EVENT_HIDE_REQUEST = 1020088;
    static final int EVENT_PAUSE = 1020089;
    static final int EVENT_RESUME = 1020090;
    static final int EVENT_CANCEL = 1020091;
    static final int EVENT_DESTROY = 1020092;

    private AdEventReporter() {
    }

    private static void report(int eventId, ReportParams params, int scene) {
        StatReporter.report(eventId, params, scene, null, null);
    }

    public static void reportLoadStart(ReportParams params, int scene) {
        report(EVENT_LOAD_START, params, scene);
    }

    public static void reportLoadFinish(ReportParams params, int scene) {
        report(EVENT_LOAD_FINISH, params, scene);
    }

    public static void reportLoadError(ReportParams params, int scene, int code, ReportParams2 extras) {
        StatReporter.report(EVENT_LOAD_ERROR, params, scene, code, extras);
    }

    /** The page asked for a URL. */
    public static void reportLoadUrl(ReportParams params, int scene, int code, ReportParams2 extras) {
        StatReporter.report(EVENT_LOAD_URL, params, scene, code, extras);
    }

    public static void reportShow(ReportParams params, int scene) {
        report(EVENT_SHOW, params, scene);
    }

    /** The page was to be shown but could not be, for the reason in code. */
    public static void reportShowWithCode(ReportParams params, int scene, int code, ReportParams2 extras) {
        StatReporter.report(EVENT_SHOW_FAILED, params, scene, code, extras);
    }

    /** The page was shown and its load had finished. */
    public static void reportPageFinish(ReportParams params, int scene) {
        report(EVENT_SHOWN_LOADED, params, scene);
    }

    public static void reportHide(ReportParams params, int scene) {
        report(EVENT_HIDE, params, scene);
    }

    public static void reportHideRequest(ReportParams params, int scene) {
        report(EVENT_HIDE_REQUEST, params, scene);
    }

    public static void reportPause(ReportParams params, int scene) {
        report(EVENT_PAUSE, params, scene);
    }

    public static void reportResume(ReportParams params, int scene) {
        report(EVENT_RESUME, params, scene);
    }

    public static void reportCancel(ReportParams params, int scene) {
        report(EVENT_CANCEL, params, scene);
    }

    public static void reportDestroy(ReportParams params, int scene) {
        report(EVENT_DESTROY, params, scene);
    }
}
