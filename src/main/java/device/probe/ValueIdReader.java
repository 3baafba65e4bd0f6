package device.probe;

import android.content.Context;

import com.vivo.mobilead.antifraud.device.id.DeviceIdReader;

/** Reads the maker's identifier value, through the ad SDK's reader for this manufacturer. */
final class ValueIdReader {
    private final Context context;

    ValueIdReader(Context context) {
        this.context = context;
    }

    String fetchValue() {
        return new DeviceIdReader(context).readId();
    }
}
