/*
 * Holds a connection to an identifier service and reports whether that service says it is
 * supported. When the connection attaches, it stores the service, or a Proxy around a binder from
 * another process, and tells callback that it connected. checkSupported then asks the stored
 * service, answering false while none is stored or when the remote call fails.
 */
package app.oaid.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.oaid.service.IIdentifierService;

import com.common.decrypt_string;

public class IdServiceConnector implements SupportChecker {
    /**
     * Must be set before the connection reports in, because onServiceConnected calls it without a
     * null check.
     */
    public ConnectCallback callback;
    public Context context;
    public IIdentifierService service;
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IIdentifierService identifierService;
            if (service == null) {
                identifierService = null;
            } else {
                IInterface localInterface = service.queryLocalInterface(decrypt_string.decrypt(new int[]{62658, 161,
                        173, 175, 236, 163, 172, 166, 176, 173, 171, 166, 236, 161, 176, 167, 163, 182, 173, 176, 236,
                        139, 166, 177, 145, 183, 178, 178, 174, 171, 167, 176}));
                identifierService = localInterface instanceof IIdentifierService
                        ? (IIdentifierService) localInterface
                        : new IIdentifierService.Stub.Proxy(service);
            }
            IdServiceConnector.this.service = identifierService;
            // Reports success even when a null binder left service null, so checkSupported will
            // then answer false.
            callback.connectSuccess(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Refers to the outer field, since no parameter here is named service.
            service = null;
        }
    };

    public IdServiceConnector(Context context) {
        this.context = context;
    }

    @Override
    public boolean checkSupported() {
        boolean supported = false;
        // Local copy keeps a concurrent disconnect from nulling the reference between the check
        // and the call.
        IIdentifierService current = service;
        if (current != null) try {
            // A RemoteException leaves supported at false.
            supported = current.isSupported();
        } catch (RemoteException e) {
            String message = decrypt_string.decrypt(new int[]{5315, 170, 176, 144, 182, 179, 179, 172, 177, 183, 166,
                    167, 227, 166, 187, 160, 166, 179, 183, 170, 172, 173, 249}) + e.getMessage();
            e.printStackTrace();
        }
        String serviceMessage = decrypt_string.decrypt(new int[]{26920, 65, 91, 123, 93, 88, 88, 71, 90, 92, 77, 76,
                18}) + service;
        String resultMessage = decrypt_string.decrypt(new int[]{59878, 143, 149, 181, 147, 150, 150, 137, 148, 146,
                131, 130, 198, 148, 131, 146, 220}) + supported;
        return supported;
    }

}
