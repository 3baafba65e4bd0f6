package com.efs.sdk.base.core.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.efs.sdk.base.core.config.GlobalEnvStruct;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StatReportTest {

    @Test
    public void repeatedResultsAreCountedIntoOneCachedLog() throws Exception {
        new ControllerCenter(new GlobalEnvStruct(RuntimeEnvironment.getApplication(), "app", "secret",
                "http://127.0.0.1:9"));
        File logs = new File(StorageUtil.getCacheDir(RuntimeEnvironment.getApplication()), "logs");
        MonitorCenter monitor = MonitorCenter.Holder.getInstance();

        monitor.reportHttpResult("500", "busy", "http://127.0.0.1/a");
        monitor.reportHttpResult("500", "busy", "http://127.0.0.1/b");
        monitor.reportHttpResult("200", "ok", "http://127.0.0.1/a");
        monitor.flush();

        File[] stored = logs.listFiles();
        assertEquals(2, stored.length);
        String all = new String(Files.readAllBytes(stored[0].toPath()), "UTF-8")
                + new String(Files.readAllBytes(stored[1].toPath()), "UTF-8");
        assertTrue(all.contains("busy") && all.contains(":2"));
        assertTrue(all.contains("ok") && all.contains(":1"));

        monitor.flush();
        assertEquals(2, logs.listFiles().length);
    }
}
