package com.galbetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.decrypt_string;
import com.vivo.adloadsdk.manager.check.b;
import com.vivo.adloadsdk.manager.check.c;
import com.vivo.adloadsdk.manager.entity.f;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The updater: one query at a time through the plugin, its answers passed on, and each download
 * reported and passed on.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginUpdaterTest {
    private final List<String> heard = new ArrayList<>();
    private Application application;

    private final c queryCallback = new c() {
        @Override
        public void a(f info) {
            heard.add("offer " + info.a_5);
        }

        @Override
        public void onFailure(String message, int code) {
            heard.add("failure " + code);
        }
    };

    private final b downloadCallback = new b() {
        @Override
        public void a(f info) {
            heard.add("downloaded " + info.a_5);
        }

        @Override
        public void onDownloadStart(long downloadSize, long totalSize) {
            heard.add("start");
        }

        @Override
        public void onError(int errorType, String errorMsg) {
            // Told before the report is sent.
            heard.add("error " + errorType + " reports " + PluginSupport.RecordingPlugin.reports.size());
        }

        @Override
        public void onPaused() {
            heard.add("paused");
        }

        @Override
        public void onProgressUpdate(int percent) {
            heard.add("progress " + percent);
        }
    };

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        PluginSupport.reset();
    }

    @Test
    public void withoutThePluginTheQueryFailsWithMinusOneAndCanBeRetried() {
        PluginUpdater updater = new PluginUpdater(application);
        updater.a(0, queryCallback);
        updater.a(0, queryCallback);
        assertEquals(2, heard.size());
        assertEquals("failure -1", heard.get(0));
        assertNull(updater.a(application, new f(), downloadCallback));
    }

    @Test
    public void queriesRunOneAtATimeAndTheirAnswersArePassedOn() throws Exception {
        PluginSupport.pluginOn();
        PluginUpdater updater = new PluginUpdater(application);

        updater.a(3, queryCallback);
        updater.a(3, queryCallback);
        assertEquals(1, PluginSupport.RecordingPlugin.queries.size());

        // An empty answer frees the updater but tells the caller nothing.
        PluginSupport.RecordingPlugin.queries.get(0).onSuccess("");
        assertTrue(heard.isEmpty());

        updater.a(3, queryCallback);
        PluginSupport.RecordingPlugin.queries.get(1).onSuccess("{\"versionCode\":4,\"updateTime\":77}");
        assertEquals("offer 4", heard.get(0));
        assertEquals(77, updater.getUpdateTime());

        updater.a(3, queryCallback);
        PluginSupport.RecordingPlugin.queries.get(2).onFailure("down", 500);
        assertEquals("failure 500", heard.get(1));
    }

    @Test
    public void eachDownloadIsReportedAndPassedOn() throws Exception {
        PluginSupport.pluginOn();
        PluginSupport.setApplication(application);
        PluginUpdater updater = new PluginUpdater(application);
        updater.a(0, queryCallback);
        f info = new f();
        info.f("{\"versionCode\":5,\"packageName\":\"com.example.plugin\",\"url\":\"http://127.0.0.1:1/p.apk\"}");
        info.j = new File(application.getFilesDir(), "missing.apk").getPath();

        updater.a(application, info, downloadCallback);
        PluginSupport.RecordingPlugin.downloads.get(0).onProgressUpdate(50);
        PluginSupport.RecordingPlugin.downloads.get(0).onDownloadComplete(new File(info.j));
        PluginSupport.RecordingPlugin.downloads.get(0).onError(2, "broken");

        assertEquals("progress 50", heard.get(0));
        assertEquals("downloaded 5", heard.get(1));
        assertEquals("error 2 reports 1", heard.get(2));
        String resultKey = decrypt_string.decrypt(new int[]{36550, 182, 170, 179, 161, 175, 168, 130, 170, 149, 178, 167, 178, 179, 181});
        String errorKey = decrypt_string.decrypt(new int[]{23378, 32, 55, 51, 33, 61, 60});
        String fileModeKey = decrypt_string.decrypt(new int[]{38419, 122, 96, 81, 97, 118, 114, 120, 99, 124, 122, 125, 103, 87, 127});
        Map<String, String> done = PluginSupport.RecordingPlugin.reports.get(0);
        Map<String, String> failed = PluginSupport.RecordingPlugin.reports.get(1);
        assertEquals("1", done.get(resultKey));
        assertTrue(!done.containsKey(errorKey));
        assertEquals("0", failed.get(resultKey));
        assertEquals("broken", failed.get(errorKey));
        // The file was not on disk before the download started.
        assertEquals(decrypt_string.decrypt(new int[]{24849, 33}), done.get(fileModeKey));
    }
}
