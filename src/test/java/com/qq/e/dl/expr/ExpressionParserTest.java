package com.qq.e.dl.expr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.decrypt_string;
import com.qq.e.dl.DynamicLayoutTest;
import com.qq.e.dl.image.ScreenUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The layout's values: "${path}" reads the data, ";{cond?a:b}" picks a branch, text around them
 * is joined, and a dimension is dp or a percentage of the parent.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressionParserTest {
    /** One of the markers that make a value an expression. */
    static final String MARKER = decrypt_string.decrypt(new int[]{50804, 79, 15});
    /** What separates the steps of a path, and what marks a step as an array index. */
    static final String STEP = decrypt_string.decrypt(new int[]{62163, 143, 253, 175, 143, 136});
    static final String INDEX = decrypt_string.decrypt(new int[]{65259, 182});

    private static Evaluable parse(String text) {
        return ExpressionParser.fromValue(text);
    }

    @Test
    public void pathsReadObjectsAndArraysAndFallBackToTheResolver() throws Exception {
        JSONObject data = new JSONObject().put("user" + MARKER, new JSONObject()
                .put("tags", new JSONArray().put("a").put("b")).put("name", "Ann"));

        assertEquals("Ann", parse("${user" + MARKER + STEP + "name}").evaluate(data));
        assertEquals("b", parse("${user" + MARKER + STEP + "tags" + STEP + "1" + INDEX + "}").evaluate(data));
        // a step of the wrong kind, or past the end, gives nothing
        assertNull(parse("${user" + MARKER + STEP + "tags" + STEP + "name}").evaluate(data));
        assertNull(parse("${user" + MARKER + STEP + "tags" + STEP + "5" + INDEX + "}").evaluate(data));

        PathResolver.register(new PathResolver.Callback() {
            @Override
            public Object find(JSONObject source, List<PathSegment> segments) {
                return "age".equals(segments.get(segments.size() - 1).getKey()) ? 30 : null;
            }
        });
        assertEquals(30, parse("${user" + MARKER + STEP + "age}").evaluate(data));
    }

    @Test
    public void conditionsAndJoinedTextFollowTheData() throws Exception {
        Evaluable condition = parse(";{${vip" + MARKER + "}?gold:plain}");
        assertEquals("gold", condition.evaluate(new JSONObject().put("vip" + MARKER, true)));
        assertEquals("plain", condition.evaluate(new JSONObject().put("vip" + MARKER, 0)));
        assertEquals("plain", condition.evaluate(new JSONObject().put("other", 1)));

        Evaluable joined = parse("Hi ${name" + MARKER + "}!");
        assertTrue(joined instanceof ConcatExpression);
        assertEquals("Hi Bo!", joined.evaluateText(new JSONObject().put("name" + MARKER, "Bo")));
        // a missing part leaves no half-filled text
        assertNull(joined.evaluateText(new JSONObject().put("other", 1)));

        // text that does not parse stays as it is
        String unclosed = "${name" + MARKER;
        assertEquals(unclosed, parse(unclosed).evaluate(new JSONObject()));
        assertTrue(ExpressionParser.literal(JSONObject.NULL) instanceof NullValue);
        assertEquals(0, ExpressionParser.literal(JSONObject.NULL).toInt());
    }

    @Test
    public void dimensionsAreDpOrShareOfTheParent() {
        ScreenUtil.updateMetrics(DynamicLayoutTest.windowedContext());
        int px = ScreenUtil.dpToPx(12);

        assertEquals(px, ExpressionParser.literal(12).toIntResult().resolve(200, 100));
        assertEquals(100, ExpressionParser.literal("50%").toIntResult().resolve(200, 100));
        assertEquals(50, ExpressionParser.literal("50%h").toIntResult().resolve(200, 100));
        assertTrue(ExpressionParser.literal("50%").toIntResult().isBoolean());
        assertEquals(7, ExpressionParser.literal("7.9px").toInt());
    }
}
