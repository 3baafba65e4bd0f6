package com.bytedance.sdk.openadsdk.core.diskcache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileCountTrimmerTest {

    private static int countAfter(File dir, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        return dir.listFiles().length;
    }

    @Test
    public void aFolderPastItsFileCountIsTrimmedDownToTheRetainedCount() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "trim");
        dir.mkdirs();
        for (int i = 0; i < 5; i++) {
            new File(dir, "f" + i).createNewFile();
        }

        // Within the limit nothing goes.
        new FileCountTrimmer(5, 1).trimInBackground(new File(dir, "f0"));
        assertEquals(5, countAfter(dir, 500));

        new FileCountTrimmer(3, 1).trimInBackground(new File(dir, "f0"));
        for (int i = 0; i < 100 && dir.listFiles().length > 1; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, dir.listFiles().length);
    }
}
