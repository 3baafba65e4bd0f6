package com.ralnevan.insight.fileutil;

/**
 * Chooses which stack lines are written and digested.
 */
public final class DigestingStackWriter {
    private DigestingStackWriter() {
    }

    /**
     * Keeps every line unless a subclass decides otherwise.
     */
    public static class LineFilter {
        public boolean accept(String line) {
            return true;
        }
    }
}
