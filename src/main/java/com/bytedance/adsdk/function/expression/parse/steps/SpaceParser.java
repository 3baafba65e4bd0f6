package com.bytedance.adsdk.function.expression.parse.steps;

import com.bytedance.adsdk.expr.core.parser.ParseStep;
import com.bytedance.adsdk.expr.core.tree.ExprNode;
import com.bytedance.adsdk.expr.parse.ParserBase;

import java.util.Deque;

/**
 * Skips white space between tokens.
 */
public class SpaceParser extends ParserBase {

    @Override
    public int parse(String expression, int index, Deque<ExprNode> stack, ParseStep nextParse) {
        if (!Character.isWhitespace(charAt(index, expression))) {
            return nextParse.parse(expression, index, stack);
        }
        while (Character.isWhitespace(charAt(index, expression))) {
            index++;
        }
        return index;
    }
}
