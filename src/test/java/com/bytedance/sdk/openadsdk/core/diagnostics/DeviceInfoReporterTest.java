package com.bytedance.sdk.openadsdk.core.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.diagnostics.it.DeviceInfoReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoReporterTest {

    @Test
    public void valuesStayInTheModulesStoreAndEmptyKeysAreIgnored() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        DeviceInfoReporter reporter = DeviceInfoReporter.getInstance();
        String missing = reporter.getValue("never-set");
        reporter.putValue("slot", "42");
        assertEquals("42", reporter.getValue("slot"));
        reporter.putValue("", "lost");
        assertEquals(missing, reporter.getValue(""));
        assertNotEquals("42", missing);
        assertEquals(3, reporter.getReportData(RuntimeEnvironment.getApplication()).length());
    }
}
