/*
 * Parse step that turns an operator at the index into a TokenNode on the node stack. It tries the
 * two-character symbol first and then the single character, so a two-character operator is never
 * split into two one-character tokens. Characters that are not operator characters go to the next
 * step.
 */
package com.bytedance.adsdk.expr.parse;

import com.bytedance.adsdk.expr.core.chars.CharClass;
import com.bytedance.adsdk.expr.core.parser.ParseStep;
import com.bytedance.adsdk.expr.core.tree.ExprNode;
import com.bytedance.adsdk.expr.node.TokenNode;
import com.bytedance.adsdk.expr.core.types.OperatorToken;
import com.common.decrypt_string;

import java.util.Deque;

public class OperatorParser extends ParserBase {

    @Override
    public int parse(String expression, int index, Deque<ExprNode> mStack, ParseStep nextParse) {
        if (!CharClass.isOperatorChar(charAt(index, expression))) {
            return nextParse.parse(expression, index, mStack);
        }
        String binaryStr = new String(new char[]{charAt(index, expression), charAt(index + 1, expression)});

        // Running the two-character lookup first lets a longer symbol win over its one-character
        // prefix; a match consumes both characters.
        if (OperatorToken.fromSymbol(binaryStr) != null) {
            OperatorToken token = OperatorToken.fromSymbol(binaryStr);
            TokenNode node = new TokenNode(token);
            mStack.push(node);

            // 消化掉两个字符
            return index + 2;
        }

        String unary = String.valueOf(charAt(index, expression));
        if (OperatorToken.fromSymbol(unary) != null) {
            OperatorToken token = OperatorToken.fromSymbol(unary);
            TokenNode node = new TokenNode(token);
            mStack.push(node);

            // 消化掉一个字符
            return index + 1;
        }
        // An operator character that forms no known symbol, alone or with the next character,
        // throws with that character and the text before it.
        throw new IllegalArgumentException(
                decrypt_string.decrypt(new int[]{41023, 106, 81, 77, 90, 92, 80, 88, 81, 86, 69, 90, 91, 5}) + unary +
                        decrypt_string.decrypt(new int[]{7072, 197, 216, 193, 205, 201, 206, 197, 154}) + expression.substring(0, index));
    }
}
