package com.ralnevan.insight.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralnevan.insight.InsightConfig;
import com.ralnevan.insight.LocalCollector;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.fileutil.FileUtils2;
import com.ralnevan.insight.fileutil.InsightPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class JavaCrashTest {

    private static boolean anyFileContains(File dir, String text) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            if (file.isDirectory() ? anyFileContains(file, text) : FileUtils2.readText(file).contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void uncaughtCrashIsWrittenAndCaughtOneIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalCollector collector = LocalCollector.shared();
        {
            Npth.init(app, new InsightConfig().setAppId("42").setCollector(collector.url()));

            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("insight failure"));

            assertTrue(CrashHandler.isCrashing());
            File[] crashDirs = InsightPaths.getLogDir(app).listFiles(File::isDirectory);
            assertNotNull(crashDirs);
            assertEquals(1, crashDirs.length);
            assertTrue(new File(crashDirs[0], "thread_info").isFile());
            assertTrue(anyFileContains(crashDirs[0], "insight failure"));

            CrashHandler.reportThrowable(new IllegalArgumentException("insight caught"));
            LocalCollector.Request report = collector.take("/collect/crash", "insight caught");
            assertNotNull(report);
        }
    }
}
