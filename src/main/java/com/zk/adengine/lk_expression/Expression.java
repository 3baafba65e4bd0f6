package com.zk.adengine.lk_expression;

import com.zk.adengine.lk_sdk.LockScreenController;
import com.zk.adengine.lk_variable.VariableBinding;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A numeric expression of a layout attribute: numbers, engine variables (a name, with or without a
 * leading '#' or '@'), + - * / %, comparisons, && || !, ?: and parentheses. Comparisons and logic
 * give 1 or 0. It is bound to every variable it reads, and each change evaluates it again and tells
 * its listeners. Empty or unreadable text keeps the default value; a scaled expression is in
 * design units and gives pixels (times the engine's scale). The listener given at construction
 * hears the first value at once; those added later hear only changes.
 */
public class Expression implements VariableBinding {

    /** Told of every new value, with the expression's name. */
    public interface ExpressionListener {
        void onValueChanged(String name, float value);
    }

    private interface Node {
        float eval();
    }

    public String name;
    public String text;
    public HashSet<String> dependencies = new HashSet<>();
    public ExpressionListener listener;
    private final ArrayList<ExpressionListener> listeners = new ArrayList<>();
    private final LockScreenController sdk;
    private final boolean scaled;
    private Node root;
    private float value;
    private int pos;

    public Expression(LockScreenController sdk, String name, String text, float defaultValue,
                      ExpressionListener listener, boolean scaled) {
        this.sdk = sdk;
        this.name = name;
        this.text = text;
        this.scaled = scaled;
        this.value = defaultValue;
        if (text != null && !text.trim().isEmpty()) {
            try {
                pos = 0;
                Node node = parseTernary();
                skipSpaces();
                if (pos == text.length()) {
                    root = node;
                }
            } catch (RuntimeException ignored) {
                // unreadable text keeps the default value
            }
        }
        if (root == null) {
            dependencies.clear();
        } else {
            value = compute();
            if (sdk != null) {
                for (String dependency : dependencies) {
                    sdk.setVariable(dependency, this);
                }
            }
        }
        setListener(listener);
    }

    /** Splits an argument list at its top-level commas, leaving those in brackets or quotes. */
    public static ArrayList<String> parse(String args) {
        ArrayList<String> result = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < args.length(); i++) {
            char ch = args.charAt(i);
            if (ch == '\'') {
                quoted = !quoted;
            } else if (!quoted && ch == '(') {
                depth++;
            } else if (!quoted && ch == ')') {
                depth--;
            } else if (!quoted && depth == 0 && ch == ',') {
                result.add(args.substring(start, i).trim());
                start = i + 1;
            }
        }
        result.add(args.substring(start).trim());
        return result;
    }

    /** Binds a listener, which hears the current value at once and each change after it. */
    public void setListener(ExpressionListener listener) {
        if (listener == null) {
            return;
        }
        addListener(listener);
        listener.onValueChanged(name, value);
    }

    public void addListener(ExpressionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            if (this.listener == null) {
                this.listener = listener;
            }
        }
    }

    public float getValue() {
        return value;
    }

    public float evaluate() {
        return value;
    }

    /** Sets the value from outside, in place of the text's, and tells the listeners. */
    public void setValue(float newValue) {
        value = newValue;
        notifyListeners();
    }

    /** A variable it reads has changed (or, with nulls, a caller asks for a fresh value). */
    @Override
    public void onVariableChanged(String variableName, String variableValue) {
        if (root == null) {
            return;
        }
        float newValue = compute();
        boolean changed = Float.compare(newValue, value) != 0;
        value = newValue;
        if (changed && variableName != null) {
            notifyListeners();
        }
    }

    private void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged(name, value);
        }
    }

    private float compute() {
        float result = root.eval();
        return scaled && sdk != null ? result * sdk.scale : result;
    }

    private float variable(String variableName) {
        String text = sdk != null ? sdk.variables.resolve(variableName) : null;
        if (text == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    private void skipSpaces() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private boolean take(String token) {
        skipSpaces();
        if (text.startsWith(token, pos)) {
            pos += token.length();
            return true;
        }
        return false;
    }

    private Node parseTernary() {
        final Node condition = parseOr();
        if (take("?")) {
            final Node whenTrue = parseTernary();
            if (!take(":")) {
                throw new IllegalArgumentException(text);
            }
            final Node whenFalse = parseTernary();
            return () -> condition.eval() != 0f ? whenTrue.eval() : whenFalse.eval();
        }
        return condition;
    }

    private Node parseOr() {
        Node left = parseAnd();
        while (take("||")) {
            final Node a = left;
            final Node b = parseAnd();
            left = () -> a.eval() != 0f || b.eval() != 0f ? 1f : 0f;
        }
        return left;
    }

    private Node parseAnd() {
        Node left = parseComparison();
        while (take("&&")) {
            final Node a = left;
            final Node b = parseComparison();
            left = () -> a.eval() != 0f && b.eval() != 0f ? 1f : 0f;
        }
        return left;
    }

    private Node parseComparison() {
        Node left = parseSum();
        while (true) {
            final Node a = left;
            if (take("==")) {
                final Node b = parseSum();
                left = () -> a.eval() == b.eval() ? 1f : 0f;
            } else if (take("!=")) {
                final Node b = parseSum();
                left = () -> a.eval() != b.eval() ? 1f : 0f;
            } else if (take("<=")) {
                final Node b = parseSum();
                left = () -> a.eval() <= b.eval() ? 1f : 0f;
            } else if (take(">=")) {
                final Node b = parseSum();
                left = () -> a.eval() >= b.eval() ? 1f : 0f;
            } else if (take("<")) {
                final Node b = parseSum();
                left = () -> a.eval() < b.eval() ? 1f : 0f;
            } else if (take(">")) {
                final Node b = parseSum();
                left = () -> a.eval() > b.eval() ? 1f : 0f;
            } else {
                return left;
            }
        }
    }

    private Node parseSum() {
        Node left = parseProduct();
        while (true) {
            final Node a = left;
            if (take("+")) {
                final Node b = parseProduct();
                left = () -> a.eval() + b.eval();
            } else if (take("-")) {
                final Node b = parseProduct();
                left = () -> a.eval() - b.eval();
            } else {
                return left;
            }
        }
    }

    private Node parseProduct() {
        Node left = parseUnary();
        while (true) {
            final Node a = left;
            if (take("*")) {
                final Node b = parseUnary();
                left = () -> a.eval() * b.eval();
            } else if (take("/")) {
                final Node b = parseUnary();
                left = () -> a.eval() / b.eval();
            } else if (take("%")) {
                final Node b = parseUnary();
                left = () -> a.eval() % b.eval();
            } else {
                return left;
            }
        }
    }

    private Node parseUnary() {
        if (take("-")) {
            final Node a = parseUnary();
            return () -> -a.eval();
        }
        if (take("!")) {
            final Node a = parseUnary();
            return () -> a.eval() == 0f ? 1f : 0f;
        }
        if (take("+")) {
            return parseUnary();
        }
        return parsePrimary();
    }

    private Node parsePrimary() {
        skipSpaces();
        if (take("(")) {
            Node inner = parseTernary();
            if (!take(")")) {
                throw new IllegalArgumentException(text);
            }
            return inner;
        }
        int start = pos;
        char first = pos < text.length() ? text.charAt(pos) : 0;
        if (Character.isDigit(first) || first == '.') {
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            final float number = Float.parseFloat(text.substring(start, pos));
            return () -> number;
        }
        if (first == '#' || first == '@') {
            start = ++pos;
        }
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos))
                || text.charAt(pos) == '_' || text.charAt(pos) == '.')) {
            pos++;
        }
        if (pos == start) {
            throw new IllegalArgumentException(text);
        }
        final String variableName = text.substring(start, pos);
        dependencies.add(variableName);
        return () -> variable(variableName);
    }
}
