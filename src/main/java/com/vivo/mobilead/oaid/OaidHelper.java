/*
 * Obtains an OAID and a VAID for the device and caches them in one process-wide instance returned
 * by getInstance. setContext should be called before the getters, because getOaid, getVaid and
 * getKind pass the stored context on. On devices that match isTargetManufacturer, the ids and the
 * kind are read through DeviceInfo. On other devices the getters fall back to initOaid, which does
 * its work at most once per instance. It tries AdIdHelper, then the MdidSdkHelper listener, then
 * OaidRequester, and each of these can write the shared oaid field.
 */
package com.vivo.mobilead.oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.common.decrypt_string;
import com.vivo.mobilead.device.AdIdHelper;
import com.vivo.mobilead.oaid.request.OaidListener;
import com.vivo.mobilead.oaid.request.OaidRequester;
import com.vivo.mobilead.provider.DeviceInfo;
import com.vivo.mobilead.util.VADLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class OaidHelper {

    private Context context;
    /**
     * The value -1 means not resolved yet; getKind caches its result here, so on non-matching
     * manufacturers it stays -1.
     */
    private int kind = -1;
    private String oaid;
    private String vaid;
    /**
     * Written only by oaidCallback: true after a reported success and false after a failure.
     */
    private boolean supported;

    /**
     * Volatile so the fast check in initOaid sees a value set by another thread; the test-and-set
     * itself happens under the instance lock.
     */
    private volatile boolean initialized = false;

    /**
     * Receives OaidRequester's result. A success overwrites any oaid found earlier, while a
     * failure leaves oaid untouched.
     */
    private OaidListener oaidCallback = new OaidListener() {
        @Override
        public void onSuccess(String oaid) {
            supported = true;
            OaidHelper.this.oaid = oaid;
        }

        @Override
        public void onFailure(Exception e) {
            supported = false;
        }
    };


    private OaidHelper() {

    }

    /**
     * Compares Build.BRAND to one fixed name, ignoring case; a null BRAND gives false because
     * equalsIgnoreCase returns false for null.
     */
    private static boolean isTargetBrand() {
        String brand = Build.BRAND;
        return decrypt_string.decrypt(new int[]{53972,156,155,154,155,134}).equalsIgnoreCase(brand);
    }

    private static boolean isTargetManufacturer() {
        // Returning early avoids calling toLowerCase on a null MANUFACTURER.
        if (TextUtils.isEmpty(Build.MANUFACTURER)) {
            return false;
        }

        // Matches when the lower-cased manufacturer contains one fixed string or starts with
        // another.
        return Build.MANUFACTURER.toLowerCase().contains(decrypt_string.decrypt(new int[]{26421,87,87,94}))
                || Build.MANUFACTURER.toLowerCase().startsWith(decrypt_string.decrypt(new int[]{12052,98,125,98,123}));
    }

    public void initOaid(Context mContext) {
        // The flag is set before any work, so later or concurrent calls return at once even if the
        // first call is still running or found nothing; there is no retry.
        synchronized (this) {
            if (initialized) {
                return;
            }
            initialized = true;
        }
        try {
            // On API 23 nothing is fetched, yet the flag stays set, so oaid and vaid stay empty
            // unless some other path fills them.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                return;
            }
            boolean target = isTargetBrand();
            if (target) {
                String groot = decrypt_string.decrypt(new int[]{41643,200,196,198,133,195,194,195,196,197,196,217,133,202,207,216,133,194,207,206,197,223,194,205,194,206,217,133,234,207,221,206,217,223,194,216,194,197,204,226,207,232,199,194,206,197,223});
                try {
                    // Probing the class first means AdIdHelper is only called when that class can
                    // be loaded; any Throwable is swallowed and oaid keeps its previous value.
                    Class.forName(groot);
                    oaid = AdIdHelper.getAdvertisingId(mContext);
                }catch (Throwable ignored){

                }
                // A non-empty id ends initialisation here, skipping both the MdidSdkHelper path
                // and OaidRequester.
                if (!TextUtils.isEmpty(oaid)) {
                    return;
                }
            }

            try {
                String ROOT_MSAID = decrypt_string.decrypt(new int[]{15063,180,184,186,249,181,162,185,249,186,190,190,163,186,179,190,179,249,180,184,165,178,249,154,179,190,179,132,179,188,159,178,187,167,178,165});
                // Each of the three Class.forName probes throws if its class is absent, which
                // jumps to the catch block below, logs, and skips InitSdk.
                Class.forName(ROOT_MSAID);

                ROOT_MSAID = decrypt_string.decrypt(new int[]{26466,1,13,15,76,0,23,12,76,15,11,11,22,15,6,11,6,76,11,12,22,7,16,4,3,1,7,17,76,43,43,6,7,12,22,11,4,11,7,16,46,11,17,22,7,12,7,16});
                Class.forName(ROOT_MSAID);
                String clazz = decrypt_string.decrypt(new int[]{3363,64,76,78,13,65,86,77,13,78,74,74,87,78,71,74,71,13,74,77,87,70,81,69,66,64,70,80,13,106,71,112,86,83,83,79,74,70,81});
                Class.forName(clazz);
                // The listener is a dynamic proxy; the IdSupplier is taken from the last argument of the callback.
                Object _lis = Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(), new Class[]{IIdentifierListener.class}, new InvocationHandler() {

                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

                        // A call with no arguments does nothing; calls with more than two
                        // arguments are ignored as well.
                        if(args == null) return null;
                        if(args.length == 1){
                            dealIdSupplier(args[0]);
                        } else if(args.length ==2){
                            dealIdSupplier(args[1]);
                        }
                        return null;
                    }

                    private void dealIdSupplier(Object supplier){
                        // The instanceof test filters out other argument types. An exception from
                        // either getter is ignored, so oaid can be set while vaid stays null.
                        if(supplier instanceof IdSupplier) {
                            IdSupplier idSupplier = (IdSupplier) supplier;
                            try {

                                OaidHelper.this.oaid = idSupplier.getOAID();
                                OaidHelper.this.vaid = idSupplier.getVAID();

                            } catch (Throwable ignored) {
                            }
                        }
                    }

                });

                // The return value of InitSdk is not checked; ids from this path arrive only
                // through the proxy's invoke.
                MdidSdkHelper.InitSdk(mContext, true, (IIdentifierListener) _lis);
            } catch (Throwable ignored) {
                VADLog.e(decrypt_string.decrypt(new int[]{33068,101,72,121,88,69,64}), decrypt_string.decrypt(new int[]{58064,157,131,145,113731,102001,99801,114117,111541}));
            }

            // Runs whether or not the MdidSdkHelper path worked. Since both paths write oaid,
            // whichever writes last decides the cached value.
            OaidRequester.request(mContext, oaidCallback);
        }catch (Exception e){

        }

    }

    private static volatile OaidHelper instance = null;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    public static OaidHelper getInstance() {
        if (instance == null) {
            synchronized (OaidHelper.class) {
                if (instance == null) {
                    instance = new OaidHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Maps DeviceInfo.getStatus to 1 or 0 for two fixed strings; any other value, including null,
     * or any exception gives 2.
     */
    private int resolveKind(Context context) {
        try {
            String b = DeviceInfo.getStatus(context);
            if (decrypt_string.decrypt(new int[]{47437, 124}).equals(b)) {
                return 1;
            } else {
                if (decrypt_string.decrypt(new int[]{53433, 137}).equals(b)) {
                    return 0;
                } else {
                    return 2;
                }
            }
        }catch (Exception e){
            return 2;
        }

    }


    public void setContext(Context context) {
        // A null context, or one without an application context, is ignored and the previous
        // context is kept; the context passed in is stored as is.
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        this.context = context;
    }

    public String getOaid() {
        // Empty covers both null and "". On matching manufacturers DeviceInfo is asked again on
        // every call that finds oaid empty; elsewhere initOaid does nothing after its first call,
        // so oaid stays empty unless a callback fills it.
        if (TextUtils.isEmpty(oaid)) {
            if (isTargetManufacturer()) {
                oaid = DeviceInfo.getOaid(context);
            } else {
                initOaid(context);
            }
        }
        return oaid;
    }

    public int getKind() {
        // Only matching manufacturers ever resolve a kind; once resolved it is cached and never
        // re-read.
        if (kind == -1) {
            if (isTargetManufacturer()) {
                kind = resolveKind(context);
            }
        }
        return kind;
    }

    public String getVaid() {
        // Same lookup as getOaid. On non-matching manufacturers, vaid can only come from the
        // MdidSdkHelper proxy.
        if (TextUtils.isEmpty(vaid)) {
            if (isTargetManufacturer()) {
                vaid = DeviceInfo.getVaid(context);
            } else {
                initOaid(context);
            }
        }
        return vaid;
    }
}
