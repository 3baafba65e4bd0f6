package com.qq.e.comm.plugin.apkmanager.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;

/**
 * Reads the current "install unknown apps" state of this app.
 * Whether the manifest declares the install permission is checked once and cached.
 */
public class InstallPermissionChecker {

  // state returned by getInstallState()
  public static final int INSTALL_ALLOWED = 1;  // installs may start right away
  public static final int INSTALL_NEED_PERMISSION = 2;  // permission declared but not granted yet
  public static final int INSTALL_UNAVAILABLE = 3;  // app does not declare the install permission

  /**
   * Null until the first manifest lookup; after that the result is reused for the life of the
   * process.
   */
  private static Boolean cachedPermissionResult = null;

  /**
   * Probe the current install state.
   *
   * @return one of INSTALL_ALLOWED / INSTALL_NEED_PERMISSION / INSTALL_UNAVAILABLE
   */
  public static final int getInstallState() {
    Context context = PluginManager.getInstance().getAppContext();
    // assume not blocked on devices older than Android O
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return INSTALL_ALLOWED;
    }

    // Checked before the grant state, so an app that never declares the permission gets
    // INSTALL_UNAVAILABLE, never INSTALL_NEED_PERMISSION.
    if (!declaresInstallPermission(context)) {
      return INSTALL_UNAVAILABLE;
    }

    return canRequestInstalls(context) ? INSTALL_ALLOWED : INSTALL_NEED_PERMISSION;
  }

  /**
   * Any exception counts as not granted, which getInstallState reports as INSTALL_NEED_PERMISSION.
   */
  private static boolean canRequestInstalls(final Context context) {
    try {
      return context.getPackageManager().canRequestPackageInstalls();
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Whether installs may start right away.
   */
  public static boolean isInstallAllowed() {
    return getInstallState() == INSTALL_ALLOWED;
  }

  private static boolean declaresInstallPermission(final Context context) {
    if (cachedPermissionResult != null) {
      return cachedPermissionResult;
    }

    try {
      PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
          PackageManager.GET_PERMISSIONS);
      // A null PackageInfo is handled like an empty permission list.
      String[] requestedPermissions = pi != null ? pi.requestedPermissions : null;
      // no permissions listed: treat the permission as declared
      if (requestedPermissions == null || requestedPermissions.length <= 0) {
        return cachedPermissionResult = true;
      }
      for (String s : requestedPermissions) {
        // Only an exact string match counts, and the first match caches true.
        if (decrypt_string.decrypt(new int[]{11347, 50, 61, 55, 33, 60, 58, 55, 125, 35, 54, 33, 62, 58, 32, 32, 58, 60, 61, 125, 1, 22, 2, 6, 22, 0, 7, 12, 26, 29, 0, 7, 18, 31, 31, 12, 3, 18, 16, 24, 18, 20, 22, 0}).equals(s)) {
          return cachedPermissionResult = true;
        }
      }
    } catch (Exception e) {
      // lookup failed: treat the permission as declared
      return cachedPermissionResult = true;
    }
    // Reached only when the list is non-empty and no entry matched.
    return cachedPermissionResult = false;
  }

  /**
   * True unless the install permission is declared but not granted yet.
   */
  public static boolean isInstallAvailable() {
    // Only INSTALL_NEED_PERMISSION gives false, so below Android O this is always true.
    final int state = getInstallState();
    return state == INSTALL_ALLOWED || state == INSTALL_UNAVAILABLE;
  }
}
