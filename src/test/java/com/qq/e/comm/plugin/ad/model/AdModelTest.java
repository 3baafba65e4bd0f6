package com.qq.e.comm.plugin.ad.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.reporting.LoadPolicy;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * An ad as the server sends it, parsed into the ad model: its fields, lists and tags are read,
 * a missing position reads as -1, and every parsed ad has a server config.
 */
@RunWith(RobolectricTestRunner.class)
public class AdModelTest {
    // the ad's keys, as the parser reads them
    static final String APP_NAME = decrypt_string.decrypt(new int[]{45882, 78, 83, 78, 86, 95});
    static final String PACKAGE = decrypt_string.decrypt(new int[]{10538, 94, 82, 94});
    static final String DEEP_LINK = decrypt_string.decrypt(new int[]{37138, 123, 127, 117, 32});
    static final String POS = decrypt_string.decrypt(new int[]{34623, 90, 92, 79, 82});
    static final String IMAGES = decrypt_string.decrypt(new int[]{64225, 130, 141, 136, 130, 138, 190, 140, 142, 190, 148, 147, 141});

    @Before
    public void setUp() {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    @Test
    public void aServerAdIsParsedIntoTheModel() throws Exception {
        JSONObject json = new JSONObject().put(APP_NAME, "Game").put(PACKAGE, "com.example.game")
                .put(DEEP_LINK, "game://open").put(POS, 3)
                .put(IMAGES, new JSONArray().put("http://127.0.0.1/a.png").put("http://127.0.0.1/b.png"));
        AdInfo ad = new AdInfo("app", "slot", "pos", "trace", AdType.NATIVE, json, LoadPolicy.DEFAULT);
        assertEquals("Game", ad.getAppName());
        assertEquals("com.example.game", ad.getPackageName());
        assertEquals("game://open", ad.getDeepLink());
        assertEquals(3, ad.getPos());
        assertEquals(Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png"), ad.getImageUrls());
        assertNotNull(ad.getServerConfig());

        AdInfo sparse = new AdInfo("app", "slot", "pos", "trace", AdType.NATIVE, new JSONObject(), LoadPolicy.DEFAULT);
        assertEquals(-1, sparse.getPos());
        assertEquals("", sparse.getAppName());
        AdInfo bare = new AdInfo("app", "slot", "pos", "trace", AdType.NATIVE, null, LoadPolicy.DEFAULT);
        assertNull(bare.getServerConfig());
    }
}
