/*
 * Builds, once when the class loads, one fixed description string from the platform's release
 * version, build ID and device model. It joins decoded literal fragments and appends each platform
 * value only when that value is non-empty. The model counts only when the platform codename equals
 * a decoded literal.
 */
package com.ss.android.socialbase.appdownloader.device;

import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;

public class DeviceInfo {
   public static final String deviceDescription;

   static {
      StringBuilder builder = new StringBuilder();
      boolean hasAppVersion = !TextUtils.isEmpty(Build.VERSION.RELEASE);
      boolean hasVersionId = !TextUtils.isEmpty(Build.ID);
      boolean hasModelName = decrypt_string.decrypt(new int[]{51230, 76, 91, 82}).equals(Build.VERSION.CODENAME) && !TextUtils.isEmpty(Build.MODEL);
      builder.append(decrypt_string.decrypt(new int[]{25177, 24, 41, 41, 29, 54, 46, 55, 53, 54, 56, 61, 60, 43}));
      // When present, the release is written twice: once right after the opening fragment and
      // again after the shared value prefix below.
      if (hasAppVersion) {
         builder.append(decrypt_string.decrypt(new int[]{64803, 12})).append(Build.VERSION.RELEASE);
      }

      builder.append(decrypt_string.decrypt(new int[]{12137, 73, 65, 37, 0, 7, 28, 17, 82, 73, 60, 82, 73, 40, 7, 13, 27, 6, 0, 13}));
      String valuePrefix = decrypt_string.decrypt(new int[]{20964, 196});
      if (hasAppVersion) {
         builder.append(valuePrefix).append(Build.VERSION.RELEASE);
      }

      // This group and its leading fragment are written only when a model or a build ID will
      // follow, so the group is never left empty.
      if (hasModelName || hasVersionId) {
         builder.append(decrypt_string.decrypt(new int[]{3208, 179}));
         if (hasModelName) {
            builder.append(valuePrefix).append(Build.MODEL);
         }

         if (hasVersionId) {
            builder.append(decrypt_string.decrypt(new int[]{26961, 113, 19, 36, 56, 61, 53, 126}));
            builder.append(Build.ID);
         }
      }

      builder.append(decrypt_string.decrypt(new int[]{34329, 48}));
      deviceDescription = builder.toString();
   }
}
