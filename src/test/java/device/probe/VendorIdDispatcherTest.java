package device.probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The OAID lookup: the dispatcher picks the maker's lookup by the manufacturer and hands the id on. */
@RunWith(RobolectricTestRunner.class)
public class VendorIdDispatcherTest {
    /** The maker's identifier service: its first call answers the id. */
    static final class IdService extends Binder {
        IdService() {
            attachInterface(null, "probe.IdService");
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("probe.IdService");
            reply.writeNoException();
            reply.writeString(code == FIRST_CALL_TRANSACTION ? "oaid-123" : null);
            return true;
        }
    }

    @Test
    public void aMatchingMakerIsAskedThroughItsServiceAndTheIdIsHandedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The makers' names are hidden text, which here stays empty: an empty manufacturer matches the first
        ShadowBuild.setManufacturer("");
        Intent service = new Intent().setAction("").setComponent(new ComponentName("", ""));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, new ComponentName("", ""), new IdService());
        List<String> ids = new CopyOnWriteArrayList<>();

        new VendorIdDispatcher(ids::add).dispatch(app);
        for (int i = 0; i < 200 && ids.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The dispatch answers at once with no id of its own, then the service's id follows
        assertEquals(2, ids.size());
        assertNull(ids.get(0));
        assertEquals("oaid-123", ids.get(1));
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void theClassServiceLookupWaitsForTheServiceThatConnectsAfterTheBind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent().setClassName("", "");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, new ComponentName("", ""), new IdService());
        List<String> ids = new CopyOnWriteArrayList<>();

        // the service connects on the main thread only after bindService has returned
        Thread fetch = new Thread(() -> new ClassServiceIdFetcher(app).fetch(ids::add));
        fetch.start();
        for (int i = 0; i < 200 && ids.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        fetch.join(1000);

        assertEquals(1, ids.size());
        assertEquals("oaid-123", ids.get(0));
    }

    @Test
    public void anUnknownMakerGetsNoLookupAndTheManagerAsksOnlyBelowApi33() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("nosuchmaker");
        List<String> ids = new CopyOnWriteArrayList<>();
        new VendorIdDispatcher(ids::add).dispatch(app);
        assertEquals(1, ids.size());
        assertNull(ids.get(0));

        ShadowBuild.setManufacturer("");
        assertNull(OaidManager.getInstance(app).getOaid());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
