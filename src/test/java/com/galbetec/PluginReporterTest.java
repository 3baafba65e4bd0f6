package com.galbetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.decrypt_string;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The reporter: status reports sent at once or queued until they can be sent, and download
 * reports sent only once AdSdkManager has its application. Keys are the hidden ones the code
 * writes, taken from the same encoded values.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginReporterTest {
    private static final String MESSAGE = decrypt_string.decrypt(new int[]{537, 107, 124, 120, 106, 118, 119});
    private static final String ELAPSED = decrypt_string.decrypt(new int[]{24058, 150, 149, 155, 158, 174, 147, 151, 159});
    private static final String STATUS = decrypt_string.decrypt(new int[]{55701, 229, 249, 224, 242, 252, 251, 217, 250, 244, 241, 198, 225, 244, 225, 224, 230});
    private static final String MODE = decrypt_string.decrypt(new int[]{48610, 208, 214, 214});

    private Application application;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        PluginSupport.reset();
    }

    @Test
    public void aStatusReportWaitsInTheQueueUntilItCanBeSent() throws Exception {
        PluginSupport.pluginOn();
        PluginReporter reporter = PluginReporter.getInstance();

        reporter.reportPluginStatus(application, "boom", System.currentTimeMillis() - 1500, -1, false);
        assertTrue(PluginSupport.RecordingPlugin.reports.isEmpty());

        reporter.reportPendingEvents(application);
        reporter.reportPendingEvents(application);

        assertEquals(1, PluginSupport.RecordingPlugin.reports.size());
        assertEquals(MODE, PluginSupport.RecordingPlugin.events.get(0));
        Map<String, String> report = PluginSupport.RecordingPlugin.reports.get(0);
        assertEquals("boom", report.get(MESSAGE));
        assertEquals("-1", report.get(STATUS));
        assertTrue(Long.parseLong(report.get(ELAPSED)) >= 1500);

        // Any other status carries no message and is sent at once.
        reporter.reportPluginStatus(application, "ignored", System.currentTimeMillis(), 1, true);
        assertEquals(2, PluginSupport.RecordingPlugin.reports.size());
        assertFalse(PluginSupport.RecordingPlugin.reports.get(1).containsKey(MESSAGE));
    }

    @Test
    public void queuedReportsAreDroppedWhenNoPluginTakesThem() throws Exception {
        PluginReporter reporter = PluginReporter.getInstance();
        reporter.queueReport(MODE, new java.util.HashMap<String, String>());
        reporter.reportPendingEvents(application);

        PluginSupport.pluginOn();
        reporter.reportPendingEvents(application);
        assertTrue(PluginSupport.RecordingPlugin.reports.isEmpty());
    }

    @Test
    public void downloadReportsWaitForTheApplication() throws Exception {
        PluginSupport.pluginOn();
        PluginReporter reporter = PluginReporter.getInstance();
        String pathKey = decrypt_string.decrypt(new int[]{40893, 206, 201, 207, 220, 201, 216, 218, 196, 244, 217});

        reporter.reportDownloadEvent("v1", "com.example.plugin", "s", 1, "x", null, true);
        assertTrue(PluginSupport.RecordingPlugin.reports.isEmpty());

        PluginSupport.setApplication(application);
        reporter.reportDownloadEvent("v1", "com.example.plugin", "s", 1, "x", null, true);
        Map<String, String> report = PluginSupport.RecordingPlugin.reports.get(0);
        assertEquals("null", report.get(pathKey));
        assertEquals(decrypt_string.decrypt(new int[]{15101, 204}),
                report.get(decrypt_string.decrypt(new int[]{38419, 122, 96, 81, 97, 118, 114, 120, 99, 124, 122, 125, 103, 87, 127})));
    }
}
