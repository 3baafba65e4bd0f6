package com.ralnevan.insight;

/**
 * Reads a trace file the system just wrote and returns its text, or null to ignore it.
 */
public interface TraceResultCallback {
    String onTrace(String directory, String fileName);
}
