package device.probe;

import android.content.Context;

import com.vivo.mobilead.antifraud.device.id.DeviceIdReader;

/** Reads the maker's identifier from its provider, through the ad SDK's reader for this manufacturer. */
final class ProviderIdReader {
    private final Context context;

    ProviderIdReader(Context context) {
        this.context = context;
    }

    String queryProviderValue() {
        return new DeviceIdReader(context).readId();
    }
}
