package com.bytedance.sdk.component.cache.lru.disk;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * A size-bounded cache of files on disk, each entry a fixed number of values. A journal records
 * every edit (DIRTY, CLEAN with the value lengths, REMOVE) and read (READ), so the access order
 * and sizes survive a restart; entries least recently used are dropped past maxSize. A value being
 * written goes to key.index.tmp and replaces key.index only on commit.
 */
public final class DiskLruCache implements Closeable {
    private static final String JOURNAL = "journal";
    private static final String JOURNAL_TMP = "journal.tmp";
    private static final String JOURNAL_BACKUP = "journal.bkp";
    private static final String MAGIC = "disk-lru-journal";
    private static final String VERSION = "1";
    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";
    private static final int REBUILD_THRESHOLD = 2000;

    /**
     * Handed out when a value's file cannot be opened; what is written to it goes nowhere.
     */
    public static final OutputStream NULL_OUTPUT_STREAM = new OutputStream() {
        @Override
        public void write(int b) {
        }
    };

    private final File directory;
    private final File journalFile;
    private final File journalTmp;
    private final File journalBackup;
    private final int appVersion;
    private final int valueCount;
    private final ExecutorService executor;
    private long maxSize;
    private long size;
    private Writer journalWriter;
    private int redundantOpCount;
    private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<>(0, 0.75f, true);

    private final Runnable cleanup = new Runnable() {
        @Override
        public void run() {
            synchronized (DiskLruCache.this) {
                if (journalWriter == null) {
                    return;
                }
                try {
                    trimToSize();
                    if (journalRebuildRequired()) {
                        rebuildJournal();
                        redundantOpCount = 0;
                    }
                } catch (IOException ignored) {
                    // The next edit or flush retries.
                }
            }
        }
    };

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize, ExecutorService executor) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.journalFile = new File(directory, JOURNAL);
        this.journalTmp = new File(directory, JOURNAL_TMP);
        this.journalBackup = new File(directory, JOURNAL_BACKUP);
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        this.executor = executor;
    }

    /**
     * Opens the cache in directory, reading its journal when there is a usable one, or starting
     * empty. A journal of another appVersion or valueCount, or a damaged one, empties the cache.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize,
            ExecutorService executor) throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        File backup = new File(directory, JOURNAL_BACKUP);
        if (backup.exists()) {
            File journal = new File(directory, JOURNAL);
            if (journal.exists()) {
                backup.delete();
            } else {
                rename(backup, journal, false);
            }
        }
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize, executor);
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.processJournal();
                cache.journalWriter = new BufferedWriter(
                        new OutputStreamWriter(new FileOutputStream(cache.journalFile, true), IoUtils.READER_CHARSET));
                return cache;
            } catch (IOException damaged) {
                cache.delete();
            }
        }
        directory.mkdirs();
        cache = new DiskLruCache(directory, appVersion, valueCount, maxSize, executor);
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        LineReader reader = new LineReader(new FileInputStream(journalFile), IoUtils.READER_CHARSET);
        try {
            String magic = reader.readLine();
            String version = reader.readLine();
            String app = reader.readLine();
            String count = reader.readLine();
            String blank = reader.readLine();
            if (!MAGIC.equals(magic) || !VERSION.equals(version) || !Integer.toString(appVersion).equals(app)
                    || !Integer.toString(valueCount).equals(count) || !"".equals(blank)) {
                throw new IOException("unexpected journal header");
            }
            int lines = 0;
            while (true) {
                try {
                    readJournalLine(reader.readLine());
                    lines++;
                } catch (EOFException end) {
                    break;
                }
            }
            redundantOpCount = lines - entries.size();
        } finally {
            reader.close();
        }
    }

    private void readJournalLine(String line) throws IOException {
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("unexpected journal line: " + line);
        }
        String op = parts[0];
        String key = parts[1];
        if (REMOVE.equals(op) && parts.length == 2) {
            entries.remove(key);
            return;
        }
        Entry entry = entries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            entries.put(key, entry);
        }
        if (CLEAN.equals(op) && parts.length == 2 + valueCount) {
            entry.readable = true;
            entry.currentEditor = null;
            for (int i = 0; i < valueCount; i++) {
                try {
                    entry.lengths[i] = Long.parseLong(parts[2 + i]);
                } catch (NumberFormatException e) {
                    throw new IOException("unexpected journal line: " + line);
                }
            }
        } else if (DIRTY.equals(op) && parts.length == 2) {
            entry.currentEditor = new Editor(entry);
        } else if (!(READ.equals(op) && parts.length == 2)) {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    /**
     * Counts the size of clean entries and drops the ones left half-written.
     */
    private void processJournal() throws IOException {
        deleteIfExists(journalTmp);
        for (Iterator<Entry> i = entries.values().iterator(); i.hasNext(); ) {
            Entry entry = i.next();
            if (entry.currentEditor == null) {
                for (int t = 0; t < valueCount; t++) {
                    size += entry.lengths[t];
                }
            } else {
                entry.currentEditor = null;
                for (int t = 0; t < valueCount; t++) {
                    deleteIfExists(entry.getCleanFile(t));
                    deleteIfExists(entry.getDirtyFile(t));
                }
                i.remove();
            }
        }
    }

    /**
     * Writes a journal of only the current entries, replacing the old one.
     */
    private synchronized void rebuildJournal() throws IOException {
        if (journalWriter != null) {
            journalWriter.close();
        }
        Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalTmp), IoUtils.READER_CHARSET));
        try {
            writer.write(MAGIC + "\n" + VERSION + "\n" + appVersion + "\n" + valueCount + "\n\n");
            for (Entry entry : entries.values()) {
                if (entry.currentEditor != null) {
                    writer.write(DIRTY + ' ' + entry.key + '\n');
                } else {
                    writer.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
                }
            }
        } finally {
            writer.close();
        }
        if (journalFile.exists()) {
            rename(journalFile, journalBackup, true);
        }
        rename(journalTmp, journalFile, false);
        journalBackup.delete();
        journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true), IoUtils.READER_CHARSET));
    }

    private static void deleteIfExists(File file) throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }

    private static void rename(File from, File to, boolean deleteDestination) throws IOException {
        if (deleteDestination) {
            deleteIfExists(to);
        }
        if (!from.renameTo(to)) {
            throw new IOException("cannot rename " + from + " to " + to);
        }
    }

    /**
     * The entry's current values, or null when there is no readable entry for key.
     */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        Entry entry = entries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(entry.getCleanFile(i));
            }
        } catch (FileNotFoundException removed) {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
            return null;
        }
        redundantOpCount++;
        journalWriter.append(READ + ' ' + key + '\n');
        if (journalRebuildRequired()) {
            executor.submit(cleanup);
        }
        return new Snapshot(ins);
    }

    /**
     * An editor for key, or null while another edit of it is open.
     */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        Entry entry = entries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            entries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        Editor editor = new Editor(entry);
        entry.currentEditor = editor;
        journalWriter.write(DIRTY + ' ' + key + '\n');
        journalWriter.flush();
        return editor;
    }

    public synchronized void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        executor.submit(cleanup);
    }

    public synchronized long size() {
        return size;
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        if (entry.currentEditor != editor) {
            throw new IllegalStateException("edit already finished");
        }
        if (success && !entry.readable) {
            for (int i = 0; i < valueCount; i++) {
                if (!editor.written[i] || !entry.getDirtyFile(i).exists()) {
                    editor.abort();
                    return;
                }
            }
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            if (success) {
                if (dirty.exists()) {
                    File clean = entry.getCleanFile(i);
                    dirty.renameTo(clean);
                    long oldLength = entry.lengths[i];
                    long newLength = clean.length();
                    entry.lengths[i] = newLength;
                    size = size - oldLength + newLength;
                }
            } else {
                deleteIfExists(dirty);
            }
        }
        redundantOpCount++;
        entry.currentEditor = null;
        if (entry.readable || success) {
            entry.readable = true;
            journalWriter.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
        } else {
            entries.remove(entry.key);
            journalWriter.write(REMOVE + ' ' + entry.key + '\n');
        }
        journalWriter.flush();
        if (size > maxSize || journalRebuildRequired()) {
            executor.submit(cleanup);
        }
    }

    private boolean journalRebuildRequired() {
        return redundantOpCount >= REBUILD_THRESHOLD && redundantOpCount >= entries.size();
    }

    /**
     * Drops key's entry unless it is being edited; true when there was one to drop.
     */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        Entry entry = entries.get(key);
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            File file = entry.getCleanFile(i);
            deleteIfExists(file);
            size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }
        redundantOpCount++;
        journalWriter.append(REMOVE + ' ' + key + '\n');
        entries.remove(key);
        if (journalRebuildRequired()) {
            executor.submit(cleanup);
        }
        return true;
    }

    private void checkNotClosed() {
        if (journalWriter == null) {
            throw new IllegalStateException("cache is closed");
        }
    }

    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
        journalWriter.flush();
    }

    @Override
    public synchronized void close() throws IOException {
        if (journalWriter == null) {
            return;
        }
        for (Entry entry : new ArrayList<>(entries.values())) {
            if (entry.currentEditor != null) {
                entry.currentEditor.abort();
            }
        }
        trimToSize();
        journalWriter.close();
        journalWriter = null;
    }

    private void trimToSize() throws IOException {
        while (size > maxSize) {
            Map.Entry<String, Entry> eldest = entries.entrySet().iterator().next();
            remove(eldest.getKey());
        }
    }

    /**
     * Closes the cache and deletes everything in its directory.
     */
    public void delete() throws IOException {
        close();
        IoUtils.deleteContents(directory);
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // Nothing else to release.
            }
        }
    }

    /**
     * The values of one entry as they were when it was read.
     */
    public final class Snapshot implements Closeable {
        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
        }
    }

    /**
     * Writes new values of one entry; commit publishes them, abort drops them. A value's stream
     * does not throw: a failed write is remembered and makes commit drop the entry.
     */
    public final class Editor {
        private final Entry entry;
        private final boolean[] written;
        private boolean hasErrors;

        private Editor(Entry entry) {
            this.entry = entry;
            this.written = new boolean[valueCount];
        }

        public OutputStream newOutputStream(int index) {
            synchronized (DiskLruCache.this) {
                if (entry.currentEditor != this) {
                    throw new IllegalStateException("edit already finished");
                }
                written[index] = true;
                File dirty = entry.getDirtyFile(index);
                try {
                    return new FailSafeStream(new FileOutputStream(dirty));
                } catch (FileNotFoundException e) {
                    directory.mkdirs();
                    try {
                        return new FailSafeStream(new FileOutputStream(dirty));
                    } catch (FileNotFoundException again) {
                        return NULL_OUTPUT_STREAM;
                    }
                }
            }
        }

        /**
         * Publishes the values; after a failed write the entry is dropped instead.
         */
        public void commit() throws IOException {
            if (hasErrors) {
                completeEdit(this, false);
                remove(entry.key);
            } else {
                completeEdit(this, true);
            }
        }

        public void abort() throws IOException {
            completeEdit(this, false);
        }

        private final class FailSafeStream extends FilterOutputStream {
            FailSafeStream(OutputStream out) {
                super(out);
            }

            @Override
            public void write(int oneByte) {
                try {
                    out.write(oneByte);
                } catch (IOException e) {
                    hasErrors = true;
                }
            }

            @Override
            public void write(byte[] buffer, int offset, int length) {
                try {
                    out.write(buffer, offset, length);
                } catch (IOException e) {
                    hasErrors = true;
                }
            }

            @Override
            public void close() {
                try {
                    out.close();
                } catch (IOException e) {
                    hasErrors = true;
                }
            }

            @Override
            public void flush() {
                try {
                    out.flush();
                } catch (IOException e) {
                    hasErrors = true;
                }
            }
        }
    }

    private final class Entry {
        private final String key;
        private final long[] lengths;
        private boolean readable;
        private Editor currentEditor;

        private Entry(String key) {
            this.key = key;
            this.lengths = new long[valueCount];
        }

        String getLengths() {
            StringBuilder result = new StringBuilder();
            for (long length : lengths) {
                result.append(' ').append(length);
            }
            return result.toString();
        }

        File getCleanFile(int i) {
            return new File(directory, key + "." + i);
        }

        File getDirtyFile(int i) {
            return new File(directory, key + "." + i + ".tmp");
        }
    }
}
