package com.vivo.mobilead.plugin;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.vivo.mobilead.bridge.PluginInterface;
import com.vivo.mobilead.model.RequestUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The update query is a signed request; its signature rests on a hidden digest name that the
 * platform refuses, so the listener hears the failure with its code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginUpdateTaskTest {

    @Test
    public void aFailedQueryReachesOnFailureWithMessageAndCode() throws Exception {
        RequestUrls.setBaseUrl("http://127.0.0.1:9");
        final List<Object> results = new ArrayList<>();
        new PluginUpdateTask(3, 590, new PluginInterface.OnPluginUpdateListener() {
            @Override
            public void onSuccess(String updateInfo) {
                results.add(updateInfo);
            }

            @Override
            public void onFailure(String message, int code) {
                results.add(code);
            }
        }).call();
        assertEquals(1, results.size());
        assertEquals(402127, results.get(0));
    }
}
