package com.efs.sdk.base.core.cache;

import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Logs wait on disk until they are sent: one file per log, named type, time and a counter. A file
 * is written under a temporary name and renamed when complete. Code logs are files of their own in
 * a separate directory and are sent as files.
 */
public final class CacheManager {
    static final String TEMP_SUFFIX = ".tmp";
    private static final String SEPARATOR = "_";
    private static final CacheManager INSTANCE = new CacheManager();
    private final AtomicInteger counter = new AtomicInteger();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private static File logDir() {
        return new File(StorageUtil.getCacheDir(ControllerCenter.getGlobalEnvStruct().mAppContext), "logs");
    }

    private static File codeLogDir() {
        return new File(StorageUtil.getCacheDir(ControllerCenter.getGlobalEnvStruct().mAppContext), "codelogs");
    }

    /**
     * Returns the stored file, or null when it cannot be written. The type must not contain the
     * separator.
     */
    public File save(String logType, byte[] body) {
        File dir = logDir();
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name = logType + SEPARATOR + System.currentTimeMillis() + SEPARATOR + counter.incrementAndGet();
        File temp = new File(dir, name + TEMP_SUFFIX);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(temp);
            out.write(body);
        } catch (Throwable t) {
            Log.e("efs.cache", "cannot store log", t);
            temp.delete();
            return null;
        } finally {
            FileUtil.safeClose(out);
        }
        File file = new File(dir, name);
        return temp.renameTo(file) ? file : null;
    }

    /**
     * Up to limit cached logs, oldest first, among the files the filter accepts.
     */
    public List<LogDto> getLogDto(int limit, IFileFilter filter) {
        List<LogDto> logs = new ArrayList<>();
        for (File file : sorted(logDir())) {
            if (logs.size() >= limit) {
                break;
            }
            if (!filter.accept(file)) {
                continue;
            }
            byte[] body = read(file);
            if (body == null) {
                continue;
            }
            logs.add(new LogDto(typeOf(file), "none", 0, (byte) 1, 0, body, file, true));
        }
        return logs;
    }

    public List<LogDto> getLogDtoCodeLog(int limit, IFileFilter filter) {
        List<LogDto> logs = new ArrayList<>();
        for (File file : sorted(codeLogDir())) {
            if (logs.size() >= limit) {
                break;
            }
            if (filter.accept(file)) {
                logs.add(new LogDto(typeOf(file), "none", 0, (byte) 2, 1, null, file, false));
            }
        }
        return logs;
    }

    public List<File> getCodeLogList() {
        return sorted(codeLogDir());
    }

    private static String typeOf(File file) {
        String name = file.getName();
        int end = name.indexOf(SEPARATOR);
        return end < 0 ? name : name.substring(0, end);
    }

    private static List<File> sorted(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return Collections.emptyList();
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        return new ArrayList<>(Arrays.asList(files));
    }

    private static byte[] read(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            while (offset < data.length) {
                int n = in.read(data, offset, data.length - offset);
                if (n < 0) {
                    break;
                }
                offset += n;
            }
            return data;
        } catch (Throwable t) {
            Log.w("efs.cache", "cannot read " + file, t);
            return null;
        } finally {
            FileUtil.safeClose(in);
        }
    }
}
