package device.probe;

import android.content.Context;

import com.vivo.mobilead.antifraud.device.id.DeviceIdReader;

/** Reads the maker's identifier at once, through the ad SDK's reader for this manufacturer. */
final class DirectIdReader {
    private final Context context;

    DirectIdReader(Context context) {
        this.context = context;
    }

    String read() {
        return new DeviceIdReader(context).readId();
    }
}
