package com.vivo.mobilead.cache2;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A size-bounded disk cache in one directory. Each entry has valueCount files named key.index;
 * the least recently used entries are deleted once the total size passes maxSize. The use order
 * is rebuilt from the files' modification times when the cache is opened.
 */
public final class DiskLruCache {

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private long size;
    private final LinkedHashMap<String, long[]> entries = new LinkedHashMap<>(0, 0.75f, true);

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        directory.mkdirs();
        if (!directory.isDirectory()) {
            throw new IOException("not a directory: " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        File[] files = directory.listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (File f : files) {
                String name = f.getName();
                int dot = name.lastIndexOf('.');
                if (dot <= 0 || name.endsWith(".tmp")) {
                    f.delete();
                    continue;
                }
                int index;
                try {
                    index = Integer.parseInt(name.substring(dot + 1));
                } catch (NumberFormatException e) {
                    continue;
                }
                if (index < 0 || index >= valueCount) continue;
                String key = name.substring(0, dot);
                long[] lengths = cache.entries.get(key);
                if (lengths == null) {
                    lengths = new long[valueCount];
                    cache.entries.put(key, lengths);
                }
                lengths[index] = f.length();
                cache.size += f.length();
            }
        }
        cache.trimToSize();
        return cache;
    }

    private File file(String key, int index) {
        return new File(directory, key + "." + index);
    }

    /** The entry's current values, or null when it has none. */
    public synchronized Snapshot get(String key) throws IOException {
        long[] lengths = entries.get(key);
        if (lengths == null) return null;
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(file(key, i));
            }
        } catch (FileNotFoundException e) {
            for (InputStream in : ins) {
                if (in != null) in.close();
            }
            return null;
        }
        return new Snapshot(ins, lengths.clone());
    }

    /** The file of one value, or null when the entry is missing. */
    public synchronized File getFile(String key, int index) {
        if (!entries.containsKey(key)) return null;
        File f = file(key, index);
        return f.exists() ? f : null;
    }

    public synchronized Editor edit(String key) {
        return new Editor(key);
    }

    public synchronized boolean remove(String key) {
        long[] lengths = entries.remove(key);
        if (lengths == null) return false;
        for (int i = 0; i < valueCount; i++) {
            file(key, i).delete();
            size -= lengths[i];
        }
        return true;
    }

    public synchronized long size() {
        return size;
    }

    public synchronized void flush() {
        trimToSize();
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, long[]>> it = entries.entrySet().iterator();
        List<String> evict = new ArrayList<>();
        long total = size;
        while (total > maxSize && it.hasNext()) {
            Map.Entry<String, long[]> e = it.next();
            evict.add(e.getKey());
            for (long l : e.getValue()) total -= l;
        }
        for (String key : evict) remove(key);
    }

    private synchronized void commit(String key, File[] temps) throws IOException {
        long[] old = entries.get(key);
        long[] lengths = new long[valueCount];
        for (int i = 0; i < valueCount; i++) {
            File target = file(key, i);
            if (temps[i] == null) {
                if (!target.exists()) throw new IOException("entry has no value " + i);
                lengths[i] = target.length();
                continue;
            }
            target.delete();
            if (!temps[i].renameTo(target)) throw new IOException("cannot write " + target);
            lengths[i] = target.length();
        }
        if (old != null) {
            for (long l : old) size -= l;
        }
        for (long l : lengths) size += l;
        entries.put(key, lengths);
        trimToSize();
    }

    /** Closes a snapshot that may be null. */
    public static void releaseSnapshot(Snapshot snapshot) {
        if (snapshot != null) snapshot.close();
    }

    public final class Editor {
        private final String key;
        private final File[] temps = new File[valueCount];
        private boolean done;

        private Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            temps[index] = new File(directory, key + "." + index + ".tmp");
            return new FileOutputStream(temps[index]);
        }

        public void commit() throws IOException {
            if (done) return;
            done = true;
            DiskLruCache.this.commit(key, temps);
        }

        public void abort() {
            done = true;
            for (File t : temps) {
                if (t != null) t.delete();
            }
        }
    }

    public static final class Snapshot implements Closeable {
        private final InputStream[] ins;
        private final long[] lengths;

        private Snapshot(InputStream[] ins, long[] lengths) {
            this.ins = ins;
            this.lengths = lengths;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        public long getLength(int index) {
            return lengths[index];
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing left to release
                }
            }
        }
    }
}
