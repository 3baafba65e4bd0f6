package com.bytedance.adsdk.function.expression.parse.steps;

import com.bytedance.adsdk.expr.core.parser.ParseStep;
import com.bytedance.adsdk.expr.core.tree.ExprNode;
import com.bytedance.adsdk.expr.exception.ExpressionException;
import com.bytedance.adsdk.expr.node.StringNode;
import com.bytedance.adsdk.expr.parse.ParserBase;

import java.util.Deque;

/**
 * Reads a double-quoted literal into a StringNode; the literal ends at the next double quote.
 */
public class DoubleQuoteParser extends ParserBase {

    @Override
    public int parse(String expression, int index, Deque<ExprNode> stack, ParseStep nextParse) {
        if ('"' != charAt(index, expression)) {
            return nextParse.parse(expression, index, stack);
        }
        int end = expression.indexOf('"', index + 1);
        if (end < 0) {
            throw new ExpressionException("Unterminated string: ", expression.substring(index));
        }
        stack.push(new StringNode(expression.substring(index + 1, end)));
        return end + 1;
    }
}
