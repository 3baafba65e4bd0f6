/*
 * Locates cache files under a directory and reports how many bytes are cached for a name. Both
 * path helpers first delete a plain file standing at the directory path, create the directory if
 * it is missing, and then return a child file. That child is either the final file under the name
 * itself or a temporary file whose name gets a fixed suffix. getCachedLength prefers the final
 * file over the temporary one, and writeAt stores a buffer slice at an offset.
 */
package com.bykv.vk.openvk.component.video.media;

import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class VideoFileUtils {

  /**
   * Returns 0 when neither file exists; both lookups can create the directory as a side effect.
   */
  public static long getCachedLength(String dir, String name) {
    File ensureFile = ensureFile(dir, name);
    if (ensureFile.exists()) {
      return ensureFile.length();
    }
    File tempFile = getTempFile(dir, name);
    if (tempFile.exists()) {
      return tempFile.length();
    }
    return 0L;
  }

  public static File getTempFile(String dir, String name) {
    File file = new File(dir);
    if (file.isFile()) {
      file.delete();
    }
    if (!file.exists()) {
      file.mkdirs();
    }
    return new File(file, name + decrypt_string.decrypt(new int[]{ 189, 147, 201, 216, 208, 205 }));
  }

  public static File ensureFile(String dir, String name) {
    File file = new File(dir);
    if (file.isFile()) {
      file.delete();
    }
    if (!file.exists()) {
      file.mkdirs();
    }
    return new File(file, name);
  }

  public static void writeAt(RandomAccessFile randomAccessFile, byte[] data, int position, int length, String key)
      throws IOException {
    // Seek and write I/O failures are rethrown to the caller; other failures are printed and not
    // rethrown.
    try {
      randomAccessFile.seek(position);
      randomAccessFile.write(data, 0, length);
    } catch (IOException e) {
      throw e;
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
