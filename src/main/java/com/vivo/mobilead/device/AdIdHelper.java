/*
 * Returns the advertising identifier from AdvertisingIdClient, or a decoded default string when
 * the lookup or reading its id throws anything.
 */
package com.vivo.mobilead.device;

import android.content.Context;

import com.common.decrypt_string;
import com.hihonor.ads.identifier.AdvertisingIdClient;

public class AdIdHelper {

    public static String getAdvertisingId(Context ctx){
        String advertisingId = decrypt_string.decrypt(new int[]{39689});
        try {
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
            // A null id from the library is returned as it is, not replaced by the default.
            advertisingId = advertisingIdInfo.id;
        } catch(Throwable t){

        }
        return advertisingId;
    }

}
