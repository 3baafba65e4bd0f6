package com.vivo.unionsdk.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * The manifest check reads the SDK's manifest fragment: a missing stream gives nothing, while an
 * unreadable one gives what was read before the failure (here: nothing), not null; an app without
 * the fragment ends the check early.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackageConfigCheckerTest {

    @Test
    public void aBrokenManifestFragmentStillGivesTheDataReadSoFar() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(ManifestParser.parse(app, null));
        ManifestData data = ManifestParser.parse(app,
                new ByteArrayInputStream("<<< not xml".getBytes(StandardCharsets.UTF_8)));
        assertNotNull(data);
        assertEquals(0, data.getActivities().size());
        assertEquals(0, data.getServices().size());
        // Without the fragment among the assets the check stops after recording that problem.
        new PackageConfigChecker(app).doTask();
    }
}
