package app.oaid.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IdServiceClientTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's identifier service: records what it is asked and answers with an id, or fails. */
    static class IdService extends Binder {
        String[] asked;
        RuntimeException written;
        boolean fails;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (fails) {
                throw new RemoteException("service gone");
            }
            // The interface token: the caller's policy, then the descriptor.
            data.readInt();
            data.readString();
            asked = new String[]{data.readString(), data.readString(), data.readString()};
            if (written != null) {
                reply.writeException(written);
            } else {
                reply.writeNoException();
                reply.writeString("id-for-" + asked[2]);
            }
            return true;
        }
    }

    private IdService bindableService() {
        IdService service = new IdService();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("id.service", "Id"), service);
        return service;
    }

    /** Runs the lookup on a worker thread while the main looper delivers the binding. */
    private String lookUpOffMainThread(IdServiceClient client, String args) throws Exception {
        FutureTask<String> lookup = new FutureTask<>(() -> client.getIdentifier(app, args));
        new Thread(lookup).start();
        while (!lookup.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return lookup.get(1, TimeUnit.SECONDS);
    }

    @Test
    public void aLookupBindsTheServiceAndAsksWithThePackageAndArguments() throws Exception {
        IdService service = bindableService();
        assertEquals("id-for-OUID", lookUpOffMainThread(IdServiceClient.InstanceHolder.INSTANCE, "OUID"));
        // Package, digest, then arguments; no signing digest is had here, so it goes as null.
        assertArrayEquals(new String[]{app.getPackageName(), null, "OUID"}, service.asked);
    }

    @Test
    public void theMainThreadGetsTheFallbackWithoutBinding() {
        bindableService();
        assertEquals("", new IdServiceClient().getIdentifier(app, "OUID"));
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void aKeptServiceIsAskedAgainUntilItDisconnects() throws Exception {
        IdService service = bindableService();
        IdServiceClient client = new IdServiceClient();
        lookUpOffMainThread(client, "a");
        assertEquals("id-for-b", lookUpOffMainThread(client, "b"));
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        client.connection.onServiceDisconnected(null);
        lookUpOffMainThread(client, "c");
        assertEquals(2, shadowOf(app).getBoundServiceConnections().size());
        assertEquals("c", service.asked[2]);
    }

    @Test
    public void aServiceThatConnectsEmptyOrFailsGivesTheFallback() throws Exception {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("id.service", "Id"), null);
        assertEquals("", lookUpOffMainThread(new IdServiceClient(), "a"));

        IdService service = bindableService();
        service.fails = true;
        assertEquals("", lookUpOffMainThread(new IdServiceClient(), "a"));
    }

    @Test
    public void anExceptionTheServiceWritesSurfacesToTheCaller() {
        IdService service = new IdService();
        service.written = new SecurityException("not allowed");
        IdServiceClient client = new IdServiceClient();
        client.service = new IRemoteIdService.Stub.Proxy(service);
        assertThrows(SecurityException.class, () -> client.fetchFromService(app, "a"));
    }
}
