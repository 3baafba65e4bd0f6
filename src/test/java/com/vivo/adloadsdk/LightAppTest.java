package com.vivo.adloadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.vivo.adloadsdk.datareporter.b;
import com.vivo.adloadsdk.manager.base.a;
import com.vivo.adloadsdk.manager.check.c;
import com.vivo.adloadsdk.manager.entity.f;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The plugin loader with no plugin on the device: it serves no plugin classes, and an update it
 * is offered is downloaded into the plugin's folder and checked before it is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class LightAppTest {
    private final List<String> events = new ArrayList<>();
    private Application application;

    /** An updater that offers one plugin and finishes its download with the given content. */
    private static class OfferingUpdater implements a {
        final f offer;
        final byte[] content;
        f downloading;
        f recorded;
        int askedVersion = -1;

        OfferingUpdater(f offer, byte[] content) {
            this.offer = offer;
            this.content = content;
        }

        @Override
        public void a(int version, c callback) {
            askedVersion = version;
            callback.a(offer);
        }

        @Override
        public File a(Context context, f info, com.vivo.adloadsdk.manager.check.b callback) {
            downloading = info;
            File file = new File(info.j);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(content);
            } catch (Exception e) {
                callback.onError(1, e.getMessage());
                return null;
            }
            callback.a(info);
            return file;
        }

        @Override
        public void a(f info) {
            recorded = info;
        }
    }

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        LightApp.getInstance().setOpenSafetyCheck(true);
        LightApp.getInstance().init(application, new b() {
            @Override
            public void a(String eventName, HashMap<String, String> data) {
                events.add(eventName + " " + data.get("version") + " " + data.get("result"));
            }
        });
    }

    private static f offer(int version, String md5) {
        f info = new f();
        info.f("{\"versionCode\":" + version + ",\"url\":\"http://127.0.0.1:1/plugin.apk\",\"md5\":\"" + md5 + "\",\"updateTime\":5}");
        return info;
    }

    @Test
    public void withoutAPluginNoClassIsServed() {
        LightApp lightApp = LightApp.getInstance();
        assertEquals(0, lightApp.getReadyPlugin().a_5);
        assertFalse(lightApp.isPluginMode());
        assertNull(lightApp.loadPluginClass(application, "java.lang.String"));
        assertNull(lightApp.getApplication(0));
    }

    @Test
    public void aNewerPluginIsDownloadedIntoItsFolderAndAFileWithTheWrongMd5IsNotRecorded() {
        OfferingUpdater updater = new OfferingUpdater(offer(3, "0123456789abcdef0123456789abcdef"), new byte[]{1, 2, 3});

        LightApp.getInstance().checkRemoteUpdate(updater);

        assertEquals(0, updater.askedVersion);
        assertEquals(3, updater.downloading.a_5);
        assertEquals(5, updater.downloading.g());
        File file = new File(updater.downloading.j);
        assertEquals(new File(updater.downloading.g), file.getParentFile());
        assertTrue(file.getPath().startsWith(application.getFilesDir().getPath()));
        assertTrue(file.exists());
        assertNull(updater.recorded);
        assertTrue(events.contains("download 3 not recorded"));
    }

    @Test
    public void anOfferThatIsNotNewerIsNotDownloaded() {
        OfferingUpdater updater = new OfferingUpdater(offer(0, "x"), new byte[0]);
        LightApp.getInstance().checkRemoteUpdate(updater);
        assertNull(updater.downloading);
    }
}
