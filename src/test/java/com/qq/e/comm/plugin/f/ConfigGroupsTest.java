package com.qq.e.comm.plugin.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The grouped configs that the network's start loads from the plugin's settings for the ad
 * requests: each group found replaces the one kept under its id, and a setting without a group id
 * or with an empty group, or that is no JSON object, changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigGroupsTest {
    // the setting that holds the group, and the group's id and array keys
    static final String SETTING = decrypt_string.decrypt(new int[]{48574, 223, 204, 223, 201, 210, 221, 203});
    static final String GROUP_ID = decrypt_string.decrypt(new int[]{59301, 211});
    static final String GROUP = decrypt_string.decrypt(new int[]{44249, 181});

    @Before
    public void setUp() {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    private static void set(Object value) {
        PluginManager.getInstance().getPluginSettings().putValue(SETTING, value.toString());
    }

    @Test
    public void eachGroupFoundReplacesTheOneKept() throws Exception {
        ConfigManager groups = ConfigManager.getInstance();
        groups.load();
        assertNull(groups.toJson());

        set(new JSONObject().put(GROUP_ID, "g1").put(GROUP, new JSONArray().put(1).put(2)));
        groups.load();
        set(new JSONObject().put(GROUP_ID, "g2").put(GROUP, new JSONArray().put(3)));
        groups.load();
        set(new JSONObject().put(GROUP_ID, "g1").put(GROUP, new JSONArray().put(4)));
        groups.load();
        assertEquals("{\"g1\":[4],\"g2\":[3]}", sorted(groups.toJson()));

        set(new JSONObject().put(GROUP_ID, "g1").put(GROUP, new JSONArray()));
        groups.load();
        set(new JSONObject().put(GROUP, new JSONArray().put(5)));
        groups.load();
        set("[6]");
        groups.load();
        assertEquals("{\"g1\":[4],\"g2\":[3]}", sorted(groups.toJson()));
    }

    private static String sorted(JSONObject json) throws Exception {
        assertEquals(2, json.length());
        return new JSONObject().put("g1", json.get("g1")).put("g2", json.get("g2")).toString();
    }
}
