/*
 * Registers thirteen handlers with Dispatcher under the consecutive keys 268435457 to 268435469.
 * Every handler ignores its four arguments. Each one returns a device-related value read through
 * the Context held by ContextHolder, a fixed decoded string, or null. The display-size handler
 * stores its reading in the static fields of DisplayState, and that stored value is returned when
 * a later read fails. These handlers must be registered before Dispatcher is asked for these keys,
 * which is why SecurityBridge.verify calls registerProviders before initializing TokenRegistry.
 */
package com.volcengine.mobsecBiz.metasec.deviceinfo;

import android.content.Context;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.common.decrypt_string;

import java.lang.reflect.Method;

import ms.sdk.device.core.probe.ByteCodec;
import ms.sdk.device.core.probe.ContextHolder;
import ms.sdk.device.core.probe.Dispatcher;
import device.probe.DeviceIdProvider;
import device.probe.DeviceInfo;
import device.probe.DeviceInfoCollector;
import ms.sdk.device.core.probe.DisplayState;
import device.probe.OaidManager;
import device.probe.StringSanitizer;

public final class DeviceInfoRegistrar {

    /**
     * Each call creates new handler objects and registers them again under the same thirteen keys.
     */
    public static void registerProviders() {
        // Returns the display size as width, a decoded separator, then height. For example, a 1080
        // by 2400 screen gives 1080, the separator, then 2400.
        Dispatcher.register(268435457, new Dispatcher.Handler() {
            @Override
            public Object execute(int action, long sessionId, String className, Object param) throws Throwable {
                Context context = ContextHolder.getInstance().getContext();
                // The name of the system service, cast to WindowManager below, is produced by
                // decrypt_string.decrypt.
                String serviceName = decrypt_string.decrypt(new int[]{4738, 245, 235, 236, 230, 237, 245});
                try {
                    Display defaultDisplay = ((WindowManager) context.getSystemService(serviceName)).getDefaultDisplay();
                    Point point = new Point();
                    int height;
                    // From API 17, getRealSize reports the full physical size, including system
                    // bars. Below API 13, only the older getWidth/getHeight calls exist. Versions
                    // in between use getSize.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        defaultDisplay.getRealSize(point);
                        DisplayState.width = point.x;
                        height = point.y;
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
                        DisplayState.width = defaultDisplay.getWidth();
                        height = defaultDisplay.getHeight();
                    } else {
                        defaultDisplay.getSize(point);
                        DisplayState.width = point.x;
                        height = point.y;
                    }
                    DisplayState.height = height;
                } catch (Throwable e) {
                    // keep the last known size
                }
                // Before the first successful read, the result is built from whatever initial
                // values the DisplayState fields hold.
                return DisplayState.width + decrypt_string.decrypt(new int[]{46769, 155}) + DisplayState.height;
            }
        });

        // Always returns the same decoded constant.
        Dispatcher.register(268435458, new Dispatcher.Handler() {
            @Override
            public Object execute(int action, long sessionId, String className, Object param) throws Throwable {
                return decrypt_string.decrypt(new int[]{32129, 239, 241});
            }
        });

        // Always returns the same decoded constant, taken from a different table than key
        // 268435458.
        Dispatcher.register(268435459, new Dispatcher.Handler() {
            @Override
            public Object execute(int action, long sessionId, String className, Object param) throws Throwable {
                return decrypt_string.decrypt(new int[]{10454, 184, 166});
            }
        });

        // Each call reads the current context again and passes it to DeviceIdProvider.
        Dispatcher.register(268435460, new Dispatcher.Handler() {
            @Override
            public Object execute(int action, long sessionId, String className, Object param) throws Throwable {
                return DeviceIdProvider.getDeviceId(ContextHolder.getInstance().getContext());
            }
        });

        Dispatcher.register(268435461, new Dispatcher.Handler() {
            @Override
            public Object execute(int action, long sessionId, String className, Object param) throws Throwable {
                return DeviceIdProvider.getIdentifier(ContextHolder.getInstance().getContext());
            }
        });

        // Unlike the neighbouring handlers, this one passes no context; DeviceInfoCollector builds
        // the JSON without it.
        Dispatcher.register(268435462, new Dispatcher.Handler() {
            @Override
            public Object execute(int action, long sessionId, String className, Object param) throws Throwable {
                return DeviceInfoCollector.toJson();
            }
        });

        Dispatcher.register(268435463, new Dispatcher.Handler() {
            @Override
            public Object execute(int action, long sessionId, String className, Object param) throws Throwable {
                return DeviceInfo.getWifiScanJson(ContextHolder.getInstance().getContext());
            }
        });

        // Returns three values read from the current WifiInfo. Each value is followed by a
        // separator, and the whole string is trimmed at the end.
        Dispatcher.register(268435464, new Dispatcher.Handler() {
            @Override
            public Object execute(int action, long sessionId, String className, Object param) throws Throwable {
                // numberDefault fills the third field and defaultValue fills the first two
                // whenever a value is missing or empty after sanitizing.
                String numberDefault = decrypt_string.decrypt(new int[]{15393, 17});
                String defaultValue = decrypt_string.decrypt(new int[]{2206, 240, 235, 242, 242});
                String separator = decrypt_string.decrypt(new int[]{43820, 119, 16, 13, 18, 113});
                Context context = ContextHolder.getInstance().getContext();
                String serviceName = decrypt_string.decrypt(new int[]{33028, 115, 109, 98, 109});
                // These start as null so that StringSanitizer receives null for every value the
                // reads below never reach.
                String firstValue = null;
                String secondValue = null;
                String numberValue = null;
                // values are read through hidden WifiInfo methods; whatever was read before a failure is kept
                try {
                    WifiInfo connectionInfo = ((WifiManager) context.getSystemService(serviceName)).getConnectionInfo();
                    Class<?> infoClass = connectionInfo.getClass();

                    // The names of the hidden methods come from decrypt_string.decrypt and then
                    // ByteCodec.decode. The reads run in order, so a failure at the second read
                    // keeps firstValue.
                    Method firstMethod = infoClass.getDeclaredMethod(new String(ByteCodec.decode(decrypt_string.decrypt(new int[]{24378, 12, 13, 12, 15, 13, 14, 14, 8, 15, 9, 15, 9, 14, 3, 14, 14}))));
                    firstMethod.setAccessible(true);
                    firstValue = (String) firstMethod.invoke(connectionInfo);

                    Method secondMethod = infoClass.getDeclaredMethod(new String(ByteCodec.decode(decrypt_string.decrypt(new int[]{26786, 148, 149, 148, 151, 149, 150, 151, 145, 151, 145, 150, 155, 150, 150}))));
                    secondMethod.setAccessible(true);
                    secondValue = (String) secondMethod.invoke(connectionInfo);

                    Method numberMethod = infoClass.getDeclaredMethod(new String(ByteCodec.decode(decrypt_string.decrypt(new int[]{13110, 0, 1, 0, 3, 1, 2, 2, 15, 1, 6, 2, 7, 0, 2, 0, 2, 1, 4, 0, 3, 1, 5, 1, 5}))));
                    numberMethod.setAccessible(true);
                    // A null return would throw during unboxing. The catch then leaves numberValue
                    // as null, so the default is used.
                    numberValue = Integer.toString(((Integer) numberMethod.invoke(connectionInfo)).intValue());
                } catch (Throwable e) {
                    // fall back to the defaults below
                }
                String second = StringSanitizer.sanitize(secondValue);
                String first = StringSanitizer.sanitize(firstValue);
                String number = StringSanitizer.sanitize(numberValue);
                // Worked case: if only the first read succeeds with "a", the result is "a",
                // separator, defaultValue, separator, numberDefault, separator. Only whitespace at
                // the two ends is trimmed.
                StringBuilder builder = new StringBuilder()
                        .append(first != null && first.length() > 0 ? first.trim() : defaultValue).append(separator)
                        .append(second != null && second.length() > 0 ? second.trim() : defaultValue).append(separator);
                if (number != null && number.length() > 0) {
                    numberDefault = number.trim();
                }
                return builder.append(numberDefault).append(separator).toString().trim();
            }
        });

        Dispatcher.register(268435465, new Dispatcher.Handler() {
            @Override
            public Object execute(int action, long sessionId, String className, Object param) throws Throwable {
                return DeviceInfo.getInputMethodPackageNames(ContextHolder.getInstance().getContext());
            }
        });

        // Key 268435466 always yields null.
        Dispatcher.register(268435466, new Dispatcher.Handler() {
            @Override
            public Object execute(int action, long sessionId, String className, Object param) throws Throwable {
                return null;
            }
        });

        // The result of getInstance is discarded. This handler only makes OaidManager.getInstance
        // run with the current context and always returns null.
        Dispatcher.register(268435467, new Dispatcher.Handler() {
            @Override
            public Object execute(int action, long sessionId, String className, Object param) throws Throwable {
                OaidManager.getInstance(ContextHolder.getInstance().getContext());
                return null;
            }
        });

        // Uses the same getInstance path as key 268435467, then returns getOaid() from that
        // instance.
        Dispatcher.register(268435468, new Dispatcher.Handler() {
            @Override
            public Object execute(int action, long sessionId, String className, Object param) throws Throwable {
                return OaidManager.getInstance(ContextHolder.getInstance().getContext()).getOaid();
            }
        });

        // Calls getInputMethodPackages, a different method from the getInputMethodPackageNames
        // call behind key 268435465.
        Dispatcher.register(268435469, new Dispatcher.Handler() {
            @Override
            public Object execute(int action, long sessionId, String className, Object param) throws Throwable {
                return DeviceInfo.getInputMethodPackages(ContextHolder.getInstance().getContext());
            }
        });
    }
}
