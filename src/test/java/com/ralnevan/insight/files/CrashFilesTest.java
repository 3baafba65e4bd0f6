package com.ralnevan.insight.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnevan.insight.fileutil.FileUtils2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CrashFilesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void launchIsMarkedOnlyOnce() {
        LaunchMarker.acquire();
        assertFalse(LaunchMarker.acquire());
        assertTrue(LaunchMarker.createMarkerFile());
    }

    @Test
    public void aCrashDirectoryHeldByALiveProcessIsPending() throws Exception {
        File crashDir = folder.newFolder("crash");
        FileUtils2.createNativeMarkerFile(crashDir);
        File[] marker = crashDir.listFiles();
        assertEquals(1, marker.length);
        assertTrue(FileUtils2.isNativeCrashPending(marker[0]));

        File orphan = folder.newFile("orphan-marker");
        assertFalse(FileUtils2.isNativeCrashPending(orphan));
        assertFalse(FileUtils2.isNativeCrashPending(new File(folder.getRoot(), "missing")));
    }

    @Test
    public void readingSkipsToALineBoundaryAndJoinsLines() throws Exception {
        File file = folder.newFile("log");
        FileUtils2.writeText(file, "abcdefgh\nxyz\nlast", false);
        assertEquals("xyz,last", FileUtils2.readFileText(file, ",", 5));
        assertEquals("abcdefgh|xyz|last", FileUtils2.readFileText(file, "|", 0));

        FileUtils2.writeText(file, "", false);
        assertEquals("abcdefghxyzlast", FileUtils2.readFileText(file, null, -1));
        assertTrue(FileUtils2.deleteRecursively(new File(folder.getRoot(), "missing")));
    }
}
