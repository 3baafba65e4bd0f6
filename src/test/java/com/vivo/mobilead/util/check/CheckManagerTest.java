package com.vivo.mobilead.util.check;

import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The required permissions are named by hidden strings that no manifest can declare, so the
 * check finds one missing and stops there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckManagerTest {

    @Test
    public void aMissingRequiredPermissionStopsTheChecks() {
        try {
            CheckManager.getInstance().checkAll(RuntimeEnvironment.getApplication());
            fail("expected the permission check to fail");
        } catch (IllegalStateException expected) {
            // the first failing check ends checkAll
        }
    }
}
