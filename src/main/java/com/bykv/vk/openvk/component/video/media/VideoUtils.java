/*
 * Small playback display helpers: a clamped progress percentage, a two-part time label, and system
 * UI visibility flags chosen by the API level read once when the class loads.
 */
package com.bykv.vk.openvk.component.video.media;

import android.os.Build;
import android.view.View;

import com.common.decrypt_string;

public class VideoUtils {

  private static final int sdkVersion = Build.VERSION.SDK_INT;

  public static int percent(long current, long total) {
    // Truncates toward zero and clamps to 0..100, and a zero or negative total gives 0; for
    // example, 1 of 3 gives 33, and 5 of 4 gives 125, clamped to 100.
    return Math.min(Math.max(0, total > 0 ? (int) (((current * 1.0d) / total) * 100.0d) : 0), 100);
  }

  /**
   * Minutes are total minutes and are not wrapped at an hour; 3,725,000 ms gives minutes 62 and a
   * remainder of 5000, so seconds pad to "05". Each part is padded to two digits, and a negative
   * input gives "00".
   */
  public static String formatDuration(long millis) {
    StringBuilder sb = new StringBuilder();
    long minutes = millis / 60000;
    long remainder = (millis % 3600000) % 60000;
    if (minutes >= 10) {
      sb.append(minutes);
    } else if (minutes > 0) {
      sb.append(0);
      sb.append(minutes);
    } else {
      sb.append(0);
      sb.append(0);
    }
    sb.append(decrypt_string.decrypt(new int[]{ 64992, 218 }));
    long seconds = remainder / 1000;
    if (seconds >= 10) {
      sb.append(seconds);
    } else if (seconds > 0) {
      sb.append(0);
      sb.append(seconds);
    } else {
      sb.append(0);
      sb.append(0);
    }
    return sb.toString();
  }

  public static void applyFullscreen(View view, boolean visible) {
    if (view == null) {
      return;
    }
    // Showing clears every flag; hiding picks a flag set by the thresholds 19 and 16 on
    // sdkVersion.
    if (visible) {
      view.setSystemUiVisibility(0);
    } else {
      int sdk = sdkVersion;
      if (sdk >= 19) {
        view.setSystemUiVisibility(3846);
      } else if (sdk >= 16) {
        view.setSystemUiVisibility(5);
      } else {
        view.setSystemUiVisibility(1);
      }
    }
  }
}
