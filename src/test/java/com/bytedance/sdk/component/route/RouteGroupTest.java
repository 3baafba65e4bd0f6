package com.bytedance.sdk.component.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouteGroupTest {

    // The names the code reads its routes under.
    private static final String LAZY = decrypt_string.decrypt(new int[]{52388, 200, 197, 222, 221, 232, 203, 197, 192});
    private static final String ROUTES = decrypt_string.decrypt(new int[]{34270, 187, 168, 187, 176, 170, 173});
    private static final String DEFAULT = decrypt_string.decrypt(new int[]{34192, 253, 241, 249, 254});
    private static final String ID = decrypt_string.decrypt(new int[]{4284, 210, 221, 209, 217});
    private static final String PATH = decrypt_string.decrypt(new int[]{38950, 85, 69, 78, 67, 75, 67});
    private static final String PARAMS = decrypt_string.decrypt(new int[]{42331, 43, 58, 41, 58, 54, 40});
    private static final String RULES = decrypt_string.decrypt(new int[]{895, 17, 26, 7, 11});
    private static final String EXPRESSION = decrypt_string.decrypt(new int[]{45036, 143, 131, 130, 136, 133, 152, 133, 131, 130});
    private static final String HOOKS = decrypt_string.decrypt(new int[]{44102, 37, 39, 42, 42, 36, 39, 37, 45});
    private static final String BEFORE = decrypt_string.decrypt(new int[]{29774, 61, 59, 45, 45, 43, 61, 61});
    // The markers around an expression that is to be evaluated.
    private static final String OPEN = decrypt_string.decrypt(new int[]{64050, 22, 73});
    private static final String CLOSE = decrypt_string.decrypt(new int[]{42404, 217});

    private static JSONObject rule(String id, String expression) throws Exception {
        return new JSONObject().put(ID, id).put(EXPRESSION, expression);
    }

    private static RouteGroup group(boolean lazy) throws Exception {
        JSONObject start = new JSONObject().put(ID, "start").put(PATH, "/start")
                .put(PARAMS, new JSONObject().put("n", 1))
                .put(RULES, new JSONArray()
                        .put(rule("big", OPEN + "1 < 2" + CLOSE))
                        .put(rule("small", OPEN + "2 < 1" + CLOSE))
                        .put(rule("any", ""))
                        .put(rule("plain", "1 < 2"))
                        .put(rule("nowhere", "")))
                .put(HOOKS, new JSONObject().put(BEFORE, new JSONArray()
                        .put(rule("nowhere", "")).put(rule("any", ""))));
        JSONArray routes = new JSONArray().put(start);
        for (String id : new String[]{"big", "small", "any", "plain"}) {
            routes.put(new JSONObject().put(ID, id).put(PATH, "/" + id).put(PARAMS, new JSONObject()));
        }
        routes.put(new JSONObject().put(ID, "bare").put(PATH, "/bare"));
        return new RouteGroup(new JSONObject().put("ads", new JSONObject()
                .put(LAZY, lazy).put(ROUTES, routes).put(DEFAULT, "start")));
    }

    private static List<String> ids(List<RouteConfig> routes) {
        List<String> ids = new ArrayList<>();
        for (RouteConfig route : routes) {
            ids.add(route == null ? null : route.getId());
        }
        return ids;
    }

    @Test
    public void aGroupFindsItsRoutesByIdEagerlyOrLazily() throws Exception {
        for (boolean lazy : new boolean[]{false, true}) {
            RouteGroup group = group(lazy);
            assertEquals("ads", group.getName());
            RouteConfig start = group.getDefaultRoute();
            assertEquals("start", start.getId());
            assertEquals("/start", start.getPath());
            assertEquals("1", start.getParams().get("n"));
            assertEquals("/big", group.getRoute("big").getPath());
            // A route without params has none.
            assertTrue(group.getRoute("bare").getParams().isEmpty());
            assertNull(group.getRoute("nowhere"));
        }
    }

    @Test
    public void rulesMatchByTheirMarkedExpressionsAndHooksSkipUnknownRoutes() throws Exception {
        RouteGroup group = group(false);
        RouteConfig start = group.getDefaultRoute();

        // Only marked expressions are evaluated; an empty one always matches, an unmarked one
        // never, and without url data every rule matches.
        assertEquals(Arrays.asList("big", "any", null),
                ids(group.matchRuleRoutes(start, new JSONObject(), Collections.singletonMap("n", 3))));
        assertEquals(Arrays.asList("big", "small", "any", "plain", null),
                ids(group.matchRuleRoutes(start, new JSONObject(), null)));
        assertEquals(Collections.singletonList("any"),
                ids(group.matchBeforeRoutes(start, new JSONObject(), Collections.singletonMap("n", 3))));
    }
}
