package device.probe;

import android.content.Context;

import com.vivo.mobilead.antifraud.device.id.DeviceIdReader;

/** Asks the maker's identifier service, through the ad SDK's reader for this manufacturer, and hands the answer on. */
final class ServiceSignatureClient {
    private final Context context;

    ServiceSignatureClient(Context context) {
        this.context = context;
    }

    void fetchFromService(VendorIdDispatcher.Callback2 callback) {
        String id = new DeviceIdReader(context).readId();
        if (callback != null) {
            callback.onResult(id);
        }
    }
}
