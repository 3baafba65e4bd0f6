/*
 * Keeps one signed JSON identity record per process and persists it as two copies on external
 * storage. loadCache parses a JSON array of versioned records, then tries the first file and then
 * the second. It accepts a file only when its version matches a record and its MD5 signature
 * recomputes. If neither file validates, it builds a fresh record from the last array entry with a
 * new UUID and timestamp, writes it to every location that needs it under file locks, and keeps it
 * in a static field so later calls skip the disk.
 */
package com.qq.e.comm.plugin.identity.cache;

import android.os.Environment;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.Md5Util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeviceIdCache {
  /**
   * The signature is the uppercase hex MD5 of UUID, version, timestamp and record value joined by
   * the format string; parseCache recomputes it the same way, so changing the format invalidates
   * every file already written.
   */
  private static String computeSignature (IdRecord record, String randomUUID, long timestamp) throws Exception {
    String s = String.format(decrypt_string.decrypt(new int[]{60714, 15, 89, 15, 78, 15, 78, 15, 89}),
        new Object[] { randomUUID, record.getVersion(), timestamp, record.getValue() });

    return Md5Util.md5(s).toUpperCase();
  }

  /**
   * Stores the version, UUID, timestamp and signature but not the record value; the value only
   * enters through the signature, so verifying needs the same value supplied again by the caller.
   */
  private static JSONObject buildRecord(IdRecord record) throws Exception {
    JSONObject content = new JSONObject();
    String randomUUID = UUID.randomUUID().toString();
    long timestamp = System.currentTimeMillis();

    content.put(decrypt_string.decrypt(new int[]{49317, 211}), record.getVersion());
    content.put(decrypt_string.decrypt(new int[]{48505, 12}), randomUUID);
    content.put(decrypt_string.decrypt(new int[]{1459, 199}), timestamp);

    String sign = computeSignature(record, randomUUID, timestamp);
    content.put(decrypt_string.decrypt(new int[]{49492, 57}), sign);
    return content;
  }

  /**
   * Once non-null, loadCache returns this object without reading the argument or the disk again.
   */
  private static volatile JSONObject cachedInfo;

  public static JSONObject loadCache(String stringRecord) {

    // The whole load runs under the class lock, so concurrent callers wait and then receive the
    // same cached object.
    synchronized (DeviceIdCache.class) {
      if (cachedInfo != null) {
        return cachedInfo;
      }

      File filePart1 = new File(Environment.getExternalStorageDirectory(), decrypt_string.decrypt(new int[]{51771, 111, 94, 85, 88, 94, 85, 79, 20, 90, 86, 72, 20, 88, 90, 88, 83, 94}));
      File filePart2 = new File(Environment.getExternalStorageDirectory(), decrypt_string.decrypt(new int[]{21801, 104, 71, 77, 91, 70, 64, 77, 6, 77, 72, 93, 72, 6, 74, 70, 68, 7, 93, 76, 71, 74, 76, 71, 93, 7, 72, 68, 90, 6, 74, 72, 74, 65, 76}));
      // bit 1: save to the first location, bit 2: save to the second location
      int error = 1;

      List<IdRecord> rest = null;
      try {
        rest = parseRecords(stringRecord);
      } catch (JSONException ex) {
        Logger2.log(decrypt_string.decrypt(new int[]{47017, 220, 220, 192, 205, 137, 217, 200, 219, 218, 204, 137, 218, 197, 200, 221, 137, 204, 219, 219, 198, 219, 135}), ex);
        // A malformed record string returns the still-null cache without touching any file.
        return cachedInfo;
      }

      byte[] data = null;

      //读取data
      try {

        File cacheFile1 = new File(filePart1, decrypt_string.decrypt(new int[]{16254, 19, 27, 10, 31, 80, 26, 31, 10}));
        data = readFileBytes(cacheFile1);
        cachedInfo = parseCache(data, rest);
      } catch (Exception ex) {
        Logger2.log(decrypt_string.decrypt(new int[]{8962, 119, 119, 107, 102, 34, 112, 103, 99, 102, 34, 111, 99, 107, 108, 34, 100, 107, 110, 103, 34, 100, 99, 107, 110, 103, 102, 44}), ex);
      }

      if (cachedInfo != null) {
        Logger2.log(decrypt_string.decrypt(new int[]{7878, 180, 163, 167, 162, 230, 179, 179, 175, 162, 230, 160, 180, 169, 171, 230, 171, 167, 175, 168}));
        // The first copy is valid, so only the second location is rewritten with the same bytes,
        // keeping both copies in sync.
        error = 2;
      } else {
        try {
          File cacheFile2 = new File(filePart2, decrypt_string.decrypt(new int[]{50381, 160, 168, 185, 172, 227, 169, 172, 185}));
          data = readFileBytes(cacheFile2);
          cachedInfo = parseCache(data, rest);
        } catch (Exception ex) {
          Logger2.log(decrypt_string.decrypt(new int[]{22773, 128, 128, 156, 145, 213, 135, 144, 148, 145, 213, 151, 148, 150, 158, 128, 133, 213, 147, 156, 153, 144, 213, 147, 148, 156, 153, 144, 145, 219}), ex);
        }
        // When the second copy validates, error stays 1, so its bytes are written back to the
        // first location.
        if (cachedInfo != null) {
          Logger2.log(decrypt_string.decrypt(new int[]{11470, 188, 171, 175, 170, 238, 187, 187, 167, 170, 238, 168, 188, 161, 163, 238, 172, 175, 173, 165, 187, 190}));
        }
      }

      if (cachedInfo == null) {
        try {
          // Uses the last record, e.g. for records with versions 1 and 2 the new file carries
          // version 2; an empty list throws here, which leads to error 0 and a null result.
          IdRecord record = rest.get(rest.size() - 1);
          cachedInfo = buildRecord(record);
          Logger2.log(
              decrypt_string.decrypt(new int[]{37032, 218, 205, 201, 204, 136, 221, 221, 193, 204, 136, 206, 218, 199, 197, 136, 198, 205, 223, 136, 207, 205, 198, 205, 218, 201, 220, 205, 136, 221, 221, 193, 204, 146}).concat(String.valueOf(cachedInfo)).concat(decrypt_string.decrypt(new int[]{39540, 84, 1, 7, 17, 84, 7, 21, 24, 0, 78}).concat(String.valueOf(record))));
          data = cachedInfo.toString().getBytes(decrypt_string.decrypt(new int[]{39777, 52, 53, 39, 76, 89}));
          // Together with the next line, error becomes 3 so a new record is written to both
          // locations.
          error |= 2;
          error |= 1; //没有数据的话，一定要保存一份
        } catch (Exception ex) {
          Logger2.log(decrypt_string.decrypt(new int[]{17637, 130, 128, 139, 128, 151, 132, 145, 128, 197, 139, 128, 146, 197, 144, 144, 140, 129, 197, 128, 151, 151, 138, 151}), ex);
          // Zero skips every write below and leaves cachedInfo null, so the next call retries from
          // scratch.
          error = 0;
        }
      }

      if (data != null && error != 0) {
        try {
          if ((error & 1) != 0) {
            writeBytesToFile(filePart1, decrypt_string.decrypt(new int[]{23972, 201, 193, 208, 197, 138, 192, 197, 208}), data);
          }
          if ((error & 2) != 0) {
            writeBytesToFile(filePart2, decrypt_string.decrypt(new int[]{29625, 212, 220, 205, 216, 151, 221, 216, 205}), data);
          }
        } catch (Exception ex) {
          // Only when a freshly generated record fails to save is it replaced by an empty object,
          // which still ends future loads; a record read from disk is kept even if copying it
          // fails.
          if (error == 3) {
            cachedInfo = new JSONObject();
          }
          Logger2.log(decrypt_string.decrypt(new int[]{39180, 123, 126, 101, 120, 105, 44, 121, 121, 101, 104, 44, 120, 99, 44, 106, 101, 96, 105, 44, 105, 126, 126, 99, 126}), ex);
        }
      }
      return cachedInfo;
    }
  }

  /**
   * Decodes the bytes, reads the four fields (missing ones throw), and checks the signature
   * against the first record with the same version; a version no longer in the list is rejected,
   * forcing regeneration.
   */
  private static JSONObject parseCache(byte[] data, List<IdRecord> records) throws Exception {
    JSONObject content = new JSONObject(new String(data, 0, data.length, decrypt_string.decrypt(new int[]{26787, 246, 247, 229, 142, 155})));
    int version = content.getInt(decrypt_string.decrypt(new int[]{26299, 205}));
    String randomUUID = content.getString(decrypt_string.decrypt(new int[]{8533, 32}));
    long timestamp = content.getLong(decrypt_string.decrypt(new int[]{53924, 208}));
    String sign = content.getString(decrypt_string.decrypt(new int[]{33808, 125}));

    for (IdRecord rest : records) {
      if (rest.getVersion() == version) {
        String computed = computeSignature(rest, randomUUID, timestamp);
        if (!sign.equals(computed)) {
          throw new Exception(decrypt_string.decrypt(new int[]{45212, 250, 245, 240, 249, 188, 239, 245, 251, 242, 253, 232, 233, 238, 249, 166}) + sign + decrypt_string.decrypt(new int[]{24666, 122, 52, 53, 46, 122, 55, 59, 46, 57, 50, 122, 57, 59, 54, 57, 47, 54, 59, 46, 63, 122, 41, 51, 61, 52, 59, 46, 47, 40, 63, 96}) + computed);
        }
        return content;
      }
    }
    throw new Exception(decrypt_string.decrypt(new int[]{23531, 141, 130, 135, 142, 203, 157, 142, 153, 152, 130, 132, 133, 203, 133, 132, 159, 203, 142, 147, 130, 152, 159, 209}) + version);
  }

  /**
   * A failed mkdirs is only logged; the open below then throws to the caller.
   */
  private static void writeBytesToFile(File directory, String filename, byte[] data) throws Exception {

    if (!directory.exists()) {
      if (!directory.mkdirs()) {
        Logger2.log(decrypt_string.decrypt(new int[]{3731, 240, 225, 246, 242, 231, 246, 179, 247, 250, 225, 179, 246, 225, 225, 252, 225}));
      }
    }

    RandomAccessFile srcFile = null;
    FileLock lock = null;
    try {
      srcFile = new RandomAccessFile(new File(directory, filename), decrypt_string.decrypt(new int[]{28422, 116, 113, 98}));
      // lock() blocks until any other holder of the file lock releases it.
      lock = srcFile.getChannel().lock();
      // Truncating first means shorter new data leaves no trailing bytes of the old content.
      srcFile.setLength(0);
      srcFile.write(data);
    } finally {
      if (lock != null) {
        try {
          lock.release();
        } catch (IOException ex) {}
      }
      if (srcFile != null) {
        srcFile.close();
      }
    }
  }

  /**
   * Reads the file under the same channel lock used by writeBytesToFile; any read failure surfaces
   * as an exception for loadCache to log.
   */
  private static byte[] readFileBytes(File file) throws Exception {

    RandomAccessFile srcFile = null;
    FileLock lock = null;
    try {
      srcFile = new RandomAccessFile(file, decrypt_string.decrypt(new int[]{30412, 190, 187, 168}));
      lock = srcFile.getChannel().lock();

      // read at most 10240 bytes
      long fileLength = srcFile.length();
      // Caps the read at 10240 bytes, e.g. a 15000-byte file yields only its first 10240 bytes,
      // which parseCache will then likely reject.
      int fileSizeLong = (int) (fileLength > 10240L ? 10240L : fileLength);

      byte[] data = new byte[fileSizeLong];

      int length;
      // A single read must fill the buffer or this throws; an empty file reads 0 of 0 bytes and
      // passes, then fails JSON parsing.
      if ((length = srcFile.read(data, 0, fileSizeLong)) != fileSizeLong) {
        throw new Exception(decrypt_string.decrypt(new int[]{18665, 155, 140, 136, 141, 201, 143, 128, 133, 140, 201, 133, 140, 135, 142, 157, 129, 112627}) + length + decrypt_string.decrypt(new int[]{54743, 177, 190, 187, 178, 247, 187, 178, 185, 176, 163, 191, 237}) + fileSizeLong + decrypt_string.decrypt(new int[]{12502, 246, 184, 185, 162, 246, 187, 183, 162, 181, 190, 246}) + file.getAbsolutePath());
      }
      return data;

    } finally {
      if (lock != null) {
        try {
          lock.release();
        } catch (IOException ex) {}
      }
      if (srcFile != null) {
        srcFile.close();
      }
    }
  }


  /**
   * Each array element must be an object with an int and a string field or a JSONException
   * propagates; order is kept, and loadCache uses the last entry for new records.
   */
  private static List<IdRecord> parseRecords(String stringRecord) throws JSONException {
    JSONArray jsonArray = new JSONArray(stringRecord);
    List<IdRecord> rest = new ArrayList<IdRecord>();
    for (int i = 0; i < jsonArray.length(); ++i) {
      JSONObject record = jsonArray.getJSONObject(i);
      rest.add(new IdRecord(record.getInt(decrypt_string.decrypt(new int[]{10500, 114})), record.getString(decrypt_string.decrypt(new int[]{40870, 213}))));
    }
    return rest;
  }

  /**
   * Immutable version/value pair used both to verify stored files and to sign new ones.
   */
  private final static class IdRecord {
    private final int version;
    private final String value;

    public IdRecord(int version, String value) {
      this.version = version;
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    public int getVersion() {
      return version;
    }
  }

}
