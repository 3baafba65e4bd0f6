package com.bytedance.sdk.openadsdk.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.events.AdLoadCallback;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {
    private volatile Boolean success;
    private volatile List<AdModel> loaded;

    private void load(AdModel model, JSONObject extra, AdSlot slot) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        NetRequest.loadAd(model, extra, new AdLoadCallback() {
            @Override
            public void onLoaded(boolean ok, List<AdModel> ads, boolean fromCache) {
                success = ok;
                loaded = ads;
                done.countDown();
            }
        }, slot);
        assertTrue(TestAdServer.await(done));
    }

    private static AdModel model(String json) throws Exception {
        return new AdModel(new JSONObject(json));
    }

    @Test
    public void anAdLoadAsksTheAdServerForTheSlotAndReadsItsAdsIntoTheModel() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            server.answers.put("/api/ads", "{\"code\":0,\"request_id\":\"r1\",\"ads\":["
                    + "{\"ad_id\":\"a1\",\"title\":\"Ad one\",\"ad_type\":7},{\"title\":\"no id\"}]}");
            AdSlot slot = new AdSlot.Builder().setCodeId("slot-1").setAdCount(2).setAdType(7).build();

            load(model("{\"ad_id\":\"seed\",\"request_extra\":{\"page\":1,\"from\":\"feed\"}}"),
                    new JSONObject("{\"page\":2}"), slot);

            assertTrue(success);
            // The ad without an id is left out; the other takes the response's request id.
            assertEquals(1, loaded.size());
            assertEquals("a1", loaded.get(0).getAdId());
            assertEquals("Ad one", loaded.get(0).getTitle());
            assertEquals("r1", loaded.get(0).getRequestId());
            assertEquals("slot-1", AdSdkManager.getInstance().getCurrentCodeId());

            JSONObject request = new JSONObject(server.requests.get("/api/ads"));
            assertEquals("5001", request.getJSONObject("app").getString("appid"));
            assertEquals("slot-1", request.getJSONObject("ad_slot").getString("id"));
            assertEquals(2, request.getJSONObject("ad_slot").getInt("ad_count"));
            assertEquals(7, request.getJSONObject("ad_slot").getInt("ad_type"));
            // The caller's extra is merged over the model's own request extra.
            assertEquals(2, request.getJSONObject("extra").getInt("page"));
            assertEquals("feed", request.getJSONObject("extra").getString("from"));
        }
    }

    @Test
    public void aFetchWhoseBodyIsNotJsonEndsInAnError() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            // UrlLoader names a path's separator by a hidden string, so the body is at the root.
            server.answers.put("/", "not json");
            final List<Integer> codes = new ArrayList<>();
            final CountDownLatch done = new CountDownLatch(1);
            NetRequest.fetchJson(server.url(), new NetRequest.ResponseCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    done.countDown();
                }

                @Override
                public void onError(int code, String message) {
                    codes.add(code);
                    done.countDown();
                }
            });
            assertTrue(TestAdServer.await(done));
            assertEquals(List.of(200), codes);
        }
    }

    @Test
    public void aLoadFailsWithoutAdsOrWithoutTheModelsAdId() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            AdSlot slot = new AdSlot.Builder().setCodeId("slot-2").setAdCount(1).setAdType(7).build();

            server.answers.put("/api/ads", "{\"code\":0,\"ads\":[]}");
            load(model("{\"ad_id\":\"seed\"}"), null, slot);
            assertFalse(success);
            assertNull(loaded);

            server.answers.put("/api/ads", "{\"code\":40001,\"message\":\"bad slot\"}");
            load(model("{\"ad_id\":\"seed\"}"), null, slot);
            assertFalse(success);

            // Without the model's ad id nothing is asked of the server.
            server.requests.clear();
            load(model("{}"), null, slot);
            assertFalse(success);
            assertTrue(server.requests.isEmpty());
        }
    }
}
