package com.google.android.gms.internal.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The gms helpers' feature lists: each holds its one feature at the version it is asked for. */
public class FeatureListsTest {
    @Test
    public void eachListHoldsItsFeatureAtItsVersion() {
        assertEquals(1, zaf.zab.length);
        assertSame(zaf.zaa, zaf.zab[0]);
        assertEquals(1L, zaf.zaa.getVersion());
        assertEquals(1, zav.zab.length);
        assertSame(zav.zaa, zav.zab[0]);
        assertEquals(7L, zav.zaa.getVersion());
    }
}
