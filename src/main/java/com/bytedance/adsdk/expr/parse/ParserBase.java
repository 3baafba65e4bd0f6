package com.bytedance.adsdk.expr.parse;

import com.bytedance.adsdk.expr.core.parser.ParseStep;
import com.bytedance.adsdk.expr.core.tree.ExprNode;

import java.util.Deque;

/**
 * A parser of the chain: handles the text at index or hands it to the next step.
 */
public abstract class ParserBase {

    public abstract int parse(String expression, int index, Deque<ExprNode> stack, ParseStep nextParse);

    /** The character at index, or 0 past either end. */
    protected char charAt(int index, String expression) {
        if (index < 0 || index >= expression.length()) {
            return 0;
        }
        return expression.charAt(index);
    }
}
