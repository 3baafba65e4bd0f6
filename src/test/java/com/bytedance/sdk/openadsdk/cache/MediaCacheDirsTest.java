package com.bytedance.sdk.openadsdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MediaCacheDirsTest {

    @Test
    public void bothStoragesGetTheirFourFolders() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        String internal = RuntimeEnvironment.getApplication().getCacheDir().getCanonicalPath();
        String[] dirs = MediaCacheDirs.getCacheDirs();
        assertEquals(8, dirs.length);
        for (int i = 0; i < 8; i++) {
            File dir = new File(dirs[i]);
            assertTrue(dirs[i], dir.isDirectory());
            if (i < 4) {
                assertTrue(dirs[i], dir.getCanonicalPath().startsWith(internal + File.separator));
            }
        }
        assertTrue(MediaCacheDirs.getImageCachePath().startsWith(MediaCacheDirs.resolvePath("")));
    }
}
