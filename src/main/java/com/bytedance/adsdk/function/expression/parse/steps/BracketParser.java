package com.bytedance.adsdk.function.expression.parse.steps;

import com.bytedance.adsdk.expr.core.parser.ParseStep;
import com.bytedance.adsdk.expr.core.tree.ExprNode;
import com.bytedance.adsdk.expr.core.types.OperatorToken;
import com.bytedance.adsdk.expr.node.TokenNode;
import com.bytedance.adsdk.expr.parse.ParserBase;

import java.util.Deque;

/**
 * Reads a round bracket or the comma between a function's arguments.
 */
public class BracketParser extends ParserBase {

    @Override
    public int parse(String expression, int index, Deque<ExprNode> stack, ParseStep nextParse) {
        char ch = charAt(index, expression);
        if (ch != '(' && ch != ')' && ch != ',') {
            return nextParse.parse(expression, index, stack);
        }
        stack.push(new TokenNode(OperatorToken.fromSymbol(String.valueOf(ch))));
        return index + 1;
    }
}
