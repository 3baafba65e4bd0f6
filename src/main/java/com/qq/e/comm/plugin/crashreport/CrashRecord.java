/*
 * Holds one crash, either captured live from a thread and throwable or reloaded from a stored
 * report file, as the shared record that the writer, filter and uploader pass along; its data and
 * file fields are filled in later.
 */
package com.qq.e.comm.plugin.crashreport;

import android.os.Looper;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.crash.AppEnv;
import com.qq.ads.comm.plugin.util.FileUtils2;

import java.io.File;
import java.util.UUID;

class CrashRecord {

    final String uuid;
    final long timestamp;
    final Thread thread;
    final boolean mainThread;
    final long elapsedTime;
    final Throwable throwable;
    final StackTraceElement[] stackTrace;
    final String reportKey;
    byte[] data;
    File file;

    /**
     * Rebuilds a record from a stored report whose key is a timestamp, a '-', then the uuid.
     * Thread, throwable and stack trace stay null, and mainThread is false.
     */
    public CrashRecord(String key, File file) {
        this.reportKey = key;
        int index = key.indexOf('-');
        this.uuid = key.substring(index + 1);// "-"后面是uuid
        this.thread = null;
        this.throwable = null;
        this.timestamp = Long.parseLong(key.substring(0, index));// 前面是时间戳
        this.elapsedTime = 0;
        this.stackTrace = null;
        this.file = file;
        this.data = FileUtils2.readFileBytes(file);
        this.mainThread = false;
    }

    public CrashRecord(Thread t, Throwable throwable) {
        this.uuid = UUID.randomUUID().toString();
        this.timestamp = System.currentTimeMillis();
        // The key joins the timestamp, a separator and the uuid, and the writer uses it as the
        // report's file name.
        this.reportKey = timestamp + decrypt_string.decrypt(new int[]{29595, 182}) + uuid;
        // Milliseconds from AppEnv's start time to the moment of capture.
        this.elapsedTime = timestamp - AppEnv.getStartTime();
        this.thread = t;
        this.throwable = throwable;
        this.stackTrace = throwable.getStackTrace();
        this.mainThread = t == Looper.getMainLooper().getThread();
    }
}
