/*
 * Builds a fingerprint string of the host app from its package info, APK file and first signing
 * certificate, and tracks a hash of it in a private file. getOrCreateId hashes the fingerprint and
 * reads the stored value under a file lock. When the stored value differs, it writes the new hash
 * to a file of the same name in the directory from a second getDir call and returns the raw
 * fingerprint. In every other case it returns a fixed string. The method is synchronized on the
 * class, and FileLock also guards the files against other processes.
 */
package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

public class Sagittarius {
  /**
   * Fixed prefix, Bilberry.NAME, a fixed separator and the number 1.
   */
  public static final String SDK_TAG = "" + Apple.builder(decrypt_string.decrypt(new int[]{54164, 249, 228, 240, 247, 203})).append(Bilberry.NAME).append(decrypt_string.decrypt(new int[]{48410, 69})).append(1);
  public static final String SDK_TAG_ALT = "" + Apple.builder(decrypt_string.decrypt(new int[]{64928, 205, 208, 196, 195, 255, 210, 255})).append(Bilberry.NAME).append(decrypt_string.decrypt(new int[]{48410, 69})).append(1);
  
  
  public static String getAppFingerprint(Context context) {
    String packageName = context.getPackageName();

    if (TextUtils.isEmpty(packageName)) {
      return null;
    }

    String fingerprint = null;
    PackageManager packageManager = context.getPackageManager();
    PackageInfo packageInfo;

    try {
      packageInfo = packageManager.getPackageInfo(
        packageName,
        PackageManager.GET_SIGNATURES);
    } catch (Throwable e) {
      packageInfo = null;
    }

    // Null when the package info cannot be fetched or the source directory is missing.
    if (packageInfo == null) {
      return fingerprint;
    }

    ApplicationInfo appInfo = packageInfo.applicationInfo;

    if (appInfo == null ||
      appInfo.sourceDir == null) {
      return fingerprint;
    }

    File apkFile = new File(appInfo.sourceDir);

    int flags = appInfo.flags;

    long apkSize;
    long lastModifiedSec;

    // A value of -1 marks a size or time whose read threw; File.length and lastModified return 0
    // for a missing file, so that case gives 0.
    try {
      apkSize = apkFile.length();
    } catch (Throwable e) {
      apkSize = -1;
    }
    try {
      // Converted to whole seconds, so 1700000123456 ms becomes 1700000123.
      lastModifiedSec = apkFile.lastModified() / 1000;
    } catch (Throwable e) {
      lastModifiedSec = -1;
    }

    String fallback = decrypt_string.decrypt(new int[]{4743});
    String version = fallback;
    if (packageInfo.versionName != null) {
      version = packageInfo.versionName;
    }

    int versionCode = packageInfo.versionCode;
    long firstInstallTime = packageInfo.firstInstallTime;
    long lastUpdateTime = packageInfo.lastUpdateTime;

    System.currentTimeMillis();

    String certSig;
    Signature[] signatures = packageInfo.signatures;

    // Only the first signature is used; any failure decoding it falls back to the fixed string.
    if (signatures != null && signatures.length > 0) {
      Signature sig = signatures[0];
      ByteArrayInputStream bais = null;

      try {
        bais = new ByteArrayInputStream(sig.toByteArray());

        CertificateFactory cf = CertificateFactory
          .getInstance(decrypt_string.decrypt(new int[]{61531, 3, 117, 110, 107, 98}));
        X509Certificate c = (X509Certificate) cf.generateCertificate(bais);

        certSig = Chestnut.encode(c.getEncoded());
      } catch (Throwable e) {
        e.printStackTrace();
        certSig = fallback;
      }

      Ara.closeQuietly(bais);
    } else {
      certSig = fallback;
    }

    // The APK's signatures are read through Serpens only when the certificate string is empty.
    if (TextUtils.isEmpty(certSig)) {
        try {
          ArrayList<String> certSigs = (ArrayList<String>) Serpens.readSignatures(apkFile);
          if (certSigs.size() > 0) {
            String next = certSigs.get(0);
            certSig = next == null ? fallback : next;
          }
        } catch (Throwable e) {
        }
    }

    // Nine fields are joined in a fixed order with the same separator: size, certificate, package,
    // version name, version code, first install, last update, flags, modified seconds.
    return apkSize + decrypt_string.decrypt(new int[]{10850, 88}) + certSig + decrypt_string.decrypt(new int[]{10850, 88})
      + packageName + decrypt_string.decrypt(new int[]{10850, 88}) + version + decrypt_string.decrypt(new int[]{10850, 88})
      + versionCode + decrypt_string.decrypt(new int[]{10850, 88}) + firstInstallTime + decrypt_string.decrypt(new int[]{10850, 88})
      + lastUpdateTime + decrypt_string.decrypt(new int[]{10850, 88}) + flags + decrypt_string.decrypt(new int[]{10850, 88}) + lastModifiedSec;
  }
  
  
  
  public static synchronized String getOrCreateId(
    Context context,
    String fileName)
  {
    // A null fingerprint skips all file work and gives the fixed result.
    String apkLocalId = getAppFingerprint(context);

    if (apkLocalId != null) {
      byte[] digest = null;
      try {
        MessageDigest messageDigest = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{312, 117, 124, 13}));
        // getBytes uses the platform default charset.
        messageDigest.update(apkLocalId.getBytes());
        digest = messageDigest.digest();
      } catch (NoSuchAlgorithmException e) {
        // digest stays null
      }
      String apkLocalIdHash = Chestnut.encode(digest);

      String id = null;
      File fieldFile = null;
      RandomAccessFile raf = null;
      FileChannel channel = null;
      FileLock lock = null;

      File idDir = context.getDir(decrypt_string.decrypt(new int[]{48646, 114, 115, 116, 111, 104, 97, 96, 98}), Context.MODE_PRIVATE);
      if (idDir != null) {
        fieldFile = new File(idDir, fileName);
      }

      if (fieldFile != null) {
        if (fieldFile.exists() && fieldFile.isFile()) {
          ByteArrayOutputStream baos = new ByteArrayOutputStream();

          try {
            raf = new RandomAccessFile(fieldFile, decrypt_string.decrypt(new int[]{44296, 122, 127}));
            channel = raf.getChannel();
            // channel.lock blocks until other processes release the file; any failure while
            // reading leaves id null and leads to the fixed result.
            lock = channel.lock();

            ByteBuffer buffer = ByteBuffer.allocate(32);
            int len;
            while ((len = channel.read(buffer)) > 0) {
              baos.write(buffer.array(), 0, len);
            }

            // The bytes are decoded with the default charset before the comparison with the hash.
            id = baos.toString();
          } catch (Throwable e) {
            id = null;
          } finally {
            if (lock != null && lock.isValid()) {
              try {
                lock.release();
              } catch (IOException e1) {
              }
            }

            Ara.closeQuietly(channel);

            Ara.closeQuietly(raf);

            Ara.closeQuietly(baos);
          }
        } else {
          // a directory in place of the file is removed first
          if (fieldFile.exists()) {
            FileUtils2.delete(fieldFile);
          }
          // A missing file is treated as storing this fixed value, so the comparison below runs
          // against it.
          id = decrypt_string.decrypt(new int[]{45370});
        }
      }

      if (id != null) {
        // A match means the fingerprint is unchanged since the last store, which falls through to
        // the fixed result.
        boolean idEquals2AppFingerprint = TextUtils.equals(id, apkLocalIdHash);

        if (!idEquals2AppFingerprint) {
          fieldFile = null;
          raf = null;
          channel = null;
          lock = null;

          idDir = context.getDir(decrypt_string.decrypt(new int[]{23089, 69, 68, 67, 88, 95, 86, 87, 85}), Context.MODE_PRIVATE);
          if (idDir != null) {
            fieldFile = new File(idDir, fileName);
          }

          if (fieldFile != null) {
            try {
              raf = new RandomAccessFile(fieldFile, decrypt_string.decrypt(new int[]{63560, 58, 63}));
              channel = raf.getChannel();
              lock = channel.lock();

              byte[] buffer = apkLocalIdHash.getBytes();

              ByteBuffer byteBuffer = ByteBuffer.allocate(buffer.length);
              byteBuffer.put(buffer);
              ((Buffer) byteBuffer).flip();
              while (byteBuffer.hasRemaining()) {
                channel.write(byteBuffer);
              }

              // Truncating drops the tail of any longer value written earlier.
              channel.truncate(buffer.length);
            } catch (Throwable e) {
            } finally {
              if (lock != null && lock.isValid()) {
                try {
                  lock.release();
                } catch (IOException e) {
                }
              }

              Ara.closeQuietly(channel);

              Ara.closeQuietly(raf);
            }
          }

          // The raw fingerprint is returned, not its hash, and also when writing the hash failed.
          return apkLocalId;
        }
      }
    }

    // Reached when the fingerprint or file is unavailable, the read failed, or the stored hash
    // still matches.
    return decrypt_string.decrypt(new int[]{36226});
  }
}
