package com.ralnevan.insight.crash2;

/**
 * Whether the uploader is done with what was on disk, so that a crash can go on.
 */
public final class StorageChecker {
    private StorageChecker() {
    }

    public static boolean isFinished() {
        return CrashUploader.getInstance().isFinished();
    }
}
