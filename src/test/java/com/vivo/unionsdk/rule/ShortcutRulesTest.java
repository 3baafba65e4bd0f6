package com.vivo.unionsdk.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.common.decrypt_string;
import com.vivo.unionsdk.manager.DynamicShortcutManager;
import com.vivo.unionsdk.manager.SdkManager;
import com.vivo.unionsdk.media.ParsedData;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Dynamic shortcuts: the request answers with the reason it cannot publish (disabled, not a vivo
 * phone, no context); rules come from the server's list and only those matching the app version
 * and the time window survive.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortcutRulesTest {

    private final List<Integer> statuses = new ArrayList<>();

    private DynamicShortcutsCallback recorder() {
        return new DynamicShortcutsCallback() {
            @Override
            public void onDynamicShortcutsStatus(int status) {
                statuses.add(status);
            }
        };
    }

    @Test
    public void aShortcutRequestAnswersWhyItCannotPublish() {
        Application app = RuntimeEnvironment.getApplication();
        DynamicShortcutManager.getInstance().updateConfig(false, 1);
        SdkManager.getInstance().queryDynamicShortcuts(app, true, recorder());
        shadowOf(Looper.getMainLooper()).idle();
        DynamicShortcutManager.getInstance().updateConfig(true, 1);
        SdkManager.getInstance().queryDynamicShortcuts(app, true, recorder());
        SdkManager.getInstance().queryDynamicShortcuts(null, true, recorder());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[-9, -3, -1]", statuses.toString());
    }

    @Test
    public void rulesAreParsedAndFilteredByVersionAndTime() throws Exception {
        String rangeSplitter = decrypt_string.decrypt(new int[]{16105, 197, 181, 154, 195});
        String listSplitter = decrypt_string.decrypt(new int[]{8619, 135, 247, 216, 129});
        assertTrue(ShortcutRules.isVersionInRange(150, "100" + rangeSplitter + "200"));
        assertFalse(ShortcutRules.isVersionInRange(250, "100" + rangeSplitter + "200"));
        assertTrue(ShortcutRules.isVersionInRange(250, "100"));
        assertFalse(ShortcutRules.isVersionInList(7, "5" + listSplitter + "7"));
        assertTrue(ShortcutRules.isVersionInList(7, ""));

        long now = System.currentTimeMillis();
        // The rule list under the parser's own (hidden) key names.
        JSONObject live = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{62779, 82, 95}), 11)
                .put(decrypt_string.decrypt(new int[]{39260, 57, 58, 58, 57, 63, 40, 53, 42, 57, 29, 58, 40, 57, 46}), now - 1000)
                .put(decrypt_string.decrypt(new int[]{5387, 110, 109, 109, 110, 104, 127, 98, 125, 110, 73, 110, 109, 100, 121, 110}), now + 60000);
        JSONObject expired = new JSONObject(live.toString())
                .put(decrypt_string.decrypt(new int[]{62779, 82, 95}), 12)
                .put(decrypt_string.decrypt(new int[]{5387, 110, 109, 109, 110, 104, 127, 98, 125, 110, 73, 110, 109, 100, 121, 110}), now - 10);
        JSONObject reply = new JSONObject().put(decrypt_string.decrypt(new int[]{11799, 115, 118, 99, 118}),
                new JSONArray().put(live).put("not an object").put(expired));
        ParsedData data = new RuleParser().parseData(reply);
        assertEquals(2, data.getItems().size());

        List<RuleItem> rules = new ArrayList<>();
        for (Object item : data.getItems()) {
            rules.add((RuleItem) item);
        }
        ShortcutRules.removeInvalidRules(RuntimeEnvironment.getApplication(), rules);
        assertEquals(1, rules.size());
        assertEquals("11", rules.get(0).getShortcutKey());
    }
}
