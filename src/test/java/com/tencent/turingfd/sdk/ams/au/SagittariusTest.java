package com.tencent.turingfd.sdk.ams.au;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The app fingerprint: the installed APK's size, package, version and times, read for the id. */
@RunWith(RobolectricTestRunner.class)
public class SagittariusTest {
    @Test
    public void idIsBuiltFromTheInstalledApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "base.apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[1234]);
        out.close();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.versionName = "4.5.6";
        info.firstInstallTime = 987654321L;

        String id = Sagittarius.getOrCreateId(app, "field");

        assertTrue(id, id.startsWith("1234"));
        assertTrue(id, id.contains(app.getPackageName()));
        assertTrue(id, id.contains("4.5.6"));
        assertTrue(id, id.contains("987654321"));
        assertTrue(id, id.endsWith(String.valueOf(apk.lastModified() / 1000)));
    }

    @Test
    public void noSourceDirGivesNoFingerprint() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = null;

        assertEquals(null, Sagittarius.getAppFingerprint(app));
    }
}
