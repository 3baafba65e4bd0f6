/*
 * Lazily built singleton that keeps the last id delivered by a VendorIdDispatcher. The constructor
 * starts the lookup only on SDK levels up to S_V2. getOaid returns null until the callback has
 * run, which can happen later and on another thread when the dispatcher fetches in the background.
 */
package device.probe;

import android.content.Context;
import android.os.Build;

import com.common.decrypt_string;

public class OaidManager {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile OaidManager instance;

    private VendorIdDispatcher helper = null;
    private String oaid = null;

    private OaidManager(Context context) {
        try {
            helper = new VendorIdDispatcher(new VendorIdDispatcher.Callback2() {
                @Override
                public void onResult(String oaid) {
                    OaidManager.this.oaid = oaid;
                }
            });

            // On newer SDK levels no lookup runs and oaid stays null.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                helper.dispatch(context);
            }

        } catch (Throwable e) {
            StringDecoder.decode(0x01000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{});
        }
    }


    /**
     * Only the first caller's context builds the instance; contexts passed later are ignored.
     */
    public static OaidManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager(context);
                }
            }
        }
        return instance;
    }

    public String getOaid() {
        return oaid;
    }

}
