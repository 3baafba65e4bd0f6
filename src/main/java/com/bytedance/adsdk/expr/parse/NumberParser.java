/*
 * Parse step that reads a numeric literal at the given index and pushes it onto the shared node
 * stack as a VariableNode. A literal may carry a leading minus and at most one decimal point. When
 * the text at the index does not start a number, the step hands off to the next step and returns
 * that step's index. A leading minus counts as a sign only when the stack is empty or its top node
 * is an operator token; otherwise the minus is left to another step.
 */
package com.bytedance.adsdk.expr.parse;

import com.bytedance.adsdk.expr.core.chars.CharClass;
import com.bytedance.adsdk.expr.core.parser.ParseStep;
import com.bytedance.adsdk.expr.core.tree.ExprNode;
import com.bytedance.adsdk.expr.node.VariableNode;
import com.bytedance.adsdk.expr.core.types.OperatorToken;
import com.common.decrypt_string;

import java.util.Deque;

public class NumberParser extends ParserBase {

    /**
     * Decides whether the index starts a number; for a minus sign it looks at the node pushed
     * last.
     */
    private boolean isNumberStart(String expression, int index, Deque<ExprNode> stack) {
        if ('-' == charAt(index, expression)) {
            ExprNode prev = stack.peek();
            // For example, in 3-2 the node for 3 is on top and is not an operator, so the minus is
            // not a sign and false is returned.
            if (prev != null && !OperatorToken.isOperator(prev.getType())) {
                return false;
            }

            char nextCh = charAt(index + 1, expression);
            // A minus that qualifies as a sign but is not followed by a digit is rejected at once,
            // and the message includes the text parsed so far.
            if (!CharClass.isDigit(nextCh)) {
                throw new IllegalArgumentException(
                        decrypt_string.decrypt(new int[]{20252, 73, 114, 110, 121, 127, 115, 123, 114, 117, 102, 121, 120, 60, 49, 60, 111, 101, 113, 126, 115, 112, 48, 60, 114, 115, 104, 60, 125, 60, 114, 121, 123, 125, 104, 117, 106, 121, 60, 114, 105, 113, 126, 121, 110, 60, 115, 110, 60, 115, 108, 121, 110, 125, 104, 115, 110, 48, 60, 108, 110, 115, 126, 112, 121, 113, 60, 110, 125, 114, 123, 121, 38}) +
                                expression.substring(0, index));
            }
            return true;
        } else {
            char ch = charAt(index, expression);
            return CharClass.isDigit(ch);
        }
    }

    @Override
    public int parse(String expression, int index, Deque<ExprNode> mStack, ParseStep nextParse) {
        if (!isNumberStart(expression, index, mStack)) {
            return nextParse.parse(expression, index, mStack);
        }
        int startIndex = index;
        // @see isNumberStart, 如果数字以负号开头，且负号没有符号前缀，那么当前数字负数的开始位置
        if (charAt(index, expression) == '-') {
            index++;
        }
        boolean pointExist = false;
        // Consumes digits and the first decimal point. For example, 12.5 advances four characters
        // and stops at the first character that is neither.
        for (; ; ) {
            char ch = charAt(index, expression);
            if (CharClass.isDigit(ch) || (!pointExist && ch == '.')) {
                index++;
                if (ch == '.') {
                    pointExist = true;
                }
            } else {
                // A second point, as in 1.2.3, throws instead of ending the number before it.
                if (ch == '.') {
                    throw new IllegalArgumentException(
                            decrypt_string.decrypt(new int[]{40627, 250, 223, 223, 214, 212, 210, 223, 147, 221, 214, 212, 210, 199, 218, 197, 214, 147, 221, 198, 222, 209, 214, 193, 147, 213, 220, 193, 222, 210, 199, 159, 147, 195, 193, 220, 209, 223, 214, 222, 147, 218, 221, 199, 214, 193, 197, 210, 223, 137}) +
                                    expression.substring(startIndex, index));
                }
                break;
            }
        }
        // The substring keeps the minus sign. The returned index is the first character after the
        // number, where the caller resumes.
        String numberStr = expression.substring(startIndex, index);
        VariableNode node = new VariableNode(numberStr);
        mStack.push(node);
        return index;
    }

}
