package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.media.MediaDrm;
import android.os.Build;

import java.util.UUID;

/**
 * The device's DRM id: the Widevine unique id, byte by byte in two hex digits joined by ':'. The
 * same device gives the same id across installs.
 */
public class DeviceIdProvider {
    private static final UUID WIDEVINE = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    /** The id, or null where the device has no Widevine or refuses it. */
    public static String read(Context context) {
        MediaDrm drm = null;
        try {
            drm = new MediaDrm(WIDEVINE);
            byte[] id = drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            StringBuilder sb = new StringBuilder();
            for (byte b : id) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Throwable e) {
            return null;
        } finally {
            if (drm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    drm.close();
                } else {
                    drm.release();
                }
            }
        }
    }
}
