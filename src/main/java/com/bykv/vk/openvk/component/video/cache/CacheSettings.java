package com.bykv.vk.openvk.component.video.cache;

/**
 * How many files each video cache folder keeps before the oldest are trimmed; the host may change
 * the defaults.
 */
public class CacheSettings {
    private static volatile int mainDirMaxCount = 30;
    private static volatile int dataDirMaxCount = 30;
    private static volatile int fileDirMaxCount = 30;
    private static volatile int tempDirMaxCount = 30;

    public static int getMainDirMaxCount() {
        return mainDirMaxCount;
    }

    public static int getDataDirMaxCount() {
        return dataDirMaxCount;
    }

    public static int getFileDirMaxCount() {
        return fileDirMaxCount;
    }

    public static int getTempDirMaxCount() {
        return tempDirMaxCount;
    }

    public static void setMaxCounts(int main, int data, int file, int temp) {
        mainDirMaxCount = main;
        dataDirMaxCount = data;
        fileDirMaxCount = file;
        tempDirMaxCount = temp;
    }
}
