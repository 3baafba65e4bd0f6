package com.qq.e.comm.plugin.crashreport;

/** One step of crash handling; true ends the handling of the record. */
interface ReportHandler {
    boolean handle(CrashRecord crashRecord);
}
