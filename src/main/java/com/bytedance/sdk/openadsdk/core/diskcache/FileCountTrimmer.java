/*
 * Trims a cache directory by file count. Once the listed files exceed maxCount, files are deleted
 * one at a time until no more than maxRetainCount remain or the candidates run out; sizes are
 * tracked but never decide anything. trimFiles uses list order through deleteUntilAllowed, or
 * last-modified order through deleteOldestFirst when pendingFullTrim is set, clearing the flag
 * after that one pass.
 */
package com.bytedance.sdk.openadsdk.core.diskcache;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FileCountTrimmer extends BaseFileTrimmer {
  /**
   * Both defaults are overwritten by the constructor.
   */
  private int maxCount = 15;
  private int maxRetainCount = 3;
  private volatile boolean pendingFullTrim;

  public FileCountTrimmer(int maxCount, int maxRetainCount) {
    // Only maxCount is checked; maxRetainCount is stored as given.
    if (maxCount <= 0) {
      throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{20080, 61, 17, 8, 80, 19, 31, 5, 30, 4, 80, 29, 5, 3, 4, 80, 18, 21, 80, 0, 31, 3, 25, 4, 25, 6, 21, 80, 30, 5, 29, 18, 21, 2, 81}));
    }
    this.maxCount = maxCount;
    this.maxRetainCount = maxRetainCount;
  }

  @Override
  protected boolean isUnderCountLimit(long allFilesSize, int fileCount) {
    // The size is ignored; an empty list gives count 0, which is within any positive maxCount, so
    // nothing is deleted.
    return fileCount <= this.maxCount;
  }

  @Override
  protected boolean isFileAllowed(File file, long allFilesSize, int lastFilesCount) {
    // Ignores the file and size, so deletion stops once the remaining count reaches
    // maxRetainCount. With maxCount 15 and maxRetainCount 3, a pass over 16 files deletes until 3
    // remain: 13 deletions if every delete succeeds.
    return lastFilesCount <= this.maxRetainCount;
  }

  @Override
  protected void trimFiles(List<File> files) {
    // The flag is volatile so a value written on another thread is seen by the background trim;
    // clearing it makes the next call use list order again.
    if (this.pendingFullTrim) {
      this.deleteOldestFirst(files);
      this.pendingFullTrim = false;
    } else {
      this.deleteUntilAllowed(files);
    }

  }

  // Deletes files in list order until the remaining count is allowed
  private void deleteUntilAllowed(List<File> files) {
    long allFilesSize = this.totalLength(files);
    int lastFilesCount = files.size();
    if (!this.isUnderCountLimit(allFilesSize, lastFilesCount)) {
      Iterator<File> iterator = files.iterator();

      while(iterator.hasNext()) {
        File file = iterator.next();
        long fileSize = file.length();
        boolean delete = file.delete();
        String tag = decrypt_string.decrypt(new int[]{21509, 81, 106, 113, 100, 105, 70, 106, 112, 107, 113, 73, 119, 112, 65, 108, 118, 110, 67, 108, 105, 96});
        if (delete) {
          // Only a successful delete lowers the count, so after a failed delete the stop check
          // sees the same count and the loop moves to the next file; if deletes keep failing, the
          // loop ends when the list runs out.
          --lastFilesCount;
          allFilesSize -= fileSize;
          Logger2.debug(tag, decrypt_string.decrypt(new int[]{40933, 166, 132, 134, 141, 128, 197, 131, 140, 137, 128, 197}) + file + decrypt_string.decrypt(new int[]{7166, 222, 151, 141, 222, 154, 155, 146, 155, 138, 155, 154, 222, 156, 155, 157, 159, 139, 141, 155, 222, 151, 138, 222, 155, 134, 157, 155, 155, 154, 141, 222, 157, 159, 157, 150, 155, 222, 146, 151, 147, 151, 138}));
        } else {
          Logger2.debug(tag, decrypt_string.decrypt(new int[]{4910, 107, 92, 92, 65, 92, 14, 74, 75, 66, 75, 90, 71, 64, 73, 14, 72, 71, 66, 75, 14}) + file + decrypt_string.decrypt(new int[]{27146, 42, 108, 101, 120, 42, 126, 120, 99, 103, 103, 99, 100, 109, 42, 105, 107, 105, 98, 111}));
        }

        if (this.isFileAllowed(file, allFilesSize, lastFilesCount)) {
          return;
        }
      }
    }

  }

  // Deletes files ordered by last modification time; any failure is ignored
  private void deleteOldestFirst(List<File> files) {
    // Any exception from sizing, deleting or logging is swallowed, so a failing trim leaves the
    // remaining files in place without reporting.
    try {
      if (files != null && files.size() != 0) {
        long allFilesSize = this.totalLength(files);
        int lastFilesCount = files.size();
        boolean spaceAllowed = this.isUnderCountLimit(allFilesSize, lastFilesCount);
        String tag = decrypt_string.decrypt(new int[]{1459, 192, 195, 223, 210, 192, 219, 255, 220, 210, 215, 242, 215});
        if (!spaceAllowed) {
          // A TreeMap keyed by modification time iterates oldest first. Files sharing a timestamp
          // collide and the later put wins: for stamps 100, 100 and 200 only two files are
          // candidates, and one of the first two is never deleted here.
          Map<Long, File> map = new TreeMap<>();

          for (File file : files) {
            map.put(file.lastModified(), file);
          }

          Iterator<Map.Entry<Long, File>> iterator = map.entrySet().iterator();

          Map.Entry<Long, File> entry;
          File value;
          do {
            do {
              // Running out of entries ends the method, possibly before the allowed count is
              // reached.
              if (!iterator.hasNext()) {
                return;
              }

              entry = iterator.next();
            } while(entry == null);

            long key = entry.getKey();
            Logger2.info(tag, decrypt_string.decrypt(new int[]{63899, 215, 201, 206, 223, 254, 247, 254, 239, 254, 221, 242, 247, 254, 187, 255, 254, 247, 254, 239, 242, 245, 252, 187, 253, 242, 247, 254, 207, 242, 246, 254, 187}) + key);
            value = entry.getValue();
            long fileSize = value.length();
            if (value.delete()) {
              --lastFilesCount;
              allFilesSize -= fileSize;
              Logger2.debug(tag, decrypt_string.decrypt(new int[]{16107, 93387, 108687, 203, 94443, 94401, 203, 168, 138, 136, 131, 142, 203, 141, 130, 135, 142, 203, 90552, 93350, 89808, 94401, 88987, 115185}) + lastFilesCount);
            } else {
              Logger2.info(tag, decrypt_string.decrypt(new int[]{30573, 40, 31, 31, 2, 31, 77, 9, 8, 1, 8, 25, 4, 3, 10, 77, 11, 4, 1, 8, 77}) + value + decrypt_string.decrypt(new int[]{40123, 155, 221, 212, 201, 155, 207, 201, 210, 214, 214, 210, 213, 220, 155, 216, 218, 216, 211, 222}));
            }
          } while(!this.isFileAllowed(value, allFilesSize, lastFilesCount));

          // Reached only after isFileAllowed accepts the remaining count.
          Logger2.debug(tag, decrypt_string.decrypt(new int[]{9118, 95170, 84220, 94654, 112122, 190, 97485, 94675, 82853, 93620, 83694, 190, 234, 241, 234, 255, 242, 221, 241, 235, 240, 234, 121988}) + lastFilesCount + decrypt_string.decrypt(new int[]{37769, 169, 128137, 117422, 115637, 116945, 115489, 122243, 67033, 122275, 128761, 169, 228, 232, 241, 202, 230, 252, 231, 253, 169}) + this.maxCount + decrypt_string.decrypt(new int[]{4306, 242, 96210, 85213, 89848, 95650, 242}) + this.maxRetainCount);
        } else {
          Logger2.debug(tag, decrypt_string.decrypt(new int[]{47085, 129504, 121100, 80478, 124365, 74121, 118924, 129307, 84193, 129504, 120202, 81825, 124365, 74121, 119584, 129201, 197, 153, 159, 152, 136, 196}) + spaceAllowed);
        }
      }
    } catch (Throwable e) {
    }

  }
}
