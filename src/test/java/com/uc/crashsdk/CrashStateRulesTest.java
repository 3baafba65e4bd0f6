package com.uc.crashsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.webkit.ValueCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashStateRulesTest {

    @Test
    public void processTagIsTheReversedProcessNameInFileSafeCharacters() {
        assertEquals("OVIV0HJY0ZT0MOC", CrashStateManager.getProcessTag());
    }

    @Test
    public void atMostThreeCallbacksPerEvent() {
        ValueCallback<Bundle> callback = new ValueCallback<Bundle>() {
            @Override
            public void onReceiveValue(Bundle bundle) {
            }
        };
        assertTrue(CrashCallbacks.addRestartCallback(callback));
        assertTrue(CrashCallbacks.addRestartCallback(callback));
        assertTrue(CrashCallbacks.addRestartCallback(callback));
        assertFalse(CrashCallbacks.addRestartCallback(callback));
    }

    @Test
    public void crashTypeMaskIsABitTest() {
        CrashStateManager.setCrashTypeMask(5);
        assertTrue(CrashStateManager.hasCrashType(4));
        assertFalse(CrashStateManager.hasCrashType(2));
        CrashStateManager.setCrashTypeMask(0);
        assertFalse(CrashStateManager.hasCrashType(1));
    }
}
