package app.oaid.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IdServiceConnectorTest {
    private final List<Boolean> connects = new ArrayList<>();

    /** The phone's identifier service: answers whether the lookup is supported, or fails. */
    static class SupportService extends Binder {
        boolean supported;
        boolean fails;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (fails) {
                throw new RemoteException("service gone");
            }
            reply.writeNoException();
            reply.writeInt(supported ? 1 : 0);
            return true;
        }
    }

    private IdServiceConnector connected(SupportService service) {
        IdServiceConnector connector = new IdServiceConnector(RuntimeEnvironment.getApplication());
        connector.callback = connects::add;
        connector.connection.onServiceConnected(null, service);
        return connector;
    }

    @Test
    public void aConnectedServiceIsAskedWhetherTheLookupIsSupported() {
        SupportService service = new SupportService();
        service.supported = true;
        IdServiceConnector connector = connected(service);
        assertEquals(List.of(true), connects);
        assertTrue(connector.checkSupported());
        service.supported = false;
        assertFalse(connector.checkSupported());
    }

    @Test
    public void aFailingOrDisconnectedServiceCountsAsUnsupported() {
        SupportService service = new SupportService();
        service.supported = true;
        IdServiceConnector connector = connected(service);
        service.fails = true;
        assertFalse(connector.checkSupported());
        service.fails = false;
        connector.connection.onServiceDisconnected(null);
        assertFalse(connector.checkSupported());
    }
}
