/*
 * Static helpers for device identifier values and a support check. loadPackageFlag looks up one
 * named package once per process and records whether it is installed with versionCode at least 1.
 * The get methods return a value cached in a ConfigClient static field. On a miss they call
 * requestValue with type 0 for oaid, 1 for vaid or 2 for aaid, may register an observer, and
 * return the field as it is afterwards, which can still be null. isOaidSupported gets a Context
 * through reflection and hands it to IdentifierManager.
 */
package app.oaid.support;

import app.provider.client.ConfigClient;
import app.oaid.core.manager.IdentifierManager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.common.decrypt_string;

import java.lang.reflect.Method;

public class IdentifierHelper {

    /**
     * Guards loadPackageFlag so the package lookup runs only once; after that hasPackage is never
     * refreshed.
     */
    public static boolean initialized = false;
    public static boolean hasPackage = false;

    public static void loadPackageFlag(Context context) {
        if (!initialized) {
            Context appContext = getAppContext(context);
            boolean found = false;
            try {
                PackageManager packageManager = appContext.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(decrypt_string.decrypt(new int[]{55668, 23,
                        27, 25, 90, 28, 17, 13, 0, 21, 4, 90, 27, 4, 17, 26, 29, 16}), 0);
                // Installed with versionCode 0 counts as absent, just like NameNotFoundException.
                if (packageInfo != null && packageInfo.versionCode >= 1) {
                    found = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // package not installed
            }
            hasPackage = found;
            initialized = true;
        }
    }

    // Returns the cached value, or requests it and registers an observer
    public static String getOaid(Context context) {
        ConfigClient client = ConfigClient.getInstance(context);
        // Each getter returns null when no ConfigClient can be obtained.
        if (client == null) return null;
        String cachedOaid = ConfigClient.oaid;
        if (cachedOaid != null) {
            return cachedOaid;
        } else {
            // The static field is read again after the request, so whatever requestValue stored is
            // returned.
            client.requestValue(0, null);
            // Unlike the aaid and vaid getters, this registers an observer whenever none exists,
            // even if oaid is still null.
            if (ConfigClient.oaidObserver == null) {
                ConfigClient.registerObservers(ConfigClient.appContext, 0, null);
            }
            return ConfigClient.oaid;
        }
    }

    public static String getAaid(Context context, String packageName) {
        ConfigClient client = ConfigClient.getInstance(context);
        if (client == null) return null;
        String cachedAaid = ConfigClient.aaid;
        if (cachedAaid != null) {
            return cachedAaid;
        } else {
            client.requestValue(2, packageName);
            // An observer is registered only when a value has arrived and none is registered yet;
            // a null result leaves registration to a later call.
            if (ConfigClient.aaidObserver == null && ConfigClient.aaid != null) {
                ConfigClient.registerObservers(ConfigClient.appContext, 2, packageName);
            }
            return ConfigClient.aaid;
        }
    }

    public static String getVaidOfCurrentPackage(Context context) {
        ConfigClient client = ConfigClient.getInstance(context);
        if (client == null) return null;
        // On API level 28 this returns null before consulting the cache at all.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            return null;
        }
        String cachedVaid = ConfigClient.vaid;
        if (cachedVaid != null) {
            return cachedVaid;
        } else {
            String currentPackageName = ConfigClient.appContext.getPackageName();
            client.requestValue(1, currentPackageName);
            if (ConfigClient.vaidObserver == null && ConfigClient.vaid != null) {
                ConfigClient.registerObservers(ConfigClient.appContext, 1, currentPackageName);
            }
            return ConfigClient.vaid;
        }
    }

    /**
     * The cache is not keyed by package, so a cached vaid is returned whatever packageName is
     * passed; unlike getVaidOfCurrentPackage, there is no API-level check.
     */
    public static String getVaid(Context context, String packageName) {
        ConfigClient client = ConfigClient.getInstance(context);
        if (client == null) return null;
        String cachedVaid = ConfigClient.vaid;
        if (cachedVaid != null) {
            return cachedVaid;
        } else {
            client.requestValue(1, packageName);
            if (ConfigClient.vaidObserver == null && ConfigClient.vaid != null) {
                ConfigClient.registerObservers(ConfigClient.appContext, 1, packageName);
            }
            return ConfigClient.vaid;
        }
    }

    public static String getAaidOfCurrentPackage(Context context) {
        ConfigClient client = ConfigClient.getInstance(context);
        if (client == null) return null;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            return null;
        }
        String cachedAaid = ConfigClient.aaid;
        if (cachedAaid != null) {
            return cachedAaid;
        } else {
            String currentPackageName = ConfigClient.appContext.getPackageName();
            client.requestValue(2, currentPackageName);
            if (ConfigClient.aaidObserver == null && ConfigClient.aaid != null) {
                ConfigClient.registerObservers(ConfigClient.appContext, 2, currentPackageName);
            }
            return ConfigClient.aaid;
        }
    }

    public static Context getAppContext(Context context) {
        // Falls back to the given context when it has no application context; a null context
        // yields null.
        return context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Looks up a context through reflection and asks the identifier manager whether the service is supported.
     */
    public static final boolean isOaidSupported() {
        Exception ex = null;
        Context appContext = null;

        try {
            // Loads a class by name and looks up a public no-argument method on it; invoking with
            // a null target means the method must be static.
            Class<?> clazz = Class.forName(decrypt_string.decrypt(new int[]{34351, 78, 65, 75, 93, 64, 70, 75, 1, 78,
                    95, 95, 1, 110, 76, 91, 70, 89, 70, 91, 86, 123, 71, 93, 74, 78, 75}));
            Method method = clazz.getMethod(decrypt_string.decrypt(new int[]{27550, 253, 235, 236, 236, 251, 240,
                    234, 223, 238, 238, 242, 247, 253, 255, 234, 247, 241, 240}));
            method.setAccessible(true);
            appContext = (Context) method.invoke((Object) null);
        } catch (Exception e) {
            ex = e;
        }

        // The failure is only turned into a message; appContext stays null and the method answers
        // false.
        if (ex != null) {
            String msg = decrypt_string.decrypt(new int[]{676, 229, 199, 208, 205, 210, 205, 208, 221, 240, 204, 214,
                    193, 197, 192, 158, 199, 209, 214, 214, 193, 202, 208, 229, 212, 212, 200, 205, 199, 197, 208,
                    205, 203, 202, 132, 137, 137, 154, 132}) + ex.toString();
        }

        if (appContext == null) {
            return false;
        } else {
            IdentifierManager manager = IdentifierManager.getInstance();
            // Passes false as the second argument of the manager's support check.
            return manager.isSupported(appContext, false);
        }
    }


}
