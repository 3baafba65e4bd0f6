package com.bytedance.sdk.component.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    // The names the code reads its config under.
    private static final String CORE = decrypt_string.decrypt(new int[]{64809, 93, 71, 74, 118, 74, 70, 71, 79, 64, 78});
    private static final String ENABLED = decrypt_string.decrypt(new int[]{31860, 24, 27, 23, 21, 24, 43, 17, 26, 21, 22, 24, 17});
    private static final String URLS = decrypt_string.decrypt(new int[]{45197, 225, 226, 238, 236, 225, 210, 229, 226, 254, 249, 210, 235, 228, 225, 249, 232, 255});
    private static final String MAX_CONNECTIONS = decrypt_string.decrypt(new int[]{2959, 253, 234, 254, 208, 251, 224, 208, 236, 225, 251});
    private static final String SUCCESS = decrypt_string.decrypt(new int[]{41742, 122, 122, 96, 107, 122, 81, 123, 124, 98, 81, 106, 103, 125, 126, 111, 122, 109, 102, 107, 124, 81, 107, 96, 111, 108, 98, 107, 106});
    private static final String HOSTS = decrypt_string.decrypt(new int[]{39919, 155, 155, 129, 138, 155, 176, 139, 134, 156, 159, 142, 155, 140, 135, 176, 142, 140, 155, 134, 128, 129, 156});
    private static final String CONDITIONS = decrypt_string.decrypt(new int[]{11978, 186, 171, 184, 171, 167});
    private static final String TYPE = decrypt_string.decrypt(new int[]{941, 222, 200, 223, 219, 196, 206, 200, 242, 195, 204, 192, 200});
    private static final String MATCHED_TYPE = decrypt_string.decrypt(new int[]{22584, 81, 92, 91, 103, 75, 93, 84, 93, 91, 76, 81, 87, 86});
    private static final String TARGETS = decrypt_string.decrypt(new int[]{3010, 177, 182, 176, 163, 182, 167, 165, 187, 157, 171, 172, 164, 173});
    private static final String HOST_OVERRIDES = decrypt_string.decrypt(new int[]{65245, 181, 178, 174, 169, 130, 175, 184, 173, 177, 188, 190, 184, 130, 176, 188, 173});

    /** The host app's settings: a shared store between processes, and its own listener. */
    static class Host implements ConfigHolder, ConfigHolder.Provider, ConfigHolder.Listener {
        final int id;
        final Map<String, String> shared = new HashMap<>();
        final List<JSONObject> received = new ArrayList<>();
        Host(int id) { this.id = id; }
        public int getId() { return id; }
        public boolean isHostConfigEnabled() { return true; }
        public Listener getListener() { return this; }
        public ParamsProvider getParamsProvider() { return null; }
        public Provider getProvider() { return this; }
        public void report(Context context, Map<String, String> values) { shared.putAll(values); }
        public String getValue(Context context, String key, String defaultValue) {
            return shared.containsKey(key) ? shared.get(key) : defaultValue;
        }
        public void onInit() { }
        public void onRefresh() { }
        public void onConfigReceived(JSONObject data) { received.add(data); }
    }

    private static ClientRegistry.Client client(Host host) {
        ClientRegistry.Client client = ClientRegistry.getInstance().getSettings(host.id);
        client.setConfigHolder(host);
        client.init(RuntimeEnvironment.getApplication(), true);
        return client;
    }

    @Test
    public void aReceivedConfigIsSharedAndReadByAnotherProcess() throws Exception {
        Host host = new Host(41);
        JSONObject core = new JSONObject().put(ENABLED, 1).put(MAX_CONNECTIONS, 5)
                .put(URLS, new JSONArray().put("a").put("a").put(""));
        JSONObject data = new JSONObject().put(CORE, core);

        client(host).getListener().onConfigReceived(data);

        assertEquals(1, host.received.size());
        assertEquals(1, host.shared.size());
        ConfigStore other = new ConfigStore(RuntimeEnvironment.getApplication(), true, 41);
        other.refreshConfig();
        RequestConfig config = other.getConfig();
        assertTrue(config.enabled);
        assertEquals(5, config.maxConnections);
        assertEquals(1, config.intParams.size());
        assertNull(config.stringParams);
        assertEquals(120, config.timeoutSeconds);
    }

    @Test
    public void matchedHostOverridesMergeInOrderAndABadPayloadFallsBackToDefaults() throws Exception {
        Host host = new Host(42);
        ClientRegistry.Client client = client(host);
        JSONArray hosts = new JSONArray()
                .put(new JSONObject().put(CONDITIONS, new JSONObject().put(TYPE, MATCHED_TYPE)
                        .put(TARGETS, new JSONObject().put("a", "1").put("b", "1"))))
                .put(new JSONObject().put(CONDITIONS, new JSONObject().put(TYPE, "other")
                        .put(TARGETS, new JSONObject().put("c", "1"))))
                .put(new JSONObject().put(CONDITIONS, new JSONObject().put(TYPE, MATCHED_TYPE)
                        .put(TARGETS, new JSONObject().put("b", "2"))));
        client.getListener().onConfigReceived(new JSONObject().put(SUCCESS, 1).put(HOSTS, hosts));

        JSONObject stored = new JSONObject(host.shared.values().iterator().next());
        JSONObject overrides = stored.getJSONObject(HOST_OVERRIDES);
        assertEquals("1", overrides.getString("a"));
        assertEquals("2", overrides.getString("b"));
        assertFalse(overrides.has("c"));

        // Without a success flag the host list is ignored. A core value of the wrong type keeps
        // the current config but shares the default value; a host entry that is no object
        // resets the config to its defaults.
        ConfigStore store = new ConfigStore(RuntimeEnvironment.getApplication(), true, 42);
        store.updateConfig(new JSONObject().put(HOSTS, hosts).put(CORE, new JSONObject().put(ENABLED, 1)));
        assertTrue(store.getConfig().enabled);
        assertFalse(new JSONObject(host.shared.values().iterator().next()).has(HOST_OVERRIDES));
        store.updateConfig(new JSONObject().put(CORE, new JSONObject().put(ENABLED, "yes")));
        assertTrue(store.getConfig().enabled);
        assertEquals(decrypt_string.decrypt(new int[]{27277}), host.shared.values().iterator().next());
        store.updateConfig(new JSONObject().put(SUCCESS, 1).put(HOSTS, new JSONArray().put("x"))
                .put(CORE, new JSONObject().put(ENABLED, 1)));
        assertFalse(store.getConfig().enabled);
    }
}
