package com.bytedance.adsdk.function.expression.parse.steps;

import com.bytedance.adsdk.expr.core.chars.CharClass;
import com.bytedance.adsdk.expr.core.parser.ParseStep;
import com.bytedance.adsdk.expr.core.tree.ExprNode;
import com.bytedance.adsdk.expr.node.FunctionNode;
import com.bytedance.adsdk.expr.parse.ParserBase;

import java.util.Deque;

/**
 * Reads the name of a function call, a word directly before an opening bracket; the bracket and
 * the arguments are read by the steps after it.
 */
public class LiteralParser extends ParserBase {

    @Override
    public int parse(String expression, int index, Deque<ExprNode> stack, ParseStep nextParse) {
        if (!CharClass.isNameStart(charAt(index, expression))) {
            return nextParse.parse(expression, index, stack);
        }
        int end = index;
        while (CharClass.isNamePart(charAt(end, expression))) {
            end++;
        }
        if (charAt(end, expression) != '(') {
            return nextParse.parse(expression, index, stack);
        }
        stack.push(new FunctionNode(expression.substring(index, end)));
        return end;
    }
}
