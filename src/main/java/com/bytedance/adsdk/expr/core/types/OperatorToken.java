package com.bytedance.adsdk.expr.core.types;

/**
 * Operator and punctuation tokens with their symbols and binding priority (higher binds tighter).
 */
public enum OperatorToken implements ValueType {
    QUESTION("?", 0), COLON(":", 0),
    OR("||", 1), AND("&&", 2),
    EQUAL("==", 3), NOT_EQUAL("!=", 3),
    LESS("<", 4), GREATER(">", 4), LESS_EQUAL("<=", 4), GREATER_EQUAL(">=", 4),
    PLUS("+", 5), MINUS("-", 5),
    MULTIPLY("*", 6), DIVIDE("/", 6), REMAINDER("%", 6),
    NOT("!", 7),
    LEFT_BRACKET("(", -1), RIGHT_BRACKET(")", -1), COMMA(",", -1);

    private final String symbol;
    private final int priority;

    OperatorToken(String symbol, int priority) {
        this.symbol = symbol;
        this.priority = priority;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getPriority() {
        return priority;
    }

    /** The token written as the given text, or null. */
    public static OperatorToken fromSymbol(String symbol) {
        for (OperatorToken token : values()) {
            if (token.symbol.equals(symbol)) {
                return token;
            }
        }
        return null;
    }

    /**
     * Whether a node of this type expects an operand after it; a closing bracket ends an operand.
     */
    public static boolean isOperator(ValueType type) {
        return type instanceof OperatorToken && type != RIGHT_BRACKET;
    }
}
