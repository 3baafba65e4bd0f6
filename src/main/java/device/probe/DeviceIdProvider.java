package device.probe;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** The device's telephony id and its settings identifier, as the security library reports them. */
public final class DeviceIdProvider {
    private DeviceIdProvider() {
    }

    /** The phone's device id; null without the permission, on a device without telephony or on failure. */
    public static String getDeviceId(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Throwable e) {
            return null;
        }
    }

    /** The identifier from the secure settings; null on failure. */
    public static String getIdentifier(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            return null;
        }
    }
}
