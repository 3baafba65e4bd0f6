package com.tencent.turingfd.sdk.ams.au;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mock-location record: only mock fixes count, reported oldest first once three are held. */
@RunWith(RobolectricTestRunner.class)
public class HydraTest {
    private static Location fix(String provider, boolean mock) {
        Location location = new Location(provider);
        location.setMock(mock);
        return location;
    }

    @Test
    public void reportsTheLastThreeMockFixesOldestFirst() {
        Hydra hydra = Hydra.FACTORY.create();
        hydra.onLocationChanged(fix("a", true));
        hydra.onLocationChanged(fix("real", false));
        hydra.onLocationChanged(fix("b", true));
        assertNull(hydra.describeRecentLocations());

        hydra.onLocationChanged(fix("c", true));
        hydra.onLocationChanged(fix("d", true));
        String text = hydra.describeRecentLocations();

        assertEquals(-1, text.indexOf("real"));
        assertEquals(-1, text.indexOf('a'));
        int b = text.indexOf('b');
        int c = text.indexOf('c');
        int d = text.indexOf('d');
        assertEquals(true, b >= 0 && b < c && c < d);
    }
}
