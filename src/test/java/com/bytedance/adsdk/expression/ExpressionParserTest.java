package com.bytedance.adsdk.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bytedance.adsdk.function.exception.ExpressionParseException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpressionParserTest {

    private static Object eval(String expression) {
        return ExpressionParser.compile(expression).evaluate(new JSONObject());
    }

    @Test
    public void evaluatesArithmeticByPriorityWithNumericTypes() {
        assertEquals(7, eval("1 + 2 * 3"));
        assertEquals(9, eval("(1+2)*3"));
        assertEquals(0, eval("3-2-1"));
        assertEquals(2, eval("10/4"));
        assertEquals(2.5, eval("10/4.0"));
        assertEquals(1, eval("7 % 3"));
        assertEquals(5, eval("2 - -3"));
        assertEquals(3000000001L, eval("3000000000 + 1"));
    }

    @Test
    public void evaluatesComparisonsLogicAndConditionals() {
        assertEquals(true, eval("1 < 2 && 3 >= 3"));
        assertEquals(false, eval("!(1 == 1.0) || 2 != 2"));
        assertEquals("b", eval("1 > 2 ? 'a' : \"b\""));
        assertEquals("x1", eval("'x' + 1"));
        assertEquals(true, eval("'ab' == 'ab'"));
    }

    @Test
    public void rejectsMalformedExpressionsWhenCompiled() {
        for (String bad : new String[]{"'open", "1 +", "(1", "1 # 2", "1.2.3", "-(1)"}) {
            try {
                ExpressionParser.compile(bad);
                fail(bad);
            } catch (ExpressionParseException e) {
                assertTrue(e.getMessage().contains(bad));
            }
        }
    }
}
