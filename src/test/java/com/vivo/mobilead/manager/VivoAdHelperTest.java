package com.vivo.mobilead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.mobilead.model.RequestUrls;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VivoAdHelperTest {

    private final List<Object> results = new ArrayList<>();

    private final VInitCallback callback = new VInitCallback() {
        @Override
        public void suceess() {
            results.add("success");
        }

        @Override
        public void failed(VivoAdError error) {
            results.add(error);
        }
    };

    @Test
    public void initStartsTheSdkAndReportsSuccess() {
        Application app = RuntimeEnvironment.getApplication();
        VivoAdHelper.from().applicationInit(app,
                new VAdConfig.Builder().setMediaId("media-1").setServerUrl("http://127.0.0.1:9/").build(), callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals("success", results.get(0));
        assertTrue(VivoAdHelper.from().isInit());
        assertEquals("media-1", VivoAdHelper.from().getAppId());
        assertNotNull(VivoAdHelper.from().getContext());
        assertEquals("http://127.0.0.1:9/adx/ads", RequestUrls.AdList);
        assertNotEquals(VivoAdHelper.from().createMySessionId(), VivoAdHelper.from().createMySessionId());
    }

    @Test
    public void initWithoutMediaIdFails() {
        Application app = RuntimeEnvironment.getApplication();
        VivoAdHelper.from().applicationInit(app, new VAdConfig.Builder().build(), callback);
        VivoAdHelper.from().applicationInit(null, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals(VivoAdHelper.ERROR_NO_MEDIA_ID, ((VivoAdError) results.get(0)).getCode());
    }

    @Test
    public void serverUrlFallsBackToTheAppSetting() {
        Application app = RuntimeEnvironment.getApplication();
        VivoAdHelper.from().applicationInit(app, new VAdConfig.Builder().setMediaId("m").build(), null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(com.tz.yjh.vivo.R.string.vivo_ad_server), RequestUrls.getBaseUrl());
    }
}
