/*
 * Reads the calling app's own installed package by creating, through reflection, a class whose
 * name is decoded at runtime and running its parse method on the APK at sourceDir. It then copies
 * the parsed component lists, a string list and the metadata Bundle into a new PackageDetails.
 * Below Lollipop the constructor takes the APK path and the parse method takes four arguments;
 * otherwise a no-arg constructor and a two-argument method are used. The reflection helpers
 * rethrow checked exceptions unchecked, so any failure reaches the single catch in loadPluginInfo,
 * which logs it and returns null.
 */
package com.vivo.unionsdk.check;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.common.decrypt_string;
import com.vivo.unionsdk.PackageDetails;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class PluginLoader {

    public static PackageDetails loadPluginInfo(Context context) {
        ApplicationInfo appInfo = null;
        try {
            // Flags 0 are enough because only sourceDir is read; a missing package is swallowed
            // and turns into the null return below.
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // ignored
        }

        if (appInfo == null) {
            return null;
        }

        try {
            PackageDetails pi = new PackageDetails();

            // SDK_INT under 21 picks the older constructor and parse signatures used in the next
            // two calls.
            boolean isOldApi = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;

            // On newer APIs both arrays are null, which makes createInstance use the no-arg
            // constructor and call newInstance with no arguments.
            Object packageObject = createInstance(decrypt_string.decrypt(new int[]{14461, 28, 19, 25, 15, 18, 20, 25, 83, 30, 18, 19, 9, 24, 19, 9, 83, 13, 16, 83, 45, 28, 30, 22, 28, 26, 24, 45, 28, 15, 14, 24, 15}),
                    isOldApi ? new Class[]{String.class} : null,
                    isOldApi ? new Object[]{appInfo.sourceDir} : null);
            // 新旧版本的方法参数不同
            Method parsePackageMethod = findMethod(packageObject,decrypt_string.decrypt(new int[]{58724, 20, 5, 22, 23, 1, 52, 5, 7, 15, 5, 3, 1}),
                    isOldApi ? new Class[]{File.class, String.class, DisplayMetrics.class, int.class}
                            : new Class[]{File.class, int.class});
            // Only the pre-Lollipop signature takes these metrics; setToDefaults fills in the
            // default density values first.
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            // The trailing 0 is the int flags argument in both signatures, and the argument arrays
            // must match the Class arrays passed to findMethod.
            Object pkg = parsePackageMethod.invoke(packageObject,
                    isOldApi ? new Object[]{new File(appInfo.sourceDir), appInfo.sourceDir, metrics, 0}
                            : new Object[]{new File(appInfo.sourceDir), 0});

            // The false and true flags route the first list into activities and the second into
            // receivers; both lists are read the same way.
            fillActivities(pi, findDeclaredField(pkg, decrypt_string.decrypt(new int[]{58224, 17, 19, 4, 25, 6, 25, 4, 25, 21, 3})).get(pkg), false);

            fillActivities(pi, findDeclaredField(pkg, decrypt_string.decrypt(new int[]{25327, 157, 138, 140, 138, 134, 153, 138, 157, 156})).get(pkg), true);

            fillServices(pi, findDeclaredField(pkg, decrypt_string.decrypt(new int[]{3438, 29, 11, 28, 24, 7, 13, 11, 29})).get(pkg));

            // The cast is unchecked, so a list holding other types fails only later inside
            // fillNames; a null field is skipped.
            fillNames(pi, (ArrayList<String>) findDeclaredField(pkg,
                    decrypt_string.decrypt(new int[]{10456, 170, 189, 169, 173, 189, 171, 172, 189, 188, 136, 189, 170, 181, 177, 171, 171, 177, 183, 182, 171})).get(pkg));

            fillMetaData(pi, (Bundle) findDeclaredField(pkg, decrypt_string.decrypt(new int[]{14916, 41, 5, 52, 52, 9, 33, 48, 37, 0, 37, 48, 37})).get(pkg));

            return pi;
        } catch (Exception e) {
            // After logging, control falls through to the final null return, so callers never see
            // a partly filled result.
            LOG.e(decrypt_string.decrypt(new int[]{16226, 50, 3, 1, 9, 3, 5, 7, 50, 3, 16, 17, 7, 16}), decrypt_string.decrypt(new int[]{10075, 43, 58, 41, 40, 62, 11, 58, 56, 48, 58, 60, 62, 123, 62, 35, 56, 62, 43, 47, 50, 52, 53, 97, 123}), e);
        }

        return null;
    }

    /**
     * Uses getField, which sees only public fields but does include inherited ones, unlike
     * findDeclaredField, which sees fields of any visibility declared on the runtime class itself.
     */
    private static Field findField(Object instance, String name) {
        try {
            Field field = instance.getClass().getField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Each parsed element yields an ActivityEntry built from the name and theme of its
     * ActivityInfo plus its intent filters. The flag decides whether the entry is added as a
     * receiver or as an activity.
     */
    private static void fillActivities(PackageDetails pd, Object source, Boolean isReceiver) {
        try {
            ArrayList<Object> activities = (ArrayList<Object>) source;
            if (activities == null) {
                return;
            }
            for (Object activity : activities) {
                ActivityInfo info = (ActivityInfo) findDeclaredField(activity, decrypt_string.decrypt(new int[]{57966, 7, 0, 8, 1})).get(activity);
                ActivityEntry entry = new ActivityEntry(info.name);
                entry.setTheme(info.theme);
                // The filter list is read with findField, so it must be a public field, possibly
                // inherited, on the element's class.
                ArrayList<IntentFilter> intentFilters = (ArrayList<IntentFilter>) findField(activity, decrypt_string.decrypt(new int[]{64575, 86, 81, 75, 90, 81, 75, 76})).get(activity);
                if (intentFilters != null) {
                    for (IntentFilter intentFilter : intentFilters) {
                        entry.addFilter(intentFilter);
                    }
                }
                if (isReceiver) {
                    pd.addReceiver(entry);
                } else {
                    pd.addActivity(entry);
                }
            }
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Services keep only their name in a plain ComponentEntry; their theme and filters are not
     * copied.
     */
    private static void fillServices(PackageDetails pd, Object source) {
        try {
            ArrayList<Object> services = (ArrayList<Object>) source;
            if (services == null) {
                return;
            }
            for (Object service : services) {
                ServiceInfo info = (ServiceInfo) findDeclaredField(service, decrypt_string.decrypt(new int[]{17425, 120, 127, 119, 126})).get(service);
                pd.addService(new ComponentEntry(info.name));
            }
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    private static void fillNames(PackageDetails pi, ArrayList<String> temp) {
        if (temp == null) {
            return;
        }
        for (String t : temp) {
            pi.addName(new ComponentEntry(t));
        }
    }

    private static void fillMetaData(PackageDetails pd, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        pd.setMetaData(bundle);
    }

    /**
     * A null type array selects the no-arg constructor and a null argument array calls newInstance
     * with no arguments, so both must be null, or both set, to match.
     */
    private static Object createInstance(String className, Class<?>[] paramsType, Object[] params) {
        try {
            Class<?> clazz = Class.forName(className);
            Constructor<?> ctor;
            if (paramsType == null) {
                ctor = clazz.getDeclaredConstructor();
            } else {
                ctor = clazz.getDeclaredConstructor(paramsType);
            }
            if (params == null) {
                return ctor.newInstance();
            } else {
                return ctor.newInstance(params);
            }
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * getDeclaredMethod searches only the runtime class's own methods, so a method that is only
     * inherited is not found and the lookup throws.
     */
    private static Method findMethod(Object instance, String name, Class<?>... parameterTypes) {
        try {
            Method method = instance.getClass().getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Looks only at fields declared on the runtime class, in any visibility; a missing field
     * throws, and the exception is passed on through rethrowUnchecked.
     */
    private static Field findDeclaredField(Object instance, String name) {
        try {
            Field field = instance.getClass().getDeclaredField(name);
            if (field == null) {
                field = instance.getClass().getField(name);
            }
            field.setAccessible(true);
            return field;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    // 以非受检方式重新抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original checked exception is thrown as it is, without
        // wrapping; the RuntimeException return type lets callers write throw rethrowUnchecked(e)
        // so the compiler accepts the path as ending.
        throw (T) thrown;
    }
}
