/*
 * Gates all bridge logging and debug-time exceptions behind one static flag. The flag is shared by
 * every caller in the process and is overwritten by each setEnabled call. With the flag off, every
 * method returns without effect.
 */
package com.bytedance.sdk.component.bridge;

import android.util.Log;

import com.common.decrypt_string;

class Logger2 {
  private static boolean enabled;

  static void setEnabled(boolean enabled) {
    Logger2.enabled = enabled;
  }

  static void logInfo(String message) {
    if (enabled) {
      Log.i(decrypt_string.decrypt(new int[]{12674, 200, 241, 192, 240, 235, 230, 229, 231, 176}), message);
    }
  }

  static void logInfo(String message, Throwable error) {
    if (enabled) {
      Log.i(decrypt_string.decrypt(new int[]{12674, 200, 241, 192, 240, 235, 230, 229, 231, 176}), message, error);
    }
  }

  static void logWarning(String message) {
    if (enabled) {
      Log.w(decrypt_string.decrypt(new int[]{28652, 166, 159, 174, 158, 133, 136, 139, 137, 222}), message);
    }
  }

  static void logWarning(String message, Throwable error) {
    if (enabled) {
      String tag = decrypt_string.decrypt(new int[]{65489, 155, 162, 147, 163, 184, 181, 182, 180, 227});
      Log.w(tag, message, error);
      // Besides the entry that carries the throwable, a second entry logs the full stack trace
      // text from Log.getStackTraceString.
      Log.w(tag, decrypt_string.decrypt(new int[]{54530, 81, 118, 99, 97, 105, 118, 112, 99, 97, 103, 56, 34}) + Log.getStackTraceString(error));
    }
  }

  static void logError(String message, Throwable error) {
    if (enabled) {
      String tag = decrypt_string.decrypt(new int[]{47605, 191, 134, 183, 135, 156, 145, 146, 144, 199});
      Log.e(tag, message, error);
      Log.e(tag, decrypt_string.decrypt(new int[]{12841, 122, 93, 72, 74, 66, 93, 91, 72, 74, 76, 19, 9}) + Log.getStackTraceString(error));
    }
  }

  /**
   * When logging is disabled the exception is dropped and the caller continues past this call, so
   * callers need their own fallback after it.
   */
  static void rethrowIfEnabled(RuntimeException exception) {
    if (enabled) {
      throw exception;
    }
  }
}
