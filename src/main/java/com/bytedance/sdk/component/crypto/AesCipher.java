/*
 * Encrypts a string to Base64 text and decrypts Base64 text back, with the key and IV taken as the
 * raw bytes of caller strings and the algorithm and transformation names produced at runtime by
 * decrypt_string.decrypt. Every failure is logged and returned as null, so callers must check for
 * null. The legacy decrypt path uses no IV. It caches its transformation name in a static field
 * after passing it through xorDecode, which runs xorBytes with a mostly zero key.
 */
package com.bytedance.sdk.component.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
   private static String transformation;

   public static String encrypt(String input, String iv, String key) {
      SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), decrypt_string.decrypt(new int[]{10533, 100, 96, 118}));

      Cipher cipher;
      try {
         cipher = Cipher.getInstance(decrypt_string.decrypt(new int[]{23263, 158, 154, 140, 240, 156, 157, 156, 240, 143, 148, 156, 140, 234, 143, 190, 187, 187, 182, 177, 184}));
         IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
         // Mode 1 is Cipher.ENCRYPT_MODE. An IV or key length the transformation rejects makes
         // init throw, and the method returns null.
         cipher.init(1, skeySpec, ivParameterSpec);
      } catch (Throwable e) {
         Logger2.error(e.getMessage());
         return null;
      }

      try {
         // Flag 0 is Base64.DEFAULT, which wraps long output across lines, and decrypt accepts
         // that.
         return Base64.encodeToString(cipher.doFinal(input.getBytes(decrypt_string.decrypt(new int[]{27804, 233, 232, 250, 177, 164}))), 0);
      } catch (Throwable e) {
         Logger2.error(e.getMessage());
         return null;
      }
   }

   public static String decrypt(String message, String iv, String key) {
      // A null or empty message returns null before the key or IV is touched.
      if (TextUtils.isEmpty(message)) {
         return null;
      } else {
         byte[] bytesPrk = null;
         byte[] bytesIv = null;

         try {
            // Malformed Base64 or a null key throws here and is caught. The variable named bytesIv
            // actually holds the key bytes.
            bytesPrk = Base64.decode(message, 0);
            bytesIv = key.getBytes();
         } catch (Throwable e) {
            Logger2.error(e.getMessage());
            return null;
         }

         SecretKeySpec keySpec = null;

         try {
            // SecretKeySpec throws on an empty key, which also returns null.
            keySpec = new SecretKeySpec(bytesIv, decrypt_string.decrypt(new int[]{40223, 94, 90, 76}));
         } catch (Throwable e) {
            Logger2.error(e.getMessage());
            return null;
         }

         try {
            Cipher cipher = Cipher.getInstance(decrypt_string.decrypt(new int[]{41969, 176, 180, 162, 222, 178, 179, 178, 222, 161, 186, 178, 162, 196, 161, 144, 149, 149, 152, 159, 150}));
            byte[] iv1 = iv.getBytes();
            IvParameterSpec ivPS = new IvParameterSpec(iv1);
            // Mode 2 is Cipher.DECRYPT_MODE. A wrong key, IV or padding makes doFinal throw, and
            // the method returns null.
            cipher.init(2, keySpec, ivPS);
            byte[] finalBytes = cipher.doFinal(bytesPrk);
            return new String(finalBytes);
         } catch (Throwable e) {
            Logger2.error(e.getMessage());
            return null;
         }
      }
   }

   @Deprecated
   public static String decryptLegacy(String message, String key) {
      if (TextUtils.isEmpty(message)) {
         return null;
      } else {
         byte[] bytesPrk = null;
         byte[] bytesIv = null;

         try {
            bytesPrk = Base64.decode(message, 0);
            bytesIv = key.getBytes();
         } catch (Exception e) {
            e.printStackTrace();
            return null;
         }

         SecretKeySpec keySpec = null;

         try {
            keySpec = new SecretKeySpec(bytesIv, decrypt_string.decrypt(new int[]{13731, 226, 230, 240}));
            // The transformation is built only on the first call and reused afterwards through the
            // static field.
            if (TextUtils.isEmpty(transformation)) {
               // xorDecode changes only characters 4 to 6 of the decoded name before it is used.
               transformation = xorDecode(decrypt_string.decrypt(new int[]{56918, 23, 19, 5, 121, 21, 20, 21, 121, 6, 29, 21, 5, 99, 6, 55, 50, 50, 63, 56, 49}));
            }
         } catch (Exception e) {
            e.printStackTrace();
            return null;
         }

         try {
            Cipher cipher = Cipher.getInstance(transformation);
            // No IV is passed here, unlike decrypt.
            cipher.init(2, keySpec);
            byte[] finalBytes = cipher.doFinal(bytesPrk);
            return new String(finalBytes);
         } catch (Exception e) {
            e.printStackTrace();
            return null;
         }
      }
   }

   public static byte[] xorBytes(byte[] bytes, int[] keys) {
      // Null or empty bytes, or null or empty keys, return the input array itself rather than a
      // new one.
      if (bytes != null && bytes.length != 0 && keys != null && keys.length != 0) {
         byte[] result = new byte[bytes.length];

         for(int i = 0; i < bytes.length; ++i) {
            // Keys cycle by index. For bytes {0x41,0x42,0x43} and keys {1,2}, the result is
            // {0x40,0x40,0x42}.
            int keyIndex = i % keys.length;
            int obfuscationNum = keys[keyIndex];
            int resultNum = bytes[i] ^ obfuscationNum;
            // Only the low 8 bits survive the cast, so just the low byte of each key has any
            // effect.
            result[i] = (byte)resultNum;
         }

         return result;
      } else {
         return bytes;
      }
   }

   // XOR with a key that is zero except at positions 4 to 6
   public static String xorDecode(String encoded) {
      // The key array is sized by character count, so input shorter than 7 characters throws
      // ArrayIndexOutOfBoundsException. For example, byte 'A' at index 4 becomes 'G' (0x41^6).
      int[] keys = new int[encoded.length()];
      keys[4] = 6;
      keys[5] = 1;
      keys[6] = 1;
      return new String(xorBytes(encoded.getBytes(), keys));
   }
}
