/*
 * Gzip-compresses byte arrays and decompresses gzip bytes into a UTF-8 string, copying through
 * 4096-byte buffers. Compress returns null on any exception. Decompress returns null for null or
 * empty input and when reading fails, logging the failure message.
 */
package com.bytedance.sdk.openadsdk.core.device;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
  /**
   * 使用gzip进行压缩
   */
  public static byte[] compress(byte[] data) {
    byte[] compressed = null;
    try {
      ByteArrayInputStream bais = new ByteArrayInputStream(data);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      GZIPOutputStream gos = new GZIPOutputStream(baos);
      byte[] buf = new byte[4096];
      int b;
      // Reads until the stream returns -1; an empty input still yields a valid gzip header and
      // trailer.
      while ((b = bais.read(buf, 0, buf.length)) > 0) {
        gos.write(buf, 0, b);
      }
      // Closing the gzip stream flushes the last deflate block and the trailer, so it must come
      // before toByteArray.
      gos.close();
      bais.close();
      compressed = baos.toByteArray();
      baos.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return compressed;
  }

  /**
   * 使用gzip进行解压缩
   */
  public static String decompress(byte[] compressed) {
    if (compressed == null || compressed.length == 0) {
      return null;
    }
    String decompressed = null;
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    ByteArrayInputStream bis = new ByteArrayInputStream(compressed);
    GZIPInputStream zis = null;
    try {
      zis = new GZIPInputStream(bis);
      byte[] buffer = new byte[4096]; // 4kb
      int length;
      // A read of -1 ends the loop; a gzip format error throws instead and leaves decompressed
      // null.
      while ((length = zis.read(buffer)) >= 0) {
        bos.write(buffer, 0, length);
      }
      decompressed = new String(bos.toByteArray(), StandardCharsets.UTF_8);
    } catch (Throwable e) {
      Logger2.error(decrypt_string.decrypt(new int[]{47076, 131, 158, 141, 148, 196, 135, 139, 137, 148, 150, 129, 151, 151, 196, 129, 150, 150, 139, 150, 202}), e.getMessage());
    } finally {
      try {
        bis.close();
        bos.close();
        if (zis != null) {
          zis.close();
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    return decompressed;
  }
}
