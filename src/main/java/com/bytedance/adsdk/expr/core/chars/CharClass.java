package com.bytedance.adsdk.expr.core.chars;

public class CharClass {

    private static final String OPERATOR_CHARS = "+-*/%=!<>&|?:";

    public static boolean isDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }

    public static boolean isOperatorChar(char ch) {
        return ch != 0 && OPERATOR_CHARS.indexOf(ch) >= 0;
    }

    /** A character that may start a name. */
    public static boolean isNameStart(char ch) {
        return Character.isLetter(ch) || ch == '_' || ch == '$';
    }

    public static boolean isNamePart(char ch) {
        return isNameStart(ch) || isDigit(ch);
    }
}
