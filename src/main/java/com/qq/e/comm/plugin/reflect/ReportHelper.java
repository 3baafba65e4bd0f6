package com.qq.e.comm.plugin.reflect;

import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;

/**
 * Reports how long the calls into a template's script plugin (made through reflection) took: one
 * event for all of them, its value the time in ms and its code the kind of call.
 */
public final class ReportHelper {
    /**
     * The event of the script calls' timing. The tree names no id for it; this one follows the
     * dynamic layout's render steps (2230103, 2230104, 2230110).
     */
    static final int EVENT_SCRIPT_CALL = 2230105;
    static final int CODE_BIND_DATA = 1;
    static final int CODE_CALL = 2;
    static final int CODE_ANIMATION = 3;

    private ReportHelper() {
    }

    /** The time that the biz took to take the bound data. */
    public static void reportLongStatus(long duration, ReportParams params) {
        StatReporter.report(EVENT_SCRIPT_CALL, params, (int) duration, CODE_BIND_DATA, null);
    }

    /** The time that a call of the template's own function took; the message names the call. */
    public static void reportStatusWithMessage(int duration, ReportParams params, String message) {
        StatReporter.report(EVENT_SCRIPT_CALL, params, duration, CODE_CALL, new ReportParams2().put("msg", message));
    }

    /** The time that the biz took to hear of an animation's start. */
    public static void reportLongFailure(long duration, ReportParams params) {
        StatReporter.report(EVENT_SCRIPT_CALL, params, (int) duration, CODE_ANIMATION, null);
    }
}
