/*
 * Deletes every file in a fixed directory under the app's files directory. Files whose name starts
 * with a "0" field are first passed, split into fields, to processRecord.
 */
package com.ralnevan.insight.files;

import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.AppContext;
import com.common.decrypt_string;

import java.io.File;

public class StaleFileCleaner {

    /**
     * 处理并删除记录目录下的所有文件
     */
    public static void clean() {
        File records = new File(AppContext.getContext().getFilesDir(),
                decrypt_string.decrypt(new int[]{28967, 70, 87, 74, 78, 73, 84, 78, 64, 79, 83, 8, 68, 85, 70, 84, 79, 100, 72, 74, 74, 70, 73, 67}));
        // A missing directory, or a listing that fails and returns null, ends the clean with
        // nothing deleted.
        if (!records.exists()) {
            return;
        }
        File[] recordFiles = records.listFiles();
        if (recordFiles == null) {
            return;
        }
        for (File record : recordFiles) {
            try {
                String recordName = record.getName();
                // Only the first field decides processing. A name whose field before the first
                // separator is "0" qualifies, and a name without the separator is compared as a
                // whole.
                final String[] splits = recordName.split(decrypt_string.decrypt(new int[]{53530, 69}));
                if (splits[0].equals(String.valueOf(0))) {
                    processRecord(splits);
                }
                // The file is deleted whether or not it was processed, so every record is handled
                // at most once.
                record.delete();
            } catch (Throwable e) {
                // A failure on one file is logged and its deletion retried, and the loop continues
                // with the remaining files.
                ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{27980, 2, 28, 24, 4, 19, 15, 13, 24, 15, 4}), e);
                try {
                    record.delete();
                } catch (Throwable ignore) {
                }
            }
        }
    }

    private static void processRecord(String... record) {
    }
}
