package device.probe;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** The build facts of the device as one JSON object. */
public final class DeviceInfoCollector {
    private DeviceInfoCollector() {
    }

    public static String toJson() throws JSONException {
        return new JSONObject()
                .put("brand", Build.BRAND)
                .put("manufacturer", Build.MANUFACTURER)
                .put("model", Build.MODEL)
                .put("release", Build.VERSION.RELEASE)
                .put("sdk", Build.VERSION.SDK_INT)
                .toString();
    }
}
