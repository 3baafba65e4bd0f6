/*
 * Turns a string into URL-safe Base64 text, after first logging it under a tag chosen by a label.
 * encode calls logEncodeInput before any check, so even null or empty input is logged. The bytes
 * then pass through Codec.encode, get Base64-encoded, and have one fixed substring swapped for
 * another.
 */
package com.qq.e.comm.plugin.codec;

import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.charset.Charsets;
import com.qq.e.comm.plugin.network.Codec;

public class Base64Codec {
  /**
   * Returns null when the value is null or empty, when Codec.encode throws CodecException, or when
   * a NullPointerException arises during encoding. Otherwise it returns the encoded single-line
   * text.
   */
  public static String encode(String value, String label) {
    logEncodeInput(value, label);

    if (TextUtils.isEmpty(value)) {
      return null;
    }

    try {
      byte[] input = Codec.encode(value.getBytes(Charsets.charset));
      // URL_SAFE writes '-' and '_' in place of '+' and '/', and NO_WRAP keeps line breaks out of
      // the output, so the text goes out as one line.
      String text = Base64.encodeToString(input, Base64.URL_SAFE | Base64.NO_WRAP);
      return text.replace(
        decrypt_string.decrypt(new int[]{35284, 233}), 
        decrypt_string.decrypt(new int[]{51044}));
    } catch (Codec.CodecException e) {
      // encoding failed, fall through and return null
    } catch (NullPointerException e) {
      // encoding failed, fall through and return null
    }

    return null;
  }

  /**
   * Compares the label with three fixed strings in turn. The first match logs the value under that
   * match's own tag and returns. A label matching none of them, including null, logs nothing.
   */
  private static void logEncodeInput(String value, String label) {
    if (TextUtils.equals(label, decrypt_string.decrypt(new int[]{3300, 135, 136, 141, 135, 143}))) {
      Logger2.log(
        decrypt_string.decrypt(new int[]{58766, 233, 234, 250, 209, 250, 239, 233, 209, 254, 209, 237, 226, 231, 237, 229}), 
        decrypt_string.decrypt(new int[]{30904, 76312, 74622, 76533, 100258, 157, 203, 152}), 
        new Object[]{value});
      return;
    }

    if (TextUtils.equals(label, decrypt_string.decrypt(new int[]{36983, 18, 15, 7, 24, 4, 2, 5, 18}))) {
      Logger2.log(
        decrypt_string.decrypt(new int[]{8332, 235, 232, 248, 211, 248, 237, 235, 211, 252, 211, 233, 244, 252, 227, 255, 249, 254, 233}), 
        decrypt_string.decrypt(new int[]{30904, 76312, 74622, 76533, 100258, 157, 203, 152}), 
        new Object[]{value});
      return;
    }

    if (TextUtils.equals(label, decrypt_string.decrypt(new int[]{14771, 193, 214, 194, 198, 214, 192, 199}))) {
      Logger2.log(
        decrypt_string.decrypt(new int[]{36983, 16, 19, 3, 40, 3, 22, 16, 40, 7, 40, 5, 18, 6, 2, 18, 4, 3}), 
        decrypt_string.decrypt(new int[]{30904, 76312, 74622, 76533, 100258, 157, 203, 152}), 
        new Object[]{value});
    }
  }
}
