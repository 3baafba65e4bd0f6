package app.oaid.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Build;

import app.oaid.core.manager.IdentifierManager;
import app.provider.client.ConfigClient;

import com.vivo.mobilead.provider.ProviderClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IdentifierHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final IdCursor provider = new IdCursor();

    /** The phone's id provider: one row with the current id, or none. */
    static class IdCursor extends BaseCursor {
        String id;

        @Override
        public boolean moveToNext() {
            return id != null;
        }

        @Override
        public int getColumnIndex(String columnName) {
            return 0;
        }

        @Override
        public String getString(int columnIndex) {
            return id;
        }

        @Override
        public void close() {
        }
    }

    @Before
    public void setUp() {
        ConfigClient.getInstance(app);
        // The cache and its observers live for the process; each test starts with an empty one on its own app.
        ConfigClient.appContext = app;
        ConfigClient.oaid = ConfigClient.vaid = ConfigClient.aaid = null;
        ConfigClient.oaidObserver = ConfigClient.vaidObserver = ConfigClient.aaidObserver = null;
        shadowOf(app.getContentResolver()).setCursor(provider);
    }

    @Test
    public void theOaidIsReadFromTheProviderKeptAndReadAgainWhenItChanges() {
        provider.id = "oaid-1";
        assertEquals("oaid-1", IdentifierHelper.getOaid(app));
        provider.id = "oaid-2";
        assertEquals("oaid-1", IdentifierHelper.getOaid(app));

        Uri uri = ProviderClient.uriByType(0, null);
        assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(uri).size());
        app.getContentResolver().notifyChange(uri, null);
        assertEquals("oaid-2", IdentifierHelper.getOaid(app));
    }

    @Test
    public void anAaidOrVaidIsObservedOnlyOnceItHasArrived() {
        assertNull(IdentifierHelper.getAaid(app, "other.app"));
        assertNull(IdentifierHelper.getVaid(app, "other.app"));
        assertNull(ConfigClient.aaidObserver);
        assertNull(ConfigClient.vaidObserver);

        provider.id = "id-1";
        assertEquals("id-1", IdentifierHelper.getAaidOfCurrentPackage(app));
        assertEquals(1, shadowOf(app.getContentResolver())
                .getContentObservers(ProviderClient.uriByType(2, app.getPackageName())).size());
        assertEquals("id-1", IdentifierHelper.getVaidOfCurrentPackage(app));
        assertNotNull(ConfigClient.vaidObserver);
    }

    @Test
    public void apiLevel28GetsNoIdOfItsOwnPackage() {
        provider.id = "id-1";
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            assertNull(IdentifierHelper.getAaidOfCurrentPackage(app));
            assertNull(IdentifierHelper.getVaidOfCurrentPackage(app));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("id-1", IdentifierHelper.getVaid(app, "other.app"));
    }

    @Test
    public void withoutTheHostsContextOrABoundServiceTheLookupIsNotSupported() {
        // The hidden name of the class that hands out the context is not found here.
        assertFalse(IdentifierHelper.isOaidSupported());
        assertFalse(IdentifierManager.getInstance().isSupported(app, false));
    }
}
