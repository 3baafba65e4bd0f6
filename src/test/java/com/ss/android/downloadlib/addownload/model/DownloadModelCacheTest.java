package com.ss.android.downloadlib.addownload.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ss.android.download.api.download.DefaultDownloadController;
import com.ss.android.download.api.download.DefaultDownloadEventConfig;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadConfig2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The in-memory registry of ad downloads and the bundles the event code reads from it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadModelCacheTest {

    @Before
    public void setUp() {
        DownloadConfig2.init(RuntimeEnvironment.getApplication());
    }

    private static AdDownloadModel model(long id, String url, String pkg) {
        return new AdDownloadModel.Builder().setAdId(id).setDownloadUrl(url).setPackageName(pkg)
                .setLogExtra("{}").setDeepLink(new DeepLink("app://open", "http://127.0.0.1/page", null)).build();
    }

    @Test
    public void adInfosAreFoundByIdUrlAndPackage() {
        AdDownloadModel model = model(4101, "http://127.0.0.1/a.apk", "com.example.a");
        AdDownloadInfo info = new AdDownloadInfo(model,
                new AdDownloadEventConfig.Builder().setClickButtonTag("tag").build(),
                new AdDownloadController.Builder().setLinkMode(1).build());
        DownloadModelCache.getInstance().putAdInfo(info);

        assertSame(info, DownloadModelCache.getInstance().getAdInfo(4101));
        assertSame(info, DownloadModelCache.getInstance().getAdInfoByUrl("http://127.0.0.1/a.apk"));
        assertSame(info, DownloadModelCache.getInstance().getAdInfoByPackage("com.example.a"));
        assertNull(DownloadModelCache.getInstance().getAdInfoByPackage(""));
        assertEquals("app://open", info.getOpenUrl());
        assertEquals(-1, info.getDownloadId());
    }

    @Test
    public void anUnknownIdGetsDefaultConfigsAndAnInvalidBundle() {
        AdTaskPoster bundle = DownloadModelCache.getInstance().getBundle(4102);
        assertTrue(bundle.eventConfig instanceof DefaultDownloadEventConfig);
        assertTrue(bundle.controller instanceof DefaultDownloadController);
        assertNull(bundle.model);
        assertTrue(bundle.isInvalid());

        DownloadModelCache.getInstance().putModel(model(4102, "http://127.0.0.1/b.apk", "com.example.b"));
        AdTaskPoster filled = DownloadModelCache.getInstance().getBundle(4102);
        assertFalse(filled.isInvalid());
        assertNotNull(filled.model.getDeepLink());
        assertEquals("com.example.b", filled.model.getDeepLink().getPackageName());
        assertEquals("com.example.b", filled.getPackageName());
        assertEquals("app://open", filled.getOpenUrl());
    }
}
