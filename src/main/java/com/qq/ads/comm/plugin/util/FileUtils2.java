/*
 * Static helpers for Android file storage. They build cache and data directory paths from the
 * plugin's app context, read and write bytes, text and streams, copy or move files, and delete or
 * measure directory trees. Most directory getters call mkdirs when the directory is missing and
 * return the File even if that call fails. The "Safely" writers put new content into a uniquely
 * named sibling when the target already exists, then rename it over the target. "Quietly" and
 * boolean methods swallow errors, while the void writers let exceptions propagate.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.Charsets;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.util.GDTLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipFile;

public class FileUtils2 {
   private static final String TAG = "z0";

   /**
    * Returns path unchanged when it is null or empty, and also when host is empty. Otherwise it
    * returns path + infix + Md5Util.md5(host). The infix is the decoded delimiter, or a different
    * decoded string when host already ends with that delimiter.
    */
   public static String appendHostSuffix(String path, String host) {
      if(TextUtils.isEmpty(path)) {
         return path;
      } else {
         String result = path;
         if(!TextUtils.isEmpty(host)) {
            String delimiter = decrypt_string.decrypt(new int[]{9078, 41});
            boolean endsWithDelimiter = host.endsWith(delimiter);
            StringBuilder builder = new StringBuilder();
            builder.append(path);
            String infix;
            if(endsWithDelimiter) {
               infix = decrypt_string.decrypt(new int[]{58267});
            } else {
               infix = delimiter;
            }

            builder.append(infix);
            builder.append(Md5Util.md5(host));
            result = builder.toString();
         }

         return result;
      }
   }

   /**
    * Ignores null and swallows any Exception from close, so cleanup in finally blocks cannot
    * replace the caller's result.
    */
   public static void closeQuietly(InputStream stream) {
      if(stream != null) {
         try {
            stream.close();
         } catch (Exception e) {
         }
      }

   }

   public static void closeQuietly(OutputStream stream) {
      if(stream != null) {
         try {
            stream.close();
         } catch (Exception e) {
         }
      }

   }

   /**
    * Overwrites file with everything left in input and creates missing parent directories first.
    * Returns false for a null argument, a failed mkdirs, or any Throwable, which is logged with
    * the file's absolute path. Both streams are closed in finally, including the caller's input,
    * so input cannot be reused afterwards.
    */
   public static boolean copyStreamToFile(InputStream input, File file) {
      if(input == null) {
         return false;
      } else if(file == null) {
         return false;
      } else {
         FileOutputStream output = null;
         try {
            File parent = file.getParentFile();
            if(parent != null && !parent.exists() && !parent.mkdirs()) {
               return false;
            }

            output = new FileOutputStream(file);
            byte[] buffer = new byte[16384];

            while(true) {
               int read = input.read(buffer);
               // The buffer is never empty, so read returns -1 at end of stream rather than 0.
               if(read <= 0) {
                  break;
               }

               output.write(buffer, 0, read);
            }

            return true;
         } catch (Throwable e) {
            GDTLogger.d(String.format(decrypt_string.decrypt(new int[]{62369, 228, 217, 194, 196, 209, 213, 200, 206, 207, 129, 214, 201, 200, 205, 196, 129, 194, 206, 209, 216, 129, 199, 211, 206, 204, 129, 232, 207, 209, 212, 213, 242, 213, 211, 196, 192, 204, 129, 213, 206, 129, 231, 200, 205, 196, 129, 132, 210}), file.getAbsolutePath()));
            return false;
         } finally {
            closeQuietly(input);
            closeQuietly(output);
         }
      }
   }

   /**
    * Acts only on directories; a plain file passed in directly is left in place. Children are
    * removed depth-first before the directory itself. Failed deletes are ignored, and a null
    * listFiles result skips the children.
    */
   public static void deleteRecursively(File file) {
      if(file != null) {
         if(file.isDirectory()) {
            File[] children = file.listFiles();

            for(int i = 0; children != null && i < children.length; ++i) {
               File child = children[i];
               if(child.isDirectory()) {
                  deleteRecursively(child);
               } else {
                  child.delete();
               }
            }

            file.delete();
         }
      }

   }

   public static String md5Name(String text) {
      return Md5Util.md5(text);
   }

   /**
    * Tries a plain rename first. If that fails, it falls back to copying the content, and in that
    * case the source file stays where it is. copyStreamToFile closes the FileInputStream it is
    * given.
    */
   public static boolean moveFile(File source, File target) {
      if(source != null && target != null && source.exists()) {
         if(source.renameTo(target)) {
            return true;
         } else {
            // Rename failed, fall back to copying the content
            try {
               boolean copied = copyStreamToFile(new FileInputStream(source), target);
               return copied;
            } catch (FileNotFoundException e) {
               return false;
            }
         }
      } else {
         return false;
      }
   }

   /**
    * Replaces the file's content. A null file, null bytes or an empty array is a no-op, so no
    * empty file is ever created here. Errors propagate to the caller.
    */
   private static void writeBytes(File file, byte[] bytes) throws Exception {
      if(file != null && bytes != null && bytes.length != 0) {
         BufferedOutputStream output = null;

         try {
            output = new BufferedOutputStream(new FileOutputStream(file));
            output.write(bytes);
            output.flush();
         } finally {
            if(output != null) {
               output.close();
            }

         }

      }
   }

   /**
    * Appends the text, encoded with the charset named by the decoded string, and creates the file
    * if it is absent. Parent directories are not created. Returns false for a null file, empty
    * text or any exception.
    */
   public static boolean appendText(File file, String text) {
      if(file != null) {
         if(TextUtils.isEmpty(text)) {
            return false;
         } else {
            FileOutputStream output = null;
            try {
               output = new FileOutputStream(file, true);
               output.write(text.getBytes(Charset.forName(decrypt_string.decrypt(new int[]{25894, 115, 114, 96, 11, 30}))));
               output.flush();
               return true;
            } catch (Exception e) {
               return false;
            } finally {
               if(output != null) {
                  try {
                     output.close();
                  } catch (IOException e) {
                  }
               }
            }
         }
      } else {
         return false;
      }
   }

   /**
    * Empty or null text returns false without touching the file. Other text is encoded with
    * Charsets.charset and passed to writeBytesQuietly.
    */
   public static boolean writeTextQuietly(File file, String text) {
      if(file != null) {
         if(TextUtils.isEmpty(text)) {
            return false;
         } else {
            boolean written = writeBytesQuietly(file, text.getBytes(Charsets.charset));
            return written;
         }
      } else {
         return false;
      }
   }

   /**
    * Silently does nothing for a null file or empty text.
    */
   public static void writeTextSafely(File file, String text) throws Exception {
      if(file != null && !TextUtils.isEmpty(text)) {
         writeBytesSafely(file, text.getBytes(Charsets.charset));
      }
   }

   /**
    * Copies input into file through a 1 KB buffer and flushes when read returns -1. The input is
    * not closed here; the caller still owns it.
    */
   private static void writeStream(File file, InputStream input) throws Exception {
      BufferedOutputStream output = null;

      try {
         output = new BufferedOutputStream(new FileOutputStream(file));
         byte[] buffer = new byte[1024];

         while(true) {
            int read = input.read(buffer);
            if(read == -1) {
               output.flush();
               return;
            }

            output.write(buffer, 0, read);
         }
      } finally {
         if(output != null) {
            output.close();
         }

      }
   }

   // Writes to a temporary sibling first when the target exists, then renames it over the target
   public static void writeBytesSafely(File file, byte[] bytes) throws Exception {
      // Null or empty bytes make this a no-op, so an existing file is never truncated to nothing.
      if(file != null && bytes != null && bytes.length != 0) {
         File parent = file.getParentFile();
         if(parent != null) {
            parent.mkdirs();
         }

         // The temporary name is the file name, a fixed decoded piece, the thread name, another
         // decoded piece and System.nanoTime(). Thread name and time keep concurrent writers from
         // picking the same sibling.
         if(file.exists()) {
            StringBuilder builder = new StringBuilder();
            builder.append(file.getName());
            builder.append(decrypt_string.decrypt(new int[]{24645, 26, 49, 40, 53, 26}));
            String threadName = Thread.currentThread().getName();
            String infix = decrypt_string.decrypt(new int[]{41281, 30});
            long nanoTime = System.nanoTime();
            File tempFile = new File(parent, builder.toString() + threadName + infix + nanoTime);
            writeBytes(tempFile, bytes);
            tempFile.renameTo(file);
         } else {
            writeBytes(file, bytes);
         }

      }
   }

   // Writes to a temporary sibling first when the target exists, then renames it over the target
   public static void writeStreamSafely(File file, InputStream input) throws Throwable {
      if(file != null && input != null) {
         PushbackInputStream pushback = new PushbackInputStream(input);
         // Peeks one byte so that an empty stream returns before any file is created or truncated.
         // Unreading the byte lets writeStream still copy the full content.
         int first = pushback.read();
         if(first == -1) {
            return;
         }
         pushback.unread(first);
         input = pushback;
         File parent = file.getParentFile();
         if(parent != null) {
            parent.mkdirs();
         }

         if(file.exists()) {
            StringBuilder builder = new StringBuilder();
            builder.append(file.getName());
            builder.append(decrypt_string.decrypt(new int[]{59543, 200, 227, 250, 231, 200}));
            String threadName = Thread.currentThread().getName();
            String infix = decrypt_string.decrypt(new int[]{60760, 7});
            long nanoTime = System.nanoTime();
            File tempFile = new File(parent, builder.toString() + threadName + infix + nanoTime);
            writeStream(tempFile, input);
            tempFile.renameTo(file);
         } else {
            writeStream(file, input);
         }

      }
   }

   /**
    * Lives under the external cache dir when one is available, otherwise under the internal one.
    * The mkdirs result is ignored, so the returned directory may not exist. getCacheFileDir,
    * getSecondaryDir, getResourceDir and getInnerTempDir all nest under it.
    */
   public static File getRootCacheDir() {
      File dir = new File(getExternalOrInternalCacheDir(), decrypt_string.decrypt(new int[]{25404, 95, 83, 81, 99, 77, 77, 99, 89, 99, 88, 83, 75, 82, 80, 83, 93, 88}));
      if(!dir.exists()) {
         dir.mkdirs();
      }

      return dir;
   }

   /**
    * Uses the cache dir of the passed context's application context, not PluginManager's context.
    */
   public static File getContextCacheDir(Context context) {
      File dir = new File(context.getApplicationContext().getCacheDir(), decrypt_string.decrypt(new int[]{46713, 30, 29, 13, 24, 29, 20, 22, 27, 14, 28, 27, 26, 24, 26, 17, 28}));
      if(!dir.exists()) {
         dir.mkdirs();
      }

      return dir;
   }

   /**
    * Unlike its siblings, this does not create the directory.
    */
   public static File getPluginCacheDir() {
      return new File(PluginManager.getInstance().getAppContext().getCacheDir(), decrypt_string.decrypt(new int[]{29597, 218, 217, 201, 217, 210, 202, 211, 209, 210, 220, 217, 178, 244, 240, 252, 250, 248}));
   }

   public static File getCacheSubDir(Context context) {
      File dir = new File(context.getApplicationContext().getCacheDir(), decrypt_string.decrypt(new int[]{35041, 134, 133, 149, 128, 133, 140, 142, 131, 150, 132, 131, 133, 128, 149, 128, 131, 128, 146, 132}));
      if(!dir.exists()) {
         dir.mkdirs();
      }

      return dir;
   }

   /**
    * Context.getExternalCacheDir returns null when shared storage is unavailable, and the internal
    * cache dir is used then.
    */
   public static File getExternalOrInternalCacheDir() {
      File externalCacheDir = PluginManager.getInstance().getAppContext().getApplicationContext().getExternalCacheDir();
      File cacheDir = PluginManager.getInstance().getAppContext().getApplicationContext().getCacheDir();
      return externalCacheDir == null ? cacheDir : externalCacheDir;
   }

   public static File getCacheFileDir() {
      File dir = new File(getRootCacheDir(), decrypt_string.decrypt(new int[]{32294, 81, 94, 71, 86, 77, 65}));
      if(!dir.exists()) {
         dir.mkdirs();
      }

      return dir;
   }

   public static File getTempDataDir() {
      File parent = getPluginDataDir();
      File dir = new File(parent, decrypt_string.decrypt(new int[]{52569, 45, 41, 53, 109, 55, 56, 45, 48, 47, 60}));
      if(!dir.exists()) {
         dir.mkdirs();
      }

      return dir;
   }

   public static File getCacheSpecialDir() {
      Context context = PluginManager.getInstance().getAppContext();
      File dir = new File(context.getCacheDir(), decrypt_string.decrypt(new int[]{47571, 161, 182, 160, 188, 166, 161, 176, 182}));
      if(!dir.exists()) {
         dir.mkdirs();
      }

      return dir;
   }

   public static File getSecondaryDir() {
      File parent = getRootCacheDir();
      if(parent == null) {
         return null;
      } else {
         File dir = new File(parent, decrypt_string.decrypt(new int[]{24007, 174, 164, 168, 169}));
         if(!dir.exists()) {
            dir.mkdirs();
         }

         return dir;
      }
   }

   public static File getResourceDir() {
      File parent = getRootCacheDir();
      File dir;
      if(parent == null) {
         dir = null;
      } else {
         dir = new File(parent, decrypt_string.decrypt(new int[]{19666, 179, 162, 185}));
         if(!dir.exists()) {
            dir.mkdirs();
         }
      }

      return dir;
   }

   public static File getLocalDir() {
      File parent = getPluginDataDir();
      File dir = new File(parent, decrypt_string.decrypt(new int[]{13646, 43, 47, 61, 45, 60, 39, 62, 58}));
      if(!dir.exists()) {
         dir.mkdirs();
      }

      return dir;
   }

   /**
    * Sums file lengths recursively. A null or non-directory argument, including a plain file,
    * yields 0, as does an unreadable directory. Example: a 10-byte file plus a subdirectory
    * holding a 5-byte file gives 15.
    */
   public static long getDirSize(File dir) {
      long size = 0L;
      if(dir != null && dir.isDirectory()) {
         File[] children = dir.listFiles();

         for(int i = 0; children != null && i < children.length; ++i) {
            File child = children[i];
            long childSize;
            if(child.isDirectory()) {
               childSize = getDirSize(child);
            } else {
               childSize = child.length();
            }

            size += childSize;
         }
      }

      return size;
   }

   /**
    * Returns null when the file is missing or an IOException occurs. The buffer is sized from
    * available() and filled by a single read call.
    */
   public static byte[] readFileBytes(File file) {
      if(file == null || !file.exists()) {
         return null;
      }

      FileInputStream input = null;
      try {
         input = new FileInputStream(file);
         byte[] bytes = new byte[input.available()];
         input.read(bytes);
         return bytes;
      } catch (IOException e) {
         return null;
      } finally {
         if(input != null) {
            try {
               input.close();
            } catch (IOException e) {
            }
         }
      }
   }

   /**
    * Returns null whenever readFileBytes does; otherwise decodes the bytes with Charsets.charset.
    */
   public static String readFileAsString(File file) {
      byte[] bytes = readFileBytes(file);
      return bytes != null?new String(bytes, Charsets.charset):null;
   }

   /**
    * Unlike writeBytes, an empty array is written, which truncates the file to zero length. Only
    * IOException is caught, and the stream is closed on both the success and failure paths.
    */
   public static boolean writeBytesQuietly(File file, byte[] bytes) {
      if(file != null && bytes != null) {
         FileOutputStream output = null;
         try {
            output = new FileOutputStream(file);
            output.write(bytes);
            output.flush();
            output.close();
            return true;
         } catch (IOException e) {
            closeQuietly(output);
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Only builds the path under getBaseDirFromData; nothing is created on disk.
    */
   public static File getFileInInternalDir(String name) {
      StringBuilder builder = new StringBuilder();
      builder.append(getBaseDirFromData());
      builder.append(File.separator);
      builder.append(name);
      return new File(builder.toString());
   }

   /**
    * The path is the named entry under the plugin data dir plus a fixed decoded child name.
    * Nothing is created.
    */
   public static File getAbsoluteFileInDataDir(String name) {
      StringBuilder builder = new StringBuilder();
      builder.append(getFileInDataDir(name).getAbsolutePath());
      builder.append(File.separator);
      builder.append(decrypt_string.decrypt(new int[]{4891, 107, 105, 126, 119, 116, 122, 127}));
      return new File(builder.toString());
   }

   public static File getFileInDataDir(String name) {
      StringBuilder builder = new StringBuilder();
      builder.append(getPluginDataDir().getAbsolutePath());
      builder.append(File.separator);
      builder.append(name);
      return new File(builder.toString());
   }

   public static File getBaseDirFromData() {
      StringBuilder builder = new StringBuilder();
      builder.append(getPluginDataDir().getAbsolutePath());
      builder.append(File.separator);
      builder.append(decrypt_string.decrypt(new int[]{32993, 145, 147, 132, 141, 142, 128, 133, 211}));
      return new File(builder.toString());
   }

   public static File getTmpDir() {
      File parent = getPluginDataDir();
      File dir = new File(parent, decrypt_string.decrypt(new int[]{50040, 23, 12, 16, 29, 10}));
      if(!dir.exists()) {
         dir.mkdirs();
      }

      return dir;
   }

   /**
    * getDir creates the directory if it does not exist.
    */
   public static File getPluginDataDir() {
      Context context = PluginManager.getInstance().getAppContext();
      // Context.getDir with MODE_PRIVATE returns an app-private directory.
      return context.getDir(decrypt_string.decrypt(new int[]{19169, 128, 133, 143, 132, 149}), Context.MODE_PRIVATE);
   }

   // Returns the cached file only if its companion flag file exists too, refreshing both timestamps
   public static File getCachedFile(String url) {
      try {
         File dir = getInnerTempDir();
         String name = md5Name(url);
         if(TextUtils.isEmpty(name)) {
            return null;
         }

         File flagFile = new File(dir, name + decrypt_string.decrypt(new int[]{28124, 131, 191, 179, 177, 172, 176, 185, 168, 185}));
         File file = new File(dir, name);
         if(!flagFile.exists()) {
            return null;
         }

         if(!file.exists()) {
            flagFile.delete();
            return null;
         }

         file.setLastModified(System.currentTimeMillis());
         flagFile.setLastModified(System.currentTimeMillis());
         Logger2.log(TAG, decrypt_string.decrypt(new int[]{19885, 202, 200, 217, 233, 194, 218, 195, 193, 194, 204, 201, 251, 196, 201, 200, 194, 235, 196, 193, 200, 141, 222, 216, 206, 206, 200, 222, 222, 129, 141, 203, 196, 193, 200, 141, 195, 204, 192, 200, 151, 141, 136, 222}), new Object[]{file.getName()});
         return file;
      } catch (Exception e) {
         Logger2.log(TAG, decrypt_string.decrypt(new int[]{42121, 238, 236, 253, 205, 230, 254, 231, 229, 230, 232, 237, 223, 224, 237, 236, 230, 207, 224, 229, 236, 169, 236, 251, 251, 230, 251}), e);
         return null;
      }
   }

   public static String getPathWithDefaultHost(String path) {
      // Uses the host from PluginManager's plugin info as the suffix source.
      return appendHostSuffix(path, PluginManager.getInstance().getPluginInfo().getHost());
   }

   /**
    * Builds a path under getSdkDir without creating it.
    */
   public static File getInnerDir() {
      StringBuilder builder = new StringBuilder();
      builder.append(getSdkDir().getAbsolutePath());
      builder.append(File.separator);
      builder.append(decrypt_string.decrypt(new int[]{17709, 95, 72, 93, 66, 95, 89, 114, 78, 74, 68}));
      return new File(builder.toString());
   }

   public static File getInnerTempDir() {
      File dir = new File(getRootCacheDir(), decrypt_string.decrypt(new int[]{1997, 187, 164, 169, 168, 162}));
      if(!dir.exists()) {
         dir.mkdirs();
      }

      return dir;
   }

   /**
    * Calls mkdirs on every call without checking whether the directory already exists.
    */
   public static File getSdkDir() {
      File parent = getPluginDataDir();
      StringBuilder builder = new StringBuilder();
      builder.append(parent.getAbsolutePath());
      builder.append(File.separator);
      builder.append(decrypt_string.decrypt(new int[]{44161, 243, 228, 245, 243, 248}));
      File dir = new File(builder.toString());
      dir.mkdirs();
      return dir;
   }

   public static File getTempFileDir() {
      File parent = getPluginDataDir();
      File dir = new File(parent, decrypt_string.decrypt(new int[]{55511, 179, 174, 185, 182, 186, 190, 180}));
      if(!dir.exists()) {
         dir.mkdirs();
      }

      return dir;
   }

   public static String hashKey(String text) {
      return Md5Util.md5(text);
   }

   /**
    * Opening a ZipFile parses the archive's central directory. Any exception, including one from a
    * null file, returns false.
    */
   public static boolean isValidZip(File file) {
      try {
         new ZipFile(file).close();
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * Returns the File even when it does not exist; its timestamp is refreshed only when it does.
    * Returns null for an empty name, a missing resource dir, or an exception, which is logged.
    */
   public static File touchFileInResourceDir(String name) {
      try {
         File dir = getResourceDir();
         if(TextUtils.isEmpty(name) || dir == null || !dir.exists()) {
            return null;
         }

         File file = new File(dir, name);
         if(file.exists()) {
            file.setLastModified(System.currentTimeMillis());
         }

         return file;
      } catch (Exception e) {
         Logger2.log(TAG, decrypt_string.decrypt(new int[]{10752, 103, 101, 116, 32, 97, 112, 107, 32, 102, 105, 108, 101, 32, 101, 114, 114, 111, 114}), e);
         return null;
      }
   }
}
