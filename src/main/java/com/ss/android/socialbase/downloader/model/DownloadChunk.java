/*
 * Models one byte range of a download and its progress, and can split that range into sub-chunks
 * that each keep a reference to their host. State is loaded from a database Cursor or a Parcel and
 * saved through ContentValues, a bound SQLiteStatement or a Parcel. A status of -1 marks a host
 * chunk, and split gives each sub-chunk its parent's retryCount as status. For a split host, the
 * current offset and completion are derived from its sub-chunks, while lastSavedBytes keeps a
 * snapshot of the current offset used as the base for remaining-byte sums. Progress counters are
 * atomic; the sub-chunk list and parent link are plain fields.
 */
package com.ss.android.socialbase.downloader.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Parcel;
import android.os.Parcelable;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.looper.DownloadRunnable;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadChunk implements Parcelable {

    private static final String TAG = "f";

    public static final Parcelable.Creator<DownloadChunk> CREATOR = new Parcelable.Creator<DownloadChunk>() {
        public DownloadChunk createFromParcel(Parcel in) {
            return new DownloadChunk(in);
        }

        public DownloadChunk[] newArray(int size) {
            return new DownloadChunk[size];
        }
    };
    /**
     * Position counter for bindToStatement, reset to 0 on every call.
     */
    private int writeIndex;
    private int index;
    private long startOffset;
    /**
     * Snapshot taken by setListener or updateLastSavedBytes, or the builder's start offset for a
     * new sub-chunk; used as the base in isCompleted and calculateRemaining.
     */
    private long lastSavedBytes;
    private AtomicLong downloadedBytes;
    private long endOffset;
    private long length;
    /**
     * -1 marks a host chunk (see isNew); any other value is whatever setParent or setStatus
     * stored.
     */
    private AtomicInteger status;
    private int retryCount;
    private AtomicBoolean isPaused;
    /**
     * Receives onProgress from split; cleared whenever setPaused is called.
     */
    private DownloadRunnable listener;
    private DownloadChunk parent;
    private List<DownloadChunk> subChunks;
    private boolean isFirst;

    /**
     * The builder's fields are stored under different names: end becomes the downloaded bytes,
     * length becomes the end offset, endOffset becomes the length, startOffset becomes the
     * saved-bytes snapshot, and retryCount comes from withIndex. A null builder leaves the atomic
     * fields null, which the getters report as 0, -1 or false.
     */
    private DownloadChunk(ChunkBuilder builder) {
        if (builder == null) {
            return;
        }
        index = builder.index;
        startOffset = builder.start;
        downloadedBytes = new AtomicLong(builder.end);
        endOffset = builder.length;
        length = builder.endOffset;
        retryCount = builder.retryCount;
        lastSavedBytes = builder.startOffset;
        status = new AtomicInteger(-1);
        setParent(builder.parent);
        isPaused = new AtomicBoolean(false);
    }

    public DownloadChunk(Cursor cursor) {
        if (cursor == null) {
            return;
        }

        // Only the downloaded-bytes, status and length columns are checked for absence; when
        // missing they fall back to 0, -1 and 0.
        index = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{21894, 217, 239, 226})));
        retryCount = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{20931, 160, 171, 182, 173, 168, 138, 173, 167, 166, 187})));
        startOffset = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{18204, 111, 104, 125, 110, 104, 83, 122, 122, 111, 121, 104})));
        int downloadedIdx = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{19025, 50, 36, 35, 30, 55, 55, 34, 52, 37}));
        if (downloadedIdx != -1) {
            downloadedBytes = new AtomicLong(cursor.getLong(downloadedIdx));
        } else {
            downloadedBytes = new AtomicLong(0);
        }
        endOffset = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{38417, 116, 127, 117, 94, 119, 119, 98, 116, 101})));
        int statusIdx = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{35948, 4, 3, 31, 24, 47, 4, 25, 2, 7, 37, 2, 8, 9, 20}));
        if (statusIdx != -1) {
            status = new AtomicInteger(cursor.getInt(statusIdx));
        } else {
            status = new AtomicInteger(-1);
        }
        int lengthIdx = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{5022, 253, 246, 235, 240, 245, 221, 241, 240, 234, 251, 240, 234, 210, 251, 240}));
        if (lengthIdx != -1) {
            length = cursor.getLong(lengthIdx);
        }
        isPaused = new AtomicBoolean(false);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the pause flag, listener,
     * parent, sub-chunks and snapshot are not carried, so isPaused stays null and lastSavedBytes
     * is 0.
     */
    protected DownloadChunk(Parcel in) {
        index = in.readInt();
        startOffset = in.readLong();
        downloadedBytes = new AtomicLong(in.readLong());
        endOffset = in.readLong();
        length = in.readLong();
        retryCount = in.readInt();
        status = new AtomicInteger(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeLong(startOffset);
        // Null atomics are written as 0 and -1, matching the fallbacks of getDownloadedBytes and
        // getStatus.
        dest.writeLong(downloadedBytes != null ? downloadedBytes.get() : 0L);
        dest.writeLong(endOffset);
        dest.writeLong(length);
        dest.writeInt(retryCount);
        dest.writeInt(status != null ? status.get() : -1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(decrypt_string.decrypt(new int[]{62230, 73, 127, 114}), index);
        values.put(decrypt_string.decrypt(new int[]{49969, 82, 89, 68, 95, 90, 120, 95, 85, 84, 73}), retryCount);
        values.put(decrypt_string.decrypt(new int[]{33060, 87, 80, 69, 86, 80, 107, 66, 66, 87, 65, 80}), startOffset);
        // Stores getCurrentOffset rather than the raw counter, so a split host persists the offset
        // derived from its sub-chunks.
        values.put(decrypt_string.decrypt(new int[]{61172, 151, 129, 134, 187, 146, 146, 135, 145, 128}), this.getCurrentOffset());
        values.put(decrypt_string.decrypt(new int[]{64333, 40, 35, 41, 2, 43, 43, 62, 40, 57}), endOffset);
        values.put(decrypt_string.decrypt(new int[]{38277, 230, 237, 240, 235, 238, 198, 234, 235, 241, 224, 235, 241, 201, 224, 235}), length);
        values.put(decrypt_string.decrypt(new int[]{5129, 97, 102, 122, 125, 74, 97, 124, 103, 98, 64, 103, 109, 108, 113}), this.getStatus());
        return values;
    }

    public void bindToStatement(SQLiteStatement stmt) {
        if (stmt == null) {
            return;
        }

        // Binds seven values to positions 1 to 7 in the same order as toContentValues, so the
        // statement's placeholders must follow that order.
        writeIndex = 0;
        stmt.clearBindings();
        stmt.bindLong(++writeIndex, index);
        stmt.bindLong(++writeIndex, retryCount);
        stmt.bindLong(++writeIndex, startOffset);
        stmt.bindLong(++writeIndex, getCurrentOffset());
        stmt.bindLong(++writeIndex, endOffset);
        stmt.bindLong(++writeIndex, length);
        stmt.bindLong(++writeIndex, getStatus());
    }

    public int getStatus() {
        if (status == null) {
            return -1;
        }
        return status.get();
    }

    public void setStatus(int status) {
        if (this.status == null) {
            this.status = new AtomicInteger(status);
        } else {
            this.status.set(status);
        }
    }

    public boolean isPaused() {
        if (isPaused == null) {
            return false;
        }
        return isPaused.get();
    }

    public void setListener(DownloadRunnable runnable) {
        this.listener = runnable;
        updateLastSavedBytes();
    }

    public void setPaused(boolean paused) {
        if (isPaused == null) {
            this.isPaused = new AtomicBoolean(paused);
        } else {
            isPaused.set(paused);
        }
        // Pausing always drops the listener, so split issues no progress callback until
        // setListener is called again.
        this.listener = null;
    }

    public void setParent(DownloadChunk parent) {
        this.parent = parent;
        if (parent != null) {
            // The parent's retryCount becomes this chunk's status; unless that is -1, the chunk no
            // longer counts as new.
            setStatus(parent.getRetryCount());
        }
    }

    public boolean isNew() {
        return getStatus() == -1;
    }

    /**
     * A sub-chunk looks up its parent's list and a host looks up its own; returns null when there
     * is no list or it is empty.
     */
    public DownloadChunk getHeadChunk() {
        DownloadChunk target;
        if (!isNew()) {
            target = parent;
        } else {
            target = this;
        }

        if (target == null || !target.hasSubChunks()) {
            return null;
        }

        return target.getSubChunks().get(0);
    }

    public boolean hasSubChunks() {
        return subChunks != null && subChunks.size() > 0;
    }

    public void setSubChunks(List<DownloadChunk> subChunks) {
        this.subChunks = subChunks;
    }

    public List<DownloadChunk> getSubChunks() {
        return subChunks;
    }

    /**
     * Walks the parent's sub-chunks up to this one and returns false if any earlier non-null
     * sibling is incomplete. A chunk without a parent counts as finished; one whose parent has no
     * sub-chunks, or that is not found in the list, does not.
     */
    public boolean isPreviousFinished() {
        if (parent == null) {
            return true;
        }

        if (!parent.hasSubChunks()) {
            return false;
        }

        for (int i = 0; i < parent.getSubChunks().size(); i++) {
            DownloadChunk chunk = parent.getSubChunks().get(i);
            if (chunk == null) {
                continue;
            }

            int idx = parent.getSubChunks().indexOf(this);
            if (idx > i && !chunk.isCompleted()) {
                return false;
            }

            if (idx == i) {
                return true;
            }
        }

        return false;
    }

    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public boolean isCompleted() {
        // Example: start 0, length 500 and current offset 500 give 500 - 0 >= 500, so the chunk is
        // complete. A host whose snapshot lies past its start measures from the snapshot instead.
        long baseOffset = startOffset;
        if (isNew() && lastSavedBytes > startOffset) {
            baseOffset = lastSavedBytes;
        }

        return getCurrentOffset() - baseOffset >= length;
    }

    /**
     * Returns the current offset of the first non-null sibling after this one, or -1 when there is
     * none or there is no parent list.
     */
    public long getNextChunkStart() {
        if (parent == null || parent.getSubChunks() == null) {
            return -1;
        }

        int idx = parent.getSubChunks().indexOf(this);
        boolean found = false;
        for (int i = 0; i < parent.getSubChunks().size(); i++) {
            DownloadChunk chunk = parent.getSubChunks().get(i);
            if (chunk == null) {
                continue;
            }
            if (found) {
                return chunk.getCurrentOffset();
            }

            if (idx == i) {
                found = true;
            }
        }

        return -1;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public int getIndex() {
        return index;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public long getDownloadedBytes() {
        if (downloadedBytes != null) {
            return downloadedBytes.get();
        }
        return 0L;
    }

    public long getCurrentOffset() {
        // Example: with sub-chunk A complete at 500 and B incomplete at 700, the result is B's
        // 700. The first incomplete sub-chunk decides; if all are complete the largest counter
        // wins, or 0 when every entry is null.
        if (isNew() && hasSubChunks()) {
            long maxOffset = 0L;
            for (int i = 0; i < subChunks.size(); i++) {
                DownloadChunk chunk = subChunks.get(i);
                if (chunk == null) {
                    continue;
                }
                if (!chunk.isCompleted()) {
                    return chunk.getDownloadedBytes();
                } else {
                    if (maxOffset < chunk.getDownloadedBytes()) {
                        maxOffset = chunk.getDownloadedBytes();
                    }
                }
            }

            return maxOffset;
        }
        return getDownloadedBytes();
    }

    public void setDownloadedBytes(long downloadedBytes) {
        if (this.downloadedBytes != null) {
            this.downloadedBytes.set(downloadedBytes);
        } else {
            this.downloadedBytes = new AtomicLong(downloadedBytes);
        }
    }

    public long getUnfinishedBytes() {
        // Bytes progressed so far: current offset minus start, or for a split chunk the sum of
        // that difference over its non-null sub-chunks.
        long result = getCurrentOffset() - startOffset;
        if (hasSubChunks()) {
            result = 0;
            for (int i = 0; i < subChunks.size(); i++) {
                DownloadChunk chunk = subChunks.get(i);
                if (chunk == null) {
                    continue;
                }
                result += chunk.getCurrentOffset() - chunk.getStartOffset();
            }
        }
        return result;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public long getLength() {
        return length;
    }

    /**
     * Also called by setListener; for a split host this recalculates the offset from the
     * sub-chunks.
     */
    public void updateLastSavedBytes() {
        lastSavedBytes = getCurrentOffset();
    }

    public long calculateRemaining(boolean verbose) {
        // Example with verbose true: length 1000, snapshot 200 and current 300 give 1000 - 100 =
        // 900. With verbose false and no progress since the snapshot, the start offset becomes the
        // base instead. Negative results are clamped to 0 on return.
        long consumed = getCurrentOffset();
        long remaining = length - (consumed - lastSavedBytes);

        if (!verbose && consumed == lastSavedBytes) {
            remaining = length - (consumed - startOffset);
        }

        String logMsg = decrypt_string.decrypt(new int[]{46104, 123, 119, 118, 108, 125, 118, 108, 84, 125, 118, 127, 108, 112, 34}) + length + decrypt_string.decrypt(new int[]{13963, 171, 232, 254, 249, 196, 237, 237, 248, 238, 255, 177}) + getCurrentOffset() + decrypt_string.decrypt(new int[]{38539, 171, 228, 231, 239, 196, 237, 237, 248, 238, 255, 177}) + lastSavedBytes + decrypt_string.decrypt(new int[]{17221, 101, 55, 32, 49, 36, 44, 43, 9, 32, 43, 127}) + remaining;
        DownloadLogger.logDebug(decrypt_string.decrypt(new int[]{28551, 195, 232, 240, 233, 235, 232, 230, 227, 196, 239, 242, 233, 236}), logMsg);

        return remaining < 0L ? 0L : remaining;
    }

    public List<DownloadChunk> split(int threadNum, long maxRemain) {
        // Only an unsplit host can be split, otherwise this returns null; threadNum must be
        // positive, since zero throws ArithmeticException in the division below.
        if (!isNew() || hasSubChunks()) {
            return null;
        }

        List<DownloadChunk> chunks = new ArrayList<>();
        long startFrom = getDownloadedBytes();
        long remaining = calculateRemaining(true);
        // Integer division. The remainder ends up in the last sub-chunk, through end - startFrom +
        // 1 or, when the end offset is not past startFrom (such as 0 for an open end), through
        // remaining minus the other shares.
        long singleFlow = remaining / threadNum;

        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{30578, 0, 23, 6, 19, 27, 28, 62, 23, 28, 72}) + remaining + decrypt_string.decrypt(new int[]{10519, 55, 115, 126, 97, 126, 115, 114, 84, 127, 98, 121, 124, 81, 120, 101, 69, 114, 98, 100, 114, 55, 116, 127, 98, 121, 124, 68, 126, 109, 114, 45}) + singleFlow + decrypt_string.decrypt(new int[]{10357, 85, 22, 0, 7, 7, 16, 27, 1, 85, 29, 26, 6, 1, 85, 17, 26, 2, 27, 25, 26, 20, 17, 54, 29, 0, 27, 30, 85, 28, 27, 17, 16, 13, 79}) + retryCount);

        for (int i = 0; i < threadNum; i++) {
            long start;
            long end;
            long len;

            // The first sub-chunk keeps this chunk's start; the last one runs to the end offset.
            if (i == 0) {
                start = getStartOffset();
                end = startFrom + singleFlow - 1;
                len = singleFlow;
            } else if (threadNum - 1 == i) {
                start = startFrom;
                end = getEndOffset();

                if (end > startFrom) {
                    len = end - startFrom + 1;
                } else {
                    len = remaining - (threadNum - 1) * singleFlow;
                }
            } else {
                start = startFrom;
                end = startFrom + singleFlow - 1;
                len = singleFlow;
            }

            // Each sub-chunk keeps this index and gets retry count -1, -2, ... by position,
            // downloaded bytes and snapshot at startFrom, end offset end and length len. Example:
            // range 0..999 with no progress and threadNum 2 gives shares of 500, so sub-chunk 0
            // covers 0..499 and sub-chunk 1 covers 500..999.
            DownloadChunk subChunk = new ChunkBuilder(index).withIndex(-i - 1).withStart(start).withEnd(startFrom)
                    .withStartOffset(startFrom).withLength(end).withEndOffset(len).withParent(this).build();

            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{55666, 22, 27, 4, 27, 22, 23, 82, 1, 7, 16, 82, 17, 26, 7, 28, 25, 82, 72, 82}) + i + decrypt_string.decrypt(new int[]{1929, 169, 250, 253, 232, 251, 253, 198, 239, 239, 250, 236, 253, 179}) + start + decrypt_string.decrypt(new int[]{27484, 124, 63, 41, 46, 19, 58, 58, 47, 57, 40, 102}) + startFrom + decrypt_string.decrypt(new int[]{1099, 107, 46, 37, 47, 4, 45, 45, 56, 46, 63, 113}) + end + decrypt_string.decrypt(new int[]{40490, 10, 73, 69, 68, 94, 79, 68, 94, 102, 79, 68, 16}) + len);
            chunks.add(subChunk);
            startFrom += singleFlow;
        }

        long subLengths = 0L;
        // Sums every length except the first, whose length is recomputed below from the whole
        // range.
        for (int i = chunks.size() - 1; i > 0; i--) {
            DownloadChunk subChunk = chunks.get(i);
            if (subChunk == null) {
                continue;
            }
            subLengths += subChunk.getLength();
        }

        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{33253, 151, 128, 144, 150, 128, 166, 141, 144, 139, 142, 166, 138, 139, 145, 128, 139, 145, 169, 128, 139, 223}) + subLengths);

        DownloadChunk localChunk = chunks.get(0);
        if (localChunk != null) {
            // An end offset of 0 means the range is open, so maxRemain bounds it. Continuing the
            // example, 999 - 0 + 1 = 1000 minus 500 leaves 500 for the first sub-chunk, and
            // onProgress receives 499 and 1000 - 500.
            long localLength = getEndOffset() == 0 ? maxRemain - getStartOffset() : getEndOffset() - getStartOffset() + 1;
            localChunk.setLength(localLength - subLengths);
            // The first sub-chunk inherits the host's retry count in place of its -1.
            localChunk.setRetryCount(retryCount);

            if (this.listener != null) {
                this.listener.onProgress(localChunk.getEndOffset(), getLength() - subLengths);
            }
        }
        this.setSubChunks(chunks);

        return chunks;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Fluent builder whose setters fill the fields that the private constructor copies under the
     * mapping described there.
     */
    public static class ChunkBuilder {
        private long start;
        private long end;
        private long length;
        private long endOffset;
        private int index;
        private int retryCount;
        private long startOffset;
        private DownloadChunk parent;

        public ChunkBuilder(int index) {
            this.index = index;
        }

        public ChunkBuilder withStart(long start) {
            this.start = start;
            return this;
        }

        public ChunkBuilder withEnd(long end) {
            this.end = end;
            return this;
        }

        public ChunkBuilder withLength(long length) {
            this.length = length;
            return this;
        }

        public ChunkBuilder withEndOffset(long endOffset) {
            this.endOffset = endOffset;
            return this;
        }

        public ChunkBuilder withIndex(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public ChunkBuilder withParent(DownloadChunk parent) {
            this.parent = parent;
            return this;
        }

        public ChunkBuilder withStartOffset(long startOffset) {
            this.startOffset = startOffset;
            return this;
        }

        public DownloadChunk build() {
            return new DownloadChunk(this);
        }

    }
}
