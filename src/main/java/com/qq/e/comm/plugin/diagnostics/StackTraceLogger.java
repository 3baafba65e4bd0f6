/*
 * Captures a thread's stack and trims it at the outermost frame that matches one of three fixed
 * prefixes. The text is reported as event 9130010, with code 0 when there is text and 1 when there
 * is none.
 */
package com.qq.e.comm.plugin.diagnostics;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;

class StackTraceLogger {
    /**
     * When false, printStack reports every frame without searching for a prefix.
     */
    private boolean enabled = true;

    private void report(String msg) {
        ReportParams2 stats = new ReportParams2();
        boolean isNotEmpty = !TextUtils.isEmpty(msg);
        if (isNotEmpty) {
            stats.put(decrypt_string.decrypt(new int[]{23573, 120, 102, 114}), msg);
        }
        ReportEvent event = new ReportEvent(9130010);
        event.setCode(isNotEmpty ? 0 : 1);
        event.setExtraParams(stats);
        StatReporter.report(event);
    }

    public void printStack(Thread thd) {
        StackTraceElement[] elements = thd.getStackTrace();
        int lastIndex = elements.length - 1;
        if (enabled) {
            // Walks from the outermost frame inward and stops at the first prefix match, keeping
            // one frame past it. For example, a match at index 6 of 10 frames keeps indices 0 to
            // 7, and a match at the last index stays capped there.
            for (; lastIndex >= 0; --lastIndex) {
                String elementStr = elements[lastIndex].toString();
                if (elementStr.startsWith(decrypt_string.decrypt(new int[]{33840, 83, 95, 93, 30, 65, 65, 30, 85}))
                        || elementStr.startsWith(decrypt_string.decrypt(new int[]{18173, 158, 146, 144, 211, 137, 152,
                        147, 158, 152, 147, 137, 211, 156, 144, 142}))
                        || elementStr.startsWith(decrypt_string.decrypt(new int[]{47476, 23, 27, 25, 90, 0, 17, 26, 23,
                        17, 26, 0, 90, 19, 21, 0, 28, 17, 6, 17, 6}))) {
                    ++lastIndex;
                    lastIndex = Math.min(lastIndex, elements.length - 1);
                    break;
                }
            }
        }
        // If no frame matched, lastIndex is -1 here, so the message stays empty and is reported
        // with code 1.
        StringBuilder b = new StringBuilder();
        int i = 0;
        for (; i <= lastIndex; ++i) {
            b.append(elements[i].toString()).append(decrypt_string.decrypt(new int[]{4250, 151, 144}));
        }
        report(b.toString());
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
