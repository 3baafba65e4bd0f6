/*
 * Parse step for single-quoted string literals. From an opening quote it scans to the next quote
 * and pushes the text in between as a StringNode, returning the index just past the closing quote.
 * Other characters go to the next step. Escapes are not handled, so a literal ends at the first
 * quote after the opening one.
 */
package com.bytedance.adsdk.expr.parse;

import com.bytedance.adsdk.expr.core.parser.ParseStep;
import com.bytedance.adsdk.expr.core.tree.ExprNode;
import com.bytedance.adsdk.expr.node.StringNode;
import com.bytedance.adsdk.expr.exception.ExpressionException;
import com.common.decrypt_string;

import java.util.Deque;

public class SingleQuoteParser extends ParserBase {

    @Override
    public int parse(String expression, int index, Deque<ExprNode> mStack, ParseStep nextParse) {
        if ('\'' != charAt(index, expression)) {
            return nextParse.parse(expression, index, mStack);
        }

        final int strStart = index + 1;
        final int length = expression.length();
        int currentIndex = strStart;
        // The loop stops at the first quote or at the end of the expression, so currentIndex can
        // equal length.
        while (currentIndex < length) {
            if ('\'' == charAt(currentIndex, expression)) {
                break;
            } else {
                currentIndex++;
            }
        }

        // When no closing quote was found, an ExpressionException reports the text from the
        // opening quote onward.
        if ('\'' != charAt(currentIndex, expression)) {
            String substring = expression.substring(strStart - 1);

            throw new ExpressionException(
                    decrypt_string.decrypt(new int[]{11470, 157, 186, 188, 167, 160, 169, 238, 171, 182, 190, 188, 171, 189, 189, 167, 161, 160, 238, 160, 161, 186, 238, 189, 187, 188, 188, 161, 187, 160, 170, 171, 170, 238, 172, 183, 238, 233}),
                    substring);
        }
        // Two adjacent quotes give an empty literal, which becomes a StringNode holding the empty
        // string.
        String immediateString = expression.substring(strStart, currentIndex);
        StringNode strNode = new StringNode(immediateString);
        mStack.push(strNode);

        int endIndex = currentIndex + 1;
        return endIndex;
    }

}
