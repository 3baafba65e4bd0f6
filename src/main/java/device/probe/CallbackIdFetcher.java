package device.probe;

import android.content.Context;

import com.vivo.mobilead.antifraud.device.id.DeviceIdReader;

/** Hands the maker's identifier to the callback, read through the ad SDK's reader for this manufacturer. */
final class CallbackIdFetcher {
    private final Context context;

    CallbackIdFetcher(Context context) {
        this.context = context;
    }

    void fetch(VendorIdDispatcher.Callback2 callback) {
        String id = new DeviceIdReader(context).readId();
        if (callback != null) {
            callback.onResult(id);
        }
    }
}
