package com.bytedance.adsdk.function.expression.eval;

import com.bytedance.adsdk.expr.core.tree.ExprNode;
import com.bytedance.adsdk.expr.core.types.OperatorToken;
import com.bytedance.adsdk.expr.node.ConditionalNode;
import com.bytedance.adsdk.expr.node.FunctionNode;
import com.bytedance.adsdk.expr.node.OperatorNode;
import com.bytedance.adsdk.expr.node.TokenNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the syntax tree from the nodes read in order: brackets and function arguments first,
 * then operators by priority (see OperatorToken), left to right, the conditional last.
 */
public class ExprTreeBuilder {

    private final List<ExprNode> nodes;
    private final String expression;
    private int position;

    private ExprTreeBuilder(List<ExprNode> nodes, String expression) {
        this.nodes = nodes;
        this.expression = expression;
    }

    /**
     * @param nodes      the nodes in the order they stand in the text
     * @param expression the expression text, for error messages
     * @param length     how much of the text was read
     * @return the root of the tree
     */
    public static ExprNode build(List<ExprNode> nodes, String expression, int length) {
        ExprTreeBuilder builder = new ExprTreeBuilder(nodes, expression.substring(0, length));
        ExprNode root = builder.conditional();
        if (builder.position < nodes.size()) {
            throw builder.error();
        }
        return root;
    }

    private IllegalArgumentException error() {
        return new IllegalArgumentException(expression + " @" + position);
    }

    private OperatorToken peek() {
        if (position < nodes.size() && nodes.get(position) instanceof TokenNode) {
            return ((TokenNode) nodes.get(position)).getToken();
        }
        return null;
    }

    private void expect(OperatorToken token) {
        if (peek() != token) {
            throw error();
        }
        position++;
    }

    private ExprNode conditional() {
        ExprNode condition = binary(OperatorToken.OR.getPriority());
        if (peek() != OperatorToken.QUESTION) {
            return condition;
        }
        position++;
        ConditionalNode node = new ConditionalNode();
        node.setCondition(condition);
        node.setTrueValue(conditional());
        expect(OperatorToken.COLON);
        node.setFalseValue(conditional());
        return node;
    }

    /** Operators of the given priority and above, joined left to right. */
    private ExprNode binary(int priority) {
        if (priority >= OperatorToken.NOT.getPriority()) {
            return unary();
        }
        ExprNode left = binary(priority + 1);
        for (OperatorToken token = peek(); token != null && token.getPriority() == priority && token != OperatorToken.NOT;
             token = peek()) {
            position++;
            left = new OperatorNode(token, left, binary(priority + 1));
        }
        return left;
    }

    private ExprNode unary() {
        OperatorToken token = peek();
        if (token == OperatorToken.NOT) {
            position++;
            return new OperatorNode(token, null, unary());
        }
        return operand();
    }

    private ExprNode operand() {
        if (position >= nodes.size()) {
            throw error();
        }
        ExprNode node = nodes.get(position);
        if (node instanceof TokenNode) {
            expect(OperatorToken.LEFT_BRACKET);
            ExprNode inner = conditional();
            expect(OperatorToken.RIGHT_BRACKET);
            return inner;
        }
        position++;
        if (node instanceof FunctionNode) {
            expect(OperatorToken.LEFT_BRACKET);
            List<ExprNode> args = new ArrayList<>();
            if (peek() != OperatorToken.RIGHT_BRACKET) {
                args.add(conditional());
                while (peek() == OperatorToken.COMMA) {
                    position++;
                    args.add(conditional());
                }
            }
            expect(OperatorToken.RIGHT_BRACKET);
            ((FunctionNode) node).setArgs(args.toArray(new ExprNode[0]));
        }
        return node;
    }
}
