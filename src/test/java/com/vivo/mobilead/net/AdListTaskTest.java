package com.vivo.mobilead.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.manager.TextReplacer;
import com.vivo.mobilead.model.RequestUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The ad list request is signed before they go out. The signature rests on a
 * digest whose name the code hides, which the platform refuses; the request ends in the
 * listener's error and never reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdListTaskTest {

    private TestServer server;
    private final List<Integer> errors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        RequestUrls.setBaseUrl(server.url("/"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void adListTaskReportsAnUnsignedRequestToItsListener() throws Exception {
        int pending = TextReplacer.getInstance().pendingCount();
        AdListTask task = new AdListTask("pos-1", null, 2, 1, 1, 0, 0, "5", null, new HashMap<String, String>(),
                new ListCallback() {
                    @Override
                    public void onSuccess(List<AdData> ads) {
                        errors.add(0);
                    }

                    @Override
                    public void onError(int code, String message) {
                        errors.add(code);
                    }
                }, 0, -1, null, null, 0, 0);
        assertNull(task.call());
        assertEquals(1, errors.size());
        assertEquals(402127, (int) errors.get(0));
        assertTrue(server.requests.isEmpty());
        // The failed signing is kept for the report that goes out once the network is back.
        assertEquals(pending + 1, TextReplacer.getInstance().pendingCount());
    }
}
