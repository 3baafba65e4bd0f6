package com.vivo.mobilead.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.vivo.mobilead.model.AdSwitchConfig;
import com.vivo.mobilead.model.RequestUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The switch config request is signed with a digest whose name the code hides, which the
 * platform refuses, so the listener hears the failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelFetchTaskTest {

    private final List<Integer> errors = new ArrayList<>();

    @Test
    public void modelFetchTaskReportsTheFailureToItsListener() throws Exception {
        RequestUrls.setBaseUrl("http://127.0.0.1:9");
        ModelFetchTask task = new ModelFetchTask("sec", new ModelCallback() {
            @Override
            public void onSuccess(AdSwitchConfig config) {
                errors.add(0);
            }

            @Override
            public void onError(int code, String message) {
                errors.add(code);
            }
        });
        assertNull(task.call());
        assertEquals(1, errors.size());
        assertEquals(402127, (int) errors.get(0));
    }
}
