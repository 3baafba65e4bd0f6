/*
 * Frees disk space in three cache directories once their combined size reaches a limit taken from
 * plugin settings (default 500 MB). clean() sums the directory sizes and checks them against the
 * limit in isEnough. If the cache is over the limit, it passes the excess to trimToSize, which
 * walks each directory with deleteFileTree. deleteFileTree recurses oldest-first over entries
 * older than an expiry age (default 72 hours) and stops once the requested number of bytes has
 * been freed. Directories left empty along the way are removed, but only file bytes count toward
 * the amount freed.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class CacheCleaner {
    private static final String TAG = "o1";

    /**
     * Deletes files under dir, oldest first, until about sizeLimit bytes are freed, and returns
     * the bytes freed. Only entries accepted by filter are visited, so a directory that fails the
     * filter is skipped with everything in it. A file is deleted whole even if it is larger than
     * the remaining budget, so the total can overshoot: with 10 bytes left, a 300-byte file is
     * still deleted and 300 is returned.
     */
    long deleteFileTree(File dir, long sizeLimit, FileFilter filter, Comparator<File> comparator) {
        if (null != dir && dir.exists()) {
            if (dir.isDirectory()) {
                File[] entries = dir.listFiles();
                // An already empty directory is removed at once, before the filter or the budget
                // is checked, and it adds nothing to the bytes freed.
                if (entries != null && 0 == entries.length) {
                    Logger2.log(TAG, decrypt_string.decrypt(new int[]{60117, 177, 176, 185, 176, 161, 176, 245, 239}) + dir.getAbsolutePath());
                    dir.delete();
                    return 0;
                }

                File[] children = dir.listFiles(filter);
                // listFiles returns null on an I/O error, and then nothing is deleted.
                if (null == children) {
                    return 0;
                }

                Arrays.sort(children, comparator);
                long deletedSize = 0;

                for (File f : children) {
                    // Each child gets only the budget still left: with a limit of 100 and 60
                    // already freed, the next child gets 40. Once the limit is reached, the
                    // remaining children are skipped.
                    if (deletedSize < sizeLimit) {
                        deletedSize += deleteFileTree(f, sizeLimit - deletedSize, filter, comparator);
                    }
                }
                // The directory is listed again without the filter, so it is removed only when
                // deletion emptied it completely, including of entries the filter rejected.
                File[] left = dir.listFiles();
                if (left != null && 0 == left.length) {
                    Logger2.log(TAG, decrypt_string.decrypt(new int[]{60117, 177, 176, 185, 176, 161, 176, 245, 239}) + dir.getAbsolutePath());
                    dir.delete();
                }
                return deletedSize;
            } else if (dir.isFile()) {
                try {
                    // The length is read before deleting because a deleted file reports 0, and the
                    // bytes count only if delete succeeds.
                    long fileLength = dir.length();
                    if (dir.delete()) {
                        Logger2.log(TAG, decrypt_string.decrypt(new int[]{60117, 177, 176, 185, 176, 161, 176, 245, 239}) + dir.getAbsolutePath());
                        return fileLength;
                    }
                } catch (Exception e) {
                    Logger2.log(TAG, decrypt_string.decrypt(new int[]{18387, 183, 182, 191, 182, 167, 182, 243, 181, 178, 186, 191, 255, 243, 181, 186, 191, 182, 243, 163, 178, 167, 187, 243, 238, 243}) + dir.getAbsolutePath(), e);
                }
            }
        }

        return 0;
    }

    /**
     * A null or empty list gives 0.
     */
    long sumSize(List<File> dirs) {
        long sum = 0;

        if (null != dirs && !dirs.isEmpty()) {
            for (File dir : dirs) {
                sum += FileUtils2.getDirSize(dir);
            }
        }
        return sum;
    }

    /**
     * Frees up to margin bytes from the standard cache directories whatever the size limit, under
     * the same expiry rule.
     */
    public void trim(long margin) {
        trimToSize(getCacheDirs(), margin);
    }

    /**
     * 删除过期文件, 直到删除的总大小达到 freeSize
     */
    void trimToSize(List<File> dirs, long freeSize) {
        if (null == dirs || dirs.isEmpty()) {
            return;
        }

        // A zero or negative request leaves nothing to free.
        if (freeSize <= 0) {
            return;
        }

        Logger2.log(TAG, decrypt_string.decrypt(new int[]{54649, 13, 22, 13, 24, 21, 61, 28, 21, 28, 13, 28, 42, 16, 3, 28, 89, 16, 10, 89}) + FileSizeFormatter.formatMegabytes(freeSize));
        // The cutoff is computed once, so every entry in this pass is judged against the same
        // moment.
        final long sysExpireTime = getExpireTime();
        final int sysExpireHours = getExpireHours();
        Comparator<File> comparator = newOldestFirstComparator();
        FileFilter filter = new FileFilter() {

            // Accepts only entries last modified before the cutoff; newer ones are logged and
            // kept.
            public boolean accept(File pathname) {
                if (pathname.lastModified() < sysExpireTime) {
                    return true;
                }
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{46883, 87, 75, 74, 80, 3, 69, 74, 79, 70, 3, 84, 66, 80, 3, 78, 76, 71, 74, 69, 74, 70, 71, 3, 74, 77, 3}) + sysExpireHours + decrypt_string.decrypt(new int[]{45426, 82, 26, 29, 7, 0, 1, 82, 94, 82, 22, 29, 28, 85, 6, 82, 22, 23, 30, 23, 6, 23, 94, 82, 2, 19, 6, 26, 72}) + pathname.getAbsolutePath());
                return false;
            }
        };
        long deletedSize = 0;
        // Directories are trimmed in list order, and later ones are reached only while the target
        // is still unmet.
        for (File dir : dirs) {
            if (deletedSize < freeSize) {
                deletedSize += deleteFileTree(dir, freeSize - deletedSize, filter, comparator);
            }
        }
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{51404, 175, 160, 169, 173, 190, 236, 175, 163, 161, 188, 160, 169, 184, 169, 224, 236, 191, 165, 182, 169, 236, 241, 236, 233, 191}), FileSizeFormatter.formatMegabytes(deletedSize));
    }

    /**
     * 判断缓存大小是否已达到上限
     */
    boolean isEnough(long cacheSize, long maxSize) {
        // A non-positive limit is treated as no limit, so no trimming happens.
        if (maxSize <= 0) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{1232, 180, 191, 190, 247, 164, 240, 179, 188, 181, 177, 162, 252, 240, 189, 177, 168, 131, 185, 170, 181, 240, 237, 240, 245, 180}), maxSize);
            return false;
        }

        // Being equal to the limit counts as over. At exactly the limit, clean() asks trimToSize
        // for 0 bytes, which trimToSize then ignores.
        return cacheSize >= maxSize;
    }

    List<File> getCacheDirs() {
        List<File> list = new ArrayList<File>();
        list.add(FileUtils2.getCacheFileDir());
        list.add(FileUtils2.getResourceDir());
        list.add(FileUtils2.getInnerTempDir());
        return list;
    }

    public long getCacheSize() {
        return sumSize(getCacheDirs());
    }

    int getExpireHours() {
        // Expiry age in hours from plugin settings, 72 by default.
        return PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{45861, 83, 68, 70, 72, 81}), 72);
    }

    Comparator<File> newOldestFirstComparator() {
        return new Comparator<File>() {

            public int compare(File lhs, File rhs) {
                final long lhsLastModified = lhs.lastModified();
                final long rhsLastModified = rhs.lastModified();
                // Compared explicitly because the difference of two long timestamps cannot be
                // returned as an int without risking overflow.
                return lhsLastModified < rhsLastModified ? -1 : (lhsLastModified == rhsLastModified ? 0 : 1);
            }
        };
    }

    long getExpireTime() {
        // Cutoff in epoch milliseconds: now minus the age. With the default 72 hours that is
        // 259,200,000 ms earlier, and the 60L makes the multiplication run in long.
        return System.currentTimeMillis() - getExpireHours() * 60L * 60 * 1000;
    }

    long getMaxSize() {
        // Limit in MB from settings, 500 by default, converted to bytes (500 MB gives
        // 524,288,000). The 1024L keeps the product in long.
        return PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{59422, 104, 127, 115, 125, 109}), 500) * 1024L * 1024L;
    }

    /**
     * Trims only the amount above the limit: 620 MB cached with a 500 MB limit asks trimToSize for
     * 120 MB. Any exception is logged and swallowed.
     */
    public void clean() {
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{13421, 30, 25, 12, 31, 25}));
        try {
            List<File> dirs = getCacheDirs();
            long cacheSize = sumSize(dirs);
            long maxSize = getMaxSize();
            if (!isEnough(cacheSize, maxSize)) {
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{59995, 63, 52, 53, 124, 47, 123, 53, 62, 62, 63, 123, 56, 55, 62, 58, 41, 119, 123, 56, 58, 56, 51, 62, 8, 50, 33, 62, 123, 102, 123, 126, 40, 119, 123, 54, 58, 35, 24, 58, 56, 51, 62, 8, 50, 33, 62, 123, 102, 123, 126, 40}), FileSizeFormatter.formatMegabytes(cacheSize), FileSizeFormatter.formatMegabytes(maxSize));
                return;
            }
            trimToSize(dirs, cacheSize - maxSize);
        } catch (Exception e) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{61466, 121, 118, 127, 123, 104, 58, 121, 123, 121, 114, 127, 58, 127, 104, 104, 117, 104}), e);
        }
    }
}
