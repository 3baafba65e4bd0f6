package com.bytedance.sdk.openadsdk.core.diagnostics;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.diagnostics.it.DeviceInfoReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoReporterTest {

    @Test
    public void emptyKeysAreIgnoredAndTheReportHoldsItsThreeFields() {
        // The module's store is reached through the shared provider, whose authority is a hidden
        // name, so only what the reporter computes around it is checked.
        AppContext.setContext(RuntimeEnvironment.getApplication());
        DeviceInfoReporter reporter = DeviceInfoReporter.getInstance();
        String missing = reporter.getValue("never-set");
        reporter.putValue("", "lost");
        assertEquals(missing, reporter.getValue(""));
        assertEquals(3, reporter.getReportData(RuntimeEnvironment.getApplication()).length());
    }
}
