package com.bytedance.adsdk.function.expression.parse.steps;

import com.bytedance.adsdk.expr.core.chars.CharClass;
import com.bytedance.adsdk.expr.core.parser.ParseStep;
import com.bytedance.adsdk.expr.core.tree.ExprNode;
import com.bytedance.adsdk.expr.node.JsonPathNode;
import com.bytedance.adsdk.expr.parse.ParserBase;

import java.util.Deque;

/**
 * Reads a path into the JSON data, names joined by dots with optional array indexes, into a
 * JsonPathNode.
 */
public class VariableParser extends ParserBase {

    @Override
    public int parse(String expression, int index, Deque<ExprNode> stack, ParseStep nextParse) {
        if (!CharClass.isNameStart(charAt(index, expression))) {
            return nextParse.parse(expression, index, stack);
        }
        int end = index;
        for (char ch = charAt(end, expression); CharClass.isNamePart(ch) || ch == '.' || ch == '[' || ch == ']';
             ch = charAt(end, expression)) {
            end++;
        }
        stack.push(new JsonPathNode(expression.substring(index, end)));
        return end;
    }
}
