package com.ralnevan.insight.runtime;

import android.os.Process;
import android.system.Os;
import android.system.OsConstants;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU time of one thread of this process, from /proc.
 */
public final class ThreadStats {
    private ThreadStats() {
    }

    /**
     * User plus system time in ms, from fields 14 and 15 of the thread's stat line.
     */
    public static long readCpuTime(int tid) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader("/proc/" + Process.myPid() + "/task/" + tid + "/stat"));
        try {
            String line = reader.readLine();
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            long ticks = Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
            long hz = Os.sysconf(OsConstants._SC_CLK_TCK);
            return ticks * 1000L / (hz > 0 ? hz : 100);
        } finally {
            reader.close();
        }
    }
}
