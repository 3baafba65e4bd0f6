package com.bytedance.adsdk.function.expression.parse.steps;

import com.bytedance.adsdk.expr.core.chars.CharClass;
import com.bytedance.adsdk.expr.core.parser.ParseStep;
import com.bytedance.adsdk.expr.core.tree.ExprNode;
import com.bytedance.adsdk.expr.node.LiteralNode;
import com.bytedance.adsdk.expr.parse.ParserBase;

import java.util.Deque;

/**
 * Reads a whole word that LiteralNode knows as a keyword; any other word goes on down the chain.
 */
public class KeywordParser extends ParserBase {

    @Override
    public int parse(String expression, int index, Deque<ExprNode> stack, ParseStep nextParse) {
        if (!CharClass.isNameStart(charAt(index, expression))) {
            return nextParse.parse(expression, index, stack);
        }
        int end = index;
        while (CharClass.isNamePart(charAt(end, expression))) {
            end++;
        }
        char after = charAt(end, expression);
        if (after == '.' || after == '[' || after == '(') {
            return nextParse.parse(expression, index, stack);
        }
        LiteralNode node;
        try {
            node = new LiteralNode(expression.substring(index, end));
        } catch (IllegalArgumentException e) {
            return nextParse.parse(expression, index, stack);
        }
        stack.push(node);
        return end;
    }
}
