/*
 * Returns false as soon as any frame's class name starts with a fixed prefix, and true when no
 * frame matches.
 */
package com.qq.e.comm.plugin.crashreport;

import com.common.decrypt_string;

class StackTraceFilter implements ReportHandler {


    @Override
    public boolean handle(CrashRecord crashRecord) {
        for (StackTraceElement e : crashRecord.stackTrace) {
            if (e.getClassName().startsWith(decrypt_string.decrypt(new int[]{62286, 45, 33, 35, 96, 63, 63, 96, 43}))) {
                return false;
            }
        }
        return true;
    }
}
