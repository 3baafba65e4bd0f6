/*
 * Gets an identifier string from a remote Binder service and sends along the calling app's package
 * name and a hex digest of its first signing certificate. InstanceHolder supplies one shared
 * client. getIdentifier runs off the main thread: if no service is bound, it binds and waits up to
 * three seconds on lock, which onServiceConnected releases after storing the proxy.
 * fetchFromService then makes one synchronous transaction. Each failure stage returns a short
 * constant string instead of throwing. The service field is written by the connection callbacks
 * and read by callers, so it is shared across threads.
 */
package app.oaid.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IdServiceClient {
    /**
     * Null until onServiceConnected stores a proxy, and cleared again by onServiceDisconnected;
     * getIdentifier binds only while it is null.
     */
    public IRemoteIdService service = null;
    /**
     * Filled on first use by fetchFromService; an empty value makes it look the name up again.
     */
    public String packageName = null;
    /**
     * Stays null when the signature lookup or digest fails, so fetchFromService retries the hash
     * on the next call.
     */
    public String signatureHash = null;
    /**
     * Monitor for the connect handshake only: getIdentifier waits on it after binding and
     * onServiceConnected notifies it.
     */
    public final Object lock = new Object();
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IRemoteIdService remoteService;
            if (service == null) {
                remoteService = null;
            } else {
                // queryLocalInterface returns the service object itself only when it lives in this
                // process; otherwise the raw binder is wrapped in a Proxy below.
                IInterface localInterface = service.queryLocalInterface(decrypt_string.decrypt(new int[]{27602, 177,
                        189, 191, 252, 186, 183, 171, 166, 179, 162, 252, 189, 162, 183, 188, 187, 182, 252, 155, 157,
                        162, 183, 188, 155, 150}));
                remoteService = localInterface instanceof IRemoteIdService ? (IRemoteIdService) localInterface
                        : new IRemoteIdService.Stub.Proxy(service);
            }
            // The field is set before notify so the waiting thread finds it when it wakes. If this
            // runs before the waiter reaches lock.wait, the notify is lost and the waiter wakes at
            // the 3000 ms timeout, then still sees the field set.
            IdServiceClient.this.service = remoteService;
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // No parameter here is named service, so this clears the outer field and the next
            // getIdentifier call binds again.
            service = null;
        }
    };

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first used; class initialisation makes it run exactly
         * once.
         */
        public static final IdServiceClient INSTANCE = new IdServiceClient();
    }

    public String getIdentifier(Context context, String args) {
        // Serialises callers so only one bind-and-wait is in progress and the cached package name
        // and hash are not computed twice at once.
        synchronized (this) {
            String message = decrypt_string.decrypt(new int[]{44289, 102, 100, 117, 78, 113, 100, 111, 72, 69, 59})
                    + args;
            // Binding waits for the connection, so it is never attempted on the main thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return decrypt_string.decrypt(new int[]{22156});
            }
            if (service == null) {
                Intent intent = new Intent();
                intent.setComponent(
                        new ComponentName(
                                decrypt_string.decrypt(new int[]{53318, 37, 41, 43, 104, 46, 35, 63, 50, 39, 54, 104,
                                        41, 54, 35, 40, 47, 34}),
                                decrypt_string.decrypt(new int[]{21908, 247, 251, 249, 186, 252, 241, 237, 224, 245,
                                        228, 186, 251, 228, 241, 250, 253, 240, 186, 221, 240, 241, 250, 224, 253,
                                        242, 237, 199, 241, 230, 226, 253, 247, 241})));
                intent.setAction(decrypt_string.decrypt(new int[]{52931, 162, 160, 183, 170, 172, 173, 237, 160, 172,
                        174, 237, 171, 166, 186, 183, 162, 179, 237, 172, 179, 166, 173, 170, 167, 237, 140, 147, 134,
                        141, 156, 138, 135, 156, 144, 134, 145, 149, 138, 128, 134}));
                // When bindService returns false there is nothing to wait for; service stays null
                // and the check below returns the fallback.
                if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    synchronized (lock) {
                        try {
                            lock.wait(3000);
                        } catch (InterruptedException ignore) {
                            // Restores the interrupt flag so callers can still see the interrupt
                            // after the early wake-up.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                // Still null here after a timeout, a failed bind, or a connection that delivered a
                // null binder.
                if (service == null) {
                    return decrypt_string.decrypt(new int[]{9538});
                }
                try {
                    return fetchFromService(context, args);
                } catch (RemoteException e) {
                    return decrypt_string.decrypt(new int[]{40738});
                }
            }
            try {
                return fetchFromService(context, args);
            } catch (RemoteException e) {
                return decrypt_string.decrypt(new int[]{41026});
            }
        }
    }

    public final String fetchFromService(Context context, String args) throws RemoteException {
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        if (TextUtils.isEmpty(signatureHash)) {
            String hash = null;
            Signature[] signatures;
            try {
                signatures = context.getPackageManager().getPackageInfo(packageName,
                        PackageManager.GET_SIGNATURES).signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                signatures = null;
            }
            // Only the first signature is hashed; a null or empty array leaves hash null.
            if (signatures != null && signatures.length > 0) {
                byte[] bytes = signatures[0].toByteArray();
                try {
                    MessageDigest digest = MessageDigest.getInstance(
                            decrypt_string.decrypt(new int[]{19124, 231, 252, 245, 133}));
                    if (digest != null) {
                        byte[] hashBytes = digest.digest(bytes);
                        // Two lowercase hex digits per byte
                        StringBuilder sb = new StringBuilder();
                        for (byte b : hashBytes) {
                            // Setting bit 0x100 forces three hex digits, so substring(1, 3) keeps
                            // a leading zero: byte 10 gives 0x10a, "10a", "0a"; byte -1 gives 255
                            // | 0x100 = 0x1ff, "ff".
                            sb.append(Integer.toHexString(b & 0xff | 0x100).substring(1, 3));
                        }
                        hash = sb.toString();
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            signatureHash = hash;
        }
        // Read once into a local so a disconnect on another thread cannot null it between the
        // check and the transaction.
        IRemoteIdService currentService = service;
        String defaultValue = decrypt_string.decrypt(new int[]{42309});
        if (currentService == null) {
            String message = context.getPackageName() + decrypt_string.decrypt(new int[]{59931, 33, 84, 107, 126,
                    117, 82, 95, 83, 126, 119, 107, 126, 105});
            return defaultValue;
        }
        // The cast relies on the stored service being the Proxy that onServiceConnected builds for
        // a binder from another process.
        IRemoteIdService.Stub.Proxy proxy = (IRemoteIdService.Stub.Proxy) currentService;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String id;
        try {
            // Values go in the order the service reads them: interface token, package name,
            // signature hash, then args.
            data.writeInterfaceToken(decrypt_string.decrypt(new int[]{39277, 14, 2, 0, 67, 5, 8, 20, 25, 12, 29, 67,
                    2, 29, 8, 3, 4, 9, 67, 36, 34, 29, 8, 3, 36, 41}));
            data.writeString(packageName);
            data.writeString(signatureHash);
            data.writeString(args);
            // Transaction code 1 with flags 0 is a two-way call that blocks until the service
            // replies.
            proxy.remote.transact(1, data, reply, 0);
            // Rethrows any exception the service wrote into the reply before the result string is
            // read.
            reply.readException();
            id = reply.readString();
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
        // A null or empty reply becomes the constant default string.
        return !TextUtils.isEmpty(id) ? id : defaultValue;
    }
}
